/*
 * Key names for the "fs_config" preferences file and for the basic device-data map, plus the
 * reserved "jsCrash" event name and the labels that FSController.onExceptionEvent joins into an
 * error message.
 */
package com.solvetec.statistics.common;

public class FSConstant {
    /**
     * SharedPreferences file name read and written by FSUtils.getConfigData and setConfigData.
     */
    public final static String FS_CONFIG = "fs_config";
    public final static String KEY_DEVICE_ID = "deviceId";
    public final static String KEY_APP_ID = "appId";
    /**
     * Stored app version, compared by FSUtils.isInstallOrUpdate with the current
     * "versionName-versionCode".
     */
    public final static String KEY_APP_VERSION = "fs_version";
    public final static String KEY_DEVICE_SERIAL = "serial";
    public final static String KEY_PLATFORM = "platform";
    public final static String KEY_UUID = "uuid";
    public final static String KEY_DEVICE_BRAND = "brand";
    public final static String KEY_DEVICE_CPU_ABI = "cpu";
    public final static String KEY_DEVICE_MANUFACTURER = "manufacturer";
    public final static String KEY_DEVICE_MODEL = "model";
    public final static String KEY_RESOLUTION = "resolution";
    public final static String KEY_CHANNEL = "channel";
    public final static String KEY_INTSALL_TIME = "installTime";
    public final static String KEY_DEVICE_OS = "os";
    public final static String KEY_EVENT = "event";
    /**
     * Public onEvent rejects this name.
     */
    public final static String KEY_JS_CRASH = "jsCrash";

    public final static String KEY_JS_ERROR_CODE = "errorCode";
    public final static String KEY_JS_ERROR_URL = "failingUrl";
    public final static String KEY_JS_ERROR_DES = "description";
}
