/*
 * Boots the app under Robolectric and prints what each stage shows, without asserting anything. It
 * first prints the application's label, version, settings validity, index URL and which module
 * managers are registered. It then drives the splash activity, clicks the OK button when one is
 * shown, and runs any guide activity the splash starts for a result, feeding RESULT_OK back to it.
 * Finally it prints the fragments the splash activity holds and the URL its WebView last loaded.
 * The idle helper is called between steps so that work posted to the main looper runs before
 * anything is read.
 */
package com.solvetec.froadsqbk.libs.views;

import static com.solvetec.froadsqbk.base.libs.AppStartTest.findText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a device would (README: "Start the app"): the Application from the manifest,
 * then the launcher activity through the splash (and the guide when due) to the main page, printing
 * what each screen shows and the URL the page loads. Run on its own with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SQApplication.class)
public class StartApp {
    /**
     * Fully qualified class names looked up in ModulesManager; a name that is not registered is
     * only printed as such and does not fail the test.
     */
    private static final String[] MODULES = {
            "com.solvetec.froadsqbk.base.libs.modules.login.LoginManager",
            "com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager",
            "com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager",
            "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager",
            "com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager",
            "com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager"};

    @Test
    public void start() throws Exception {
        // Robolectric creates the Application named in @Config before the test method runs.
        SQApplication app = SQApplication.getApp();
        System.out.println("[app] " + app.getString(app.getApplicationInfo().labelRes) + " " + app.getAppVersionName()
                + ", settings valid: " + app.getSocialBank().isSocialBankValid() + ", index URL: " + app.getIndexUrl());
        for (String module : MODULES) {
            System.out.println("[app] module " + module + (ModulesManager.getInstance().getModuleManager(module) != null ? " registered" : " not registered"));
        }
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist for the search below.
        ActivityController<SplashFragmentActivity> splash = Robolectric.buildActivity(SplashFragmentActivity.class).setup();
        print("splash", splash.get());
        // a switchable environment waits on the splash for the user's choice: take the configured one
        View enter = findText(splash.get().getWindow().getDecorView(), app.getString(com.solvetec.froadsqbk.libs.R.string.sq_base_btn_ok));
        // Runs before the click so that work the splash posted while starting has happened first.
        idle();
        if (enter != null) {
            enter.performClick();
            idle();
        }
        // Peeking leaves the queue as it is; the get call then removes the intent, so a splash
        // that started no guide yields null and the guide step is skipped.
        Intent guideIntent = shadowOf(splash.get()).peekNextStartedActivityForResult() == null ? null
                : shadowOf(splash.get()).getNextStartedActivityForResult().intent;
        if (guideIntent != null) {
            // Built from the captured intent so the guide receives the splash's extras.
            Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
            print("guide", guide);
            guide.finish();
            // Delivers onActivityResult to the splash as though the guide had returned RESULT_OK.
            shadowOf(splash.get()).receiveResult(guideIntent, Activity.RESULT_OK, null);
            idle();
        }
        // The main page is read from the splash activity itself, through its views and fragment
        // manager.
        print("main page", splash.get());
        for (android.support.v4.app.Fragment fragment : splash.get().getSupportFragmentManager().getFragments()) {
            System.out.println("[main page] shows " + fragment.getClass().getSimpleName() + (fragment.isVisible() ? "" : " (hidden)"));
        }
        WebView webView = (WebView) splash.get().findViewById(com.solvetec.froadsqbk.base.libs.R.id.webview);
        // The shadow reports the last URL passed to loadUrl on this WebView.
        System.out.println("[main page] WebView loads " + shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Each of the 25 rounds sleeps 20 ms and then runs the main-looper tasks due, so one call
     * lasts at least 25 × 20 = 500 ms and picks up tasks that other threads post in the meantime.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Produces one line per screen, holding every visible non-empty text in the order the tree is
     * walked.
     */
    private static void print(String screen, Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + screen + "] " + activity.getClass().getSimpleName() + " shows:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returns before reaching any children, so text inside an invisible or gone container is
        // skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextView subclasses, so their labels and contents are
        // collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        // The walk is depth-first with the parent first: a parent's text comes before its
        // children's, and children follow in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
