/*
 * Answers the page's query for the joint-login result. With a login handler registered, it asks
 * the handler for its result flag and stored login data and replies synchronously with success and
 * data fields. Without a handler, no reply is sent.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看是否已登录成功
 * 有登录处理者则回调前端
 */
public final class JointLoginStatusService extends BaseJsApiService
{
    public JointLoginStatusService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        //通过获取到的登录监听者
        ISocialBankHandler loginHandler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
        if(loginHandler != null)
        {
            String tempStr = ((ISocialBankLoginHandler)loginHandler).getJointLoginData();
            JSONObject json = new JSONObject();
            try
            {
                boolean resultFlag = ((ISocialBankLoginHandler)loginHandler).onLoginResult();
                // When the flag is false the data is never parsed, and putting null removes the
                // key, so the reply is just {"success":false}. If the stored data is not valid
                // JSON, the exception is logged and no reply goes out.
                json.put("data", resultFlag ? new JSONObject(tempStr) : null);
                json.put("success", resultFlag);
                respond(String.valueOf(json));
            }
            catch(JSONException e)
            {
                SQLog.d("FFTisLoginService", "JSONException occurs " + e.getMessage());
            }
        }
    }

}
