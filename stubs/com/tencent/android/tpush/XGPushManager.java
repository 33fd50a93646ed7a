/*
 * Stand-in for the Tencent push SDK's XGPushManager. Registering gives this device a token (made
 * once and kept) and the account it is bound to, and tells the app's push receiver through a
 * feedback broadcast, as the real service does after its server answers.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    static final String KEY_ACCOUNT = "account";

    public static void registerPush(Context context) {
        registerPush(context, "");
    }

    public static void registerPush(Context context, String account) {
        String token = XGPushConfig.getToken(context);
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        XGPushConfig.preferences(context).edit().putString(XGPushConfig.KEY_TOKEN, token)
                .putString(KEY_ACCOUNT, account).commit();
        feedback(context, XGPushBaseReceiver.FEEDBACK_REGISTER, token);
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.preferences(context).edit().remove(KEY_ACCOUNT).commit();
        feedback(context, XGPushBaseReceiver.FEEDBACK_UNREGISTER, null);
    }

    /** The account the device is registered for, empty for a device registration. */
    public static String getRegisteredAccount(Context context) {
        return XGPushConfig.preferences(context).getString(KEY_ACCOUNT, "");
    }

    private static void feedback(Context context, String type, String token) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token));
    }
}
