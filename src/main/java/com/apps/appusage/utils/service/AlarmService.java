/*
 * Copies each app's current usage from DataManager into the history database, one HistoryItem per
 * app, then books its own next run. Every entry gets the timestamp from
 * AppUtil.getYesterdayTimestamp() and a readable date string formatted from that same timestamp.
 */
package com.apps.appusage.utils.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.apps.appusage.utils.data.AppItem;
import com.apps.appusage.utils.data.DataManager;
import com.apps.appusage.utils.data.HistoryItem;
import com.apps.appusage.utils.db.DbHistoryExecutor;
import com.apps.appusage.utils.util.AlarmUtil;
import com.apps.appusage.utils.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmService extends IntentService {

    /**
     * IntentService uses this name for its worker thread, where onHandleIntent runs one intent at
     * a time.
     */
    private static final String ALARM_SERVICE_NAME = "alarm.service";

    public AlarmService() {
        super(ALARM_SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // store each app's usage as a history entry, then schedule the next run
        for (AppItem item : DataManager.getInstance().
                getApps(getApplicationContext(), 0, 1)) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.mName = item.mName;
            historyItem.mPackageName = item.mPackageName;
            historyItem.mMobileTraffic = item.mMobile;
            // The database field takes an int, so the system-app check is stored as 1 or 0.
            historyItem.mIsSystem = AppUtil.isSystemApp(getPackageManager(), item.mPackageName) ? 1 : 0;
            historyItem.mDuration = item.mUsageTime;
            historyItem.mTimeStamp = AppUtil.getYesterdayTimestamp();
            // Pattern gives zero-padded year.month.day and 24-hour hours:minutes:seconds,
            // formatted in the device's default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
            String date = formatter.format(new Date(historyItem.mTimeStamp));
            historyItem.mDate = date;
            DbHistoryExecutor.getInstance().insert(historyItem);
        }
        // setAlarm books a single non-repeating alarm, so each run must book the next one after
        // its inserts.
        AlarmUtil.setAlarm(getApplicationContext());
    }
}
