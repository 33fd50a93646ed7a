/*
 * Process-wide singleton that ties the statistics pipeline together. Its constructor builds the
 * data manager, the reporter for the current REPORT_URL, and a background event processor.
 * initialize then registers the alarm/connectivity receiver and records device data or handles an
 * app update. Stored events either start an upload at once or schedule a single alarm for later.
 * destroy stops the processor and unregisters the receiver.
 */
package com.solvetec.statistics.controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.solvetec.statistics.FSAgent;
import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.common.FSConstant;
import com.solvetec.statistics.common.FSPolicy;
import com.solvetec.statistics.common.FSUtils;
import com.solvetec.statistics.model.FSCommonEvent;
import com.solvetec.statistics.model.FSDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class FSController {
    private static final String LOG_TAG = "FSController";

    /**
     * Read only in the constructor; calling setLogUrl after the singleton exists does not change
     * the reporter's URL.
     */
    private static String REPORT_URL = "";

    private static FSController mInstance = null;
    private FSAlarmReportReceiver mFSAlarmReportReceiver;
    private Context mAppContext;
    private FSDataManager mDataManager;
    private FSDataReporter mDataReporter;
    private StatisticEventsProcessor mEventProcessor;

    /**
     * Set to false by the constructor and to true by destroy; onEvent and onExceptionEvent drop
     * their input while it is true.
     */
    private boolean mDestroy = true;

    private FSController(Context appContext) {
        mAppContext = appContext;
        mDataManager = new FSDataManager(mAppContext);
        mDataReporter = new FSDataReporter(REPORT_URL);
        prepareEventsProcessor();
        mDestroy = false;
    }

    private void prepareEventsProcessor() {
        // The processor is rebuilt whenever it is missing or its thread has ended. start() comes
        // before getLooper(), and the handler is attached to that looper.
        if (null == mEventProcessor || mEventProcessor.isThreadTerminated()) {
            mEventProcessor = new StatisticEventsProcessor();
            mEventProcessor.start();
            mEventProcessor.setHandler(new StatisticEventsHandler(mEventProcessor.getLooper()));
        }
    }

    public void initialize() {
        // The receiver is registered first, so alarms and connectivity broadcasts are handled from
        // then on.
        registerAlarmReportReceiver();
        int state = FSUtils.isInstallOrUpdate(mAppContext);
        if (state == FSPolicy.INSTALL_STATE) {
            collectBasicData();
        } else {

            if (FSUtils.isOsChanged(mAppContext)) {
                // The os entry is updated in the map returned by getBasicData.
                Map<String, String> primaryData = mDataManager.getBasicData();
                primaryData.put(FSConstant.KEY_DEVICE_OS, String.valueOf(Build.VERSION.SDK_INT));
            }

            if (state == FSPolicy.UPDATE_STATE) {
                handleAppUpdate();
            }
        }
        // Every initialize records one "launch" event with value "1" and no description.
        FSAgent.onEvent("launch","1",null);
    }

    private void registerAlarmReportReceiver() {
        mFSAlarmReportReceiver = new FSAlarmReportReceiver(mDataManager);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FSAlarmReportReceiver.RECEIVER_ALARM_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mAppContext.registerReceiver(mFSAlarmReportReceiver, intentFilter);
    }

    /**
     * Not synchronized. The first context passed wins, and later contexts are ignored.
     */
    public static FSController getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new FSController(context);
        }
        return mInstance;
    }
    
    public static FSController getInstance() {
    	return mInstance;
    }

    public void onEvent(FSCommonEvent baseEvent) {
        if (mDestroy) {
            StatisticLog.d(LOG_TAG, "FSController has been destroy");
            return;
        }
        prepareEventsProcessor();
        mEventProcessor.sendStatisticMessageToThread(baseEvent);
    }
    
    public void onExceptionEvent(String errorData, String value, String errorDescription){
      
    	if (mDestroy) {
            StatisticLog.d(LOG_TAG, "FSController has been destroy");
            return;
        }
        prepareEventsProcessor();
        // Builds, for example, "errorCode:-2||description:timeout||failingUrl:page" and
        // URL-encodes the whole string, so ":" becomes %3A and "|" becomes %7C.
        StringBuilder stringBuiler = new StringBuilder();
        stringBuiler.append(FSConstant.KEY_JS_ERROR_CODE);
        stringBuiler.append(":");
        stringBuiler.append(errorData);
        stringBuiler.append("||");
        stringBuiler.append(FSConstant.KEY_JS_ERROR_DES);
        stringBuiler.append(":");
        stringBuiler.append(errorDescription);
        stringBuiler.append("||");
        stringBuiler.append(FSConstant.KEY_JS_ERROR_URL);
        stringBuiler.append(":");
        stringBuiler.append(value);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only logs.
            mEventProcessor.sendStatisticErrorMessageToThread(URLEncoder.encode(stringBuiler.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            StatisticLog.d(LOG_TAG, "onExceptionEvent has exception:" + e.getMessage());
        }
    }

    /**
     * Stores the event, then either starts an upload now (if the data manager reports one is
     * required) or pushes back the timed upload.
     */
    protected void saveStatisticMessage(FSCommonEvent baseEvent) {
        mDataManager.onEvent(baseEvent);
        if (mDataManager.isRequireReport()) {
            startSubmit();
        } else {
            registerFutureSubmit();
        }
    }
    
    public void saveStatisticErrorMessage(String errorMessage){
        mDataManager.onMessage(errorMessage);
        if (mDataManager.isRequireReport()) {
            startSubmit();
        } else {
            registerFutureSubmit();
        }
    }
    
    protected FSDataManager getDataManager() {
        return mDataManager;
    }
    
    protected FSDataReporter getDataReporter() {
        return mDataReporter;
    }
    
    /**
     * If starting the service throws SecurityException, or IllegalStateException because the app
     * is in the background, the report runs on a plain thread instead.
     */
    protected void startSubmit() {
        if (mAppContext != null) {
            try {
                Intent intent = new Intent(mAppContext, StatisticEventsReporterService.class);
                mAppContext.startService(intent);
            } catch (SecurityException | IllegalStateException e) {
                new StatisticEventReportTask().start();
            }
        }
    }

	/**
	 * Cancelling and then setting the same PendingIntent (same action, request code 0) keeps only
	 * one alarm pending. Each new event moves the deadline to 300000 ms from now. ELAPSED_REALTIME
	 * does not wake a sleeping device.
	 */
	private void registerFutureSubmit() {
        AlarmManager alarm_manager = (AlarmManager) mAppContext.getSystemService(Context.ALARM_SERVICE);
        StatisticLog.d(LOG_TAG, "registerFutureSubmit start");
        Intent intent = new Intent();
        intent.setAction(FSAlarmReportReceiver.RECEIVER_ALARM_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(mAppContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        long triggerAtTime = SystemClock.elapsedRealtime() + FSPolicy.TIME_INTERVAL_MILLS_TO_SEND_LOG;
        alarm_manager.cancel(pi);
        alarm_manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
    }
    
    public Context getAppContext() {
        return mAppContext;
    }

    public void onCrashEvent(String crashEvent) {
        mDataManager.saveCrashLog(crashEvent);
    }
    
    /**
     * Runs only on first install, per initialize.
     */
    private void collectBasicData() {
        Map<String, String> basicData = mDataManager.getBasicData();
        basicData.put(FSConstant.KEY_PLATFORM, "Android");
        basicData.put(FSConstant.KEY_DEVICE_BRAND, Build.BRAND);
        basicData.put(FSConstant.KEY_DEVICE_CPU_ABI, Build.CPU_ABI);
        basicData.put(FSConstant.KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
        basicData.put(FSConstant.KEY_DEVICE_MODEL, Build.MODEL);
        basicData.put(FSConstant.KEY_DEVICE_SERIAL, Build.SERIAL);
        basicData.put(FSConstant.KEY_DEVICE_OS, String.valueOf(Build.VERSION.SDK_INT));

        DisplayMetrics dm = mAppContext.getResources().getDisplayMetrics();
        int screen_height = dm.heightPixels;
        int screen_width = dm.widthPixels;
        // Width first, e.g. "1080*1920".
        basicData.put(FSConstant.KEY_RESOLUTION, screen_width + "*" + screen_height);
        basicData.put(FSConstant.KEY_CHANNEL, mDataManager.getAppChannel());
        basicData.put(FSConstant.KEY_INTSALL_TIME, FSUtils.getAppInstallTime(mAppContext));
    }

    private void handleAppUpdate() {
        // Marks all stored data ready; an upload starts only when at least one item was affected.
        int dataNum = mDataManager.readyAllReportData();
        if (dataNum > 0) {
            startSubmit();
        }
    }
    
    public static void setLogUrl(String url) {
        REPORT_URL = url;
    }
    
    /**
     * mInstance is not cleared, so getInstance() keeps returning this stopped controller.
     */
    public void destroy() {
        mDestroy = true;
        if (null != mEventProcessor) {
            mEventProcessor.stopThread();
            mEventProcessor = null;
        }
        if (null != mFSAlarmReportReceiver) {
            mAppContext.unregisterReceiver(mFSAlarmReportReceiver);
            mFSAlarmReportReceiver = null;
        }
    }
}
