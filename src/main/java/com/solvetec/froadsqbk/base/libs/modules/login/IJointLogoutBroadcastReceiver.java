/*
 * Abstract receiver base holding the joint-logout broadcast action and extra keys; the type key is
 * the action with "_TYPE" appended.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import android.content.BroadcastReceiver;

public abstract class IJointLogoutBroadcastReceiver extends BroadcastReceiver {
	
	public static String jointLogoutAction = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGOUT";
	public static String jointLogoutTypeKey = jointLogoutAction + "_TYPE";
	public static String jointLogoutJsonParamKey = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_JSON_PARAM_FOR_JOINT_LOGOUT";
}
