/*
 * Feeds prompt messages to the main page's chrome client and checks which ones the bridge takes
 * and what reaches the page: a script callback, a callback URL with the data appended, or a pushed
 * network state.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsBridgeTest extends WebPageTestBase {

    @Test
    public void networkInfoServiceRepliesToTheScriptCallback() {
        assertTrue(prompt("FFT_GetNetworkInfo_Service", "{}"));
        assertEquals(reply("{\"connected\":\"true\",\"type\":\"2g\"}"), deliverReplies());
    }

    @Test
    public void replyWithACallbackUrlLoadsTheUrlWithTheDataAppended() {
        assertTrue(promptMessage("{\"serviceName\":\"FFT_GetNetworkInfo_Service\",\"requestData\":{},"
                + "\"url\":\"http://localhost:8080/back.html#top\"}"));
        // The reply's fields become query parameters inserted before the URL fragment.
        assertEquals("http://localhost:8080/back.html?connected=true&type=2g#top", deliverReplies());
    }

    @Test
    public void otherPromptTextIsLeftToTheWebView() {
        // Text that is not JSON, or that names an unknown service, returns false so the WebView
        // handles the prompt itself.
        assertFalse(promptMessage("what is your name?"));
        assertFalse(promptMessage("{\"serviceName\":\"FFT_Unknown_Service\"}"));
    }

    @Test
    public void registeredNetstateActionGetsTheNetworkPush() {
        // an entry without a callback URL does not keep the next one from being registered
        assertTrue(prompt("FFT_NativeNotification", "{\"actions\":[{\"action\":\"gps\",\"jsCallback\":\"onGps\"},"
                + "{\"action\":\"netstate\",\"jsCallback\":\"onNet\",\"urlCallback\":\"\"}]}"));
        // Only the netstate registration receives the push; its jsCallback gets the JSON as a
        // quoted string argument.
        activity.pushNetworkInfo("{\"connected\":\"false\",\"type\":\"offline\"}");
        assertEquals("javascript:window.onNet(\"{\\\"connected\\\":\\\"false\\\",\\\"type\\\":\\\"offline\\\"}\")", deliverReplies());
    }
}
