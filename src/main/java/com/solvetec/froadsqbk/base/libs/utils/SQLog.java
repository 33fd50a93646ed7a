/*
 * Logging switch: debug and info output follow the static isDebug flag, which starts true until
 * setDebug changes it, while errors always log. String.valueOf turns a null message into "null".
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.util.Log;

/**
 * 日志工具类，只有打开调试时才输出 d 和 i 日志。
 */
public class SQLog {
	private static boolean isDebug = true;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
