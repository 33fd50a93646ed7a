/*
 * Runs a reporting pass each time the service is started. IntentService handles each start intent
 * in turn on its own worker thread, so the network uploads stay off the main thread.
 */
package com.solvetec.statistics.controller;

import android.app.IntentService;
import android.content.Intent;

import com.solvetec.statistics.StatisticLog;

public class StatisticEventsReporterService extends IntentService {
    private static final String SERVICE_NAME = "StatisticEventsReporterService";

    public StatisticEventsReporterService() {
        super(SERVICE_NAME);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StatisticLog.d(SERVICE_NAME, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StatisticLog.d(SERVICE_NAME, "onHandleIntent");
        // The intent's contents are not read.
        FSDataReporter.reportData();
        StatisticLog.d(SERVICE_NAME, "Complete to handle StatisticEventsReporterService");
    }
}
