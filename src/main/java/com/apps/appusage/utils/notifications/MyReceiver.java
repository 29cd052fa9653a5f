/*
 * Each broadcast, such as the repeating alarm set by AppGlobals.setAlarm, starts a new task that
 * recounts usage and unlocks and refreshes the ongoing notification.
 */
package com.apps.appusage.utils.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.apps.appusage.utils.MainActivity;

public class MyReceiver extends BroadcastReceiver {

    Double temp;
    MainActivity mainActivity;
    int MID = 0;

    public MyReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG", "onReceive: === " );
        new AppGlobals.getMapDataFromLatLongAsync(context, "normal").execute();
    }
}
