/*
 * Catches crashes and reports them on a later start. init must run first, because it sets the
 * Context that every preference access uses and installs this singleton as the default handler
 * while keeping the previous one. A crash stores the URL-encoded stack trace, and the next init
 * hands any stored text to TolerantReportWorker. The clear methods remove the stored entries after
 * that.
 */
package com.solvetec.froadsqbk.base.libs.modules.tolerant;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;

/**
 * 记下未捕获异常的内容（再交给之前的处理者），下次启动时交给 TolerantReportWorker 上报；上报成功后清除。
 */
public class TolerantExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String PREFERENCE_NAME = "tolerant_exception";
    private static final String KEY_ERROR_CONTENT = "error_content";
    private static final String KEY_NORMAL_EXCEPTION_CONTENT = "normal_exception_content";
    private static TolerantExceptionHandler mInstance;
    private Context mContext;
    /**
     * Handler that was the default before init; crashes are forwarded to it after the trace is
     * stored.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized TolerantExceptionHandler getInstance() {
        if (mInstance == null) {
            mInstance = new TolerantExceptionHandler();
        }
        return mInstance;
    }

    /**
     * 接管未捕获异常，并上报上次记下的内容。
     */
    public void init(TolerantInterface tolerant) {
        mContext = tolerant.getTolerantContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        String error = getPreferences().getString(KEY_ERROR_CONTENT, "");
        String exception = getPreferences().getString(KEY_NORMAL_EXCEPTION_CONTENT, "");
        // Reports only when at least one stored value is non-empty; both default to "" when the
        // key is absent.
        if (!"".equals(error) || !"".equals(exception)) {
            String versionName = "";
            try {
                // If the package lookup fails, the report goes out with an empty version name.
                versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            new TolerantReportWorker(versionName, mContext.getPackageName(), error, exception).start();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // commit writes synchronously, so the trace is stored before control passes to the
        // previous handler.
        getPreferences().edit().putString(KEY_ERROR_CONTENT, URLEncoder.encode(writer.toString())).commit();
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    public void clearPreviousErrorContent() {
        getPreferences().edit().remove(KEY_ERROR_CONTENT).commit();
    }

    public void clearPreviousNormalExceptionContent() {
        getPreferences().edit().remove(KEY_NORMAL_EXCEPTION_CONTENT).commit();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
