/*
 * Assembles stored analytics events and error messages into query-string report models kept in a
 * cache database. Each event or error is first saved on its own row; processOneEvent then appends
 * it to the latest open model, whose header ends with "&event=". Events join that part with ">>>",
 * while errors collect in a separate part that begins with "&jsCrash=". A model is marked ready
 * when appending would pass FSPolicy.MAX_URL_SIZE or when it has stayed open too long, and
 * mRequireReport is then raised. Ready models are read back through getReadyReportsModel and
 * deleted by uuid.
 */
package com.solvetec.statistics.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.common.FSConstant;
import com.solvetec.statistics.common.FSPolicy;
import com.solvetec.statistics.common.FSUtils;
import com.solvetec.statistics.controller.FSController;
import com.solvetec.statistics.utils.DeviceIdentifier;
import com.solvetec.statistics.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/**
 * 这里负责上报数据的组装工作
 */
public class FSDataManager {
    private static final String LOG_TAG = "FSDataManager";
    /**
     * Obtained from FSCacheDbHelper.getInstance; it holds the raw events, report models and crash
     * logs this class reads and writes.
     */
    private FSCacheDbHelper mDataBaseHelper;
    /** 是否需要上报 */
    private boolean mRequireReport = false;
    private Context mAppContext;
    /**
     * Channel cached from the manifest meta-data; it is looked up again while it is null or empty.
     */
    private String mChannel;
    /** 从统计模块传入的附加公共数据 */
    private Map<String, String> mBasicData;
    private String mDeviceId;

    public FSDataManager(Context appContext) {
        this.mAppContext = appContext;
        // 获取设备唯一标识
        mDeviceId = DeviceIdentifier.getPseudoDeviceId();
        mDataBaseHelper = FSCacheDbHelper.getInstance(appContext);
        // Callers fill this through getBasicData, and the next header build consumes the entries
        // and clears the map.
        mBasicData = new HashMap<String, String>();
    }

    /**
     * Stores the URL-encoded event text before appending it, so when the model save fails the
     * event row stays in the database.
     */
    public void onEvent(FSCommonEvent curEvent) {
        String eventData = curEvent.toReportDataString();
        StatisticLog.d(LOG_TAG, "handleMessage FSCommonEvent:" + eventData);
        long eventId = mDataBaseHelper.saveEventData(curEvent.getEventName(), eventData);
        processOneEvent(eventId, eventData, false);

        StatisticLog.d(LOG_TAG, "onEvent complete appending report data");
    }

    public void onMessage(String errorMessage) {
        StatisticLog.d(LOG_TAG, "handleMessage errorMessage:" + errorMessage);
        // Error messages are stored and appended exactly as given, without the URL encoding that
        // events get.
        long eventId = mDataBaseHelper.saveEventData(FSConstant.KEY_JS_CRASH, errorMessage);
        processOneEvent(eventId, errorMessage, true);
        StatisticLog.d(LOG_TAG, "onMessage complete appending report data");
    }

