/*
 * Opens the joint-login screen for the page. It looks up the handler registered for the
 * login-result operation, takes the activity class that handler supplies and starts that activity
 * for a result from the current screen, tagging the intent with a fromActivity extra. When no
 * handler is registered nothing happens, and no reply is sent to the page in either case.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

public final class JointLoginService extends BaseJsApiService
{
    public JointLoginService(JsBridgeContext bridge)
    {
        super(bridge);
    }


    @Override
    public final void processJsRequest()
    {
        ISocialBankHandler loginHandler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
        if(loginHandler != null)
        {
            // The cast relies on the handler stored under this key implementing
            // ISocialBankLoginHandler.
            Class<?> jointLoginClass = ((ISocialBankLoginHandler)loginHandler).getJointLoginActivity();
            // The activity is launched from the current UI with request code LOGIN_INFO, so its
            // result returns to that activity.
            BaseActivity mActivity = UIHandlerManger.getInstance().getCurrentUI();
            Intent intent = new Intent(mActivity, jointLoginClass);
            intent.putExtra("fromActivity", "ValueAddedMainActivity");
            mActivity.startActivityForResult(intent, ValueAddedStandardMainActivity.LOGIN_INFO);
        }
    }
}
