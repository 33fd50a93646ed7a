/*
 * Feeds push messages to the app the way the push library would, by broadcasting its actions with
 * a custom-content JSON, and checks each operation's effect. message() builds that JSON, with data
 * as a quoted string and a dependsaccount flag. login() signs an account in through the page
 * bridge for the cases that need one. Tests cover opening a URL on arrival and on a notification
 * click, dropping account messages without a login, dialogs, pay results for a waiting pay-code
 * request, the cipher keyboard, spoken amounts and the device token.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PushTest extends WebPageTestBase {

    private static void push(String action, String feedback, String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package so only its receivers get it; idle()
        // then runs the posted work before any check.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, feedback)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        idle();
    }

    /**
     * data is JSON-quoted so it may itself hold JSON, and dependsaccount is written as the string
     * true or false.
     */
    private static String message(String operation, String data, boolean dependsAccount) {
        return "{\"operation\":\"" + operation + "\",\"data\":" + JSONObject.quote(data)
                + ",\"dependsaccount\":\"" + dependsAccount + "\"}";
    }

    private void login() {
        // Sends the account request used before account-bound messages and before reading the
        // device token.
        prompt("FFT_AccountOperate_Service", "{\"optType\":\"1\",\"uniqueAccount\":\"zhang\",\"uniqueAccountId\":\"1001\"}");
    }

    @Test
    public void openUrlMessageAndClickOpenTheUrlInTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        // openurl on arrival starts the main page activity with the URL as its callbackUrl extra.
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("openurl", "http://localhost:8080/notice.html", false));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), open.getComponent().getClassName());
        assertEquals("http://localhost:8080/notice.html", open.getStringExtra("callbackUrl"));
        // A click feedback for the same operation opens its own URL the same way.
        push(XGPushBaseReceiver.ACTION_FEEDBACK, XGPushBaseReceiver.FEEDBACK_CLICK, message("openurl", "http://localhost:8080/b.html", false));
        assertEquals("http://localhost:8080/b.html", shadowOf(app).getNextStartedActivity().getStringExtra("callbackUrl"));
    }

    @Test
    public void accountMessageIsDroppedWithoutALoginAndLogsOutWithOne() throws Exception {
        // Counts the media players created, which is how any speech would show up.
        final int[] played = new int[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, "{\"operation\":\"showmessage\",\"data\":\"hello\","
                + "\"dependsaccount\":\"true\",\"isNeedSpeak\":\"true\",\"speakContent\":\"收款20.00元\"}");
        // Waits, then idles, so any delayed dialog or speech would have had time to appear.
        Thread.sleep(200);
        idle();
        // With no login, a message marked dependsaccount true is dropped: no dialog and no sound,
        // even though speech was asked for.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, played[0]);
        login();
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("accountlogout", "", true));
        // After login, accountlogout clears the stored account id to an empty string.
        assertEquals("", LoginAccount.loadFromStorage().getAccountId());
    }

    @Test
    public void showMessageShowsTheMessageInADialog() {
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("showmessage", "您有一笔新的收款", false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一笔新的收款", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tradeResultAnswersThePendingPayRequest() {
        // The pay-code request leaves a reply pending, which the next tradeResult answers.
        prompt("FFT_GeneratePayCode_Service", "{\"payCode\":\"28000001\",\"requireGestureValidation\":\"false\"}");
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("tradeResult", "{\"result\":\"paid\"}", false));
        // A result that is a JSON object is replied as it is.
        assertEquals(reply("{\"result\":\"paid\"}"), deliverReplies());
        // a page waiting at a callback URL gets a result that is no JSON object as the query
        promptMessage("{\"serviceName\":\"FFT_GeneratePayCode_Service\",\"requestData\":{\"payCode\":\"28000002\","
                + "\"requireGestureValidation\":\"false\"},\"url\":\"http://localhost:8080/paid.html\"}");
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("tradeResult", "paid", false));
        assertEquals("http://localhost:8080/paid.html?paid", deliverReplies());
    }

    @Test
    public void showPwdBoxOpensTheCipherKeyboard() {
        // no view has the focus when the message arrives
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, message("showPwdBox", "{\"fft_Parameter\":\"pay\"}", false));
        // The keyboard appears as a popup window on the application.
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
    }

    @Test
    public void messageWithSpeechSpeaksTheAmount() throws Exception {
        // Each clip reports a length of 100 ms, so it finishes as the clock moves on.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        final int[] played = new int[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, null, "{\"operation\":\"tradeResult\",\"data\":\"{}\","
                + "\"isNeedSpeak\":\"true\",\"speakContent\":\"收款12.50元\"}");
        // Each pass advances the clock 100 ms and runs looper work so a clip can finish and the
        // next start. Six players match the six sounds that PayTextToSpeechEngineTest expects for
        // 12.50.
        for (int i = 0; i < 100 && played[0] < 6; i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100));
            idle();
        }
        assertEquals(6, played[0]);
    }

    @Test
    public void deviceTokenIsHandedOutAtRegistrationAndRepliedToThePage() {
        prompt("FFT_GetDevicesToken_Service", "{}");
        // Before login, the token in the reply is empty.
        assertEquals(reply("{\"devicesToken\":\"\"}"), deliverReplies());
        login();
        // After login, the push config holds a non-empty token, and the service replies with that
        // same token.
        String token = XGPushConfig.getToken(activity);
        assertFalse(token.isEmpty());
        prompt("FFT_GetDevicesToken_Service", "{}");
        assertEquals(reply("{\"devicesToken\":\"" + token + "\"}"), deliverReplies());
    }
}
