/*
 * System queries on the given context: the screen height in pixels from the display metrics, and
 * whether this app's process is in the foreground.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * 系统信息工具类。
 */
public class SystemUtil {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 本应用的进程不在前台时返回 true。
	 */
	public static boolean isAppBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					// Only IMPORTANCE_FOREGROUND counts as foreground; a process that is visible
					// but not foreground reports background.
					return info.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// When the process list is null or has no entry for the package name, the app is treated
		// as foreground.
		return false;
	}
}
