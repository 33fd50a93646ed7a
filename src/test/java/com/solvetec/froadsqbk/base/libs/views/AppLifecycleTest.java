/*
 * Checks what the main web page activity does as the app moves between foreground and background:
 * the location pushed to the page, a toast on leaving, the back-home service, and the splash
 * opened by a subscribed SplashManager. registerGpsUrlAndReturnAfter registers a gps action with a
 * callback URL through FFT_NativeNotification. It then stops the activity, moves the clock forward
 * by the time away and restarts it, so the return counts as coming to the foreground.
 */
package com.solvetec.froadsqbk.base.libs.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.libs.modules.SplashManager;
import com.solvetec.froadsqbk.libs.views.SplashFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class AppLifecycleTest extends WebPageTestBase {

    // the page registers its "gps" action with a callback URL, then the app leaves and comes back
    private void registerGpsUrlAndReturnAfter(String urlCallback, Duration away) {
        prompt("FFT_NativeNotification", "{\"actions\":[{\"action\":\"gps\",\"jsCallback\":\"\",\"urlCallback\":\"" + urlCallback + "\"}]}");
        controller.pause().stop();
        // The clock moves while the activity is stopped, and that gap decides whether a cached fix
        // is reused.
        ShadowSystemClock.advanceBy(away);
        idle();
        controller.restart().resume();
        idle();
    }

    @Test
    public void comingToTheForegroundPushesTheLocationToThePage() {
        // the app came to the foreground when the page opened: once it has loaded, the first fix goes to its callback
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://localhost:8080/index.html");
        // With no URL registered yet, the fix reaches the page through its JavaScript callback,
        // with the values as strings.
        fix(31.2, 121.5);
        assertEquals("javascript:window.FFT_GPS_Service_CallBack(\"{\\\"latitude\\\":\\\"31.2\\\",\\\"longitude\\\":\\\"121.5\\\"}\")",
                deliverReplies());
        // Six minutes away is longer than five, so the next fix is awaited and sent as query
        // parameters of the registered URL.
        registerGpsUrlAndReturnAfter("http://localhost:8080/gps.html", Duration.ofMinutes(6));
        fix(30.0, 120.0);
        assertEquals("http://localhost:8080/gps.html?latitude=30.0&longitude=120.0", deliverReplies());
        // back again within five minutes: the page gets the cached fix
        registerGpsUrlAndReturnAfter("http://localhost:8080/gps2.html", Duration.ofMinutes(1));
        // No fix() call precedes this reply; its values are those of the last fix, 30.0 and 120.0.
        assertEquals("http://localhost:8080/gps2.html?latitude=30.0&longitude=120.0", deliverReplies());
    }

    @Test
    public void goingToTheBackgroundShowsTheToast() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list is set so the app's own process reads as background when the activity
        // stops.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(background));
        controller.pause().stop();
        // The toast is a fixed prefix followed by the app_hide_toast string.
        assertEquals("社区银行" + activity.getString(R.string.app_hide_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPhoneHomePageServiceRunsTheBackHandling() {
        prompt("FFT_BackPhoneHomePage_Service", "{}");
        // This is the same toast text a first back press shows in WebContainerTest.
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribedSplashManagerOpensTheSplashWhenTheFirstScreenResumes() {
        // Once the first activity is destroyed, a freshly set-up main activity has the subscribed
        // SplashManager start SplashFragmentActivity.
        ModulesManager.getInstance().handleModuleManagerSubscribe(true, new SplashManager());
        controller.pause().stop().destroy();
        ValueAddedStandardMainActivity page = Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup().get();
        assertEquals(SplashFragmentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
