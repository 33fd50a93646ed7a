/*
 * Abstract receiver base holding the joint-login broadcast action and extra keys; the type key is
 * the action with "_TYPE" appended.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import android.content.BroadcastReceiver;

public abstract class IJointLoginBroadcastReceiver extends BroadcastReceiver {
	
	public static String jointLoginAction = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_FOR_JOINT_LOGIN";
	public static String jointLoginTypeKey = jointLoginAction + "_TYPE";
	public static String jointLoginJsonParamKey = "com.solvetec.froadsqbk.base.libs.modules.jointlogin.BROADCAST_JSON_PARAM_FOR_JOINT_LOGIN";
}
