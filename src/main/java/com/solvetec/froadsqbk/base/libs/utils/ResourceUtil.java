/*
 * Thin wrappers over application resources: getIdentifier returns 0 for an unknown name, and
 * labelRes is 0 when the label is not a string resource.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;

/**
 * 按名称查找资源 id。
 */
public class ResourceUtil {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 应用名称的字符串 id（manifest 中的 label）。
	 */
	public static int getAppNameId(Context context) {
		return context.getApplicationInfo().labelRes;
	}
}
