/*
 * Does no work itself: it only starts AlarmService, so the receiver returns at once.
 */
package com.apps.appusage.utils.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives AlarmUtil's daily "ALARM_RECEIVER" alarm and runs AlarmService.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
