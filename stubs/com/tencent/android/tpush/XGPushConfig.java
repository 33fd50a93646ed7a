/*
 * Stand-in for the Tencent push SDK's XGPushConfig: the debug switch and the device token that
 * XGPushManager's registration handed out (empty before the first registration).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String PREFERENCES = "tpush_stand_in";
    static final String KEY_TOKEN = "token";
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static String getToken(Context context) {
        return preferences(context).getString(KEY_TOKEN, "");
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
