/*
 * Forwards the page's payment request, parsed from JSON into a string map, to the module
 * dispatcher's pay handler. An unparsable request is dropped, and nothing replies to the page from
 * here.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.ModuleDispatcher;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Map;

/**
 * 第三方平台支付
 */
public final class ThirdPlatformPayService extends BaseJsApiService
{
    public ThirdPlatformPayService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        String requestData = bridge.getRequestData();
        SQLog.d("FFTThirdPlatformPayService", "processJsRequest:" + requestData);

        Map<String, String> paramsMap = JsonUtil.paseJson(requestData);
        if(paramsMap != null)
        {
            ModuleDispatcher.getInstance().processPayRequest(paramsMap);
        }

    }
}
