/*
 * Receives XG push callbacks and turns the custom content of a message into calls on
 * XgPushModuleManager. A text message is parsed into operation, data, account-dependency and speak
 * fields and passed to doMessageReceived. A clicked notification passes only operation and data to
 * doAction. Key names come from XgPushConstants, and the registration, tag and shown-notification
 * callbacks only log.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

/**
 * XG push receiver
 *
 */
public class XgMessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = "XgMessageReceiver";

    /**
     * Handle the customer rich push.
     *
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        SQLog.d(TAG, "onTextMessage");

        String customContent = message.getCustomContent();

        // Messages with null or empty custom content are only logged and never passed on.
        if ((customContent != null) && (customContent.length() != 0)) {
            // Retrieve the contents.
            SQLog.d(TAG, "customContent:" + customContent);

            Map<String, String> resultMap = JsonUtil.paseJson(customContent);

            // A key missing from the parsed map gives null here, and that null is passed on
            // unchanged.
            String operationType = resultMap.get(XgPushConstants.KEY_OPERATION);

            String data = resultMap.get(XgPushConstants.KEY_OPERATION_DATA);
            // If it depends on account.
            boolean dependsAccount = "true".equalsIgnoreCase(resultMap.get(XgPushConstants.KEY_OPERATION_DEPEND_ACCOUNT));

            // Whether needs speaking.
            boolean isSpeak = "true".equalsIgnoreCase(resultMap.get(XgPushConstants.KEY_OPERATION_NEED_SPEAK));
            String speakContent = resultMap.get(XgPushConstants.KEY_OPERATION_SPEAK_CONTENT);
            // Receive the callback, add up log, do things depend on message.
            XgPushModuleManager manager = XgPushModuleManager.getModuleManager();
            SQLog.d(TAG, "The manager is :" + (manager != null));
            // When no XgPushModuleManager is registered, the message is dropped after logging.
            if (manager != null) {
                manager.doMessageReceived(operationType, data, dependsAccount, isSpeak, speakContent, context, message);
            }
        }
    }
    /**
     * When the component is registered, it will receive a call back.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        SQLog.d(TAG, "onRegisterResult");

    }
    /**
     * The result of unregister result
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        SQLog.d(TAG, "onUnregisterResult");

    }
    /**
     * The result of tags setting operation.
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        SQLog.d(TAG, "onSetTagResult");

    }
    /**
     * The result of delete tags operation.
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        SQLog.d(TAG, "onDeleteTagResult");

    }

    /**
     * Handles a click on a notification shown on the notification bar,
     * e.g. to jump to another page.
     */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        SQLog.d(TAG, "onNotifactionClickedResult");

        String customContent = message.getCustomContent();

        // Unlike onTextMessage, the click path reads only operation and data, so the account and
        // speak fields are ignored.
        if (!StringUtil.isEmpty(customContent)) {
            SQLog.d(TAG, "content:" + customContent);

            Map<String, String> resultMap = JsonUtil.paseJson(customContent);

            String operationType = resultMap.get(XgPushConstants.KEY_OPERATION);

            String data = resultMap.get(XgPushConstants.KEY_OPERATION_DATA);

            XgPushModuleManager manager = XgPushModuleManager.getModuleManager();
            if (manager != null) {
                manager.doAction(operationType, data, context);
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
        SQLog.d(TAG, "onNotifactionShowedResult");

    }
}
