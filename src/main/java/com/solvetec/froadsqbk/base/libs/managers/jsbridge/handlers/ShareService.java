/*
 * Passes the page's share request to the share module. The parsed parameters and this service
 * itself go to ShareModuleManager, so the module can use the service to reply to the page. If the
 * JSON does not parse or the module is not present, it only logs.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Map;

/**
 * Js端发起的分享请求
 */
public final class ShareService extends BaseJsApiService
{
    public ShareService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        String requestData = bridge.getRequestData();
        SQLog.d("FFTShareService", "processJsRequest: " + requestData);

        Map<String, String> paramsMap = JsonUtil.paseJson(requestData);
        ShareModuleManager moduleManager = ShareModuleManager.getModuleManager();
        if(paramsMap != null && moduleManager != null)
        {
            moduleManager.processShareRequest(paramsMap, this);
        }
        else
        {
            SQLog.d("FFTShareService", "ShareModuleManager or share content is null, please check the config whether it support share.");
        }
    }


}
