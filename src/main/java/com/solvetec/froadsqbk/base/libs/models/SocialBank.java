/*
 * Holds one community bank app's configuration: identity, app and bank type codes, environment
 * settings, service URLs, third-party keys, feature switches and pay-code URLs.
 * getSocialBankFromConfigurations builds an instance through SocialBankParser. Everything else is
 * plain getters and setters with no checks on the values stored. A few boolean queries compare the
 * stored int codes against the constants here, so a code matching none of them makes every related
 * query return false.
 */
package com.solvetec.froadsqbk.base.libs.models;

import android.content.Context;

import java.util.List;

public class SocialBank {

    /**
     * App type codes stored in mSocialBankAppType. Only the standalone code is tested by a query
     * method.
     */
    public static final int SOCIAL_BANK_APP_TYPE_STANDALONE = 0;//独立App
    public static final int SOCIAL_BANK_APP_TYPE_SDK = 1;
    public static final int SOCIAL_BANK_APP_TYPE_HYBRID = 2; //混合型应用
    /**
     * Bank type codes stored in mSocialBankType. Value 1 here equals SOCIAL_BANK_APP_TYPE_SDK, but
     * the two sets go into different fields and are never compared with each other.
     */
    public static final int SOCIAL_BANK_TYPE_INDIVIDUAL = 1; //个人社区银行
    public static final int SOCIAL_BANK_TYPE_MERCHANT = 2; //商户社区银行
    /**
     * Environment codes are private, so outside code passes raw ints to setEnvironmentType and
     * reads raw ints from getEnvironmentType.
     */
    private static final int ENVIRONMENT_TYPE_TEST = 0; //测试环境
    private static final int ENVIRONMENT_TYPE_DEMO = 1;
    private static final int ENVIRONMENT_TYPE_PRODUCT = 2; //生产环境

    /**
     * Push codes stored in mPushDepends. Only the account code is tested, through
     * isPushDependsAccount.
     */
    public static final int SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT = 1;
    public static final int SOCIAL_BANK_PUSH_DEPENDS_DEVICE = 2;


    private String mName;
    private String mAppId;
    /**
     * Defaults for an instance never filled in: isSocialBankStandalone and isSocialBankIndividual
     * return true, and the environment code is the test one.
     */
    private int mSocialBankAppType = SOCIAL_BANK_APP_TYPE_STANDALONE; //默认是独立App
    private int mSocialBankType = SOCIAL_BANK_TYPE_INDIVIDUAL;
    private int mEnvironmentType = ENVIRONMENT_TYPE_TEST;
    private boolean mCanConfigEnvironment;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so changes to the list show through both. It stays null until set.
     */
    private List<SocialBankEnvironment> mEnvironmentList;
    private String mAppUpdateUrl;
    private String mAppLogReportUrl; //日志回传服务器地址
    private String mAppSplashPageUrl; //启动页URL
    private String mLoginUrl; //登录URL
    private String mIndexUrl; //首页URL
    private String mQQAppKey;
    private String mWechatAppKey;
    private boolean mCaptureScreen;
    private boolean mShowGuide;
    private int mStatusBarMode;
    private boolean mCanShare;
    /**
     * Log printing and crash log submission default to on; the other switches below default to off
     * unless noted.
     */
    private boolean mPrintLog = true;
    private boolean mSupportPush;
    private int mPushDepends = SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT;
    private boolean mSubmitCrashLog = true;
    private boolean mSupportGestureLock = false;
    private boolean mSupportPayCode = false;
    private boolean mSupportPayCodePoll = false;
    /**
     * Stays false until setSocialBankValid(true) is called.
     */
    private boolean isSocialBankValid = false;
    /**
     * GPS is the one location switch on by default.
     */
    private boolean mSupportGps = true;//是否启用GPS，默认启用
    private boolean mUseBaiduLocationSDK; //使用百度的定位SDK?

    //付款码
    private String mPayCodeCancelPayUrl;
    private String mPayCodeChangeInfoUrl;
    private String mPayCodePayUrl;
    private String mPayCodePollUrl;
    private String mPayCodeReferUrl;

