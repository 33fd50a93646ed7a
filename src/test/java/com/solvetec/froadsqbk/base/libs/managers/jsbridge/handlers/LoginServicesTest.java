/*
 * Checks the login services a web page calls, with HostLogin as the embedding app's login handler,
 * registered under operation id 2 by the tests that need it. Each test calls a service through
 * prompt. It then checks the activity the service started or the callback URL that deliverReplies
 * hands to the page. Replies carrying login data or a typed password are RSA-encrypted, so decrypt
 * reverses them with a private key from the test resources, and field reads one member out of the
 * callback's JSON argument. The @Before step starts the app service before every test.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class LoginServicesTest extends WebPageTestBase {

    /** The embedding app's login, as it registers it. */
    static class HostLogin extends ISocialBankLoginHandler {
        /**
         * Returned as the joint login data; each test sets it before the reply it checks is
         * produced.
         */
        String loginData = "";
        /**
         * Returned by forceLogin; set true where the login-info service is expected to open the
         * host's login screen instead of replying at once.
         */
        boolean force;
        /**
         * Returned by onLoginResult; no test here sets it false.
         */
        boolean loginSucceeds = true;
        /**
         * Counts jointLogout calls; the logout tests expect exactly one.
         */
        int logouts;

        @Override
        public String getJointLoginData() {
            return loginData;
        }

        @Override
        public boolean forceLogin() {
            return force;
        }

        @Override
        public Class<?> getJointLoginActivity() {
            // The class the open-login service must start, checked by name in
            // isLoginAndLoginOutGoToTheHostLogin.
            return Activity.class;
        }

        @Override
        public boolean onLoginResult() {
            return loginSucceeds;
        }

        @Override
        public void jointLogout() {
            logouts++;
        }
    }

    /**
     * JUnit makes a new test object for each test, so each test gets its own handler with zero
     * logouts.
     */
    private final HostLogin host = new HostLogin();

    @Before
    public void startAppService() {
        SQApplication.getApp().startAppService();
    }

    /** Decrypts what RSAEncrypt made, with the private key of the shipped certificate. */
    static String decrypt(String base64) throws Exception {
        InputStream in = LoginServicesTest.class.getResourceAsStream("/solvetec_key.pk8");
        byte[] key = new byte[in.available()];
        in.read(key);
        // The resource holds a PKCS#8-encoded RSA private key, which KeyFactory turns into a
        // PrivateKey.
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        // PKCS#1 v1.5 padding: doFinal only succeeds if the reply was encrypted with the matching
        // public key and the same padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        // The reply is Base64 text, and the decrypted bytes are read as UTF-8, so the host's JSON
        // comes back character for character.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Takes a delivered URL of the form javascript:window.cb(<arg>) and returns one member of the
     * JSON the argument holds.
     */
    private static String field(String url, String name) throws Exception {
        // Cuts off the prefix and the closing parenthesis, leaving only the argument.
        String data = url.substring("javascript:window.cb(".length(), url.length() - 1);
        // Wrapping the argument as the value of d lets JSONObject parse it, and getString gives
        // its JSON text, which is parsed again to read the named member.
        return new JSONObject(new JSONObject("{\"d\":" + data + "}").getString("d")).getString(name);
    }

    @Test
    public void withoutAnEmbeddingAppsLoginTheLoginServicesDoNothing() {
        // Replies already delivered; the four calls below must add none.
        String before = deliverReplies();
        for (String service : new String[]{"FFT_LoginInfo_Service", "FFT_isLogin_Service", "FFT_openLogin_Service", "FFT_loginOut_Service"}) {
            // Every call is still accepted, even with no login handler registered.
            assertTrue(prompt(service, "{}"));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, deliverReplies());
    }

    @Test
    public void loginInfoRepliesTheEncryptedJointLoginDataWhenLoggedIn() throws Exception {
        host.loginData = "{\"userId\":\"u1\"}";
        SocialBankOperationManager.getInstance().registerOperationHandler(2, host);
        prompt("FFT_LoginInfo_Service", "{}");
        // The mac member is the joint login data, RSA-encrypted and Base64-encoded.
        assertEquals("{\"userId\":\"u1\"}", decrypt(field(deliverReplies(), "mac")));
    }

    @Test
    public void loginInfoOpensTheHostLoginAndNotifiesThePageOnReturn() throws Exception {
        host.force = true;
        SocialBankOperationManager.getInstance().registerOperationHandler(2, host);
        prompt("FFT_LoginInfo_Service", "{}");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The login intent names the main page as the screen it came from.
        assertEquals("ValueAddedMainActivity", login.getStringExtra("fromActivity"));
        // The data changes after the login screen opened, so the reply must read it when the
        // result comes back.
        host.loginData = "{\"userId\":\"u2\"}";
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("{\"userId\":\"u2\"}", decrypt(field(deliverReplies(), "mac")));
    }

    @Test
    public void theMainPageStartingAfterTheHostsLoginNotifiesTheWaitingPage() throws Exception {
        host.force = true;
        SocialBankOperationManager.getInstance().registerOperationHandler(2, host);
        prompt("FFT_LoginInfo_Service", "{}");
        // The page goes to the background while the host's login screen is up.
        controller.pause().stop();
        host.loginData = "{\"userId\":\"u3\"}";
        // Login details read when the page restarts; they are reset to null in finally so later
        // tests start without them.
        ConfigUrl.setBankId("b1");
        ConfigUrl.setLogin_time("20261217101500");
        ConfigUrl.setUserID("u3");
        ConfigUrl.setPhone_num("13800000000");
        try {
            // Here the reply comes from the page restarting, not from an activity result.
            controller.restart().resume();
            assertEquals("{\"userId\":\"u3\"}", decrypt(field(deliverReplies(), "mac")));
        } finally {
            ConfigUrl.setBankId(null);
            ConfigUrl.setLogin_time(null);
            ConfigUrl.setUserID(null);
            ConfigUrl.setPhone_num(null);
        }
    }

    @Test
    public void isLoginAndLoginOutGoToTheHostLogin() throws Exception {
        host.loginData = "{\"userId\":\"u1\"}";
        SocialBankOperationManager.getInstance().registerOperationHandler(2, host);
        prompt("FFT_isLogin_Service", "{}");
        // isLogin replies the joint login data, parsed as JSON, under data with success true.
        assertEquals(reply("{\"data\":{\"userId\":\"u1\"},\"success\":true}"), deliverReplies());
        prompt("FFT_openLogin_Service", "{}");
        // openLogin starts the class that getJointLoginActivity returns.
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        prompt("FFT_loginOut_Service", "{}");
        assertEquals(1, host.logouts);
    }

    @Test
    public void accountOperateStoresTheLoginAccountAndLogsOut() {
        SocialBankOperationManager.getInstance().registerOperationHandler(2, host);
        // optType 1 stores the account, with uniqueAccountId as its account id.
        prompt("FFT_AccountOperate_Service", "{\"optType\":\"1\",\"uniqueAccount\":\"zhang\",\"uniqueAccountId\":\"1001\"}");
        assertEquals("1001", LoginAccount.loadFromStorage().getAccountId());
        // optType 2 clears the stored account id to empty and calls the host's logout.
        prompt("FFT_AccountOperate_Service", "{\"optType\":\"2\"}");
        assertEquals("", LoginAccount.loadFromStorage().getAccountId());
        assertEquals(1, host.logouts);
    }

    /**
     * Depth-first search for the first view whose tag equals the given string, or null if none
     * does; the keyboard's keys are found by tags such as "1", "ok" and "delete".
     */
    private static View findTag(View view, String tag) {
        // The string comes first in the equals call, so views with a null tag are skipped without
        // an error.
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTag(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void cipherKeyboardRepliesTheEncryptedPasswordBetweenTheLengthLimits() throws Exception {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost:8080/index.html");
        // the page has the focus when it calls the keyboard
        shadowOf(activity).setCurrentFocus(webView);
        // The password must be 4 to 6 characters long, and fft_plaintext is true.
        prompt("FFT_CipherKeyboard_Service", "{\"fft_Parameter\":\"p1\",\"fft_pwdMinLength\":\"4\",\"fft_pwdMaxLength\":\"6\",\"fft_plaintext\":\"true\"}");
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        View keys = keyboard.getContentView();
        // Three digits and then ok: below the minimum of 4, so the keyboard stays open.
        for (String key : new String[]{"1", "2", "3", "ok"}) {
            findTag(keys, key).performClick();
        }
        assertTrue("three digits are too few", keyboard.isShowing());
        // 9 and 4 give 12394, delete removes the 4, and 5 and 6 give 123956; a 7 would be a
        // seventh character, over the maximum of 6, so it is ignored.
        for (String key : new String[]{"9", "4", "delete", "5", "6", "7"}) {
            findTag(keys, key).performClick();
        }
        // With fft_plaintext true, the second child of the keyboard shows the typed text.
        assertTrue(((ViewGroup) keys).getChildAt(1) instanceof TextView);
        assertEquals("123956", ((TextView) ((ViewGroup) keys).getChildAt(1)).getText().toString());
        findTag(keys, "ok").performClick();
        assertFalse(keyboard.isShowing());
        // The reply is not there at once, so the test waits briefly before reading it.
        Thread.sleep(200);
        String url = deliverReplies();
        // pwd is the RSA-encrypted password, length is its plain length, and fft_Parameter echoes
        // the page's value.
        assertEquals("123956", decrypt(field(url, "pwd")));
        assertEquals("6", field(url, "length"));
        assertEquals("p1", field(url, "fft_Parameter"));
    }
}
