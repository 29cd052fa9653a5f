/*
 * Books a one-shot RTC_WAKEUP alarm that broadcasts the "ALARM_RECEIVER" action 86400000 ms (24 ×
 * 60 × 60 × 1000) after the call.
 */
package com.apps.appusage.utils.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmUtil {
    public static void setAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // If the alarm service is unavailable, nothing is scheduled and the call returns silently.
        if (manager != null) {
            Intent intent = new Intent("ALARM_RECEIVER");
            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so calling setAlarm
            // again replaces the pending alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.
                    getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // fire once, one day from now
            manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, pendingIntent);
        }
    }
}
