/*
 * Callback handed to the gesture-lock setup screen by SetGesturePwdService. When it runs, it
 * checks whether a gesture lock now exists and replies synchronously to the page with state "0" if
 * one is set or "1" if not.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

final class GestureStateCallback implements Runnable
{
	GestureStateCallback(SetGesturePwdService parent, GestureLockManager manager)
	{
		this.parent = parent;
		this.manager = manager;
	}

	public final void run()
	{
		boolean isSet = manager.hasSetGestureLock();
		// 0 是已设置,1表示未设置
		String state = isSet ? "0" : "1";
		parent.respond("{\"state\":\"" + state + "\"}");
	}

	final SetGesturePwdService parent;
	final GestureLockManager manager;
}
