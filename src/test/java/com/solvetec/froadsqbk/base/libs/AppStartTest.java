/*
 * Drives app start under Robolectric. It checks the settings and modules loaded at start, that a
 * stored environment overrides the configured URLs, and the splash flow through the
 * once-per-version guide, the environment switch and a recreated activity. Each flow ends by
 * asserting that only the web page fragment remains and which URL its WebView last loaded.
 */
package com.solvetec.froadsqbk.base.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.fragments.SQWebViewFragment;
import com.solvetec.froadsqbk.libs.views.GuideActivity;
import com.solvetec.froadsqbk.libs.views.SplashFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class AppStartTest extends AppTestBase {

    @Test
    public void appStartReadsTheSettingsAndRegistersTheModulesTheyEnable() {
        SQApplication app = SQApplication.getApp();
        assertTrue(app.getSocialBank().isSocialBankValid());
        // Without a stored environment, the configured default gives the index page on port 8080.
        assertEquals("http://localhost:8080/index.html", app.getIndexUrl());
        assertEquals(2, app.getSocialBank().getEnvironmentList().size());
        assertNotNull(ModulesManager.getInstance().getModuleManager("com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager"));
        assertNotNull(ModulesManager.getInstance().getModuleManager("com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager"));
        assertEquals("3.1.6", PreferenceManager.getSocialBankSDKVersion());
    }

    @Test
    public void storedEnvironmentOverridesTheConfiguredUrls() {
        SQApplication app = SQApplication.getApp();
        // Storing the second environment and reloading moves the index, log and splash page URLs
        // to port 8081.
        PreferenceManager.saveConfigEnvironment(app.getSocialBank().getEnvironmentList().get(1).toStoreString());
        app.reloadSocialBank();
        assertEquals("http://localhost:8081/index.html", app.getIndexUrl());
        assertEquals("http://localhost:8081/log", app.getSocialBank().getAppLogReportUrl());
        assertEquals("http://localhost:8081/splash", app.getSocialBank().getAppSplashPageUrl());
    }

    @Test
    public void splashShowsTheGuideOncePerVersionThenTheIndexPage() {
        SplashFragmentActivity splash = enter();
        // A version not yet guided makes the splash start GuideActivity for a result.
        Intent guideIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // Finishing records the version as guided through GuideActivity's own finish.
        guide.finish();
        // The result is handed back to the splash by hand; only then does it go on to the main
        // page.
        shadowOf(splash).receiveResult(guideIntent, Activity.RESULT_OK, null);
        idle();
        // 3.0.3 is the version name the test application reports.
        assertTrue(PreferenceManager.isVersionGuided("3.0.3"));
        assertMainPageShown(splash);
        WebView webView = (WebView) splash.findViewById(R.id.webview);
        assertEquals("http://localhost:8080/index.html", shadowOf(webView).getLastLoadedUrl());

        // A second launch of the same version starts no guide.
        splash = enter();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertMainPageShown(splash);
    }

    @Test
    public void splashOffersTheEnvironmentSwitchAndThePageLoadsTheChosenOne() {
        // Marking the version guided keeps the guide out of this flow.
        PreferenceManager.saveVersionGuided("3.0.3");
        ActivityController<SplashFragmentActivity> controller = Robolectric.buildActivity(SplashFragmentActivity.class).setup();
        SplashFragmentActivity splash = controller.get();
        idle();
        // Opens the environment list from the splash.
        findText(splash.getWindow().getDecorView(), splash.getString(com.solvetec.froadsqbk.libs.R.string.sq_base_switch_environment)).performClick();
        idle();
        // Chooses the second environment by its two-line label.
        findText(splash.getWindow().getDecorView(), "product\nhttp://localhost:8081/index.html").performClick();
        idle();
        assertEquals("http://localhost:8081/index.html", SQApplication.getApp().getIndexUrl());
        // The stored environment string includes the chosen name.
        assertTrue(PreferenceManager.getConfigEnvironment().contains("product"));
        assertMainPageShown(splash);
        WebView webView = (WebView) splash.findViewById(R.id.webview);
        assertEquals("http://localhost:8081/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void environmentSwitchGoesOnAfterTheScreenIsRecreated() {
        PreferenceManager.saveVersionGuided("3.0.3");
        ActivityController<SplashFragmentActivity> controller = Robolectric.buildActivity(SplashFragmentActivity.class).setup();
        idle();
        findText(controller.get().getWindow().getDecorView(), controller.get().getString(com.solvetec.froadsqbk.libs.R.string.sq_base_switch_environment)).performClick();
        idle();
        // Recreation happens while the environment list is showing.
        controller.recreate();
        SplashFragmentActivity splash = controller.get();
        idle();
        findText(splash.getWindow().getDecorView(), "product\nhttp://localhost:8081/index.html").performClick();
        idle();
        // The splash is confirmed with OK before the main page appears.
        findText(splash.getWindow().getDecorView(), splash.getString(R.string.sq_base_btn_ok)).performClick();
        idle();
        assertMainPageShown(splash);
        assertEquals("http://localhost:8081/index.html", shadowOf((WebView) splash.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Starts the launcher activity and takes the configured environment on the splash. */
    private static SplashFragmentActivity enter() {
        SplashFragmentActivity splash = Robolectric.buildActivity(SplashFragmentActivity.class).setup().get();
        idle();
        // Before OK the second fragment is still hidden.
        assertFalse(splash.getSupportFragmentManager().getFragments().get(1).isVisible());
        findText(splash.getWindow().getDecorView(), splash.getString(R.string.sq_base_btn_ok)).performClick();
        idle();
        return splash;
    }

    /** The splash is gone and the web page fragment is shown. */
    private static void assertMainPageShown(SplashFragmentActivity splash) {
        List<Fragment> fragments = splash.getSupportFragmentManager().getFragments();
        // Exactly one fragment, the web page, remains once the splash is done.
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof SQWebViewFragment);
        assertTrue(fragments.get(0).isVisible());
    }

    /**
     * Searches depth first and returns the first TextView, Buttons included, whose text equals the
     * given string, or null; contentEquals also matches styled text with the same characters.
     */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
