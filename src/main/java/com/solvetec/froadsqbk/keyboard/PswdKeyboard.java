/*
 * Declares the keyboard's callbacks: OK receives the typed entry; the other fires on close.
 */
package com.solvetec.froadsqbk.keyboard;

/**
 * 密码键盘的回调。
 */
public class PswdKeyboard {
    public interface OnOKClickListener {
        void onOKClick(PswdEntity pwdEntity);
    }

    public interface OnCancelLinstener {
        void onCancel();
    }
}
