/*
 * Opens a password keyboard popup over the current activity for the page. It reads length limits,
 * a keyboard type and a plaintext flag from the request, then hides the system soft keyboard. It
 * wires three listeners to the popup: PinConfirmListener encrypts the entry and responds on
 * confirm, KeyboardCancelListener dismisses on cancel, and KeyboardDismissListener hears the
 * dismissal. The "fft_Parameter" value is carried through to the response.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.PswdKeyBoardWin;

import java.util.Map;

public final class CipherKeyboardHandler
        extends BaseJsApiService {
    public CipherKeyboardHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        String requestData = this.bridge.getRequestData();
        SQLog.d("FFTCipherKeyboardService", "processJsRequest: " + requestData);
        Map<String, String> jsonData = JsonUtil.paseJson(requestData);
        if (jsonData != null) {
            // May be null; PinEncryptThread turns it into text with String.valueOf before quoting
            // it, so null is sent as "null".
            String parameter = jsonData.get("fft_Parameter");

            // Missing keys fall back to the defaults set below: length 6 to 20, type 1, plaintext
            // false. The values stay strings until show() parses them.
            String pswdMinLength = jsonData.get("fft_pwdMinLength");
            if (pswdMinLength == null) {
                pswdMinLength = "6";
            }
            String pswdMaxLength = jsonData.get("fft_pwdMaxLength");
            if (pswdMaxLength == null) {
                pswdMaxLength = "20";
            }
            String keyboardType = jsonData.get("fft_type");
            if (keyboardType == null) {
                keyboardType = "1";
            }
            String plaintext = jsonData.get("fft_plaintext");
            if (plaintext == null) {
                plaintext = "false";
            }
            // parseBoolean ignores case and treats anything other than "true" as false, so "TRUE"
            // gives true and "yes" gives false.
            boolean isPlaintext = Boolean.parseBoolean(plaintext);
            final SolvetecKeyboard keyboard = new SolvetecKeyboard();
            // The current activity supplies both the window token used to hide the system keyboard
            // and the decor view the popup is shown over.
            BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            final PswdKeyBoardWin win = new PswdKeyBoardWin("", activity);
            win.setOnDismissListener(new KeyboardDismissListener(this));
            // Integer.parseInt throws NumberFormatException for a value such as "six" or an empty
            // string.
            win.show(activity.getWindow().getDecorView(), Integer.parseInt(pswdMinLength), Integer.parseInt(pswdMaxLength), Integer.parseInt(keyboardType), isPlaintext);
            // The keyboard object created above goes to PinConfirmListener, which uses it to build
            // the PIN text before RSA encryption.
            win.setONokLister(new PinConfirmListener(this, keyboard, parameter, win));
            win.setCancelLister(new KeyboardCancelListener(this, win));
        }
    }
}
