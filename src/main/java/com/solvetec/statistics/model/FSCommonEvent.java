/*
 * Wraps one analytics event (name, value, optional description) and turns it into the text that is
 * stored and reported for it. toReportDataString joins the parts with "||" and URL-encodes the
 * whole string as UTF-8, so the separator reaches the report escaped. getEventDataLength measures
 * that encoded form. FSDataManager saves this string for each event and appends it to a report
 * model.
 */
package com.solvetec.statistics.model;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FSCommonEvent {
    /**
     * FSDataManager also uses this to join the package name and the version name in the appId
     * header value.
     */
    public static final String DATA_SEPERATOR = "||";
    private long mEventId;
    private String mEventName;
    private String mEventValue;
    private String mDescription;

    public FSCommonEvent(String eventName, String eventValue) {
        mEventName = eventName;
        mEventValue = eventValue;
    }

    public FSCommonEvent(String eventName, String value, String description) {
        this(eventName, value);
        mDescription = description;
    }

    /**
     * Rebuilds the full encoded string on every call; for name "click" and value "home" it returns
     * 15, the length of "click%7C%7Chome".
     */
    public int getEventDataLength() {
        String eventData = toReportDataString();
        return eventData.length();
    }

    public String getEventName() {
        return mEventName;
    }

    public String getValues() {
        return mEventValue;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public long getEventId() {
        return mEventId;
    }

    public void setEventId(long mEventId) {
        this.mEventId = mEventId;
    }

    public String toReportDataString() {
        StringBuilder stringBuilder = new StringBuilder(this.mEventName);
        stringBuilder.append(DATA_SEPERATOR);
        stringBuilder.append(this.mEventValue);
        // A null or empty description adds no trailing separator, so ("click", "home") and
        // ("click", "home", "") encode alike.
        if (!StringUtil.isNullOrEmpty(mDescription)) {
            stringBuilder.append(DATA_SEPERATOR);
            stringBuilder.append(this.mDescription);
        }
        // Stays empty when UTF-8 encoding is refused, so callers then get and store an empty
        // string.
        String reportData = "";
        try {
            reportData = URLEncoder.encode(stringBuilder.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            StatisticLog.d("FSCommonEvent", "toReportDataString has exception " + e.getMessage());
        }
        return reportData;
    }
}
