/*
 * Tracks the signed-in account and whether its gesture lock has been passed, and decides when to
 * open the gesture validation screen. Module events drive the state: login, logout, leaving, UI
 * resume and explicit validation requests change the account, the authority flag, the pending flag
 * and the pending runnables. When a lock is set, logging in or starting the app records a
 * heartbeat and starts HeartbeatService. The periodic SocialBankActiveCheckerTask then calls
 * markValidationPending, requireGestureAuthority and promptGestureValidation. A later UI resume or
 * a validation request reads that state to show the validation screen.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

/**
 * 手势密码模块主控类，处理后台倒计时、解锁操作页面的弹出，以及与其它模块的交互等。
 */
public class GestureLockManager implements IModuleManager {

	private static final String TAG = "GestureLockManager";
	
	/**
	 * True once the user has passed gesture validation, or has logged in with a lock set. The
	 * leave, validate-gesture and logout events and requireGestureAuthority reset it. While it is
	 * false and the account has a lock set, isGestureLockValidationRequired returns true.
	 */
	private boolean gestureAuthorityDone = false;
	
	/**
	 * Set by the validate-gesture event and by its setter, and cleared on leave, on logout and on
	 * a login with a lock set. The class stores, exposes and clears this runnable but never runs
	 * it itself.
	 */
	private Runnable gestureLockPendingRunnable;
	/**
	 * Holds the work to continue after the setting screen. gotoSetGestureLock runs it at once when
	 * there is no account; otherwise it stays here for the getter.
	 */
	private Runnable gestureLockSettingPendingRunnable;
	
	/**
	 * Set by onAppStart from storage and by the login event, and nulled on logout. While it is
	 * null, hasSetGestureLock and isGestureLockValidationRequired both return false.
	 */
	private LoginAccount account;
	
	/**
	 * Set by the checker task while the app is in the background. The UI resume event consumes it
	 * to show the validation screen once. Starting or stopping the heartbeat service, and
	 * doneGestureAuthority, clear it.
	 */
	private boolean validationPending = false;

	/**
	 * Builds the page URL from the bank's login URL with returnUrl=setGesturePwd appended and
	 * loads it in ValueAddedStandardMainActivity. NEW_TASK lets a non-Activity context start the
	 * page.
	 */
	protected static void gotoSetGesturePwdPage(Context context,SocialBank socialbank){
		
		String gesturePwdUrl = socialbank.getLoginUrl() +"?returnUrl=setGesturePwd";
		if(!StringUtil.isEmpty(gesturePwdUrl)){
        	Intent setGesturePwdActivityIntent = new Intent(context, ValueAddedStandardMainActivity.class);
            // 如果Task已存在的话，则将其置于最前面，而不是重新创建
            setGesturePwdActivityIntent
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setGesturePwdActivityIntent
            .putExtra(
            		ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL,
            		gesturePwdUrl);
            context.startActivity(setGesturePwdActivityIntent);
        }
	}

    /**
     * Looks up the registered instance under the class name, the same string getModuleKey returns.
     * Callers such as the checker task test the result for null.
     */
    public static synchronized GestureLockManager getModuleManager() {
        return (GestureLockManager) ModulesManager.getInstance()
                .getModuleManager(GestureLockManager.class.getName());
    }

    protected final Runnable getGestureLockPendingRunnable() {
        return gestureLockPendingRunnable;
    }

    /**
     * Does nothing when the context is null, when there is no current UI, or while a UI switch is
     * in progress. If the validation screen is already in front, it is reset instead of stacked.
     * The current UI, not the given context, starts the screen. The method is synchronized on the
     * manager, so timer-thread calls don't interleave with other callers.
     */
    protected final synchronized void promptGestureValidation(Context context) {

        if (context != null) {
        	Activity currentUI = UIHandlerManger.getInstance().getCurrentUI();
        	if(currentUI != null) {
        		SQLog.d(TAG, "Current ui is switching: " + UIHandlerManger.getInstance().isSwitchingUI());
        		if (!UIHandlerManger.getInstance().isSwitchingUI()) {
        			if (!(currentUI instanceof GestureLockValidateActivity)) {
        				currentUI
        				.startActivity(new Intent(context,
        						GestureLockValidateActivity.class));
        			} else {
        				((GestureLockValidateActivity)currentUI).resetValidation();
        			}
        		}
        	} else {
        		SQLog.d(TAG, "Current ui is null");
        	}
        }
    }

    /**
     * 清除当前登录用户的手势密码状态。
     */
    protected final void clearGestureLockState() {

        // Saves a newly constructed state for the account's id. The logout notice below is sent
        // even when there is no account.
        if (account != null) {

			GestureLockState gestureLockState = new GestureLockState(
					account.getAccountId());
			gestureLockState.saveToStorage();
		}
        // 通知社行通登出事件。
        SQApplication.getApp().logoutAccountNotify();
    }

	/**
	 * 标记进入手势验证状态。
	 */
	protected final void markValidationPending() {

		// Called by the checker task on each run while the app is in the background.
		this.validationPending = true;
	}
    
