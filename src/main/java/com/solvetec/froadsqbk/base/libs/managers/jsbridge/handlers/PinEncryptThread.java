/*
 * Worker thread that has the keyboard turn the confirmed entry into PIN text, RSA-encrypts that
 * text's bytes, and responds with a JSON object holding the ciphertext, the entry's current index
 * as "length", and the carried-through parameter.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.keyboard.PswdEntity;

import org.json.JSONObject;

final class PinEncryptThread
        extends Thread
{
    final PinConfirmListener listener;
    final PswdEntity pwdEntity;

    PinEncryptThread(PinConfirmListener listener, PswdEntity pwdEntity)
    {
        this.listener = listener;
        this.pwdEntity = pwdEntity;
    }

    @Override
    public final void run()
    {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        String encryptedPin = RSAEncrypt.getRSAEncrypt().encrypt(this.listener.keyboard.pinEncrypt(this.pwdEntity).getBytes());

        // Only fft_Parameter goes through JSONObject.quote, which adds the quotes and escapes. A
        // null parameter is sent as "null", giving
        // {"pwd":"...","length":"6","fft_Parameter":"null"} when the index is 6.
        String jsonResult = "{\"pwd\":\"" + encryptedPin + "\",\"length\":\"" + this.pwdEntity.getCurrentIndex() + "\",\"fft_Parameter\":" + JSONObject.quote(String.valueOf(this.listener.parameter)) + "}";

        this.listener.handler.respond(jsonResult);
    }
}
