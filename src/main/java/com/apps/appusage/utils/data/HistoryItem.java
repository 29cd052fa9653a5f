/*
 * A tbl_history row as an object; DbHistoryExecutor.insert writes each field to the column of the
 * same meaning.
 */
package com.apps.appusage.utils.data;

/**
 * One app's use on one past day, as AlarmService stores it.
 */
public class HistoryItem {
    public String mName;
    public String mPackageName;
    public long mMobileTraffic;
    public int mIsSystem;
    public long mDuration;
    public long mTimeStamp;
    public String mDate;
}
