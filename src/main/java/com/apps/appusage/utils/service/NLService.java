/*
 * Stores each posted notification that has a Notification object as an unread NotificationEntry,
 * then broadcasts AppConst.ACTION_UPDATE_NOTIFICATION so other components can reload.
 * onNotificationPosted writes the posting package into the packageName field before calling
 * insertNotification, which reads that field back, so the two steps must stay in this order.
 * Removed notifications are only logged, and the lifecycle overrides only pass through to
 * NotificationListenerService.
 */
package com.apps.appusage.utils.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.data.NotificationEntry;
import com.apps.appusage.utils.db.DbNotificationExecutor;

public class NLService extends NotificationListenerService {

    /**
     * Holds the package of the most recent posted notification; set in onNotificationPosted and
     * read by insertNotification.
     */
    private String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Log.e("TAG", "onNotificationPosted: ");
        // Posts whose getNotification() returns null are logged but not stored.
        if (notification != null) {
            // Must be set before insertNotification, which copies this field rather than reading
            // sbn's package itself.
            packageName = sbn.getPackageName();
            Log.e("TAG", "onNotificationPosted: insert ");
            insertNotification(notification, sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e("TAG", "onNotificationRemoved: ");
    }

    private void insertNotification(Notification notification, StatusBarNotification sbn) {
        Log.e("TAG", "insertNotification: ");
        // Any exception while reading extras or inserting is logged and swallowed, so the listener
        // keeps running, and the broadcast is skipped for that notification.
        try {
            // get data
            Bundle extras = notification.extras;
            NotificationEntry notificationEntry = new NotificationEntry();
            notificationEntry.packageName = packageName;
            notificationEntry.ntContentTitle = extras.getString(Notification.EXTRA_TITLE);
            // A notification with no EXTRA_TEXT is stored with no text.
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            notificationEntry.ntContentText = text != null ? text.toString() : null;
            // Post time comes from the StatusBarNotification in milliseconds since the epoch, not
            // from when this code runs.
            notificationEntry.ntTimePost = sbn.getPostTime();
            // Each new entry starts unread (0).
            notificationEntry.isRead = 0;
            //insert db

            DbNotificationExecutor.getInstance().insertItem(notificationEntry);
            //send broadcast
            Intent intent = new Intent(AppConst.ACTION_UPDATE_NOTIFICATION);
            // Sent only after insertItem returned without throwing.
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("TAG", "insertNotification: ", e);
        }

    }
}
