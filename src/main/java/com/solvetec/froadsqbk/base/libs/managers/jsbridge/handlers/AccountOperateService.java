/*
 * Reads the page's JSON request, picks an account action from its optType value and hands it off,
 * without replying to the page. Value "2" triggers the application's logout notification, and
 * value "1" wraps the whole parameter map in a module event for the module manager. Any other
 * value, an unparsable request or a missing optType does nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Map;

/**
 * 处理账户相关
 * 1. 注销账户
 * 2. 提升账户等级(去开通实名)
 */
public final class AccountOperateService extends BaseJsApiService
{
    public AccountOperateService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        String requestData = bridge.getRequestData();
        SQLog.d("FFTAccountOperateService", "FFT_AccountOperate_Service ："+requestData);
        // Parsing may yield null, which the next check treats the same as a missing optType.
        Map<String, String> paramsMap = JsonUtil.paseJson(requestData);
        if(paramsMap == null || paramsMap.get("optType") == null)
        {
            return;
        }
        String opttype = paramsMap.get("optType");
        /*
                "2":注销账户
                "1":账户升级
        */
        if("2".equals(opttype))
        {
            SQApplication.getApp().logoutAccountNotify();
        }
        else if ("1".equals(opttype))
        {
            // The event carries the whole parameter map to the module manager, not only optType.
            BaseModuleEvent nameAuthEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN, paramsMap);
            ModulesManager.getInstance().handleModuleEvent(nameAuthEvent);
        }
    }
}
