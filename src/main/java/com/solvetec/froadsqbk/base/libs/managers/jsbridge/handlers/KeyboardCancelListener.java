/*
 * Handles the cancel key of the password keyboard by dismissing its popup window. No response goes
 * to the page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.PswdKeyBoardWin;
import com.solvetec.froadsqbk.keyboard.PswdKeyboard;

final class KeyboardCancelListener
        implements PswdKeyboard.OnCancelLinstener
{
    final CipherKeyboardHandler handler;
    final PswdKeyBoardWin win;

    KeyboardCancelListener(CipherKeyboardHandler handler, PswdKeyBoardWin win)
    {
        this.handler = handler;
        this.win = win;
    }

    @Override
    public final void onCancel()
    {
        this.win.dismiss();
    }
}
