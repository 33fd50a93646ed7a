/*
 * Dismiss listener that CipherKeyboardHandler sets on the password keyboard popup; its onDismiss
 * takes no action.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.widget.PopupWindow;

final class KeyboardDismissListener implements PopupWindow.OnDismissListener {
    final CipherKeyboardHandler handler;

    KeyboardDismissListener(CipherKeyboardHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDismiss() {}
}
