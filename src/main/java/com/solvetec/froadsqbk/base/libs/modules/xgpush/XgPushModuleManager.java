/*
 * Push module registered with ModulesManager. At app start, and on login and logout events, it
 * keeps the push registration in line with the account setting from SocialBank. doMessageReceived
 * filters incoming messages before doAction dispatches them by operation type. Work for the screen
 * is posted to the current screen's handler; other operations start an activity, notify logout or
 * pass a result to JsBridgeManager.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.speech.PayTextToSpeechEngine;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.tencent.android.tpush.XGPushManager;

import java.util.Map;

/**
 * 推送模块：按配置以设备或账户注册推送，处理推送消息和通知点击。
 */
public class XgPushModuleManager implements IModuleManager {
    private static final String TAG = "XgPushModuleManager";
    /**
     * Read once when the manager is built; both registration paths branch on its
     * isPushDependsAccount.
     */
    private final SocialBank mSocialBank = SQApplication.getApp().getSocialBank();

    public static synchronized XgPushModuleManager getModuleManager() {
        // Looks up by class name, which must match getModuleKey for this manager to be found.
        return (XgPushModuleManager) ModulesManager.getInstance().getModuleManager(XgPushModuleManager.class.getName());
    }

    @Override
    public String getModuleKey() {
        return XgPushModuleManager.class.getName();
    }

    @Override
    public void onAppStart() {
        Context context = SQApplication.getAppContext();
        // Registers at device level when push does not depend on the account; otherwise registers
        // with the stored account id, or not at all when no account is saved.
        if (!mSocialBank.isPushDependsAccount()) {
            XGPushManager.registerPush(context);
            return;
        }
        String accountId = LoginAccount.loadFromStorage().getAccountId();
        if (!StringUtil.isEmpty(accountId)) {
            XGPushManager.registerPush(context, accountId);
        }
    }

    @Override
    public void onAppStartAsync() {
    }

    @Override
    public void onModuleUpgrade(String oldSdkVersion, String newSdkVersion) {
    }

    @Override
    public void onModuleEvent(BaseModuleEvent event) {
        // Events are ignored in device mode, where registration is not tied to an account.
        if (event == null || !mSocialBank.isPushDependsAccount()) {
            return;
        }
        if (event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN) {
            @SuppressWarnings("unchecked")
            Map<String, String> accountMap = (Map<String, String>) event.getModuleEventdata();
            // The event data must be a map holding uniqueAccountId; that value becomes the push
            // account.
            XGPushManager.registerPush(SQApplication.getAppContext(), accountMap.get("uniqueAccountId"));
        } else if (event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT) {
            XGPushManager.unregisterPush(SQApplication.getAppContext());
        }
    }

    private boolean isAccountLogin() {
        return !StringUtil.isEmpty(LoginAccount.loadFromStorage().getAccountId());
    }

    /**
     * 收到推送消息：依赖账户的消息在没有登录账户时整条丢弃，连同播报；其余需要时先播报 speakContent。
     */
    public void doMessageReceived(String operation, String data, boolean dependsAccount, boolean isSpeak,
                                  String speakContent, Context context, Object message) {
        if (dependsAccount && !isAccountLogin()) {
            SQLog.d(TAG, "drop the account message without a login account");
            return;
        }
        if (isSpeak) {
            // Speech happens before the action, and only for messages that pass the account check.
            PayTextToSpeechEngine.getInstance().speak(speakContent);
        }
        doAction(operation, data, context);
    }

    public void doAction(String operation, String data, Context context) {
        SQLog.d(TAG, "doAction " + operation + ": " + data);
        BaseActivity currentUI = UIHandlerManger.getInstance().getCurrentUI();
        if (XgPushConstants.OPERATION_TYPE_OPEN_URL.equals(operation)) {
            // Reuses the concrete class of the main screen when it is already showing. NEW_TASK
            // lets a non-activity context start it, and CLEAR_TOP with SINGLE_TOP bring an
            // existing instance to the top instead of stacking a new one.
            Class<?> mainPage = currentUI instanceof ValueAddedStandardMainActivity ? currentUI.getClass() : ValueAddedStandardMainActivity.class;
            Intent intent = new Intent(context, mainPage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("callbackUrl", data);
            context.startActivity(intent);
        } else if (XgPushConstants.OPERATION_TYPE_ACCOUNT_LOGOUT.equals(operation)) {
            SQApplication.getApp().logoutAccountNotify();
        } else if (XgPushConstants.OPERATION_TYPE_SHOW_MESSAGE.equals(operation)) {
            // Without a current screen the message is dropped.
            if (currentUI != null) {
                currentUI.getUIhandler().post(new ShowMessageTask(currentUI, data));
            }
        } else if (XgPushConstants.OPERATION_TYPE_TTADE_RESULT.equals(operation)) {
            JsBridgeManager.getInstance().handleResult(data);
        } else if (XgPushConstants.OPERATION_TYPE_SHOW_PWD_KEYBOARD.equals(operation)) {
            if (currentUI != null) {
                // Wraps data as requestData: data {"len":6} gives
                // {"serviceName":"FFT_CipherKeyboard_Service","requestData":{"len":6}}, and empty
                // or null data becomes {}. data is inserted unchanged, so it must already be JSON.
                String request = "{\"serviceName\":\"FFT_CipherKeyboard_Service\",\"requestData\":"
                        + (StringUtil.isEmpty(data) ? "{}" : data) + "}";
                currentUI.getUIhandler().post(new ShowKeyboardTask(JsBridgeContext.fromString(request)));
            }
        }
    }
}
