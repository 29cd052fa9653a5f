/*
 * Stores one row per unlock, with its day and time as text, and reads back one day's times in the
 * order they were logged.
 */
package com.apps.appusage.utils.unlock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of device unlocks, one row per unlock under its day ("yyyy-MM-dd").
 */
public class DB extends SQLiteOpenHelper {

    public DB(Context context) {
        // Version 1 with an empty onUpgrade, so the table is created once and never changed.
        super(context, "unlock.DB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE unlock_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, day TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add_log(String day, String time) {
        ContentValues values = new ContentValues();
        values.put("day", day);
        values.put("time", time);
        // The helper keeps the opened connection, so calling getWritableDatabase on each insert
        // doesn't reopen the file.
        getWritableDatabase().insert("unlock_log", null, values);
    }

    /**
     * The times of the unlocks logged on that day, one entry per unlock.
     */
    public List<String> get_log(String day) {
        List<String> times = new ArrayList<>();
        // The match is on exact text, so day must use the same yyyy-MM-dd form the writer stores.
        // Ordering by _id gives insertion order, and a day with no rows yields an empty list.
        Cursor cursor = getReadableDatabase().query("unlock_log", new String[]{"time"}, "day = ?",
                new String[]{day}, null, null, "_id");
        try {
            while (cursor.moveToNext())
                times.add(cursor.getString(0));
        } finally {
            // Closed even when reading throws.
            cursor.close();
        }
        return times;
    }
}
