/*
 * Runs once per process, before any component, and creates both database executors and the ad, so
 * later getInstance calls find them ready.
 */
package com.apps.appusage.utils;

import android.app.Application;

import com.apps.appusage.utils.customads.AdManager;
import com.apps.appusage.utils.db.DbHistoryExecutor;
import com.apps.appusage.utils.db.DbNotificationExecutor;

/**
 * Readies the databases and the interstitial ad before any screen, service or receiver runs.
 */
public class AppUsageApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These must run before any caller of getInstance, because DbHistoryExecutor.getInstance
        // returns null until its init has run.
        DbNotificationExecutor.init(this);
        DbHistoryExecutor.init(this);
        AdManager.getInstance().createAd(this);
    }
}
