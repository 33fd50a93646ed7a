/*
 * Drives the main web page activity's WebViewClient, WebChromeClient, download listener and key
 * handling directly through Robolectric shadows. It checks which URL the web view loads, which
 * activity starts, and which view, dialog or toast appears. Cases: load errors and retry, the back
 * key with and without a page handler, network changes, tel and other URL schemes, geolocation
 * consent, downloads, file chooser results, and a callbackUrl extra that is confirmed or refused
 * in a dialog.
 */
package com.solvetec.froadsqbk.base.libs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.widgets.GifMovieView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class WebContainerTest extends WebPageTestBase {
    private static final String INDEX = "http://localhost:8080/index.html";

    @Test
    public void failedPageShowsTheErrorViewAndItsButtonLoadsThePageAgain() {
        // Error -2 on a page shows the error layout, and the view loads about:blank in its place.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "http://localhost:8080/a.html");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.valueadded_laod_error_layout).getVisibility());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // The retry button reloads the URL that failed and shows the waiting layout again.
        activity.findViewById(R.id.load_error_btn).performClick();
        assertEquals("http://localhost:8080/a.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.valueadded_load_wait_layout).getVisibility());
    }

    @Test
    public void backKeyRunsThePageBackHandlerOnceThePageHasLoaded() {
        // The loading animation runs until the page finishes, then pauses.
        GifMovieView loading = (GifMovieView) activity.findViewById(R.id.load_wait_img);
        assertFalse(loading.isPaused());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX);
        assertTrue(loading.isPaused());
        // After the load, the back key is consumed and passed to the page's back callback as a
        // javascript: URL.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:window.FFT_Back_Service_CallBack()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backKeyWithoutAPageHandlerAsksOnceThenExitsOnTheSecondPress() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Before any page has loaded, the first press is consumed and only shows a toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528", ShadowToast.getTextOfLatestToast());
        // A second press finishes the activity once the posted work runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectivityChangeUpdatesTheUserAgentAndTellsThePage() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX);
        // The test's default network is reported as 2g at the end of the user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("; net 2g"));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // Wifi becomes the active, connected network before the connectivity broadcast is sent.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The user agent is rebuilt so that it ends with net wifi, after the SDK and app version
        // parts.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("SDK 3.1.6; singleApp 3.0.3; net wifi"));
        // The page is also told through its network-info callback, with connected and type as
        // strings.
        assertEquals("javascript:window.FFT_GetNetworkInfo_Service_CallBack(\"{\\\"connected\\\":\\\"true\\\",\\\"type\\\":\\\"wifi\\\"}\")",
                deliverReplies());
    }

    @Test
    public void telLinkAsksForTheCallPermissionThenDials() {
        // tel: links are taken over instead of loaded.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        // The grant arrives with request code 42 for CALL_PHONE, after which the number is dialled
        // with ACTION_CALL.
        activity.onRequestPermissionsResult(42, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void otherSchemeGoesToAnAppThatViewsItOrShowsTheNoAppToast() {
        // An unknown scheme is taken over and handed to another app by an intent carrying that URL
        // as its data.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/scan"));
        assertEquals("weixin://dl/scan", shadowOf(activity).getNextStartedActivity().getDataString());
        // a page's link to a local file is not loaded
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // A file: URL is taken over too, and the last loaded URL stays what it was.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///data/data/com.cn.solvetec.jlnx.sh/shared_prefs/a.xml"));
        assertEquals(loaded, shadowOf(webView).getLastLoadedUrl());
        // From here on, starting an activity checks that some activity can handle the intent; none
        // can, so the alipays link ends in the no-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://pay"));
        idle();
        assertEquals(activity.getString(R.string.sq_base_no_package_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        // The Boolean stays null until the callback runs, so "not yet answered" is distinct from
        // false.
        final Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
        assertNull(allowed[0]);
        // The negative button answers false, and the positive one on the next prompt answers true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Boolean.FALSE, allowed[0]);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Boolean.TRUE, allowed[0]);
    }

    @Test
    public void downloadIsHandedToAnAppThatViewsIt() {
        // The download is handed to a viewer with ACTION_VIEW on the file's URL.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://localhost:8080/a.pdf", "ua", "", "application/pdf", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8080/a.pdf", view.getDataString());
    }

    @Test
    public void fileChooserReturnsTheChosenFileToThePage() {
        // Holds the URIs that the chooser passes back to the page.
        final Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser's result, one content URI, reaches the page's ValueCallback as a one-element
        // array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", chosen[0][0].toString());
    }

    @Test
    public void callbackUrlIsLoadedOnConfirmAndTheDefaultUrlOnCancel() {
        // A callbackUrl extra makes the activity ask whether to open that URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValueAddedStandardMainActivity.class)
                .putExtra("callbackUrl", "http://localhost:8080/notice.html");
        ActivityController<ValueAddedStandardMainActivity> pageController = Robolectric.buildActivity(ValueAddedStandardMainActivity.class, intent).setup();
        ValueAddedStandardMainActivity page = pageController.get();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // Confirming loads the callback URL in the page's web view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://localhost:8080/notice.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // asked once: resuming again, as after the camera, shows no second dialog
        pageController.pause().resume();
        idle();
        // The latest dialog is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());

        // A fresh activity with the same intent asks again, and cancelling loads the default index
        // page.
        page = Robolectric.buildActivity(ValueAddedStandardMainActivity.class, intent).setup().get();
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(INDEX, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
