package com.apps.appusage.utils.notifications;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.apps.appusage.utils.R;

public class ForegroundEnablingService extends Service {
    /**
     * startForeground requires a nonzero id. Reusing OGID makes each start replace the one shown
     * notification.
     */
    private static final int NOTIFICATION_ID = AppGlobals.OGID;
    Notification note ;

    public IBinder onBind(Intent i) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry the notification under "note", as setOnGoingNotification puts it.
        // A restart after the system killed the service has no intent: the next alarm shows it.
        if (intent == null)
            return START_STICKY;
        note=intent.getParcelableExtra("note");
        startForeground(this, note, getApplicationContext());
        // Asks the system to restart the service after killing it.
        return START_STICKY;
    }

    private static void startForeground(Service service,
                                        Notification note, Context context) {
        // Checking for O or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(service,context.getResources().getString(R.string.android_channel_id));
            note.flags|=Notification.FLAG_ONGOING_EVENT;
            service.startForeground(NOTIFICATION_ID, note);
        }else{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
            note.flags|=Notification.FLAG_ONGOING_EVENT;
            service.startForeground(NOTIFICATION_ID, note);
        }
    }

}
