/*
 * Broadcast receiver that the controller registers for its own alarm action and for connectivity
 * changes. On a connectivity change it does nothing unless a network is available. Otherwise it
 * processes each stored common event, marks old unready reports as ready, and then asks the
 * controller to submit.
 */
package com.solvetec.statistics.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.common.FSConstant;
import com.solvetec.statistics.common.FSPolicy;
import com.solvetec.statistics.model.FSCommonEvent;
import com.solvetec.statistics.model.FSDataManager;
import com.solvetec.statistics.model.FSEventsReportModel;

import java.util.Calendar;
import java.util.Vector;

public class FSAlarmReportReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "FSAlarmReportReceiver";
    public static final String RECEIVER_ALARM_ACTION = "com.solvetec.statistics.controller.FSAlarmReportReceiver";
    
    /**
     * Supplied by the controller that registers this receiver; all reads and writes go through it.
     */
    private FSDataManager mDataManager;

    public FSAlarmReportReceiver(FSDataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(RECEIVER_ALARM_ACTION) || action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A connectivity broadcast with no available network ends here, so no upload is
                // attempted while offline.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    StatisticLog.d(LOG_TAG, "network is disconnected");
                    return;
                }
            }
            StatisticLog.d(LOG_TAG, "Start FSAlarmReportReceiver");
            if (mDataManager == null) {
                StatisticLog.d(LOG_TAG, "FSAlarmReportReceiver has invalid dataManager or mDataReporter");
            } else {
                Vector<FSCommonEvent> fsCommonEvents = mDataManager.getAllCommonEvents();
                if (!fsCommonEvents.isEmpty()) {
                    for (FSCommonEvent fsEvent : fsCommonEvents) {
                        // The third argument is true only for events named "jsCrash", which
                        // FSAgent.onEvent never lets callers create.
                        mDataManager.processOneEvent(fsEvent.getEventId(), fsEvent.getValues(), FSConstant.KEY_JS_CRASH.equals(fsEvent.getEventName()));
                    }
                }
                Vector<FSEventsReportModel> reportsModel = mDataManager.getUnReadyReportsModel();
                if (reportsModel != null && !reportsModel.isEmpty()) {
                    long currentTimeStamp = 0L;
                    for (FSEventsReportModel model : reportsModel) {
                        // Age in seconds: now in milliseconds / 1000 minus the creation time. For
                        // example, created at 1000 and now 1400 gives 400, which is at least 300,
                        // so the report becomes ready. Math.abs also makes a timestamp 300 s or
                        // more in the future count.
                        currentTimeStamp = Calendar.getInstance().getTimeInMillis() / 1000L - (long) model.getCreateTimestamp();
                        if (Math.abs(currentTimeStamp) >= FSPolicy.MAX_TIME_INTERNAL_SECONDS_SEND_LOG) {
                        	model.setIsReady(true);
                            // The require-report flag is set only if saving the changed model
                            // succeeded.
                            if (mDataManager.saveReportModel(model)) {
                                mDataManager.flagRequireReport(true);
                            }
                        }
                    }
                }
                StatisticLog.d(LOG_TAG, "Complete FSAlarmReportReceiver");
                
                // Runs on every handled broadcast, even when nothing was marked ready.
                FSController.getInstance().startSubmit();
            }
        }
    }
}
