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

    PinConfirmListener(CipherKeyboardHandler paramCipherKeyboardHandler, SolvetecKeyboard paramSolvetecKeyboard, String paramString, PswdKeyBoardWin paramPswdKeyBoardWin)
    {
        this.handler = paramCipherKeyboardHandler;
        this.keyboard = paramSolvetecKeyboard;
        this.parameter = paramString;
        this.win = paramPswdKeyBoardWin;
    }

    @Override
    public final void onOKClick(PswdEntity pwdEntity)
    {
        pwdEntity.getText();
        new PinEncryptThread(this, pwdEntity).start();
        this.win.dismiss();
    }
}
