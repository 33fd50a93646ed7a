/*
 * Stand-in for the Tencent push SDK's XGPushBaseReceiver. The real SDK receives messages from its
 * push server; this one turns the broadcasts that reach the app (XGPushManager's registration, or a
 * message sent to ACTION_PUSH_MESSAGE / ACTION_FEEDBACK) into the receiver's callbacks.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String FEEDBACK_REGISTER = "register";
    public static final String FEEDBACK_UNREGISTER = "unregister";
    public static final String FEEDBACK_CLICK = "click";
    public static final String FEEDBACK_SHOW = "show";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            // XGPushManager's stub feedback carries no error code, so registration and
            // unregistration always report 0 here.
            int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            String type = intent.getStringExtra(EXTRA_FEEDBACK_TYPE);
            if (FEEDBACK_REGISTER.equals(type)) {
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
            } else if (FEEDBACK_UNREGISTER.equals(type)) {
                onUnregisterResult(context, errorCode);
            } else if (FEEDBACK_CLICK.equals(type)) {
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent));
            } else if (FEEDBACK_SHOW.equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
            }
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    /**
     * Nothing in this stub calls this method or onDeleteTagResult, whereas Tencent's SDK calls
     * them after a tag is set or deleted.
     */
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
