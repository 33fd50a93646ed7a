/*
 * Static access to one private preference file under the application context. Each save uses
 * commit, so the value is written before the call returns, and each getter falls back to a default
 * when the key was never saved.
 */
package com.solvetec.froadsqbk.base.libs.persistance;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvetec.froadsqbk.base.libs.SQApplication;

/**
 * 应用的轻量存储：选择的环境、SDK 版本、已显示过引导页的版本。
 */
public class PreferenceManager {
    private static final String PREFERENCE_NAME = "social_bank_preferences";
    private static final String KEY_CONFIG_ENVIRONMENT = "config_environment";
    private static final String KEY_SDK_VERSION = "social_bank_sdk_version";
    private static final String KEY_GUIDED_VERSION_PREFIX = "guided_version_";

    private static SharedPreferences getPreferences() {
        return SQApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getConfigEnvironment() {
        // Returns "" until an environment has been saved.
        return getPreferences().getString(KEY_CONFIG_ENVIRONMENT, "");
    }

    public static void saveConfigEnvironment(String storeString) {
        getPreferences().edit().putString(KEY_CONFIG_ENVIRONMENT, storeString).commit();
    }

    /**
     * 从未保存过时返回空字符串，不返回 null。
     */
    public static String getSocialBankSDKVersion() {
        return getPreferences().getString(KEY_SDK_VERSION, "");
    }

    public static void saveSocialBankSDKVersion(String version) {
        getPreferences().edit().putString(KEY_SDK_VERSION, version).commit();
    }

    public static boolean isVersionGuided(String versionName) {
        // The key is the prefix plus versionName, so each version name has its own flag, which
        // stays false until saveVersionGuided stores true for that exact name.
        return getPreferences().getBoolean(KEY_GUIDED_VERSION_PREFIX + versionName, false);
    }

    public static void saveVersionGuided(String versionName) {
        getPreferences().edit().putBoolean(KEY_GUIDED_VERSION_PREFIX + versionName, true).commit();
    }
}
