/*
 * Returns the token that the XG push SDK keeps for the application context, read fresh on each
 * call.
 */
package com.solvetec.froadsqbk.base.libs.speech;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 推送服务注册后得到的设备 token，未注册时为空字符串。
 */
public final class DevicesTokenProvider {
    public static String getDevicesToken() {
        return XGPushConfig.getToken(SQApplication.getAppContext());
    }
}
