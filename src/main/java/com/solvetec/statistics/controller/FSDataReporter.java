/*
 * Uploads stored crash logs and event reports to a server by requesting the base URL with each
 * report's data as the query string. reportData gets the reporter and data manager from the
 * FSController singleton. It sends every crash-error model first, then every ready event report,
 * and asks the data manager to remove each item whose request got HTTP 200. The report-required
 * flag is cleared only when no send in the pass failed, so failed items stay pending for a later
 * pass.
 */
package com.solvetec.statistics.controller;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.model.FSCrashErrorModel;
import com.solvetec.statistics.model.FSDataManager;
import com.solvetec.statistics.model.FSEventsReportModel;
import com.solvetec.statistics.utils.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class FSDataReporter {
    private static final String LOG_TAG = "FSDataReporter";
    private String mLogUrl = null;

    public FSDataReporter(String url) {
        mLogUrl = url;
    }

    /**
     * Only HTTP 200 counts as success. The request goes out when the response code is read, and
     * malformed URLs and I/O errors are swallowed and give false.
     */
    private boolean reportLog(String urlPath) {
        HttpURLConnection urlConnection = null;
        boolean success = false;
        StatisticLog.d(LOG_TAG, "URL=" + urlPath);
        try {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            success = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (urlConnection != null) {
                // Disconnecting in finally releases the connection on every path, including after
                // an exception.
                urlConnection.disconnect();
            }
        }
        return success;
    }

    protected boolean reportErrorLog(FSCrashErrorModel errorModel) {
        // The query is joined with '?', so a base B and report data a=1 give a request to B?a=1.
        String url = mLogUrl + '?' + errorModel.getReportData();
        return reportLog(url);
    }

    public boolean reportEventLog(FSEventsReportModel fsEventsReportModel) {
        String url = mLogUrl + '?' + fsEventsReportModel.getReportData();
        // The error data is appended straight after the report data, with no separator added here.
        if(!StringUtil.isNullOrEmpty(fsEventsReportModel.getErrorData())) {
            url += fsEventsReportModel.getErrorData();
        }
        return reportLog(url);
    }

    /**
     * Static, so callers need no reporter instance; it uses the one held by the FSController
     * singleton.
     */
    protected static void reportData() {
        FSController controller = FSController.getInstance();
        FSDataReporter reporter = controller.getDataReporter();
        FSDataManager fsDataManager = controller.getDataManager();
        // crash or error log
        boolean hasFail = false;
        Vector<FSCrashErrorModel> errorModels = fsDataManager.getCrashErrorModels();
        if(errorModels != null && !errorModels.isEmpty()) {
            for(FSCrashErrorModel model : errorModels) {
                boolean isSuccess = reporter.reportErrorLog(model);
                StatisticLog.d(LOG_TAG, "report error log. success: " + isSuccess + ";" + model.getReportData());
                if(isSuccess) {
                    fsDataManager.removeErrorData(model);
                } else {
                    hasFail = true;
                }
            }
        }

        // normal event
        Vector<FSEventsReportModel> reportModels = fsDataManager.getReadyReportsModel();
        if(reportModels != null && !reportModels.isEmpty()) {
            for(FSEventsReportModel model : reportModels) {
                boolean isSuccess = reporter.reportEventLog(model);
                StatisticLog.d(LOG_TAG, "report event log. success:: " + isSuccess + ";" + model.getReportData());
                if(isSuccess) {
                    fsDataManager.removeReportData(model);
                } else {
                    hasFail = true;
                }
            }
        }
        // A single failure in either loop leaves the flag set.
        if(! hasFail) {
            fsDataManager.flagRequireReport(false);
        }
    }
}
