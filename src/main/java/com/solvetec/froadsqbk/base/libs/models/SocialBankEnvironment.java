/*
 * One selectable server environment that round-trips through a flat store string. toStoreString
 * writes five named parameters with StringUtil.appendParameter, and fromStoreString reads the same
 * names back with StringUtil.getParseValue. The key names in the two methods must stay identical;
 * a renamed key on one side makes reads fall back to the default.
 */
package com.solvetec.froadsqbk.base.libs.models;

import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

/**
 * 可切换的一个服务器环境：名称和它的首页、升级、日志回传、启动页 URL。
 */
public class SocialBankEnvironment {
    private String mEnvironmentName;
    private String mEnvironmentUrl;
    private String mEnvironmentAppUpdateUrl;
    private String mEnvironmentAppLogReportUrl;
    private String mEnvironmentAppSplashPageUrl;

    /**
     * Leaves every field null until fromStoreString or a setter-free path fills them.
     */
    public SocialBankEnvironment() {
    }

    public SocialBankEnvironment(String name, String url, String appUpdateUrl, String appLogReportUrl, String appSplashPageUrl) {
        mEnvironmentName = name;
        mEnvironmentUrl = url;
        mEnvironmentAppUpdateUrl = appUpdateUrl;
        mEnvironmentAppLogReportUrl = appLogReportUrl;
        mEnvironmentAppSplashPageUrl = appSplashPageUrl;
    }

    /**
     * 读取 toStoreString 保存的内容。
     */
    public void fromStoreString(String storeString) {
        // Each key passes "" as its fallback value, so all five fields are replaced whatever the
        // store string holds.
        mEnvironmentName = StringUtil.getParseValue(storeString, "name", "");
        mEnvironmentUrl = StringUtil.getParseValue(storeString, "url", "");
        mEnvironmentAppUpdateUrl = StringUtil.getParseValue(storeString, "appUpdateUrl", "");
        mEnvironmentAppLogReportUrl = StringUtil.getParseValue(storeString, "appLogReportUrl", "");
        mEnvironmentAppSplashPageUrl = StringUtil.getParseValue(storeString, "appSplashPageUrl", "");
    }

    public String toStoreString() {
        // Writes the same five keys that fromStoreString reads, one appendParameter call per
        // field.
        StringBuffer buffer = new StringBuffer();
        StringUtil.appendParameter(buffer, "name", mEnvironmentName);
        StringUtil.appendParameter(buffer, "url", mEnvironmentUrl);
        StringUtil.appendParameter(buffer, "appUpdateUrl", mEnvironmentAppUpdateUrl);
        StringUtil.appendParameter(buffer, "appLogReportUrl", mEnvironmentAppLogReportUrl);
        StringUtil.appendParameter(buffer, "appSplashPageUrl", mEnvironmentAppSplashPageUrl);
        return buffer.toString();
    }

    /**
     * Returns null on an instance made with the empty constructor that has not yet been filled.
     */
    public String getEnvironmentName() {
        return mEnvironmentName;
    }

    public String getEnvironmentUrl() {
        return mEnvironmentUrl;
    }

    public String getEnvironmentAppUpdateUrl() {
        return mEnvironmentAppUpdateUrl;
    }

    public String getEnvironmentAppLogReportUrl() {
        return mEnvironmentAppLogReportUrl;
    }

    public String getEnvironmentAppSplashPageUrl() {
        return mEnvironmentAppSplashPageUrl;
    }
}
