package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.widget.PopupWindow;

final class KeyboardDismissListener implements PopupWindow.OnDismissListener {
    final CipherKeyboardHandler handler;

    KeyboardDismissListener(CipherKeyboardHandler paramCipherKeyboardHandler) {
        this.handler = paramCipherKeyboardHandler;
    }

    @Override
    public final void onDismiss() {}
}
