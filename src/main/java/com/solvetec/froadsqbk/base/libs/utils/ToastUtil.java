/*
 * The string is resolved on the calling thread, and each call posts a short toast through a new
 * main-looper Handler. The context is held until the toast runs.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类，可在任意线程调用，显示在主线程进行。
 */
public class ToastUtil {

	public static void showMessage(Context context, int resId) {
		showMessage(context, context.getString(resId));
	}

	public static void showMessage(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
