package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.AppTestBase;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A main page with its WebView: the page's prompt goes to the chrome client, and replies come back
 * through SocialBankJsNotifyService as the URLs the WebView loads.
 */
public abstract class WebPageTestBase extends AppTestBase {
    protected ActivityController<ValueAddedStandardMainActivity> controller;
    protected ValueAddedStandardMainActivity activity;
    protected WebView webView;

    @Before
    public void openMainPage() {
        controller = Robolectric.buildActivity(ValueAddedStandardMainActivity.class).setup();
        activity = controller.get();
        idle();
        webView = (WebView) activity.findViewById(R.id.webview);
    }

    /** The page calls prompt(); true when a native service took the message. */
    protected boolean promptMessage(String message) {
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
        return shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "http://localhost:8080/index.html", message, "", result);
    }

    protected boolean prompt(String serviceName, String requestData) {
        return promptMessage("{\"serviceName\":\"" + serviceName + "\",\"requestData\":" + JSONObject.quote(requestData)
                + ",\"callbackName\":\"cb\"}");
    }

    /** Delivers what the bridge queued through SocialBankJsNotifyService; the last URL the page loaded. */
    protected String deliverReplies() {
        idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (SocialBankJsNotifyService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(SocialBankJsNotifyService.class, intent).create().get().onHandleIntent(intent);
            }
        }
        idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The location manager reports a fix. */
    protected void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** How a reply to the callback "cb" reaches the page. */
    protected static String reply(String data) {
        return "javascript:window.cb(" + JSONObject.quote(data) + ")";
    }
}
