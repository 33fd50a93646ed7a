/*
 * Global uncaught-exception handler for the statistics library. registerCrashHandler remembers the
 * previous default handler and installs this singleton. On a crash it turns the stack trace into a
 * query-string record, stores it through FSController, and always passes the exception on to the
 * previous handler. It relies on FSController.getInstance() already existing.
 */
package com.solvetec.statistics.controller;

import android.content.Context;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.common.FSUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

public class FSCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String LOG_TAG = "FSCrashHandler";
    private static FSCrashHandler mInstance = null;
    /**
     * Static, so it holds the handler that was the default when registerCrashHandler last ran.
     */
    private static Thread.UncaughtExceptionHandler mDefaultHandler = null;
    public static final int NATIVE_CRASH_TYPE = 0x0;
    public static final int JS_CRASH_TYPE = 0x1;
    private static final String TOLERANT_EXCEPTION_TYPE_ERROR = "clientCrashException";
    public static final String TOLERANT_EXCEPTION_TYPE_EXCEPTION = "clientNormalException";

    private String REQUEST_PARAM_OPTION = "option";
    private String REQUEST_PARAM_VERSION = "appVersion";
    private String REQUEST_PARAM_APPID = "appId";
    private String REQUEST_PARAM_MESSAGE = "message";

    public static synchronized FSCrashHandler getInstance() {
        if (null == mInstance) {
            mInstance = new FSCrashHandler();
        }
        return mInstance;
    }

    public void registerCrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // mInstance is set because callers reach this method through getInstance().
        Thread.setDefaultUncaughtExceptionHandler(mInstance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Only UnsupportedEncodingException is caught here; the finally block still runs for
            // any other failure.
            FSController.getInstance().onCrashEvent(formatCrashData(ex));
        } catch (UnsupportedEncodingException e) {
            StatisticLog.d(LOG_TAG, e.getMessage());
        } finally {
            // Chained on even when storing the crash failed, so the process still ends.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String formatCrashData(Throwable ex) throws UnsupportedEncodingException {
        Context context = FSController.getInstance().getAppContext();
        String error = getExceptionContent(ex);
        // Yields "option=clientCrashException&appVersion=1.2-12&appId=<package>&message=<encoded
        // trace>"; only the message part is URL-encoded.
        StringBuilder stringBuilder = new StringBuilder(REQUEST_PARAM_OPTION);
        stringBuilder.append("=");
        stringBuilder.append(TOLERANT_EXCEPTION_TYPE_ERROR);
        stringBuilder.append("&");
        stringBuilder.append(REQUEST_PARAM_VERSION);
        stringBuilder.append("=");
        stringBuilder.append(FSUtils.getAppVersionName(context));
        stringBuilder.append("&");
        stringBuilder.append(REQUEST_PARAM_APPID);
        stringBuilder.append("=");
        stringBuilder.append(context.getPackageName());
        stringBuilder.append("&");
        stringBuilder.append(REQUEST_PARAM_MESSAGE);
        stringBuilder.append("=");
        stringBuilder.append(URLEncoder.encode(error, "UTF-8"));
        return stringBuilder.toString();
    }

    private String getExceptionContent(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // printStackTrace writes the full trace, including any "Caused by" chain.
        ex.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        return error;
    }
}
