/*
 * A plain holder that DataManager.getApps fills, with one instance per package seen that day.
 */
package com.apps.appusage.utils.data;

/**
 * One app's use on one day.
 */
public class AppItem {
    public String mPackageName;
    public String mName;
    /** Time in the foreground, in ms. */
    public long mUsageTime;
    /** Times brought to the foreground. */
    public int mCount;
    /** Mobile-data bytes received and sent. */
    public long mMobile;
    public boolean mCanOpen;
}
