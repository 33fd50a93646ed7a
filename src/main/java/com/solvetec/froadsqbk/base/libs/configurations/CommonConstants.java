/*
 * Holds the library-wide constant values: the current SDK version and one string per release,
 * pieces for a custom User-Agent header, time spans in milliseconds, status-bar mode codes passed
 * to the native side, and query parameter names for the APK update and splash page requests. Most
 * members are static final. The parameter names declared without final (appKey, version, device,
 * appType and the invalid image id) are ordinary static fields, so any code can reassign them at
 * run time and every later reader sees the new value.
 */
package com.solvetec.froadsqbk.base.libs.configurations;

/**
 * Declares only static fields and no methods, so callers read its values directly and never need
 * an instance.
 */
public class CommonConstants {

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "3.1.6";
    /**
     * 各个SDK版本号定义
     */
    public static final String SDK_VERSION_3_0_0 = "3.0.0";
    /**
     * The per-release strings sit beside SDK_VERSION so that modules receiving
     * onModuleUpgrade(old, new) have named values to compare the old and new version strings
     * against.
     */
    public static final String SDK_VERSION_3_0_1 = "3.0.1";
    public static final String SDK_VERSION_3_0_2 = "3.0.2";
    public static final String SDK_VERSION_3_1_0 = "3.1.0";
    public static final String SDK_VERSION_3_1_1 = "3.1.1";
    public static final String SDK_VERSION_3_1_2 = "3.1.2";
    public static final String SDK_VERSION_3_1_3 = "3.1.3";
    public static final String SDK_VERSION_3_1_4 = "3.1.4";
    public static final String SDK_VERSION_3_1_5 = "3.1.5";
    /**
     * Has the same value as SDK_VERSION, which ModulesManager compares with the stored version to
     * decide whether to send upgrade callbacks, so the two should name the same release.
     */
    public static final String SDK_VERSION_3_1_6 = "3.1.6";

    /**
     * 当前运行的平台，android
     */
    public static final String CURRNET_PLATFORM = "android";
    /**
     * User-Agent自定义头的网络环境常量字符串
     */
    public static final String USER_AGENT_NET_STRING = "net ";
    /**
     * User-Agent自定义头的应用类型：单端应用
     */
    public static final String USER_AGENT_APP_STRING = "singleApp ";
    /**
     * User-Agent自定义头的SDK类型常量字符串：SDK版本号
     */
    public static final String USER_AGENT_SDK_STRING = "SDK " + SDK_VERSION;
    /**
     * 网络请求 失败重试次数 默认
     */
    public static final int REQUEST_RETRY_TIMES = 3;
    /**
     * User-Agent自定义头的分隔符
     */
    public static final String USER_AGENT_SEPARATOR = "; ";
    /**
     * 空字符串
     */
    public static final String EMPTY_STRING = "";
    /**
     * boolean值的形式字符串：true
     */
    public static final String STRING_VALUE_TRUE = "true";
    /**
     * boolean值的形式字符串：false
     */
    public static final String STRING_VALUE_FALSE = "false";
    /**
     * 1秒的毫秒级
     */
    public static final long TIME_ONE_SECOND_MILLS = 1000;

    /**
     * 1分的毫秒级
     */
    public static final long TIME_ONE_MINUTE_MILLS = 1000 * 60;

    /**
     * 1小时的毫秒级
     */
    public static final long TIME_ONE_HOUR_MILLS = 1000 * 60 * 60;
    /**
     * 超时阻塞操作延迟显示消息时间
     */
    public static final long TIME_DELAY_SHOW_RETURN = 2000;
    /**
     * 切换全屏且覆盖模式状态 native 侧离场通讯参数
     */
    public static final int NATIVE_STATUS_BAR_FULL_SCREEN_AND_HIDE = 1;
    /**
     * 切换全屏透明模式状态 native 侧离场通讯参数
     */
    public static final int NATIVE_STATUS_BAR_FULL_SCREEN_AND_TRANSLUCENT = 2;
    /**
     * 切换标准模式状态 native 侧离场通讯参数
     */
    public static final int NATIVE_STATUS_BAR_STANDARD = 0;
    /**
     * 网络请求header：Referer 关键字
     */
    public static final String REQUEST_HEADER_REFERER = "Referer";

    /**
     * APK升级接口url参数名称：应用编号
     */
    public static String APK_UPDATE_PARAM_APPKEY = "appKey";
    /**
     * APK升级接口url参数名称：当前版本号
     */
    public static String APK_UPDATE_PARAM_VERSION = "version";
    /**
     * APK升级类型为个人端
     */
    public static final String APK_UPDATE_TYPE_PERSONAL = "personal";

    /**
     * APK升级类型为商户端
     */
    public static final String APK_UPDATE_TYPE_MERCHANT = "merchant";

    /**
     * 启动页类型
     */
    public static final String CURRNET_SPLASH_PAGE_UPDATE_DEVICE = "200";
    /**
     * 启动页类型参数名称
     */
    public static String SPLASH_PAGE_PARAM_DEVICE = "device";
    /**
     * 应用类型参数名称
     */
    public static String SPLASH_PAGE_PARAM_APPTYPE = "appType";
    /**
     * 图片版本ID
     */
    public static String SPLASH_IMAGE_INVALID_ID = "0";

    /**
     * 通讯协议：http协议
     */
    public static final String COMMUNICATION_PROTOCOL_HTTP = "http";
    /**
     * 通讯协议：https协议
     */
    public static final String COMMUNICATION_PROTOCOL_HTTPS = "https";

}
