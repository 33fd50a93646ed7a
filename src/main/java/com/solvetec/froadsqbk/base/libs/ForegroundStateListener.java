/*
 * Foreground listener that SQApplication registers with ForegroundManager in the host process; a
 * foreground change is logged and handed to the manager's post as a ForegroundEventTask, while a
 * background change is only logged.
 */
package com.solvetec.froadsqbk.base.libs;

import com.solvetec.froadsqbk.base.libs.managers.ForegroundManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

final class ForegroundStateListener implements ForegroundManager.ForegroundListener
{
	final ForegroundManager foregroundMonitor;

	ForegroundStateListener(ForegroundManager foregroundMonitor)
	{
		this.foregroundMonitor = foregroundMonitor;
	}

	@Override
    public final void onForeground()
    {
        SQLog.d("SQApplication", "Become Foreground");
        foregroundMonitor.post(new ForegroundEventTask(this));
    }

	@Override
    public final void onBackground()
    {
    	SQLog.d("SQApplication", "Become Background");
    }
}
