/*
 * Measures durations for the FSAgent analytics agent: the loading animation, the first-screen
 * render, web page switches, the switch to the home page, and each network request keyed by URL. A
 * start method stores an elapsed-realtime timestamp, and the matching end method sends the
 * difference in milliseconds as the event value, with the URL as the label. The end method then
 * resets the timer so a repeated end does not report again. onWebViewDrawEvent drives the
 * page-switch, home-page and first-screen timers from WebView draws.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.SystemClock;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.statistics.FSAgent;

import java.util.Hashtable;
import java.util.Map;

public class StatisticsManager {

    private static StatisticsManager mInstance;
    /**
     * A Hashtable keyed by URL. If the same URL is started twice before it ends, only the later
     * start time is kept.
     */
    private Map<String, Long> mReqInterfaceStartTimes = null;
    private long mLoadingStartTime;
    private long mSwitchToHomePageStart = -1;
    private long mFirstPixelRenderTime = -1;
    private long mWebPageStartSwitchTime;

    private StatisticsManager() {
        mReqInterfaceStartTimes = new Hashtable<String, Long>();
    }

    public static synchronized StatisticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new StatisticsManager();
        }
        return mInstance;
    }

    public void onEndLoadingAnimation() {
        // The loading event is sent at most once. While the field is still at its default of 0, no
        // start has happened and the event is sent with "0". After any end the field is -1, and
        // onStartLoadingAnimation refuses to restart from -1.
        if (mLoadingStartTime == 0) {
            FSAgent.onEvent("loading", "0", null);
        } else if (mLoadingStartTime > 0) {
            String time = String.valueOf(Math.max(0, SystemClock.elapsedRealtime() - mLoadingStartTime));
            FSAgent.onEvent("loading", time, null);
        }
        mLoadingStartTime = -1;
    }

    public void onEndRenderFirstScreen(String url) {
        if (mFirstPixelRenderTime >= 0) {
            FSAgent.onEvent("firstScreenLoading", String.valueOf(SystemClock.elapsedRealtime() - mFirstPixelRenderTime), url);
            // Set to 0 rather than -1, so onStarRenderFirstScreen will not restart it and the
            // draw-event path, which needs a value above 0, will not report again until
            // onWebPageStart resets it to -1.
            mFirstPixelRenderTime = 0;
        }
    }

    public void onEndSwitchWebPage(String url) {
        if (mWebPageStartSwitchTime >= 0) {
            FSAgent.onEvent("pageSwitch", String.valueOf(SystemClock.elapsedRealtime() - mWebPageStartSwitchTime), url);
            mWebPageStartSwitchTime = -1;
        }
    }

    public void onReqInterfaceEnd(String url) {

        Long startTime = null;
        long endTime = SystemClock.elapsedRealtime();
        try {
            // A URL with no recorded start gives null, and unboxing it throws a
            // NullPointerException that is caught and logged. Durations of zero or less are
            // dropped.
            startTime = mReqInterfaceStartTimes.remove(url);
            long requestDuration = endTime - startTime;

            if (requestDuration > 0) {
                FSAgent.onEvent("interfaceTime", String.valueOf(requestDuration), url);
            }
        } catch (NullPointerException e) {
            SQLog.d("StatisticsManager", "onReqInterfaceEnd has exception: " + e.getMessage());
        }
    }

    public void onReqInterfaceStart(String url) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        mReqInterfaceStartTimes.put(url, elapsedRealtime);
    }

    public void onStarRenderFirstScreen() {
        if (mFirstPixelRenderTime == -1) {
            mFirstPixelRenderTime = SystemClock.elapsedRealtime();
        }
    }

    public void onStartLoadingAnimation() {
        if (mLoadingStartTime != -1) {
            mLoadingStartTime = SystemClock.elapsedRealtime();
        }
    }

    public void onStartSwitchWebPage() {
        mWebPageStartSwitchTime = SystemClock.elapsedRealtime();
    }

    public void onSwitchToHomePageEnd(String url) {
        if (mSwitchToHomePageStart >= 0) {
            FSAgent.onEvent("homePageSwitch", String.valueOf(SystemClock.elapsedRealtime() - mSwitchToHomePageStart), url);
            mSwitchToHomePageStart = -1;
        }
    }

    public void onSwitchToHomePageStart() {
        mSwitchToHomePageStart = SystemClock.elapsedRealtime();
    }

    /**
     * Resets the first-screen timer so the next draw with content starts timing the new page.
     */
    public void onWebPageStart() {
        mFirstPixelRenderTime = -1;
        onStartSwitchWebPage();
    }

    public void onWebViewDrawEvent(float webViewContentHeight, int webViewHeight, WebView webView, boolean pageFinished) {
        if (webViewContentHeight <= 0f) {
            return;
        }

        // On the first draw with content while the page is still loading, this ends the home-page
        // and page-switch timers and starts the first-screen timer. Later, a draw after the page
        // has finished, with content at least as tall as the view (for example 1200 against 800),
        // reports the first-screen time.
        if (mFirstPixelRenderTime == -1 && !pageFinished && webViewContentHeight > 0) {
            String url = webView.getUrl();
            onSwitchToHomePageEnd(url);
            onEndSwitchWebPage(url);
            onStarRenderFirstScreen();
        } else if ((pageFinished) && (webViewContentHeight >= webViewHeight) && (mFirstPixelRenderTime > 0)) {
            onEndRenderFirstScreen(webView.getUrl());
        }
    }
}
