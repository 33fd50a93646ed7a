/*
 * Returns the entry's text as is; no transformation happens here.
 */
package com.solvetec.froadsqbk.keyboard;

/**
 * 密码键盘的密码处理：给出要交给 RSA 加密的密码文本。
 */
public class SolvetecKeyboard {
    public String pinEncrypt(PswdEntity entity) {
        return entity.getText();
    }
}
