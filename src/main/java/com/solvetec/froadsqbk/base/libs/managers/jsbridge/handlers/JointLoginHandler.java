/*
 * Supplies joint-login data to the page. If the social-bank login handler holds joint-login data
 * and does not require a fresh login, it responds at once with the encrypted data under "mac".
 * Otherwise it registers itself as the JsBridgeManager listener and starts the handler's login
 * activity for a result. With no login handler registered, nothing happens.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

public final class JointLoginHandler
        extends BaseJsApiService {
    public JointLoginHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        // The cast requires that whatever is stored under SOCIAL_BANK_OPERATION_LOGIN_RESULT
        // implements ISocialBankLoginHandler.
        ISocialBankLoginHandler loginHandler = (ISocialBankLoginHandler) SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
        if (loginHandler != null) {
            String jointLoginData = loginHandler.getJointLoginData();
            boolean forceLogin = loginHandler.forceLogin();

            BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
            // Both parts must hold for an immediate reply: stored data present with forceLogin
            // true still opens the login screen, as does empty data.
            if ((!StringUtil.isEmpty(jointLoginData)) && (!forceLogin)) {
                String jsonResult = "{\"mac\":\"" + LoginManager.getEncryptedJointLoginData() + "\"}";

                respond(jsonResult);
            } else {
                Class<?> jointLoginActivityClass = loginHandler.getJointLoginActivity();
                // A null activity class means the page gets neither a response nor a login screen.
                if (jointLoginActivityClass != null) {
                    // The listener is set before startActivityForResult, so it is in place when
                    // the LOGIN_INFO result returns to the activity.
                    JsBridgeManager.getInstance().setListener(this);
                    Intent loginIntent = new Intent(activity, jointLoginActivityClass);
                    loginIntent.putExtra("fromActivity", "ValueAddedMainActivity");
                    activity.startActivityForResult(loginIntent, ValueAddedStandardMainActivity.LOGIN_INFO);
                }
            }
        }
    }
}
