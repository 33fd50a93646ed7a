/*
 * Drives the notice and share services through the page bridge of WebPageTestBase and checks what
 * the app does in response. The notice test finds the started NotificationService and asks it to
 * schedule a notice two minutes ahead. It then destroys the service and replays the RTC_WAKEUP
 * alarm's saved intent into a new service, to see the notification and where its tap leads. The
 * share tests send FFT_Share_Service requests and compare the replies the page receives: missing
 * fields, no WeChat installed, no WeChat key, a bad type, a thumb that is no image, and a hand-off
 * that WXEntryActivity answers.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cn.solvetec.jlnx.sh.wxapi.WXEntryActivity;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

public class NoticeAndShareTest extends WebPageTestBase {

    @Test
    public void noticeIsShownAtItsTimeAndItsTapOpensTheApp() {
        SQApplication.getApp().startAppService();
        // startAppService may queue several service starts, so they are taken in order until the
        // one for NotificationService; that intent then builds the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!NotificationService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Creating and starting the service with that intent lets it take the notice request that
        // follows; startCommand(0, 1) passes no flags and start id 1.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // 120000 ms is two minutes ahead of now, so the notice is due later and must not be shown
        // yet; the time goes into the JSON as a string.
        long at = System.currentTimeMillis() + 120000;
        assertTrue(prompt("FFT_Notice_Service", "{\"title\":\"秒杀提醒\",\"content\":\"10点开抢\",\"time\":\"" + at + "\"}"));
        // Scheduling is answered with success at once, while the notification list is still empty.
        assertEquals(reply("{\"success\":\"true\"}"), deliverReplies());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        // the service is restarted before the time; the alarm, on the wall clock, still starts it to show the notice
        service.destroy();
        // Of all scheduled alarms, the last one of type RTC_WAKEUP is kept, and its trigger must
        // equal the requested time exactly.
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (scheduled.getType() == AlarmManager.RTC_WAKEUP) {
                alarm = scheduled;
            }
        }
        assertEquals(at, alarm.getTriggerAtMs());
        // A new service built from the intent saved in the alarm's PendingIntent plays the alarm
        // firing; starting it is what shows the notice.
        Robolectric.buildService(NotificationService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("秒杀提醒", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("10点开抢", notice.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent targets the splash activity, so a tap starts the app
        // from its first screen.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("com.solvetec.froadsqbk.libs.views.SplashFragmentActivity", tap.getComponent().getClassName());
    }

    /**
     * Share request: the first %s is the share type and the second the thumbnail URL; the media
     * URL key is used as spelled here.
     */
    private static final String SHARE = "{\"functionName\":\"cb\",\"type\":\"%s\",\"title\":\"t\",\"description\":\"d\","
            + "\"thumb\":\"%s\",\"media_type\":\"3\",\"meida_url\":\"http://localhost:8080/share.html\"}";

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds in all), for a reply that differs from
     * previous, since the share service may answer later. If none arrives, it returns previous or
     * null.
     */
    private String waitForReply(String previous) throws InterruptedException {
        String url = previous;
        for (int i = 0; i < 100 && (url == null || url.equals(previous)); i++) {
            Thread.sleep(20);
            url = deliverReplies();
        }
        return url;
    }

    @Test
    public void shareRepliesForMissingDataAndWithoutWechat() {
        // Only functionName and type are given, so required fields are missing and the reply is a
        // failure.
        prompt("FFT_Share_Service", "{\"functionName\":\"cb\",\"type\":\"0\"}");
        assertEquals(reply("{\"result\":\"false\",\"err_msg\":\"Some required data is null.\"}"), deliverReplies());
        prompt("FFT_Share_Service", String.format(SHARE, "0", "http://localhost:8080/t.png"));
        // With complete data but no WeChat package installed, the reply fails, and after idle() a
        // toast appears as well.
        assertEquals(reply("{\"result\":\"false\",\"err_msg\":\"No wechat installed.\"}"), deliverReplies());
        idle();
        assertEquals(activity.getString(com.solvetec.froadsqbk.libs.R.string.sq_str_wechat_not_install), ShadowToast.getTextOfLatestToast());
        // settings without a WeChat key: the module starts without the WeChat API
        SQApplication.getApp().getSocialBank().setWechatAppKey("");
        ShareModuleManager share = new ShareModuleManager();
        // The new manager is started, then swapped in for the registered one, which is
        // unsubscribed first, so the next prompt reaches the manager started without a key.
        share.onAppStart();
        ModulesManager.getInstance().handleModuleManagerSubscribe(false, ShareModuleManager.getModuleManager());
        ModulesManager.getInstance().handleModuleManagerSubscribe(true, share);
        prompt("FFT_Share_Service", String.format(SHARE, "0", "http://localhost:8080/t.png"));
        // Without the API, the share still reports that WeChat is not installed.
        assertEquals(reply("{\"result\":\"false\",\"err_msg\":\"No wechat installed.\"}"), deliverReplies());
    }

    /** Native graphics, as on a device, decode no image from text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareIsHandedToWechatWhichReportsTheOutcome() throws Exception {
        // Registering a package under WeChat's package name lets the share get past the install
        // check.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        // Port 0 lets the system choose a free port, which is read back when the URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves a real 200×200 PNG so the thumbnail can be decoded.
        server.createContext("/t.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // Serves four bytes of plain text with a 200 status, which no decoder reads as an image.
        server.createContext("/text", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("text".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            String thumb = "http://127.0.0.1:" + server.getAddress().getPort() + "/t.png";
            String before = deliverReplies();
            // Type 7 is not a share type the service accepts.
            prompt("FFT_Share_Service", String.format(SHARE, "7", thumb));
            // The reply to the bad type must differ from whatever was delivered before.
            before = waitForReply(before);
            assertEquals(reply("{\"result\":\"false\",\"err_msg\":\"invalid share type.\"}"), before);
            // a thumb that is no image fails the share; the page's callback URL gets the whole message
            String text = "http://127.0.0.1:" + server.getAddress().getPort() + "/text?w=1&h=1";
            // requestData is sent as a quoted JSON string inside the bridge message, alongside the
            // callback url.
            promptMessage("{\"serviceName\":\"FFT_Share_Service\",\"requestData\":" + JSONObject.quote(String.format(SHARE, "1", text))
                    + ",\"url\":\"http://localhost:8080/shared.html\"}");
            before = waitForReply(before);
            assertEquals("fail to get thumb: " + text, Uri.parse(before).getQueryParameter("err_msg"));

            prompt("FFT_Share_Service", String.format(SHARE, "1", thumb));
            Intent send = null;
            // The share is handed over by starting an activity, polled for up to 100 × 20 ms.
            for (int i = 0; i < 100 && send == null; i++) {
                Thread.sleep(20);
                send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(send);
            assertEquals(WXAPIFactory.WECHAT_PACKAGE, send.getPackage());
            // The shared text carries the page URL with a deviceId parameter appended.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost:8080/share.html?deviceId="));
            // WeChat's answer is played by launching WXEntryActivity with error code 0 and text
            // ok; the page then gets a success reply carrying that text.
            Intent answer = new Intent(activity, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)
                    .putExtra(WXAPIFactory.EXTRA_ERR_STR, "ok");
            Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
            assertEquals(reply("{\"result\":\"true\",\"err_msg\":\"ok\"}"), deliverReplies());
        } finally {
            // Stopping with a delay of 0 in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
