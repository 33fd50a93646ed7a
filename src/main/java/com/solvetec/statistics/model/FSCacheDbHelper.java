/*
 * Keeps statistics data in a local SQLite database with three tables: raw events as name/value
 * pairs, crash error text, and report rows. Each report row holds a uuid, a payload, error data, a
 * ready flag and a creation time. One process-wide instance comes from getInstance, and the three
 * tables are created in one transaction when the database is first created. Report rows are
 * inserted as not ready, switched to ready in bulk by updateReportModelReady, read back as
 * FSEventsReportModel objects, and deleted by uuid. The insert, update and delete methods catch
 * exceptions, log them and report failure through their return value. The read methods only close
 * their cursor and let exceptions propagate.
 */
package com.solvetec.statistics.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvetec.statistics.StatisticLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 用户保存事情， 异常， 上报数据等等操作。
 */
public class FSCacheDbHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = "FSCacheDbHelper";
    private static final String DB_NAME = "statics.db";
    // 第一版本。
    private static final int DB_VERSION = 1;
    // 用户保存常规事件数据。
    private static final String TABLE_DATA_TABLE = "fs_event_table";
    // user to save the error log.
    private static final String TABLE_ERROR_TABLE = "fs_error_table";
    // saves the report data.
    private static final String TABLE_REPORT_TABLE = "fs_report_table";

    /**
     * Each of the three tables uses a column named id as its autoincrement primary key, so the
     * three id constants hold the same text.
     */
    private static final String COL_DATA_ID = "id";
    private static final String COL_EVENT_NAME = "name";
    private static final String COL_EVENT_VALUE = "value";


    private static final String COL_ERROR_ID = "id";
    private static final String COL_ERROR_DATA = "data";

    private static final String COL_REPORT_ID = "id";
    private static final String COL_REPORT_UUID = "uuid";
    private static final String COL_REPORT_DATA = "data";
    // report ready.
    private static final String COL_REPORT_DATA_READY = "ready";
    // time
    private static final String COL_REPORT_CREATE_TIME = "time";
    /**
     * Values stored in the ready column. The create SQL defaults that column to 0, so a row
     * inserted without it is not ready.
     */
    private static final int REPORT_DATA_READY = 1;
    private static final int REPORT_DATA_NOT_READY = 0;
    // error data
    private static final String COL_REPORT_ERROR_DATA = "error";

    /**
     * Shared instance, created lazily under the class lock in getInstance.
     */
    private static FSCacheDbHelper instance = null;

    private static final String CREATE_EVENT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_DATA_TABLE + " ( " +
            COL_DATA_ID + " INTEGER PRIMARY KEY" + " AUTOINCREMENT, " +
            COL_EVENT_NAME + " VARCHAR(200), " +
            COL_EVENT_VALUE + " TEXT" + ");";

    private static final String CREATE_ERROR_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_ERROR_TABLE + "( " +
            COL_ERROR_ID + " INTEGER PRIMARY KEY" + " AUTOINCREMENT, " +
            COL_ERROR_DATA + " TEXT" + ");";

    /**
     * The ready and time columns both default to 0 when an insert leaves them out.
     */
    private static final String CREATE_REPORT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_REPORT_TABLE + "( " +
            COL_REPORT_ID + " INTEGER PRIMARY KEY" + " AUTOINCREMENT, " +
            COL_REPORT_UUID + " VARCHAR(40), " +
            COL_REPORT_DATA_READY + " INTEGER DEFAULT 0, " +
            COL_REPORT_CREATE_TIME + " INTEGER DEFAULT 0, " +
            COL_REPORT_ERROR_DATA + " TEXT, " +
            COL_REPORT_DATA + " TEXT" + ");";

    /**
     * Patterns for ORDER BY clauses; String.format(COLUMN_ORDER_DESC, "id") gives "id DESC".
     */
    private static final String COLUMN_ORDER_ASC = "%1$s ASC";
    private static final String COLUMN_ORDER_DESC = "%1$s DESC";

    private FSCacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so two threads can't both create a helper. Only the context from the first call
     * is used, and later arguments are ignored.
     */
    public static synchronized FSCacheDbHelper getInstance(Context context) {
        if(instance == null) {
            instance = new FSCacheDbHelper(context);
        }
        return instance;
    }

    /**
     * Runs each non-blank statement in turn and skips null or whitespace-only entries, so ("",
     * sql) runs only sql. A null or empty array does nothing.
     */
    private void execSQL(SQLiteDatabase db, String ... sql) {
        if(sql == null || sql.length ==0)
            return;
        for(String ss : sql) {
            if(ss != null && ss.trim().length() > 0)
                db.execSQL(ss);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Doing all three CREATE statements in one transaction means an exception leaves none of
        // them committed.
        sqLiteDatabase.beginTransaction();
        try {
            execSQL(sqLiteDatabase, CREATE_EVENT_TABLE_SQL, CREATE_ERROR_TABLE_SQL, CREATE_REPORT_TABLE_SQL);
            sqLiteDatabase.setTransactionSuccessful();
        }
        finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id. SQLiteDatabase.insert gives -1 when the insert fails without
     * throwing, and a caught exception leaves 0.
     */
    protected long saveEventData(String eventName, String value) {
        long res=0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(COL_EVENT_NAME, eventName);
            cv.put(COL_EVENT_VALUE, value);
            res=db.insert(TABLE_DATA_TABLE, null, cv);
        }catch(Exception e) {
            StatisticLog.d(LOG_TAG, "saveEventData has exception:" + e.getMessage());
        }
        return res;
    }

    /**
     * 保存异常数据接口。
     * @param errorLog log
     * @return true if success. false otherwise
     */
    protected boolean saveCrashLog(String errorLog) {
        long res=0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put(COL_ERROR_DATA, errorLog);
            res=db.insert(TABLE_ERROR_TABLE, null, cv);
        }catch(Exception e) {
            StatisticLog.d(LOG_TAG, "saveCrashLog has exception:" + e.getMessage());
        }
        // Both -1 from insert and 0 from a caught exception map to false.
        return res > 0;
    }

    /**
     * True when at least one report row is still not ready. The limit of 1 keeps the count at 0 or
     * 1.
     */
    protected boolean checkNotReadyReport() {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sortOrder = String.format(COLUMN_ORDER_DESC, COL_REPORT_ID);
            c = db.query(TABLE_REPORT_TABLE, new String[]{COL_REPORT_UUID}, COL_REPORT_DATA_READY + "=?", new String[]{String.valueOf(REPORT_DATA_NOT_READY)}, null, null, sortOrder, "1");
            int count = c.getCount();
            return count > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the not-ready or ready row with the highest id, that is the most recently inserted,
     * or null when no row is in that state.
     */
    protected FSEventsReportModel getLatestReportModel(boolean isReady) {
        FSEventsReportModel fsEventsReportModel = null;
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sortOrder = String.format(COLUMN_ORDER_DESC, COL_REPORT_ID);
            c = db.query(TABLE_REPORT_TABLE, new String[]{COL_REPORT_ID, COL_REPORT_ERROR_DATA, COL_REPORT_DATA,
                            COL_REPORT_UUID, COL_REPORT_DATA_READY, COL_REPORT_CREATE_TIME}, COL_REPORT_DATA_READY + "=?", new String[]{String.valueOf(isReady ? REPORT_DATA_READY : REPORT_DATA_NOT_READY)}, null, null, sortOrder, "1");
            int count = c.getCount();
            // The query is limited to one row, so the count is 0 or 1.
            if(count == 1) {
                c.moveToFirst();
                String uuid = c.getString(c.getColumnIndex(COL_REPORT_UUID));
                String data = c.getString(c.getColumnIndex(COL_REPORT_DATA));
                String errorData = c.getString(c.getColumnIndex(COL_REPORT_ERROR_DATA));
                // The stored integer becomes a boolean; any value other than 1 reads as not ready.
                boolean isReadyFlag = (REPORT_DATA_READY == c.getInt(c.getColumnIndex(COL_REPORT_DATA_READY)));
                fsEventsReportModel = new FSEventsReportModel(data, uuid);
                fsEventsReportModel.setErrorData(errorData);
                fsEventsReportModel.setIsReady(isReadyFlag);
                fsEventsReportModel.setDataId(c.getLong(c.getColumnIndex(COL_REPORT_ID)));
                fsEventsReportModel.setCreateTimestamp(c.getLong(c.getColumnIndex(COL_REPORT_CREATE_TIME)));
            }
        } finally {
            if(c != null)
            {
                c.close();
            }
        }
        return fsEventsReportModel;
    }

    /**
     * Builds models from rows in the requested state in ascending id order, oldest first, and
     * returns an empty vector rather than null when nothing matches.
     */
    protected Vector<FSEventsReportModel> getReportModels(boolean isReady) {
        Vector<FSEventsReportModel> fsEventsReportModels = new Vector<FSEventsReportModel>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sortOrder = String.format(COLUMN_ORDER_ASC, COL_REPORT_ID);
            c = db.query(TABLE_REPORT_TABLE, new String[]{COL_REPORT_ID, COL_REPORT_ERROR_DATA, COL_REPORT_DATA,
                            COL_REPORT_UUID, COL_REPORT_DATA_READY, COL_REPORT_CREATE_TIME}, COL_REPORT_DATA_READY + "=?", new String[]{String.valueOf(isReady ? REPORT_DATA_READY : REPORT_DATA_NOT_READY)}, null, null, sortOrder, "1");
            while(c.moveToNext()) {
                String uuid = c.getString(c.getColumnIndex(COL_REPORT_UUID));
                String data = c.getString(c.getColumnIndex(COL_REPORT_DATA));
                String errorData = c.getString(c.getColumnIndex(COL_REPORT_ERROR_DATA));
                boolean isReadyFlag = (REPORT_DATA_READY == c.getInt(c.getColumnIndex(COL_REPORT_DATA_READY)));
                FSEventsReportModel fsEventsReportModel = new FSEventsReportModel(data, uuid);
                fsEventsReportModel.setErrorData(errorData);
                fsEventsReportModel.setIsReady(isReadyFlag);
                fsEventsReportModel.setDataId(c.getLong(c.getColumnIndex(COL_REPORT_ID)));
                fsEventsReportModel.setCreateTimestamp(c.getLong(c.getColumnIndex(COL_REPORT_CREATE_TIME)));
                fsEventsReportModels.add(fsEventsReportModel);
            }
        } finally {
            if(c != null)
            {
                c.close();
            }
        }
        return fsEventsReportModels;
    }

    /**
     * Deletes by uuid, so every row sharing that uuid is removed. Returns true if at least one row
     * went and false if none matched or an exception was caught.
     */
    protected boolean removeReportData(String uuid) {
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int res = db.delete(TABLE_REPORT_TABLE, COL_REPORT_UUID+"=?", new String[]{uuid});
            success = (res > 0);
        } catch (Exception e) {
            StatisticLog.d(LOG_TAG, "removeReportData has exception:" + e.getMessage());
        }
        return success;
    }

    /**
     * The id comes in as a string and is bound as a parameter. An id matching no row gives false.
     */
    protected boolean removeEventData(String id) {
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int res = db.delete(TABLE_DATA_TABLE, COL_DATA_ID +"=?", new String[]{id});
            success = (res > 0);
        } catch (Exception e) {
            StatisticLog.d(LOG_TAG, "removeEventData has exception:" + e.getMessage());
        }
        return success;
    }

    protected boolean removeErrorData(String id) {
        boolean success = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int res = db.delete(TABLE_ERROR_TABLE, COL_ERROR_ID +"=?", new String[]{id});
            success = (res > 0);
        } catch (Exception e) {
            StatisticLog.d(LOG_TAG, "removeErrorData has exception:" + e.getMessage());
        }
        return success;
    }

    /**
     * Reads every event row with no ORDER BY, so the order is whatever SQLite returns. Each event
     * keeps its row id so it can later be deleted by id.
     */
    protected Vector<FSCommonEvent> getEvents() {
        Vector<FSCommonEvent> statisticEvents = new Vector<FSCommonEvent>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query(TABLE_DATA_TABLE, new String[]{COL_DATA_ID, COL_EVENT_NAME, COL_EVENT_VALUE}, null, null, null, null, null, null);
            while(c.moveToNext()) {
                FSCommonEvent fsCommonEvent = new FSCommonEvent(c.getString(c.getColumnIndex(COL_EVENT_NAME)),
                        c.getString(c.getColumnIndex(COL_EVENT_VALUE)));
                fsCommonEvent.setEventId(c.getLong(c.getColumnIndex(COL_DATA_ID)));
                statisticEvents.add(fsCommonEvent);
            }
        } finally {
            if(c != null)
            {
                c.close();
            }
        }
        return statisticEvents;
    }

    /**
     * Removes persisted events with the list of database row ids.
     *
     * @param dbRawIdList row ids
     * @return True if operation is successful.
     */
    public boolean removeEventByDbRawIds(List<Long> dbRawIdList)
    {
        boolean result = false;

        // A null or empty list returns false without touching the database.
        if (dbRawIdList == null || dbRawIdList.isEmpty())
        {
            return result;
        }

        StringBuffer whereStringBuffer = new StringBuffer();
        List<String> whereStringValue = new ArrayList<String>();
        whereStringBuffer.append(COL_DATA_ID);
        whereStringBuffer.append(" IN (");
        // Builds one placeholder per id: ids [3, 7] give "id IN (?, ?) " with args {"3", "7"}.
        for(int i = 0; i < dbRawIdList.size(); i++) {
            whereStringBuffer.append("?");
            whereStringValue.add(Long.toString(dbRawIdList.get(i)));

            if (i < dbRawIdList.size() -1) {
                whereStringBuffer.append(", ");
            }
        }
        whereStringBuffer.append(") ");

        String whereQuery = whereStringBuffer.length() > 0 ? whereStringBuffer.toString() : null;
        String[] selectionArgs = whereStringValue.isEmpty() ? null : whereStringValue.toArray(new String[whereStringValue.size()]);
        SQLiteDatabase db = null;
        try
        {
            db = getWritableDatabase();

            // endTransaction in finally commits only if setTransactionSuccessful was reached, so
            // an exception rolls the delete back.
            db.beginTransaction();
            db.delete(TABLE_DATA_TABLE,
                    whereQuery,
                    selectionArgs);

            db.setTransactionSuccessful();

            // True means no exception was thrown, not that any row matched; the delete count is
            // not checked.
            result = true;
        }
        catch (Exception ex)
        {
            StatisticLog.d(LOG_TAG, "removeRelayByDbRawIds error!" + ex.getMessage());
        }
        finally
        {
            if (db != null) {
                db.endTransaction();
            }
        }
        return result;
    }


    /**
     * 保存事件模型
     * @param model 模型对象
     * @return 返回true. 成功； false. fail
     */
    protected boolean saveReportModel(FSEventsReportModel model) {
        boolean success =false;
        // A positive data id means the row already exists and is updated by id; otherwise a new
        // row is inserted.
        if(model.getDataId() > 0) {
            SQLiteDatabase db = null;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COL_REPORT_DATA, model.getReportData());
                contentValues.put(COL_REPORT_ERROR_DATA, model.getErrorData());
                contentValues.put(COL_REPORT_DATA_READY, model.isReady() ? REPORT_DATA_READY : REPORT_DATA_NOT_READY);
                db = getWritableDatabase();
                db.beginTransaction();
                // The update rewrites only the payload, error data and ready flag; the uuid and
                // creation time stay as first stored. Success is set even when no row has that id.
                db.update(TABLE_REPORT_TABLE, contentValues, "id = ? ", new String[]{Long.toString(model.getDataId())} );
                success = true;

                db.setTransactionSuccessful();
            } catch (Exception ex)
            {
                StatisticLog.w(LOG_TAG, "saveReportModel exists:" + Long.toString(model.getDataId()) + ex.getMessage());
            }
            finally
            {
                if (db != null) {
                    db.endTransaction();
                }
            }
        } else {
            long res = 0;
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues cv=new ContentValues();
                cv.put(COL_REPORT_UUID, model.getUUid());
                cv.put(COL_REPORT_DATA, model.getReportData());
                cv.put(COL_REPORT_ERROR_DATA, model.getErrorData());
                cv.put(COL_REPORT_CREATE_TIME, model.getCreateTimestamp());
                // Ready is not set here, so the new row takes the column default of 0 and starts
                // as not ready.
                res=db.insert(TABLE_REPORT_TABLE, null, cv);
            } catch(Exception e) {
                StatisticLog.d(LOG_TAG, "saveReportModel has exception:" + e.getMessage());
            }
            // Both -1 from insert and 0 from a caught exception give false.
            success = res > 0;
        }
        return success;
    }

    /**
     * Reads every error row with no ORDER BY, pairing each row id with its text. Returns an empty
     * vector when the table is empty.
     */
    protected Vector<FSCrashErrorModel> getErrorDatas() {
        Vector<FSCrashErrorModel> statisticErrorDatas = new Vector<FSCrashErrorModel>();
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.query(TABLE_ERROR_TABLE, new String[]{COL_ERROR_ID, COL_ERROR_DATA}, null, null, null, null, null, null);
            while(c.moveToNext()) {
                FSCrashErrorModel fsCrashErrorModel = new FSCrashErrorModel(c.getLong(c.getColumnIndex(COL_ERROR_ID)),
                        c.getString(c.getColumnIndex(COL_ERROR_DATA)));
                statisticErrorDatas.add(fsCrashErrorModel);
            }
        } finally {
            if(c != null)
                c.close();
        }
        return statisticErrorDatas;
    }

    /**
     * Marks every not-ready row as ready and returns how many changed. Returns 0 when nothing
     * changed or an exception was caught.
     */
    protected int updateReportModelReady() {
        int columns=0;
        try {
            // all not ready to ready.
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_REPORT_DATA_READY, REPORT_DATA_READY);
            // Returns the number of rows changed; with three not-ready rows this is 3, and a
            // second call then returns 0.
            columns=db.update(TABLE_REPORT_TABLE, contentValues, COL_REPORT_DATA_READY + "=?", new String[]{String.valueOf(REPORT_DATA_NOT_READY)});
        }catch(Exception e) {
            StatisticLog.d(LOG_TAG, "updateReportModelReady "+e.getMessage());
        }
        return columns;
    }
}
