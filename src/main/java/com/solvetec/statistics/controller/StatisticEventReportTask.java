/*
 * Runs one reporting pass of stored crash and event data on its own thread.
 */
package com.solvetec.statistics.controller;

public class StatisticEventReportTask extends Thread {

    @Override
    public void run() {
        super.run();
        FSDataReporter.reportData();
    }
}
