/*
 * Runs SocialBankActiveCheckerTask on a timer thread every 10 seconds, first after one period,
 * while the service lives. Later start commands reuse the running timer, and onDestroy cancels it.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * 运行期间每隔 CHECK_PERIOD_MILLS 执行一次 SocialBankActiveCheckerTask，停止时取消。
 */
public class HeartbeatService extends Service {
	static final long CHECK_PERIOD_MILLS = 10 * 1000;
	private Timer mTimer;
	private SocialBankActiveCheckerTask mCheckerTask;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mTimer == null) {
			mTimer = new Timer("HeartbeatService");
			mCheckerTask = new SocialBankActiveCheckerTask(this);
			mTimer.schedule(mCheckerTask, CHECK_PERIOD_MILLS, CHECK_PERIOD_MILLS);
		}
		// START_STICKY asks the system to recreate the service after killing it.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mTimer != null) {
			mCheckerTask.cancel();
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
