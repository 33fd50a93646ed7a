/*
 * Holds an account name and id and stores them as one string under the "LoginAccount" key in the
 * data map. StringUtil writes and parses that string, and a field missing from it loads as an
 * empty string.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import com.solvetec.froadsqbk.base.libs.persistance.SqlCipherDbHelper;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

/**
 * Model that groups a login account's information.
 */
public final class LoginAccount {

	private String accountName;
	private String accountId;
	
	/**
	 * Both fields stay null; saving this instance is how logout clears the stored account.
	 */
	public LoginAccount() {
		
	}
	
	public LoginAccount(String anAccountName, String anAccountId) {
		
		this.accountName = anAccountName;
		this.accountId = anAccountId;
	}

	public String getAccountId() {
		return accountId;
	}

    /**
     * Never returns null; with no stored entry, both fields come back empty.
     */
    public static LoginAccount loadFromStorage() {
        
        String rawLogin = SqlCipherDbHelper.getInstance().getDataMapValue("LoginAccount");
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.accountName = StringUtil.getParseValue(rawLogin, "accountName", "");
        loginAccount.accountId = StringUtil.getParseValue(rawLogin, "accountId", "");
        return loginAccount;
    }

    public final void saveToStorage() {

        StringBuffer sbBuffer = new StringBuffer();
        StringUtil.appendParameter(sbBuffer, "accountName", this.accountName);
        // A null id, as from the no-argument constructor used on logout, is stored empty, as is a
        // null name.
        StringUtil.appendParameter(sbBuffer, "accountId", this.accountId);
        String rawLogin = sbBuffer.toString();
        
        SqlCipherDbHelper.getInstance().insertOrUpdateDataMapValue("LoginAccount", rawLogin);
    }
}
