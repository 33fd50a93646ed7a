/*
 * Value object for one report request: the query text built by FSDataManager (header plus events
 * joined by ">>>"), a separate error part, its uuid, its creation time in seconds and its ready
 * flag. FSDataManager stores it in the cache database and keeps appending to it until it is marked
 * ready.
 */
package com.solvetec.statistics.model;

/**
 * 值对象，日志事件上报模型
 */

public class FSEventsReportModel {
    /**
     * Joins the entries inside both the event part and the error part; URL-encoded event strings
     * cannot contain '>', because URLEncoder escapes it.
     */
    public static final String DATA_SEPERATOR = ">>>";

    private String mUUid;
    /** 是否准备好了进行网络请求 */
    private boolean mIsReady;
    private String mReportData;
    private long mCreateTimestamp;
    private long mDataId;
    /** 单独的error data*/
    private String mErrorData;

    public FSEventsReportModel(String reportData, String UUid) {
        this.mReportData = reportData;
        this.mUUid = UUid;
    }

    public String getReportData() {
        return mReportData;
    }

    public void setReportData(String mReportData) {
        this.mReportData = mReportData;
    }


    public boolean isReady() {
        return mIsReady;
    }

    public void setIsReady(boolean mIsReady) {
        this.mIsReady = mIsReady;
    }

    public String getUUid() {
        return mUUid;
    }

    public void setUUid(String UUid) {
        this.mUUid = UUid;
    }

    public long getDataId() {
        return mDataId;
    }

    public void setDataId(long mDataId) {
        this.mDataId = mDataId;
    }

    /**
     * 得到产生首次事件的unix时间戳
     **/
    public long getCreateTimestamp() {
        return mCreateTimestamp;
    }

    public void setCreateTimestamp(long timestamp) {
        this.mCreateTimestamp = timestamp;
    }

    public String getErrorData() {
        // Never returns null, so callers can take its length and append to it before any error has
        // been set.
        return mErrorData == null ? "" : mErrorData;
    }

    public void setErrorData(String errorData) {
        this.mErrorData = errorData;
    }
}
