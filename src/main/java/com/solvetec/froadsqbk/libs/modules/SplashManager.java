/*
 * Module manager that opens the splash screen when the start-with-UI module event arrives. It
 * reports a fixed key, and on that event it treats the event data as a Context and starts
 * SplashFragmentActivity from it. The app start, async start and upgrade hooks do nothing.
 */
package com.solvetec.froadsqbk.libs.modules;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.libs.views.SplashFragmentActivity;

public class SplashManager implements IModuleManager {
	/**
	 * Fully qualified class name, returned as this manager's key by getModuleKey.
	 */
	public static final String MODULE_MANAGER_SPLASH_KEY = "com.solvetec.froadsqbk.libs.modules.SplashManager";
	
	@Override
	public String getModuleKey() {
		return MODULE_MANAGER_SPLASH_KEY;

	}

	@Override
	public void onModuleEvent(BaseModuleEvent baseModuleEvent) {
		// A null event is ignored. Only the start event does anything.
		if(baseModuleEvent != null){
			int type = baseModuleEvent.getModuleEventType();
			// The event data is a Context used to open the splash screen
			if(type == BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK_WITH_UI_RESUME){
				Context context = (Context)baseModuleEvent.getModuleEventdata(); 
				Intent intent = new Intent(context,SplashFragmentActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onAppStart() {

	}

	@Override
	public void onAppStartAsync() {

	}
	
	@Override
	public void onModuleUpgrade(String oldVersion, String newVersion) {
		
	}
}
