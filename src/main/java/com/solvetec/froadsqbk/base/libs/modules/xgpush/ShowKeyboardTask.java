/*
 * Runnable posted to the current screen's UI handler, so JsDispatcher handles the prepared
 * keyboard request on that handler's thread rather than the push thread.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsDispatcher;

/**
 * 推送要求输入密码时，在主线程打开密码键盘。
 */
final class ShowKeyboardTask implements Runnable {
    final JsBridgeContext request;

    ShowKeyboardTask(JsBridgeContext request) {
        this.request = request;
    }

    @Override
    public void run() {
        JsDispatcher.handleRequest(request);
    }
}
