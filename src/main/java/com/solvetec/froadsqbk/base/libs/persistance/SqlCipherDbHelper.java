/*
 * Singleton SQLCipher helper bound to the application context. Both accessors are synchronized on
 * it and open the database with the DATABASE_KEY passphrase; onCreate prepares the database with
 * one key-value table.
 */
package com.solvetec.froadsqbk.base.libs.persistance;

import android.content.Context;
import android.database.Cursor;

import com.solvetec.froadsqbk.base.libs.SQApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 加密数据库，保存 key-value 形式的数据（data_map 表）。
 */
public class SqlCipherDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "social_bank.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_KEY = "social_bank";
    private static SqlCipherDbHelper mInstance;

    private SqlCipherDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SqlCipherDbHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SqlCipherDbHelper(SQApplication.getAppContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data_key is the primary key, so each key holds at most one value.
        db.execSQL("CREATE TABLE IF NOT EXISTS data_map (data_key TEXT PRIMARY KEY, data_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 没有该 key 时返回 null。
     */
    public synchronized String getDataMapValue(String key) {
        Cursor cursor = getReadableDatabase(DATABASE_KEY).rawQuery(
                "SELECT data_value FROM data_map WHERE data_key = ?", new String[]{key});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor on the found path, the not-found path and
            // when reading throws.
            cursor.close();
        }
    }

    public synchronized void insertOrUpdateDataMapValue(String key, String value) {
        // INSERT OR REPLACE overwrites a row with the same key: saving ("a","1") then ("a","2")
        // makes getDataMapValue("a") return "2".
        getWritableDatabase(DATABASE_KEY).execSQL(
                "INSERT OR REPLACE INTO data_map (data_key, data_value) VALUES (?, ?)", new Object[]{key, value});
    }
}
