/*
 * Runnable that ForegroundStateListener posts when the app turns foreground; when it runs, it logs
 * and sends ModulesManager a foreground module event carrying the current UI.
 */
package com.solvetec.froadsqbk.base.libs;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

final class ForegroundEventTask implements Runnable
{
	final ForegroundStateListener listener;

	ForegroundEventTask(ForegroundStateListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		SQLog.d("SQApplication", "Send module event MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND");
		// The UI is read when this task runs, not when the foreground callback fired.
		BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND, UIHandlerManger.getInstance().getCurrentUI());
		ModulesManager.getInstance().handleModuleEvent(event);
	}
}