    /**
     * 外部处理每个信息的方法
     * */
    public synchronized void processOneEvent(long eventId, String eventData, boolean jsErrorFlag) {
        /** 是否是该上报模型中的第一条数据 */
        boolean isFirstEvent = false;
        FSEventsReportModel latestReportModel;
        // A zero id from saveEventData is treated as a failed save, so nothing is appended.
        if (eventId == 0) {
            StatisticLog.d(LOG_TAG, "Save FSCommonEvent data failed.");
            return;
        }
        // The helper is asked with false; a null result starts a fresh model with a new header and
        // uuid, and the data goes right after that header.
        latestReportModel = mDataBaseHelper.getLatestReportModel(false);
        if (latestReportModel == null) {
            /* 前一次 已经达到上报条件 或者 第一次存储数据*/
            latestReportModel = buildReportModelWithHeader();
            isFirstEvent = true;
        } else {
            int errorDataLength = latestReportModel.getErrorData().length();
            int eventDataLength = latestReportModel.getReportData().length();
            /* 如果这个是第一个错误数据, 需要追加 jsCrash 头*/
            if (jsErrorFlag && errorDataLength == 0) {
                isFirstEvent = true;
            }
            // A model begun by an error has no event yet; its first event follows "event=" directly.
            if (!jsErrorFlag && latestReportModel.getReportData().endsWith("&event=")) {
                isFirstEvent = true;
            }
            // Size check before appending: with 120 chars of report data, no error data, a 30-char
            // event and the 3-char ">>>", the total is 153. Whenever isFirstEvent is set, the
            // 9-char "&jsCrash=" is counted instead of the separator.
            int totallLength = errorDataLength + eventDataLength;
            int appendLength = (isFirstEvent ? "&jsCrash=".length() : FSEventsReportModel.DATA_SEPERATOR.length());
            totallLength += eventData.length() + appendLength;
            /* 如果数据过长, 标记就绪并新建上报模型*/
            if (totallLength > FSPolicy.MAX_URL_SIZE) {
                // The full model is closed and saved as ready; mRequireReport is raised only if
                // that save succeeds, and the current data then opens a fresh model.
                latestReportModel.setIsReady(true);
                boolean isSuccess = mDataBaseHelper.saveReportModel(latestReportModel);
                if (isSuccess) {
                    mRequireReport = true;
                }
                latestReportModel = buildReportModelWithHeader();
                isFirstEvent = true;
            }
        }
        /* 根据错误信息和事件信息 分别往 mErrorData 和 mReportData 中添加数据*/
        if (jsErrorFlag) {
            // getErrorData returns "" rather than null, so the first error starts this part with
            // "&jsCrash=" and later errors are joined by ">>>", for example "&jsCrash=a>>>b".
            StringBuilder appendBuilder = new StringBuilder(latestReportModel.getErrorData());
            if (isFirstEvent) {
                appendBuilder.append("&jsCrash=");
            } else {
                appendBuilder.append(FSEventsReportModel.DATA_SEPERATOR);
            }
            appendBuilder.append(eventData);
            latestReportModel.setErrorData(appendBuilder.toString());
            StatisticLog.d(LOG_TAG, "onEvent report data :" + latestReportModel.getReportData() + latestReportModel.getErrorData());
        } else {
            StringBuilder appendBuilder = new StringBuilder(latestReportModel.getReportData());
            // The first event of a model follows "&event=" directly and later ones get ">>>",
            // giving for example "...&event=e1>>>e2".
            if (!isFirstEvent) {
                appendBuilder.append(FSEventsReportModel.DATA_SEPERATOR);
            }
            appendBuilder.append(eventData);
            latestReportModel.setReportData(appendBuilder.toString());
            StatisticLog.d(LOG_TAG, "onEvent report data :" + latestReportModel.getReportData() + latestReportModel.getErrorData());
        }
        // The raw event row is removed only after the model holding its text is saved; if that
        // save fails, the row stays.
        boolean isSuccess = mDataBaseHelper.saveReportModel(latestReportModel);
        if (isSuccess) {
            /* 清除具体的事件列表里面的数据 */
            mDataBaseHelper.removeEventData(String.valueOf(eventId));
        }
        /* 如果这次事件不是第一次事件&&当前模型产生的时间超过未上报数据模型的上报时间间隔 */
        if (!isFirstEvent && Math.abs((Calendar.getInstance().getTimeInMillis() / 1000) - latestReportModel.getCreateTimestamp()) >= FSPolicy.MAX_TIME_INTERNAL_SECONDS_SEND_LOG) {
            // Reached only when the timestamp and now, both in seconds, differ by at least
            // FSPolicy.MAX_TIME_INTERNAL_SECONDS_SEND_LOG and this append did not start the model
            // or its event or error part.
            latestReportModel.setIsReady(true);
            isSuccess = mDataBaseHelper.saveReportModel(latestReportModel);
            if (isSuccess) {
                mRequireReport = true;
            }
        }
    }

    /**
     * Synchronized with processOneEvent, so the flag is read under the same lock as the appends
     * that raise it.
     */
    public synchronized boolean isRequireReport() {
        return this.mRequireReport;
    }

    // 手动标记是否需要上报数据
    public synchronized void flagRequireReport(boolean value) {
        // Lets callers set or clear the flag directly, whereas processOneEvent only ever sets it
        // to true.
        this.mRequireReport = value;
    }

