/*
 * Writes daily history rows into tbl_history through one shared DbHelper. AppUsageApplication
 * calls init at start-up so that later callers can use getInstance.
 */
package com.apps.appusage.utils.db;

import android.content.ContentValues;
import android.content.Context;

import com.apps.appusage.utils.data.HistoryItem;

public class DbHistoryExecutor {
    private static DbHelper mHelper;

    private static DbHistoryExecutor sInstance;

    private DbHistoryExecutor() {
    }

    /**
     * Must run before getInstance, which returns null until then.
     */
    public static void init(Context context) {
        // Calling init again replaces both the helper and the instance.
        mHelper = new DbHelper(context);
        sInstance = new DbHistoryExecutor();
    }

    public static DbHistoryExecutor getInstance() {
        return sInstance;
    }

    public void insert(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.mName);
        values.put("package_name", item.mPackageName);
        values.put("mobile_traffic", item.mMobileTraffic);
        values.put("is_system", item.mIsSystem);
        values.put("duration", item.mDuration);
        values.put("time_stamp", item.mTimeStamp);
        values.put("date", item.mDate);
        // getWritableDatabase opens or creates the file on its first call. insert returns the new
        // row id, or -1 on error, and that result is not used here.
        mHelper.getWritableDatabase().insert("tbl_history", null, values);
    }
}
