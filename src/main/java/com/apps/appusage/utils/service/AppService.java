/*
 * A short-lived service that checks usage access when asked, sends the user to the system settings
 * screen to grant it if missing, and then stops.
 */
package com.apps.appusage.utils.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import com.apps.appusage.utils.data.DataManager;

/**
 * With the extra service_action = "service_action_check", opens the system's usage-access screen
 * when access is missing.
 */
public class AppService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, does nothing but stop.
        if (intent != null && "service_action_check".equals(intent.getStringExtra("service_action"))
                && !DataManager.getInstance().hasPermission(this)) {
            // NEW_TASK is required to start an activity from a service context.
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Stopping with startId ends the service only if no newer start is pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
