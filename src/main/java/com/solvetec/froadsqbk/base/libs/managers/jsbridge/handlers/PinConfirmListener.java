/*
 * Handles the OK key of the password keyboard. It starts a PinEncryptThread to encrypt the entry
 * and send the reply. Its fields give that thread the keyboard, the carried-through parameter and
 * the handler to respond with.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PswdKeyBoardWin;
import com.solvetec.froadsqbk.keyboard.PswdKeyboard;

final class PinConfirmListener
        implements PswdKeyboard.OnOKClickListener
{
    final CipherKeyboardHandler handler;
    final SolvetecKeyboard keyboard;
    final String parameter;
    final PswdKeyBoardWin win;

    PinConfirmListener(CipherKeyboardHandler handler, SolvetecKeyboard keyboard, String parameter, PswdKeyBoardWin win)
    {
        this.handler = handler;
        this.keyboard = keyboard;
        this.parameter = parameter;
        this.win = win;
    }

    @Override
    public final void onOKClick(PswdEntity pwdEntity)
    {
        new PinEncryptThread(this, pwdEntity).start();
        // The popup closes right away and does not wait for the encryption thread to finish.
        this.win.dismiss();
    }
}