    /**
     * 构建一次上报,正常或者异常的修饰部分(包含公共头)
     */
    private FSEventsReportModel buildReportModelWithHeader() {
        // Produces text such as "deviceId=D&uuid=U&channel=C&appId=<encoded
        // pkg||version>[&key=value...]&event="; the device id and channel are appended unencoded,
        // and a null channel appears as "null".
        StringBuilder appendbuilder = new StringBuilder("deviceId");
        // The same uuid goes into the model and is the key removeReportData uses to delete it.
        String uuid = UUID.randomUUID().toString();
        try {
            appendbuilder.append("=");
            appendbuilder.append(mDeviceId + "&");
            appendbuilder.append("uuid");
            appendbuilder.append("=");
            appendbuilder.append(uuid + "&");
            appendbuilder.append("channel");
            appendbuilder.append("=");
            appendbuilder.append(getAppChannel() + "&");
            appendbuilder.append("appId");
            appendbuilder.append("=");
            Context context = FSController.getInstance().getAppContext();
            String data = context.getPackageName() + FSCommonEvent.DATA_SEPERATOR + FSUtils.getAppVersionName(context);
            String encodeValue = URLEncoder.encode(data, "UTF-8");
            appendbuilder.append(encodeValue);
            // Basic data goes into one header only: each non-empty value is URL-encoded, appended
            // and saved with FSUtils.setConfigData, the app version is saved too, and then the map
            // is cleared.
            if (!mBasicData.isEmpty()) {
                Set<String> keySet = mBasicData.keySet();
                for (String key : keySet) {
                    String value = mBasicData.get(key);
                    if (!FSUtils.isStringEmpty(value)) {
                        String item = "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                        appendbuilder.append(item);
                        FSUtils.setConfigData(mAppContext, key, value);
                    }
                }
                FSUtils.setConfigData(context, FSConstant.KEY_APP_VERSION, FSUtils.getAppVersionName(context));
                mBasicData.clear();
            }
        } catch (UnsupportedEncodingException ex) {
            // On an encoding failure the header keeps whatever was already appended, and "&event="
            // is still added below.
            StatisticLog.d(LOG_TAG, "buildReportModelWithHeader has exception: " + ex.getMessage());
        }
        /*事件一开始就可以先追加了*/
        appendbuilder.append("&");
        appendbuilder.append("event");
        appendbuilder.append("=");
        FSEventsReportModel reportModel = new FSEventsReportModel(appendbuilder.toString(), uuid);
        // Creation time in whole seconds, the unit that processOneEvent compares against.
        reportModel.setCreateTimestamp(Calendar.getInstance().getTimeInMillis() / 1000);
        return reportModel;
    }

    /**
     * 得到应用的渠道号
     *
     * @return 应用所在渠道
     */
    public String getAppChannel() {
        // The lookup runs only while the cache is null or empty, so a missing channel is looked up
        // again on each header build.
        if (StringUtil.isNullOrEmpty(mChannel)) {
            try {
                Context context = FSController.getInstance().getAppContext();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo appInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A host app without meta-data has no channel.
                if (appInfo.applicationInfo.metaData != null) {
                    mChannel = appInfo.applicationInfo.metaData.getString("channel");
                }
            } catch (PackageManager.NameNotFoundException e) {
                StatisticLog.d(LOG_TAG, "getAppChannel with exception " + e.getMessage());
            }
        }
        return mChannel;
    }

    /**
     * 存储crash error信息
     * */
    public void saveCrashLog(String data) {
        mDataBaseHelper.saveCrashLog(data);
    }

    /**
     * 得到crash数据
     * */
    public Vector<FSCrashErrorModel> getCrashErrorModels() {
        return mDataBaseHelper.getErrorDatas();
    }

    /**
     * 移除已经提交的错误日志
     * */
    public void removeErrorData(FSCrashErrorModel model) {
        // Ids of zero or below are not deleted.
        if (model.getId() > 0) {
            mDataBaseHelper.removeErrorData(String.valueOf(model.getId()));
        }
    }

    /**
     * 删除已经上报的日志数据
     * */
    public void removeReportData(FSEventsReportModel reportModel) {
        String uuid = reportModel.getUUid();
        // Models without a uuid are skipped, because the uuid is the delete key.
        if (!StringUtil.isNullOrEmpty(uuid)) {
            mDataBaseHelper.removeReportData(uuid);
        }
    }

    /**
     * 得到数据库中所有的未处理的事件
     */
    public Vector<FSCommonEvent> getAllCommonEvents() {
        return mDataBaseHelper.getEvents();
    }

    /**
     * 获得网络请求完全就绪的日志
     */
    public Vector<FSEventsReportModel> getReadyReportsModel() {
        return mDataBaseHelper.getReportModels(true);
    }

    /**
     * 提供未就绪的日志模型
     */
    public Vector<FSEventsReportModel> getUnReadyReportsModel() {
        return mDataBaseHelper.getReportModels(false);
    }

    /**
     * 获取待附加到上报头部的公共数据
     */
    public Map<String, String> getBasicData() {
        // Returns the live map rather than a copy; entries put here appear in the next header
        // built and are then cleared.
        return mBasicData;
    }

    /**
     * 令所有未就绪的网络请求就绪
     */
    public int readyAllReportData() {
        // Asks the helper to mark every unready model as ready and returns the helper's result.
        return mDataBaseHelper.updateReportModelReady();
    }

    /**
     * Saves the model as it is and leaves mRequireReport untouched.
     */
    public boolean saveReportModel(FSEventsReportModel reportModel) {
        return mDataBaseHelper.saveReportModel(reportModel);
    }
}
