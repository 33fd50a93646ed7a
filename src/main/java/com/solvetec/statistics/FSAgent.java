/*
 * Public entry point of the statistics library, made only of static methods. initialize picks the
 * report endpoint, sets the debug flag, creates the FSController singleton and can install the
 * crash handler; after that, onEvent and onExceptionEvent hand data to that singleton and
 * onTerminate shuts it down. The endpoint must be set before the controller is first built,
 * because the controller hands REPORT_URL to its reporter once, at construction.
 */
package com.solvetec.statistics;

import android.app.Application;
import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.ForegroundManager;
import com.solvetec.statistics.common.FSConstant;
import com.solvetec.statistics.common.FSUtils;
import com.solvetec.statistics.controller.FSController;
import com.solvetec.statistics.controller.FSCrashHandler;
import com.solvetec.statistics.model.FSCommonEvent;

public class FSAgent {
    private static final String LOG_TAG = "FSAgent";

    /**
     * Used when isDebug is true; DEFAULT_URL is used otherwise.
     */
    private static final String DEBUG_URL = "https://graylog.report.example/report.gif";
    private static final String DEFAULT_URL = "https://log.report.example/report.gif";

    /**
     * @param context    应用程序Context
     * @param submitCrash 是否收集崩溃信息
     */
    private static void initialize(Context context, boolean submitCrash) {
        // getInstance(context) stores the singleton before initialize() runs, so the "launch"
        // event that initialize sends through FSAgent.onEvent finds a controller.
        FSController.getInstance(context).initialize();
        if (submitCrash) {
            FSCrashHandler.getInstance().registerCrashHandler();
        }
    }

    /**
     * @param context    应用程序Context
     * @param isDebug    ture：测试环境  false：生产环境
     * @param submitCrash 是否收集崩溃信息
     */
    public static void initialize(Context context, boolean isDebug, boolean submitCrash) {
        // The cast requires an Application context; an Activity or other Context throws
        // ClassCastException here.
        ForegroundManager.getInstance((Application) context);
        String url = isDebug ? DEBUG_URL : DEFAULT_URL;
        // Must come before initialize(context, submitCrash), since the controller constructor
        // reads REPORT_URL.
        FSController.setLogUrl(url);
        StatisticLog.setDebug(isDebug);
        initialize(context, submitCrash);
    }

    /**
     * @param eventName 事件ID
     * @param value   事件类型
     * @param description 其它上下文信息
     */
    public static void onEvent(String eventName, String value, String description) {
        StatisticLog.d(LOG_TAG, "FSAgent onEvent " + eventName);
        if (FSUtils.isStringEmpty(eventName)) {
            return;
        }
        // The "jsCrash" name is reserved: the alarm receiver treats stored events with this name
        // specially, so public callers may not create them.
        if (FSConstant.KEY_JS_CRASH.equals(eventName)) {
            StatisticLog.d(LOG_TAG, "FSAgent not allow to use:" + eventName);
            return;
        }
        FSCommonEvent baseEvent = new FSCommonEvent(eventName, value, description);
        // The no-argument getInstance returns null until initialize has run, so events sent too
        // early are logged and dropped.
        FSController fsController = FSController.getInstance();
        if (fsController == null) {
            StatisticLog.d(LOG_TAG, "FSAgent not initialize");
            return;
        }
        fsController.onEvent(baseEvent);
    }

    /**
     * @param errorData  错误码
     * @param value  异常url
     * @param errorDescription 错误信息
     */
    public static void onExceptionEvent(String errorData, String value, String errorDescription) {

        FSController fsController = FSController.getInstance();
        if (fsController == null) {
            StatisticLog.d(LOG_TAG, "FSAgent not initialize");
            return;
        }
        fsController.onExceptionEvent(errorData, value, errorDescription);
    }

    /**
     * 应用退出
     */
    public static void onTerminate() {
        // After destroy the controller stays the singleton but ignores further events.
        FSController.getInstance().destroy();
    }
}
