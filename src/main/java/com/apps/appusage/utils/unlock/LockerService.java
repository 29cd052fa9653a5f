/*
 * Keeps a receiver for the unlock broadcast alive as long as the service lives, writing each
 * unlock's local day and time to DB. The receiver is registered in onCreate and removed in
 * onDestroy, so unlocks are logged only between the two.
 */
package com.apps.appusage.utils.unlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logs each device unlock in DB while it runs. ACTION_USER_PRESENT reaches only receivers
 * registered at run time.
 */
public class LockerService extends Service {

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Date now = new Date();
            // Both strings come from one Date, so day and time agree even across midnight.
            new DB(context).add_log(new SimpleDateFormat("yyyy-MM-dd").format(now),
                    new SimpleDateFormat("HH:mm:ss").format(now));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so logging
        // resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; unregistering a receiver that isn't registered
        // throws.
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