    public void doneGestureAuthority() {
    	
    	this.gestureAuthorityDone = true;
    	// Clearing the pending flag stops the next UI resume from reopening the validation screen.
    	this.validationPending = false;
    }

    /**
     * 获取当前手势密码模块已登录账户。
     * 
     * @return 如果手势密码模块当前没有登录账户，则返回null。
     */
    public LoginAccount getCurrentLoginAccount() {

        // Reads storage on every call instead of the account field. After logout the stored id is
        // empty, so this returns null.
        LoginAccount account = LoginAccount.loadFromStorage();
        return StringUtil.isEmpty(account.getAccountId()) ? null : account;
    }

    public Runnable getGestureLockSettingPendingRunnable() {
    
    	return gestureLockSettingPendingRunnable;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#getModuleKey ()
	 */
	@Override
	public String getModuleKey() {
		// Must stay equal to the key used in getModuleManager, or the lookup fails.
		return GestureLockManager.class.getName();
	}

	/**
	 * 进入设置手势密码的页面；没有登录账户时直接执行后续操作。
	 * 
	 * @param context
	 * @param gestureLockSettingPendingRunnable
	 */
	public void gotoSetGestureLock(Context context,
			Runnable gestureLockSettingPendingRunnable) {

		// Stored before branching, so the setting screen can fetch it through the getter.
		this.gestureLockSettingPendingRunnable = gestureLockSettingPendingRunnable;

		if (this.account != null) {
			context.startActivity(new Intent(context,
					GestureLockSettingActivity.class));
		} else {
			// With no account, the work runs at once and the field is cleared. The runnable must
			// not be null on this path.
			this.gestureLockSettingPendingRunnable.run();
			this.gestureLockSettingPendingRunnable = null;
		}
	}

	/**
	 * true表示当前用户已经设置了手势密码；false表示未设置。
	 */
	public boolean hasSetGestureLock() {

		// Reads the lock state from storage on every call.
		return this.account != null && GestureLockState.loadFromStorage(this.account.getAccountId()).isSetGestureLock();
	}

	public boolean isGestureAuthorityDone() {
	
		return this.gestureAuthorityDone;
	}

	public boolean isGestureLockValidationRequired() {
	
		// All three conditions are needed: an account, no authority, and a lock in storage. For
		// example, after a login with a lock set the result is false; after the checker calls
		// requireGestureAuthority it becomes true.
		boolean gestureLockValidationRequired = false;
		
		if (this.account != null) {
			
			GestureLockState gestureLockState = GestureLockState.loadFromStorage(this.account.getAccountId());
			if (!this.gestureAuthorityDone && gestureLockState.isSetGestureLock()) {
				
				gestureLockValidationRequired = true;
			}
		}
		return gestureLockValidationRequired;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onAppStart()
	 */
	@Override
	public void onAppStart() {
		
		// If the stored account has a lock set, authority and pending are reset, so the first UI
		// resume with the start event opens a validation screen. A heartbeat is recorded and the
		// service is started, in the same order as on login. Without a lock, the account is kept
		// but no service starts.
		LoginAccount currentActiveAccount = this.getCurrentLoginAccount();
		if (currentActiveAccount != null) {
			
			this.account = currentActiveAccount;
			boolean hasUserBeenSetGestureLock = GestureLockState.loadFromStorage(this.account.getAccountId()).isSetGestureLock();
			
			if (hasUserBeenSetGestureLock) {
				
				this.gestureAuthorityDone = false;
				this.validationPending = false;
				HeartBeatMonitor.getInstance().heartBeat();
				this.startHeartBeatService(SQApplication.getAppContext());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onAppStartAsync
	 * ()
	 */
	@Override
	public void onAppStartAsync() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onModuleEvent(com
	 * .solvetec.froadsqbk.base.libs.managers.BaseModuleEvent)
	 */
	@Override
	public void onModuleEvent(BaseModuleEvent moduleEvent) {
		// Null and unrecognized events are ignored.
		if (moduleEvent != null) {
			// Leaving drops authority and any pending runnable.
			if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK) {
				this.gestureAuthorityDone = false;
				this.gestureLockPendingRunnable = null;
			} else if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK_WITH_UI_RESUME) {
				// The event data must be a Context. It opens a non-cancelable validation screen only
				// if authority is not already done.
				if (!this.gestureAuthorityDone) {

					this.prepareGestureLockWithAuthorityExpired(
							(Context) moduleEvent.getModuleEventdata(), false);
				}
			} else if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_VALIDATE_GESTURE) {
				// Without an account, the runnable runs at once and authority is not touched.
				if (this.account != null) {

					// The event data must be a Runnable. It forces re-validation. If a non-validation
					// screen is showing and a lock is set, a cancelable validation screen opens.
					// Otherwise the runnable runs at once.
					this.gestureLockPendingRunnable = (Runnable) moduleEvent
							.getModuleEventdata();
					// Authority is cleared before the check. Without this, a user who had already
					// passed would never be asked again.
					this.gestureAuthorityDone = false;
					BaseActivity currentActiveUI = UIHandlerManger
							.getInstance().getCurrentUI();
					if (currentActiveUI != null
							&& !(currentActiveUI instanceof GestureLockValidateActivity)
							&& this.isGestureLockValidationRequired()) {

						// Passes cancelable as true, unlike the UI-resume path.
						this.prepareGestureLockWithAuthorityExpired(
								UIHandlerManger.getInstance().getCurrentUI(),
								true);
					} else {

						((Runnable) moduleEvent.getModuleEventdata()).run();
					}
				} else {

					((Runnable) moduleEvent.getModuleEventdata()).run();
				}
			} else if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME) {
				
				SQLog.d(TAG, "receive " + "MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME.");
				
				// Acts only when an account with a lock is present. The event data must be an
				// Activity.
				if(this.account != null && this.hasSetGestureLock()) {
					if (this.validationPending){
					
					// Consumed before the screen opens, so a second resume doesn't open another
					// one.
					this.validationPending = false;
					Activity currentActiveUI = (Activity) moduleEvent.getModuleEventdata();
					// If the resumed activity is the validation screen itself, nothing is started.
					if(! (currentActiveUI instanceof GestureLockValidateActivity)) {
						
						currentActiveUI.startActivity(new Intent(currentActiveUI, GestureLockValidateActivity.class));
					}
					
				} else {
					this.validationPending = false;
				}
					
				}
				
			} else if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGIN) {
				// 登录成功，事件数据为账户信息
				@SuppressWarnings("unchecked")
				Map<String, String> accountIdMap = (Map<String, String>) moduleEvent
						.getModuleEventdata();

				// The event data is a Map with keys uniqueAccount and uniqueAccountId. The account is
				// persisted before it is used.
				LoginAccount account = new LoginAccount(
						accountIdMap.get("uniqueAccount"),
						accountIdMap.get("uniqueAccountId"));
				// The same map keys are read by LoginManager, and both managers write the same
				// stored account.
				account.saveToStorage();

				this.account = account;
				boolean hasUserBeenSetGestureLock = GestureLockState.loadFromStorage(
						this.account.getAccountId()).isSetGestureLock();
				if (hasUserBeenSetGestureLock) {

					// With a lock set, logging in counts as passing validation. Without a lock,
					// the flags stay as they were and no service starts.
					this.gestureAuthorityDone = true;
					this.gestureLockPendingRunnable = null;
					HeartBeatMonitor.getInstance().heartBeat();
					this.startHeartBeatService(SQApplication.getAppContext());
				}
			} else if (moduleEvent.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT) {
				// 登出，清除已保存的账户

				new LoginAccount().saveToStorage();
				this.account = null;
				this.gestureAuthorityDone = false;
				this.validationPending = false;
				this.gestureLockPendingRunnable = null;
				this.stopHeartBeatService(SQApplication.getAppContext());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.solvetec.froadsqbk.base.libs.managers.IModuleManager#onModuleUpgrade(
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void onModuleUpgrade(String previousVersion,
			String currentCodeVersion) {
	}

	/**
	 * Opens the screen only when the context is non-null, is not the validation screen, and
	 * validation is required. The extra key is the validation activity's class name plus
	 * ".cancelable".
	 */
	public void prepareGestureLockWithAuthorityExpired(Context context,
			boolean cancelable) {

		if (context != null
				&& !(context instanceof GestureLockValidateActivity)
				&& this.isGestureLockValidationRequired()) {

			Intent gestureIntrusionIntent = new Intent(context,
					GestureLockValidateActivity.class);
			gestureIntrusionIntent.putExtra(
					GestureLockValidateActivity.class
							.getName() + ".cancelable", cancelable);
			context.startActivity(gestureIntrusionIntent);
		}
	}

	/**
	 * Called by the checker task once the idle limit is reached.
	 */
	public void requireGestureAuthority() {
	
		this.gestureAuthorityDone = false;
	}

	public void setGestureLockPendingRunnable(
			Runnable gestureLockPendingRunnable) {
	
		this.gestureLockPendingRunnable = gestureLockPendingRunnable;
	}

	public void setGestureLockSettingPendingRunnable(
			Runnable gestureLockSettingPendingRunnable) {
	
		this.gestureLockSettingPendingRunnable = gestureLockSettingPendingRunnable;
	}
	
	public void startHeartBeatService(Context context) {
		
		SQLog.d(TAG, "Start heart beat service");
		Intent heartbeatServiceIntent = new Intent(context, HeartbeatService.class);
		context.startService(heartbeatServiceIntent);
		// Clears any background mark made before the service started, so it cannot trigger a
		// screen afterwards.
		this.validationPending = false;
	}
	
	public void stopHeartBeatService(Context context) {
		
		SQLog.d(TAG, "Stop heart beat service");
		Intent heartbeatServiceIntent = new Intent(context, HeartbeatService.class);
		context.stopService(heartbeatServiceIntent);
		// Also clears the pending flag, so nothing opens after the service stops.
		this.validationPending = false;
	}
}
