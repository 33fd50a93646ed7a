/*
 * Gates debug and warning logging behind one static flag, false until setDebug(true); a null
 * message is logged as the text "null" through String.valueOf.
 */
package com.solvetec.statistics;

import android.util.Log;

/**
 * 统计模块的日志，只有打开调试时才输出。
 */
public class StatisticLog {
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