    /**
     * 从配置文件中读取社会银行信息
     */
    public static SocialBank getSocialBankFromConfigurations(Context context) {
        // parse must run before getSocialBank. The returned object, and whether it can be null,
        // depend wholly on the parser.
        SocialBankParser socialbankParser = new SocialBankParser();
        socialbankParser.parse(context);

        return socialbankParser.getSocialBank();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppLogReportUrl() {
        return mAppLogReportUrl;
    }

    public String getAppSplashPageUrl() {
        return mAppSplashPageUrl;
    }

    public String getAppUpdateUrl() {
        return mAppUpdateUrl;
    }

    public List<SocialBankEnvironment> getEnvironmentList() {
        return mEnvironmentList;
    }

    public int getEnvironmentType() {
        return mEnvironmentType;
    }

    public String getIndexUrl() {
        return mIndexUrl;
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public String getName() {
        return mName;
    }

    public String getQQAppKey() {
        return mQQAppKey;
    }

    public int getSocialBankAppType() {
        return mSocialBankAppType;
    }

    public int getSocialBankType() {
        return mSocialBankType;
    }

    public int getStatusBarMode() {
        return mStatusBarMode;
    }

    public String getWechatAppKey() {
        return mWechatAppKey;
    }

    public boolean isCanConfigEnvironment() {
        return mCanConfigEnvironment;
    }

    public boolean isCanShare() {
        return mCanShare;
    }

    public boolean isCaptureScreen() {
        return mCaptureScreen;
    }

    public boolean isPrintLog() {
        return mPrintLog;
    }

    /**
     * True only when mPushDepends is 1. The device code 2, or any other int passed to
     * setPushDepends, gives false.
     */
    public boolean isPushDependsAccount() {
        return mPushDepends == SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT;
    }

    /**
     * The pay-code getters return the URLs kept in the matching mPayCode fields, null until their
     * setters run.
     */
    public String getmPayCodeCancelPayUrl() {
        return mPayCodeCancelPayUrl;
    }

    public String getmPayCodeChangeInfoUrl() {
        return mPayCodeChangeInfoUrl;
    }

    public String getmPayCodePayUrl() {
        return mPayCodePayUrl;
    }

    public String getmPayCodePollUrl() {
        return mPayCodePollUrl;
    }

    /**
     * Reads mPayCodeReferUrl, which is written by setmPayCodeReferUrl despite the different letter
     * case in the names.
     */
    public String getmPayCodereferUrl() {
        return mPayCodeReferUrl;
    }

    public boolean isShowGuide() {
        return mShowGuide;
    }

    /**
     * With a bank type code such as 0 or 3, both this and isSocialBankMerchant return false.
     */
    public boolean isSocialBankIndividual() {
        return mSocialBankType == SOCIAL_BANK_TYPE_INDIVIDUAL;
    }

    public boolean isSocialBankMerchant() {
        return mSocialBankType == SOCIAL_BANK_TYPE_MERCHANT;
    }

    /**
     * Both SDK (1) and hybrid (2) give false here, so this check cannot tell those two apart.
     */
    public boolean isSocialBankStandalone() {
        return mSocialBankAppType == SOCIAL_BANK_APP_TYPE_STANDALONE;
    }

    /**
     * Reports only what setSocialBankValid last stored; no field is checked here.
     */
    public boolean isSocialBankValid() {
        return isSocialBankValid;
    }

    public boolean isSubmitCrashLog() {
        return mSubmitCrashLog;
    }


    public boolean isSupportGestureLock() {
        return mSupportGestureLock;
    }

    public boolean isSupportGps() {
        return mSupportGps;
    }

    public boolean isSupportPayCode() {
        return mSupportPayCode;
    }

    public boolean isSupportPush() {
        return mSupportPush;
    }

    public boolean isUseBaiduLocationSDK() {
        return mUseBaiduLocationSDK;
    }

    /**
     * Returns the poll switch on its own; it does not consult mSupportPayCode.
     */
    public boolean ismSupportPayCodePoll() {
        return mSupportPayCodePoll;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppLogReportUrl(String appLogReportUrl) {
        mAppLogReportUrl = appLogReportUrl;
    }

    public void setAppSplashPageUrl(String appSplashPageUrl) {
        mAppSplashPageUrl = appSplashPageUrl;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        mAppUpdateUrl = appUpdateUrl;
    }

    public void setCanConfigEnvironment(boolean canConfigEnvironment) {
        mCanConfigEnvironment = canConfigEnvironment;
    }

    public void setCanShare(boolean canShare) {
        mCanShare = canShare;
    }

    public void setCaptureScreen(boolean captureScreen) {
        mCaptureScreen = captureScreen;
    }

    public void setEnvironmentList(List<SocialBankEnvironment> environmentList) {
        mEnvironmentList = environmentList;
    }

    /**
     * No range check is made. Only 0, 1 and 2 match the private environment constants.
     */
    public void setEnvironmentType(int environmentType) {
        mEnvironmentType = environmentType;
    }

    public void setIndexUrl(String indexUrl) {
        mIndexUrl = indexUrl;
    }

    public void setLoginUrl(String loginUrl) {
        mLoginUrl = loginUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrintLog(boolean printLog) {
        mPrintLog = printLog;
    }

    /**
     * Any int is accepted, but only SOCIAL_BANK_PUSH_DEPENDS_ACCOUNT makes isPushDependsAccount
     * return true.
     */
    public void setPushDepends(int pushDepends) {
        mPushDepends = pushDepends;
    }

    public void setQQAppKey(String QQAppKey) {
        mQQAppKey = QQAppKey;
    }

    public void setShowGuide(boolean showGuide) {
        mShowGuide = showGuide;
    }

    /**
     * Accepts any int. A value outside 0 to 2 makes isSocialBankStandalone false without matching
     * any app type constant.
     */
    public void setSocialBankAppType(int socialBankAppType) {
        mSocialBankAppType = socialBankAppType;
    }

    /**
     * Accepts any int. Only 1 or 2 make isSocialBankIndividual or isSocialBankMerchant true.
     */
    public void setSocialBankType(int socialBankType) {
        mSocialBankType = socialBankType;
    }

    /**
     * The only way to change isSocialBankValid from its false default.
     */
    public void setSocialBankValid(boolean socialBankValid) {
        isSocialBankValid = socialBankValid;
    }

    public void setStatusBarMode(int statusBarMode) {
        mStatusBarMode = statusBarMode;
    }

    public void setSubmitCrashLog(boolean submitCrashLog) {
        mSubmitCrashLog = submitCrashLog;
    }

    public void setSupportGestureLock(boolean supportGestureLock) {
        mSupportGestureLock = supportGestureLock;
    }

    public void setSupportGps(boolean supportGps) {
        mSupportGps = supportGps;
    }

    public void setSupportPayCode(boolean supportPayCode) {
        mSupportPayCode = supportPayCode;
    }

    public void setSupportPayCodePoll(boolean supportPayCodePoll) {
        mSupportPayCodePoll = supportPayCodePoll;
    }

    public void setSupportPush(boolean supportPush) {
        mSupportPush = supportPush;
    }

    public void setUseBaiduLocationSDK(boolean useBaiduLocationSDK) {
        mUseBaiduLocationSDK = useBaiduLocationSDK;
    }

    public void setWechatAppKey(String wechatAppKey) {
        mWechatAppKey = wechatAppKey;
    }

    /**
     * The pay-code setters store whatever string they get, including null, with no URL check.
     */
    public void setmPayCodeCancelPayUrl(String cancelPayUrl) {
        mPayCodeCancelPayUrl = cancelPayUrl;
    }

    public void setmPayCodeChangeInfoUrl(String changeInfoUrl) {
        mPayCodeChangeInfoUrl = changeInfoUrl;
    }

    public void setmPayCodePayUrl(String payUrl) {
        mPayCodePayUrl = payUrl;
    }

    public void setmPayCodePollUrl(String pollUrl) {
        mPayCodePollUrl = pollUrl;
    }

    public void setmPayCodeReferUrl(String referUrl) {
        mPayCodeReferUrl = referUrl;
    }
}
