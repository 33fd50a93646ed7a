/*
 * Stand-in for the WeChat SDK's IWXAPI (the real one talks to the WeChat app).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);

    /** Reads WeChat's answer from the intent it started the app's callback activity with. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
