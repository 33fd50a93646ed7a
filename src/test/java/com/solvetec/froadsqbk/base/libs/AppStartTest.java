package com.solvetec.froadsqbk.base.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.libs.views.SplashFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenLoadsTheIndexPage() throws Exception {
        SQApplication app = SQApplication.getApp();
        assertTrue(app.getSocialBank().isSocialBankValid());
        ActivityController<SplashFragmentActivity> controller = Robolectric.buildActivity(SplashFragmentActivity.class).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WebView webView = (WebView) controller.get().findViewById(R.id.webview);
        assertEquals("http://localhost:8080/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
