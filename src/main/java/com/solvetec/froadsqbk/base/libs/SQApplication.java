/*
 * Application subclass that sets up each process and gives static access to the app context and
 * the SocialBank configuration. onCreate passes itself to createSQApplication, which stores the
 * statics, builds the SocialBank from configuration plus any stored environment, and sets the
 * standalone cache paths. Only the host process, the one named after the package, then loads
 * SQLCipher, permissions, logging, modules, the crash handler and statistics; other processes
 * initialize modules from remote. The remaining methods exit or kill the process, check foreground
 * state, build the user agent, clear WebView cookies and broadcast logout.
 */
package com.solvetec.froadsqbk.base.libs;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.configurations.ConfigUrl;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ForegroundManager;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.models.SocialBankEnvironment;
import com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantExceptionHandler;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantInterface;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.statistics.FSAgent;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SQApplication extends Application implements TolerantInterface
{
	private static final String TAG = "SQApplication";
	/**
	 * Both statics stay null until createSQApplication runs, so getApp and getAppContext return
	 * null before onCreate.
	 */
	private static SQApplication instance = null;
	private static Context mContext = null;
	/**
	 * Milliseconds passed to postDelayed before the process is killed.
	 */
	private final int DELAY_KILL_PROCESS_TIME = 100;
	private SocialBank mSocialBank;

	/**
	 * The statics are set first because the SocialBank load and isHostProcess read getAppContext,
	 * and initStandaloneSettings reads the mSocialBank that the step before it builds.
	 */
	public static void createSQApplication(Context context, SQApplication application)
	{
		instance = application;
		mContext = context;
		application.initSocialBankFromConfigAndCache();
		application.initStandaloneSettings();
		if(isHostProcess())
		{
			initForegroundManager();
			// SQLCipher native libraries and the log flag are set up before the modules are
			// initialized.
			SQLiteDatabase.loadLibs(context);
			PermissionManager.initialize();
			SQLog.setDebug(application.mSocialBank.isPrintLog());
			ModulesManager.getInstance().initialize();
			TolerantExceptionHandler.getInstance().init(application);
			FSAgent.initialize(context, application.mSocialBank.isPrintLog(), application.mSocialBank.isSubmitCrashLog());
		}
		else
		{
			ModulesManager.getInstance().initializeFromRemote();
		}
		SQLog.d(TAG, "Application initialize completely");
	}

	private static void initForegroundManager()
	{
		// Foreground tracking is set up only on API 14 and above, so older devices never get the
		// foreground module event; the cast needs the context given to createSQApplication to be
		// an Application, as onCreate's this is.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ForegroundManager foregroundManager = ForegroundManager.getInstance((Application)mContext);
			foregroundManager.addListener(new ForegroundStateListener(foregroundManager));
		}
	}

	public static SQApplication getApp()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		Log.d("------------", "app start");
		super.onCreate();
		createSQApplication(this, this);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		FSAgent.onTerminate();
	}

	public static Context getAppContext()
	{
		return mContext;
	}

	/**
	 * Rebuilds mSocialBank from configuration and the stored environment, dropping URL changes
	 * made on the old object; the standalone cache paths are not recomputed.
	 */
	public void reloadSocialBank()
	{
		initSocialBankFromConfigAndCache();
	}

	/**
	 * Stored environment URLs replace the index, update, log report and splash page URLs only when
	 * the bank is valid, allows environment configuration and a non-empty stored string exists.
	 */
	private void initSocialBankFromConfigAndCache()
	{
		mSocialBank = SocialBank.getSocialBankFromConfigurations(getAppContext());
		if(mSocialBank.isSocialBankValid() && mSocialBank.isCanConfigEnvironment())
		{
			String store_string = PreferenceManager.getConfigEnvironment();
			if(!StringUtil.isEmpty(store_string))
			{
				SocialBankEnvironment environment = new SocialBankEnvironment();
				environment.fromStoreString(store_string);
				mSocialBank.setIndexUrl(environment.getEnvironmentUrl());
				mSocialBank.setAppUpdateUrl(environment.getEnvironmentAppUpdateUrl());
				mSocialBank.setAppLogReportUrl(environment.getEnvironmentAppLogReportUrl());
				mSocialBank.setAppSplashPageUrl(environment.getEnvironmentAppSplashPageUrl());
			}
		}
	}
	
	/**
	 * For a standalone bank, the update APK and sp update paths become the updateapk and spUpdate
	 * entries under the app cache directory.
	 */
	private void initStandaloneSettings()
	{
		if(mSocialBank.isSocialBankStandalone())
		{
			String cacheDirPath = getAppContext().getCacheDir().toString();
			SQLog.d(TAG, "getCacheDir():" + cacheDirPath);
			ConfigUrl.setUpdateApkPath(cacheDirPath + File.separator + "updateapk");
			ConfigUrl.setSpSavePath(cacheDirPath + File.separator + "spUpdate");
		}
	}

	/**
	 * True only when a running process has this pid and a name equal to the package name; a null
	 * or empty list returns false, which sends startup down the remote path.
	 */
	private static boolean isHostProcess()
	{
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager)getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> pif = activityManager.getRunningAppProcesses();
        String packageName = getAppContext().getPackageName();

        if (pif == null || pif.isEmpty())
        {
            return false;
        }

        for (RunningAppProcessInfo info : pif)
        {
            if (info.pid == pid && info.processName.equals(packageName))
            {
            	SQLog.d(TAG, "process name is: " + info.processName);
                return true;
            }
        }
        return false;
	}

	/**
	 * Finishing the UI is requested first; the kill follows 100 ms later through the handler.
	 */
	public void exitApp()
	{
		SQLog.d(TAG, "exitApp()");
        UIHandlerManger.getInstance().finishAllUI();
        killProcess();
	}

	public void killProcess()
	{
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new KillProcessTask(this), DELAY_KILL_PROCESS_TIME);
	}

	/**
	 * Returns false without a context or while the keyguard restricts input; otherwise it returns
	 * true if any running process named after the package has foreground importance, whatever its
	 * pid.
	 */
	public boolean isAppOnForeground()
	{
		boolean isAppOnForeground = false;
		if(null == getAppContext()){
			return isAppOnForeground;
		}
		
		KeyguardManager keyguardManager = (KeyguardManager)getAppContext().getSystemService(Context.KEYGUARD_SERVICE);  
		if(keyguardManager.inKeyguardRestrictedInputMode()) 
		{  
		    return isAppOnForeground;  
		} 
		
		ActivityManager activityManager = (ActivityManager)getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		if (appProcessInfos != null)
		{
			String packageName = getAppContext().getPackageName();
			for (RunningAppProcessInfo appProcess : appProcessInfos)
			{
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
				{
					isAppOnForeground = true;
					break;
				}
			}
		}
		return isAppOnForeground;
	}

	public String getAppVersionName()
	{
		Context context = getAppContext();
		String versionName = "";
		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
		}
		return versionName;
	}

	/**
	 * The SDK string, separator and app string are followed directly by the version name, or by
	 * nothing if the lookup fails.
	 */
	public String getSocialBankUserAgentString(){
		String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        String definedUserAgent = CommonConstants.USER_AGENT_SDK_STRING + CommonConstants.USER_AGENT_SEPARATOR
                + CommonConstants.USER_AGENT_APP_STRING;
        return definedUserAgent + versionName;
	}

	public static void clearWebkitCookie()
	{
		CookieSyncManager cookieSyncMgr;
		// The sync manager is created before sync is called; all cookies are removed, and then
		// sync pushes the removal.
		cookieSyncMgr = CookieSyncManager.createInstance(getAppContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieSyncMgr.sync();
	}

	public String getIndexUrl()
	{
		return mSocialBank.getIndexUrl();
	}
	
	public void startAppService()
	{
		// The RSA helper is initialized from the solvetec_key.cer name before the service starts,
		// and it stays initialized even if the start throws.
		RSAEncrypt.getRSAEncrypt().init(mContext, "solvetec_key.cer");
		try
		{
			NotificationService.startService(getAppContext());
		}
		catch(SecurityException e)
		{
			SQLog.d(TAG, "Exception occur when startAppService" + e.getMessage());
		}
	}
	
	public void logoutAccountNotify()
	{
		// Modules get the logout event, with a null payload, before the registered login handler,
		// if any, is told through jointLogout.
		BaseModuleEvent logoutNotifyEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_ACCOUNT_OPERATE_LOGOUT, null);
		ModulesManager.getInstance().handleModuleEvent(logoutNotifyEvent);
		ISocialBankHandler socialBankHandler = SocialBankOperationManager.getInstance().getOperationHandler(ISocialBankHandler.SOCIAL_BANK_OPERATION_LOGIN_RESULT);
		// A registered login handler is cast without a check, so it must implement
		// ISocialBankLoginHandler.
		if(socialBankHandler != null)
		{
			((ISocialBankLoginHandler)socialBankHandler).jointLogout();
		}
	}
	
	public SocialBank getSocialBank()
	{
		return mSocialBank;
	}

	/**
	 * Context for the tolerant exception handler, which init receives this application for; it is
	 * null before setup.
	 */
	@Override
	public Context getTolerantContext()
	{
		return getAppContext();
	}
}
