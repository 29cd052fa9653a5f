/*
 * Stores captured notifications in an SQLite table through a shared DbHelper and reads them back
 * newest first. init must run before getInstance, because both the helper and the singleton are
 * created only there, so getInstance returns null until then. Calling init again replaces both.
 * insertItem writes a row marked unread, getAllItems maps each row back through cursorToItem, and
 * deleteItem purges rows by their time_post.
 */
package com.apps.appusage.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.apps.appusage.utils.data.NotificationEntry;

import java.util.ArrayList;
import java.util.List;

public class DbNotificationExecutor {
    /**
     * Static, so every caller of getInstance shares the helper created by the latest init call.
     */
    private static DbHelper mHelper;

    private static DbNotificationExecutor sInstance;

    private DbNotificationExecutor() {
    }

    public static void init(Context context) {
        mHelper = new DbHelper(context);
        sInstance = new DbNotificationExecutor();
    }

    public static DbNotificationExecutor getInstance() {
        return sInstance;
    }

    public void insertItem(NotificationEntry notificationEntry) {
        // Opens the writable database on each call through the shared helper.
        SQLiteDatabase db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("package_name", notificationEntry.getPackageName());
        values.put("content_title", notificationEntry.getNtContentTitle());
        values.put("content_text", notificationEntry.getNtContentText());
        values.put("time_post", notificationEntry.getNtTimePost());
        // Every new row starts unread (0); nothing in this class changes is_read afterwards.
        values.put("is_read", 0);

        Log.e("TAG", "insertItem: " + values.toString() );

        db.insert("tbl_notification_saved", null, values);
    }

    public List<NotificationEntry> getAllItems() {
        List<NotificationEntry> result = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] projections = {
                    "_id",
                    "content_text",
                    "content_title",
                    "time_post",
                    "package_name",
                    "is_read"
            };


            // Null selection and grouping return every row, and ordering by time_post DESC puts
            // the most recent notification first in the returned list.
            cursor = db.query(
                    "tbl_notification_saved",
                    projections,
                    null,
                    null,
                    null,
                    null,
                    "time_post" + " DESC"
            );
            // Each row becomes one entry, so an empty table yields an empty list, never null.
            while (cursor.moveToNext()) {
                NotificationEntry item = cursorToItem(cursor);
                result.add(item);
            }
        } finally {
            // The cursor is null only if the query itself threw; otherwise it is closed even when
            // mapping a row fails.
            if (cursor != null)
                cursor.close();

        }
        return result;
    }

    /**
     * Deletes rows whose time_post (epoch milliseconds) is at or before the start (UTC) of the day
     * of date('now','-1 minutes'); the log then re-reads the whole table to report how many rows
     * remain.
     */
    public void deleteItem(){
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.execSQL("DELETE FROM "+"tbl_notification_saved"
                           +" WHERE "+"time_post"+" <= strftime('%s', date('now','-1 minutes')) * 1000");
        Log.e("TAG", "deleteItem: "+getAllItems().size() );
    }

        /**
         * Returns on the first matching row, so the answer is true when that row's _id is positive
         * and false when no row has this package name.
         */
        private boolean exists(String PackageName) {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            Cursor cursor = null;
            try {
                String[] projections = {"_id"};
                cursor = db.query("tbl_notification_saved", projections,
                        "package_name" + " = ?",
                        new String[]{PackageName},
                        null, null, null);
                while (cursor.moveToNext()) {
                    int itemId = cursor.getInt(cursor.getColumnIndex("_id"));
                    return itemId > 0;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }

        /**
         * Columns are looked up by name, so the cursor must carry all five columns read here; the
         * projection in getAllItems provides them, while the _id-only projection in exists does
         * not.
         */
        private NotificationEntry cursorToItem(Cursor cursor) {
            NotificationEntry notificationEntry = new NotificationEntry();
            notificationEntry.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
            notificationEntry.ntContentText = cursor.getString(cursor.getColumnIndex("content_text"));
            notificationEntry.ntContentTitle = cursor.getString(cursor.getColumnIndex("content_title"));
            notificationEntry.ntTimePost = cursor.getLong(cursor.getColumnIndex("time_post"));
            notificationEntry.isRead = cursor.getInt(cursor.getColumnIndex("is_read"));

            return notificationEntry;
        }

}
