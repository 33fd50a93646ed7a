/*
 * Registry of feature modules keyed by module key, built from the feature flags of the SocialBank
 * configuration. initialize runs registerModules first, then handleUpgrade, so that registered
 * modules hear about a version change, then startModules. startModules runs each module's
 * onAppStart on the calling thread and queues its onAppStartAsync on a new background thread.
 * handleModuleEvent delivers each event to every registered module in HashMap order, which is
 * unspecified.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.Handler;
import android.os.HandlerThread;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ModulesManager {

    private static ModulesManager mInstance = null;
    /**
     * The field initializer reads the application's SocialBank when the instance is built, so
     * SQApplication must be ready before the first getInstance call.
     */
    private SocialBank mSocialBank = SQApplication.getApp().getSocialBank();
    private Map<String, IModuleManager> modulesMap;

    public ModulesManager() {
        modulesMap = new HashMap<String, IModuleManager>();
    }

    public synchronized static ModulesManager getInstance() {
        if (null == mInstance) {
            mInstance = new ModulesManager();
        }
        return mInstance;
    }

    /**
     * 应用升级
     */
    private void handleUpgrade() {
        // equalsIgnoreCase is called on this value, so the stored version must be non-null here.
        String oldSocialBankVersion = PreferenceManager.getSocialBankSDKVersion();
        String currentSocialBankVersion = CommonConstants.SDK_VERSION;
        // 版本未发生改变时不通知各模块
        if (!oldSocialBankVersion.equalsIgnoreCase(currentSocialBankVersion)) {
            for (Entry<String, IModuleManager> entry : modulesMap.entrySet()) {
                entry.getValue().onModuleUpgrade(oldSocialBankVersion, currentSocialBankVersion);
            }
        }
        // Saved on every start, so the next start compares against this release.
        PreferenceManager.saveSocialBankSDKVersion(currentSocialBankVersion);
    }

    /**
     * 根据app各版本特性注册相对应模块
     */
    private void registerModules() {

        // 登录模块 基础模块
        handleModuleManagerSubscribe(true, new LoginManager());

        // 消息推送服务器 推送模块
        if (mSocialBank.isSupportPush()) {
            handleModuleManagerSubscribe(true, new XgPushModuleManager());
        }

        // 分享 分享模块
        if (mSocialBank.isCanShare()) {
            handleModuleManagerSubscribe(true, new ShareModuleManager());
        }

        // 手势密码 手势密码模块
        if (mSocialBank.isSupportGestureLock()) {
            handleModuleManagerSubscribe(true, new GestureLockManager());
        }

        // 付款码模块
        if (mSocialBank.isSupportPayCode()) {
            handleModuleManagerSubscribe(true, new CodeOnPayManager());
        }

        // GPS 位置更新
        if (mSocialBank.isSupportGps()) {
            handleModuleManagerSubscribe(true, new GpsModuleManager());
        }
    }

    private void startModules() {
        // Each call starts a new thread. The queued onAppStartAsync tasks run on it one after
        // another, in map order, while the onAppStart calls in the loop finish first on the
        // caller's thread.
        HandlerThread thread = new HandlerThread("startModules");
        thread.start();
        Handler startHandler = new Handler(thread.getLooper());
        for (Entry<String, IModuleManager> entry : modulesMap.entrySet()) {
            IModuleManager modulesManager = entry.getValue();
            modulesManager.onAppStart();
            ModuleStartTask task = new ModuleStartTask(this, modulesManager);
            startHandler.post(task);
        }
    }

    /**
     * 订阅模块
     *
     * @param key
     * @param value
     */
    private void subscribe(String key, IModuleManager value) {
        // When a key is already present, the first module registered keeps the slot and the new
        // one is silently ignored.
        if (!modulesMap.containsKey(key)) {
            modulesMap.put(key, value);
        }
    }

    /**
     * 取消订阅
     *
     * @param key
     * @param value
     */
    private void unSubscribe(String key, IModuleManager value) {
        // Removal goes by key only. The value is not compared, so a different instance with the
        // same key still removes the registered module.
        if (modulesMap.containsKey(key)) {
            modulesMap.remove(key);
        }
    }

    public IModuleManager getModuleManager(String key) {
        return modulesMap.get(key);
    }


    public void handleModuleEvent(BaseModuleEvent moduleEvent) {
        for (Entry<String, IModuleManager> entry : modulesMap.entrySet()) {
            entry.getValue().onModuleEvent(moduleEvent);
        }
    }

    public synchronized void handleModuleManagerSubscribe(boolean needSubscribe, IModuleManager moduleManager) {
        // A null module is ignored for both subscribe and unsubscribe.
        if (null == moduleManager) {
            return;
        }
        String key = moduleManager.getModuleKey();
        if (needSubscribe) {
            subscribe(key, moduleManager);
        } else {
            unSubscribe(key, moduleManager);
        }
    }

    public void initialize() {
        registerModules();
        handleUpgrade();
        startModules();
    }

    public void initializeFromRemote() {
        // Turns debug logging in the Tencent XG push SDK on or off to match the configuration's
        // isPrintLog flag.
        XGPushConfig.enableDebug(SQApplication.getAppContext(), mSocialBank.isPrintLog());
    }
}
