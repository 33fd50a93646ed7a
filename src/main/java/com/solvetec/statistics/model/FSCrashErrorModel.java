/*
 * Holds one stored crash-log entry as its database id and its report text; FSDataManager deletes
 * the entry by this id only when it is above zero.
 */
package com.solvetec.statistics.model;

public class FSCrashErrorModel {
    private long id;
    private String mReportData;

    public FSCrashErrorModel(long eventId, String reportData) {
        this.id = eventId;
        this.mReportData = reportData;
    }

    public long getId() {
        return id;
    }

    public String getReportData() {
        return mReportData;
    }
}
