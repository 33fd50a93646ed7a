/*
 * Checks the pay services a web page calls: the pay-code screen and its reply, the case with no
 * network, and a third-party payment that sends the page to its redirect URL. Each test calls a
 * service through prompt and checks the started activity, the views, or the reply the page gets.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayServicesTest extends WebPageTestBase {

    @Test
    public void payCodeScreenShowsThePagesCodeAndClosingItAnswersThePage() {
        // With requireGestureValidation false, the test expects the pay-code screen to start
        // directly.
        prompt("FFT_GeneratePayCode_Service", "{\"payCode\":\"28000001\",\"requireGestureValidation\":\"false\"}");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CodeOnPayActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so it shows the code the page sent.
        CodeOnPayActivity payCode = Robolectric.buildActivity(CodeOnPayActivity.class, intent).setup().get();
        assertEquals("28000001", ((TextView) payCode.findViewById(R.id.code_on_pay_bar_code_txt)).getText().toString());
        // The bar code and QR code images must each hold a rendered bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) payCode.findViewById(R.id.code_on_pay_barcode_img)).getDrawable()).getBitmap());
        assertNotNull(((BitmapDrawable) ((ImageView) payCode.findViewById(R.id.code_on_pay_qrcode_img)).getDrawable()).getBitmap());
        // the settings do not allow capturing the screen
        assertTrue((payCode.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Closing the screen is what sends the page its reply, with the code and the state closed.
        payCode.finish();
        assertEquals(reply("{\"payCode\":\"28000001\",\"state\":\"closed\"}"), deliverReplies());
    }

    @Test
    public void payCodeWithoutANetworkShowsTheErrorView() {
        // With no active network, the service must start nothing and show the page's load-error
        // layout.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        prompt("FFT_GeneratePayCode_Service", "{\"payCode\":\"28000001\",\"requireGestureValidation\":\"false\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.valueadded_laod_error_layout).getVisibility());
    }

    @Test
    public void thirdPlatformPayLoadsTheRedirectUrlWithTheUnpaidOutcome() throws Exception {
        // a key with a plus sign and a percent sign that encodes nothing do not stop the request
        prompt("FFT_ThirdPlatformPay_Service", "{\"orderNo\":\"A1\",\"amount\":\"12.50\",\"goods+name\":\"100% tea\","
                + "\"redirectUrl\":\"http://localhost:8080/pay.html#r\"}");
        // The fragment #r stays at the end, and payResult=unpaid goes into the query before it.
        String expected = "http://localhost:8080/pay.html?payResult=unpaid#r";
        // The load does not happen at once, so the test polls up to 50 times, 20 ms apart (about
        // one second), running the main looper each time.
        for (int i = 0; i < 50 && !expected.equals(shadowOf(webView).getLastLoadedUrl()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, shadowOf(webView).getLastLoadedUrl());
    }
}
