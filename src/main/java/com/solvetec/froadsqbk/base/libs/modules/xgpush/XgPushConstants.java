/*
 * Holds the JSON keys that XgMessageReceiver reads from a push message's custom content, and the
 * operation names that can appear as the operation value.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

/**
 * Xg related constants.
 *
 */
public class XgPushConstants {

    // Operation type params
    public static final String KEY_OPERATION = "operation";

    public static final String KEY_OPERATION_DATA = "data";
    public static final String KEY_OPERATION_DEPEND_ACCOUNT = "dependsaccount";
    public static final String KEY_OPERATION_NEED_SPEAK = "isNeedSpeak";
    public static final String KEY_OPERATION_SPEAK_CONTENT = "speakContent";
    // Operations
    public static final String OPERATION_TYPE_OPEN_URL = "openurl";
    public static final String OPERATION_TYPE_ACCOUNT_LOGOUT = "accountlogout";
    public static final String OPERATION_TYPE_SHOW_MESSAGE = "showmessage";
    public static final String OPERATION_TYPE_TTADE_RESULT = "tradeResult";
    public static final String OPERATION_TYPE_SHOW_PWD_KEYBOARD = "showPwdBox";
}
