/*
 * Builds up to two GET report URLs, one for a crash message and one for a normal exception
 * message, on the log report URL from the social bank. Each URL carries option, app version, app
 * id and the message as query parameters. Running the thread sends each built URL with up to three
 * attempts. Only after a URL gets an HTTP 200 does it ask TolerantExceptionHandler to clear the
 * matching stored content.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import com.solvetec.froadsqbk.base.libs.SQApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TolerantReportWorker extends Thread {
    private String REQUEST_PARAM_OPTION = "option";
    private String REQUEST_PARAM_VERSION = "appVersion";
    private String REQUEST_PARAM_APPID = "appId";
    private String REQUEST_PARAM_MESSAGE = "message";

    private String mExceptionReportUrl;
    private String mCrashReportUrl;

    /**
     * Field initializers run before the constructor body, so this base URL is already set when
     * getReportUrlByType reads it during construction.
     */
    private String mReportUrl = SQApplication.getApp().getSocialBank().getAppLogReportUrl();
    private static final int RETRY_TIMES = 3;

    /**
     * An empty message leaves its URL null, which run treats as nothing to send.
     */
    public TolerantReportWorker(String appVersion,String appId, String crashMessage, String exceptionMessage) {
        if (!"".equals(crashMessage)) {
        	mCrashReportUrl = getReportUrlByType("clientCrashException", appVersion, appId, crashMessage);
        }

        if (!"".equals(exceptionMessage)) {
        	mExceptionReportUrl = getReportUrlByType("clientNormalException", appVersion, appId, exceptionMessage);
        }
    }

    private String getReportUrlByType(String option, String appVersion, String appId, String message) {
    	// Example: base "B", option "clientCrashException", version "1.0", id "7", message "m"
    	// gives "B?option=clientCrashException&appVersion=1.0&appId=7&message=m", with every value
    	// appended as given.
    	StringBuilder builder = new StringBuilder(mReportUrl);
        String reportUrl = builder.append("?")
                .append(REQUEST_PARAM_OPTION).append("=").append(option).append("&")
                .append(REQUEST_PARAM_VERSION).append("=").append(appVersion).append("&")
                .append(REQUEST_PARAM_APPID).append("=").append(appId).append("&")
                .append(REQUEST_PARAM_MESSAGE).append("=").append(message).toString();
        return reportUrl;
    }

    /**
     * Returns true only when the server answers 200; a malformed URL, an I/O failure or a
     * SecurityException all give false, and an opened connection is disconnected in finally either
     * way.
     */
    private boolean reportLog(String path) {
        boolean requestResult = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(path);
            // request initialization
            connection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request with the connection's default GET method, so no
            // explicit connect call is needed.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                requestResult = true;
            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        } catch (SecurityException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return requestResult;
    }

    /**
     * Tries at most RETRY_TIMES (3) times with no pause and stops at the first success; for
     * example, fail then succeed returns true after two calls.
     */
    private boolean sendRequest(String url) {
        boolean isSuccess = false;
        int index = 0;
        while (!isSuccess && index < RETRY_TIMES) {
            isSuccess = reportLog(url);
            index++;
        }
        return isSuccess;
    }

    @Override
    public void run() {
        // The crash report goes first, and the exception report is still sent whether or not the
        // crash report succeeded.
        if (mCrashReportUrl != null && sendRequest(mCrashReportUrl)) {
            TolerantExceptionHandler.getInstance().clearPreviousErrorContent();
        }

        if (mExceptionReportUrl != null && sendRequest(mExceptionReportUrl)) {
            TolerantExceptionHandler.getInstance().clearPreviousNormalExceptionContent();
        }
    }
}
