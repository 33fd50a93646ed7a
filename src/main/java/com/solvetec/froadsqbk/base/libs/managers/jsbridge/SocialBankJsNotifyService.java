/*
 * IntentService that handles start requests one at a time on its worker thread; an intent whose
 * operation extra is notify drains the bridge's message queue there, which may block with
 * one-second pauses until every message is posted.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

/**
 * 类的描述： 异步通知服务
 */
public class SocialBankJsNotifyService extends IntentService {

	private static final String TAG = "SocialBankJsNotifyService";

	public SocialBankJsNotifyService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SQLog.d(TAG, "onHandleIntent");
		final Bundle bundle = intent.getExtras();
		final String operation = bundle.getString("operation");

		if ("notify".equals(operation)) {
			JsBridgeManager manager = JsBridgeManager.getInstance();
			manager.flushQueue();
		}

		SQLog.d(TAG, "Stop service: " + TAG);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SQLog.d(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

}
