/*
 * Static helpers for install and OS-change detection and for storing strings in the "fs_config"
 * preferences file. Version checks compare the current package data with values saved there
 * earlier.
 */
package com.solvetec.statistics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class FSUtils {
    /**
     * An empty stored version means INSTALL_STATE. Otherwise an equal version means NORMAL_STATE
     * and a different one means UPDATE_STATE; for example, a stored "1.2-12" against a current
     * "1.3-13" gives UPDATE_STATE.
     */
    public static int isInstallOrUpdate(Context context) {
        int state = FSPolicy.NORMAL_STATE;
        String old_app_version = getConfigData(context, FSConstant.KEY_APP_VERSION);
        if (isStringEmpty(old_app_version)) {
            state = FSPolicy.INSTALL_STATE;
            return state;
        }
        String new_app_version = getAppVersionName(context);
        if (new_app_version.equals(old_app_version)) {
            state = FSPolicy.NORMAL_STATE;
        } else {
            state = FSPolicy.UPDATE_STATE;
        }
        return state;
    }

    public static String getAppInstallTime(Context context) {
        // Stays empty if the package lookup fails.
        String install_time = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime is in epoch milliseconds and is stored as its decimal string.
            install_time = String.valueOf(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return install_time;
    }

    public static String getAppVersionName(Context context) {
        String appVersionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Builds the name and code joined by a dash, e.g. "2.0-20"; it returns "" if the
            // lookup throws.
            appVersionName = packageInfo.versionName + "-" + packageInfo.versionCode;
        } catch (Exception e) {
        }

        return appVersionName;
    }

    public static boolean isOsChanged(Context context) {
        boolean isOsChanged = true;
        String old_os = getConfigData(context, FSConstant.KEY_DEVICE_OS);
        // The stored value must be a decimal integer string for Integer.valueOf. Both a missing
        // value and a different SDK level count as changed.
        if (!isStringEmpty(old_os) && Build.VERSION.SDK_INT == Integer.valueOf(old_os)) {
            isOsChanged = false;
        }
        return isOsChanged;
    }

    public static boolean isStringEmpty(String string) {
        // A null string, an empty one, or one made only of whitespace all count as empty.
        return (null == string || string.trim().length() < 1);
    }

    public static void setConfigData(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FSConstant.FS_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public static String getConfigData(Context context, String key) {
        String value = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(FSConstant.FS_CONFIG, Context.MODE_PRIVATE);
        // A missing key yields "", which callers test with isStringEmpty.
        value = sharedPreferences.getString(key, "");
        return value;
    }
}
