package com.solvetec.froadsqbk.libs.modules;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.libs.views.SplashFragmentActivity;

public class SplashManager implements IModuleManager {
	/**
	 * Returned by getModuleKey as this manager's key.
	 */
	public static final String MODULE_MANAGER_SPLASH_KEY = "com.solvetec.froadsqbk.libs.modules.SplashManager";
	
	@Override
	public String getModuleKey() {
		return MODULE_MANAGER_SPLASH_KEY;

	}

	@Override
	public void onModuleEvent(BaseModuleEvent baseModuleEvent) {
		// A null event is ignored. Only type 2 does anything.
		if(baseModuleEvent != null){
			int type = baseModuleEvent.getModuleEventType();
			// event type 2: the event data is a Context used to open the splash screen
			if(type == 2){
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
