/*
 * Forwards the page's joint-logout request to the handler registered for the login-result
 * operation, and that handler performs the logout itself.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;

/**
 * 联合登录注销
 *
 */
public final class JointLogoutService extends BaseJsApiService
{
    public JointLogoutService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        // The logout handler is found under the login-result key, the same lookup the joint login
        // and login-status services use.
        ISocialBankHandler loginHandler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
        // No reply is sent to the page, and nothing happens when no login handler is registered.
        if(loginHandler != null)
        {
            ((ISocialBankLoginHandler)loginHandler).jointLogout();
        }
    }
}
