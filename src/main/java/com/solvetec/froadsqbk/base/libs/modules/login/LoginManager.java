/*
 * Keeps its own copy of the signed-in account, updated from login and logout events and saved
 * under the same storage key GestureLockManager writes. On upgrade it deletes all WebView storage
 * when the previous version is empty or equals "3.0.0". It also returns the joint-login data from
 * the registered login handler, RSA-encrypted. The account is loaded only in onAppStartAsync, so
 * the field is null until that runs or a login event arrives.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import android.webkit.WebStorage;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.Map;

/**
 * 登录模块管理类，管理和登录相关的所有业务。
 */
public final class LoginManager implements IModuleManager {

    private LoginAccount loginAccount;
    private static final String TAG = "LoginManager";


    /**
     * The literal key must match the string getModuleKey returns, which is this class's full name.
     */
    public static synchronized LoginManager getLoginManager() {
        return (LoginManager) ModulesManager.getInstance()
                .getModuleManager("com.solvetec.froadsqbk.base.libs.modules.login.LoginManager");
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#getModuleKey ()
	 */
	@Override
	public final String getModuleKey() {
		return "com.solvetec.froadsqbk.base.libs.modules.login.LoginManager";
	}
	
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onAppStart()
	 */
	@Override
	public final void onAppStart() {
		
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onAppStartAsync
	 * ()
	 */
	@Override
	public final void onAppStartAsync() {
        // Runs from the async start hook; before it runs, the field stays null.
        this.loginAccount = LoginAccount.loadFromStorage();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onModuleEvent(com
	 * .solvetec.froadsqbk.base.libs.managers.BaseModuleEvent)
	 */
	@Override
	public final void onModuleEvent(BaseModuleEvent moduleEvent) {
        // The event must not be null, because it is read with no guard.
        int moduleEventType = moduleEvent.getModuleEventType();
        if (moduleEventType == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN) {

                // The login event carries the same map keys that GestureLockManager reads, uniqueAccount
                // and uniqueAccountId.
                @SuppressWarnings("unchecked")
                Map<String, String> accountIdMap = (Map<String, String>) moduleEvent
                        .getModuleEventdata();

                // Reads the same map keys as GestureLockManager, so both managers store the same
                // account.
                LoginAccount account = new LoginAccount(
                        accountIdMap.get("uniqueAccount"),
                        accountIdMap.get("uniqueAccountId"));

                // 更新当前已登录账户。
                account.saveToStorage();
                this.loginAccount = account;

        } else if (moduleEventType == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT) {
            // 清除当前已登录账户。
            this.loginAccount = null;
            // Writes empty fields, as GestureLockManager's logout branch also does.
            new LoginAccount().saveToStorage();
        }

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onModuleUpgrade(
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public final void onModuleUpgrade(String previousVersion,
                                String currentCodeVersion) {
	
		// Short-circuits, so equals runs only on a non-empty version. For example, "3.0.0" or an
		// empty value clears web storage, while "3.0.1" keeps it.
		if (StringUtil.isEmpty(previousVersion) || previousVersion.equals("3.0.0")) {
			
			WebStorage.getInstance().deleteAllData();
		}
		
	}

	/**
	 * 获取加密后的联合登录数据
	 */
	public static String getEncryptedJointLoginData() {
		
		// Stays null when no handler is registered for the login-result operation.
		String data = null;
		
		// The login handler is cast to ISocialBankLoginHandler. A handler of another type throws
		// ClassCastException.
		ISocialBankHandler jointLoginHandler = SocialBankOperationManager
				.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		if (jointLoginHandler != null) {

			data = ((ISocialBankLoginHandler)jointLoginHandler).getJointLoginData();
		}
		
		byte[] params = null;
		// Missing or empty data becomes a zero-length array, so encrypt is always called.
		// Non-empty data uses getBytes with the platform default charset.
		if(StringUtil.isEmpty(data)){
			params = new byte[]{};
		} else {
			params = data.getBytes();
		}
		
		// RSA加密
		SQLog.i(TAG, "getMac  data length = "+params.length);
		// The result may be null; the log line then reports length 0, and null is returned as is.
		String strMac = RSAEncrypt.getRSAEncrypt().encrypt(params);
		SQLog.i(TAG, "getMac  strMac length = "+(strMac == null ? 0 : strMac.length()));
		return strMac;
	}

}
