/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: WeChat's answer to a request of this app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
