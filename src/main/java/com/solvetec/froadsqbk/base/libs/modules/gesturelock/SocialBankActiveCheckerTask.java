/*
 * Timer task that tests idle time and app visibility on each run. In the background, it marks
 * validation as pending on the manager. Once five minutes pass since the last heartbeat, it drops
 * authority and prompts validation through the service.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.TimerTask;

public class SocialBankActiveCheckerTask extends TimerTask {

	private static final String TAG = "SocialBankActiveCheckerTask";

	private HeartbeatService heartbeatService;
	
	public SocialBankActiveCheckerTask(HeartbeatService heartbeatService) {
		
		this.heartbeatService = heartbeatService;
	}
	
	/**
	 * Drops the service reference before cancelling the timer task.
	 */
	@Override
	public boolean cancel() {
		
		this.heartbeatService = null;
		return super.cancel();
	}

	@Override
	public void run() {

		GestureLockManager gestureLockManager = GestureLockManager
				.getModuleManager();
		if (gestureLockManager != null) {
			
			long elapsedTime = HeartBeatMonitor.getInstance().getTimeSinceLastHeartBeat();
			SQLog.d(TAG, "elapsedTime is " + elapsedTime);

			boolean isAppInForeground = SQApplication.getApp().isAppOnForeground();
			SQLog.d(TAG, "Current app is in foreground:" + isAppInForeground );
			if (!isAppInForeground) {
				
				gestureLockManager.markValidationPending();
			}
			// 5 * 60 * 1000 = 300000 ms, which is five minutes.
			if (elapsedTime >= (5 * 60 * 1000)) {

				gestureLockManager.requireGestureAuthority();
				
				SQLog.d(
						TAG,
						"Gesture lock is required "
								+ gestureLockManager
										.isGestureLockValidationRequired());
				if (gestureLockManager.isGestureLockValidationRequired()) {

					// The service is the context; the current UI opens the screen.
					gestureLockManager.promptGestureValidation(heartbeatService);
				}
				
			}
		}
	}

}
