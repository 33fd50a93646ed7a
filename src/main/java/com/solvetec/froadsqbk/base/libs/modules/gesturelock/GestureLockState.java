/*
 * Holds one account's gesture, stored under "GestureLockState." plus the account id in the
 * encrypted key-value store. loadFromStorage turns a missing value into the empty string, which
 * means no gesture is set.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.persistance.SqlCipherDbHelper;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

/**
 * 一个账户的手势密码（九宫格点的顺序，如 "03678"），保存在加密数据库中；为空表示没有设置。
 */
public class GestureLockState {
	private static final String STORAGE_KEY_PREFIX = "GestureLockState.";
	private final String accountId;
	private String gesture = "";

	public GestureLockState(String accountId) {
		this.accountId = accountId;
	}

	public static GestureLockState loadFromStorage(String accountId) {
		GestureLockState state = new GestureLockState(accountId);
		String gesture = SqlCipherDbHelper.getInstance().getDataMapValue(STORAGE_KEY_PREFIX + accountId);
		state.gesture = gesture == null ? "" : gesture;
		return state;
	}

	public void saveToStorage() {
		SqlCipherDbHelper.getInstance().insertOrUpdateDataMapValue(STORAGE_KEY_PREFIX + accountId, gesture);
	}

	public boolean isSetGestureLock() {
		return !StringUtil.isEmpty(gesture);
	}

	public void setGesture(String gesture) {
		this.gesture = gesture;
	}

	/**
	 * An empty stored gesture never matches, not even an empty input.
	 */
	public boolean matches(String aGesture) {
		return isSetGestureLock() && gesture.equals(aGesture);
	}
}
