/*
 * Opens app_usage.db and creates both tables the first time the file is opened.
 */
package com.apps.appusage.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: stored notifications and daily usage history.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "app_usage.db";
    /**
     * Raising this makes existing installs call onUpgrade instead of onCreate, so their tables
     * keep the old shape unless onUpgrade changes them.
     */
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file doesn't exist yet. Both tables use an autoincrement _id
        // as the row key.
        db.execSQL("CREATE TABLE tbl_notification_saved (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT, content_title TEXT, content_text TEXT, time_post INTEGER, is_read INTEGER)");
        db.execSQL("CREATE TABLE tbl_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "package_name TEXT, mobile_traffic INTEGER, is_system INTEGER, duration INTEGER, "
                + "time_stamp INTEGER, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
