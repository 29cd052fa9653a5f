/*
 * Keeps an ongoing notification that shows today's total app usage time and unlock count. setAlarm
 * schedules a repeating broadcast to MyReceiver every seven minutes, and each broadcast runs
 * getMapDataFromLatLongAsync. That task loads the app list in the background, then on the main
 * thread sums the usage and counts today's unlock log rows. It passes both values to
 * setOnGoingNotification, which builds the notification and hands it to ForegroundEnablingService
 * in the "note" extra for posting. Static fields such as simpleContentView, notificationManager,
 * pendingIntent and receivedDate are shared, and each call replaces them.
 */
package com.apps.appusage.utils.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.apps.appusage.utils.MainActivity;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.data.AppItem;
import com.apps.appusage.utils.data.DataManager;
import com.apps.appusage.utils.unlock.DB;
import com.apps.appusage.utils.util.AppUtil;
import com.apps.appusage.utils.util.PreferenceHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppGlobals {
    public static final String mypreference = "DailyWeatherPreferences";
    public static double latitude, longitude;
    /**
     * OGID is the ongoing notification's ID: it becomes the content PendingIntent's request code,
     * and ForegroundEnablingService reads it as its foreground ID.
     */
    public static int sHour, sMinute, isFirstTime , timeZoneOffset1, OGID = 1 , NID;
    private static int resIcon;
    public static NotificationManager notiManager, notificationManager;
    public static RemoteViews simpleContentView;
    private static Drawable draIcon;
    private static String weatherUrl = "";
    public static boolean isLoadFirstTime;
    public static PendingIntent pendingIntent;
    public static String receivedDate ;
    private static Intent alarmIntent;
    private static AlarmManager am;
    public static String convertedFormat;
    private static ProgressDialog pd;
    private static int defaultUpdateFreqTime = 1800000;
    private static Calendar calSet;
    private static SharedPreferences sp ;

    /**
     * Loads app usage off the main thread and refreshes the ongoing notification with the result;
     * like any AsyncTask, each instance can be executed only once.
     */
    public static class getMapDataFromLatLongAsync extends AsyncTask< String, Void, List<AppItem>> {

        Context context;
        String from;
        public getMapDataFromLatLongAsync(Context ctx , String from1)
        {
            context = ctx;
            from = from1;
            Log.e("TAG", "getMapDataFromLatLongAsync: ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected List<AppItem> doInBackground(String... strings) {
            // The sort order comes from the stored "sort_list" preference, which defaults to 0
            // when unset.
            int sort_id = PreferenceHelper.getIntValue(context, "sort_list", 0);
            List<AppItem> itemList = DataManager.getInstance().getApps(context, sort_id, 0);

            return itemList;
        }

        @Override
        protected void onPostExecute(List<AppItem> appItems) {
            Log.e("TAG", "onPostExecute() Map Data : "+appItems);

            // Only positive usage times are summed, so zero or negative entries and an empty list
            // add nothing; for example, 60000, 0 and 120000 give 180000 ms.
            long timeInMilliseconds = 0;
            for (AppItem item : appItems) {
                if (item.mUsageTime <= 0) {
                    continue;
                }
                timeInMilliseconds+= item.mUsageTime;
            }
            int usageTime = (int)timeInMilliseconds;

            String time = AppUtil.formatMilliSeconds2(usageTime);

            DB db = new DB(context);
            Date dt = new Date();
            // Today's date in yyyy-MM-dd form, in the device's default zone, picks the unlock log
            // rows; the number of rows is the unlock count.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = sdf1.format(dt);
            List<String> unlockLog = db.get_log(formattedDate);

            // A failure while building or posting the notification is logged and not rethrown, so
            // the receiver is not affected and the next alarm tries again.
            try{
                setOnGoingNotification(context, OGID, time,unlockLog.size());
            }catch (Exception ex){
                ex.printStackTrace();
                Log.e("TAG-OnPostExecute() err", ""+ex.getMessage());
            }

        }
    }


    /**
     * Builds the notification but does not post it directly: it is passed as a Parcelable extra to
     * ForegroundEnablingService, which calls startForeground with it.
     */
    public static void setOnGoingNotification(Context context, int ID, String usageTime, int unlocks) {

        long when = System.currentTimeMillis();
        // A new RemoteViews is made on each call and replaces the builder's own content view after
        // build().
        simpleContentView = new RemoteViews(context.getPackageName(), R.layout.layout_sticky_notification);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using ID as the request code with FLAG_UPDATE_CURRENT means repeated calls reuse one
        // PendingIntent and only refresh its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Getting instance of Vibrator from current Context
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Vibrate for 5 seconds
        v.vibrate(5000);
        // Notification.Builder with a channel id needs API 26; the channel is registered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Build version is Oreo or above
            notificationManager.createNotificationChannel(new NotificationChannel(context.getString(R.string.android_channel_id),
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            Notification.Builder mBuilder = new Notification.Builder(context, context.getResources().getString(R.string.android_channel_id))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_back))
                    .setSmallIcon(R.drawable.ic_back)
                    .setContentTitle(" Tital")
                    .setContentText("Unlock Count" + unlocks)
                    .setAutoCancel(false)
                    .setContentIntent(contentIntent)
                    .setWhen(when)
                    .setUsesChronometer(true)
                    .setShowWhen(true)
                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{5000, 5000, 5000, 5000, 5000})
                    .setSound(alarmSound);
            // Setting ongoing on the builder and FLAG_ONGOING_EVENT on the built notification
            // keeps the user from swiping it away.
            mBuilder.setOngoing(true);
            Notification notification = mBuilder.build();
            notification.contentView = simpleContentView;
            //set remote values here
            notification.contentView.setTextViewText(R.id.tvTempCity, "Usage Time: " + usageTime);
            notification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Unlock Count: " + unlocks);
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O on, a service started this way must call startForeground soon
                    // after it starts, which ForegroundEnablingService does in onStartCommand.
                    context.startForegroundService(new Intent(context, ForegroundEnablingService.class).putExtra("note", notification));
                } else {
                    context.startService(new Intent(context, ForegroundEnablingService.class).putExtra("note", notification));
                }
            }
            Log.e("TAG", "Notification Called Oreo");
        } else {

            //Build Version is below Oreo
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_back))
                    .setSmallIcon(R.drawable.ic_back)
                    .setContentTitle("Usage Time: " + usageTime)
                    .setContentText("Unlock Count: " + unlocks)
                    .setAutoCancel(false)
                    .setWhen(when)
                    .setUsesChronometer(true)
                    .setContentIntent(contentIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(alarmSound);
            mBuilder.setOngoing(true);
            // The priority matters only below O; on O and later the channel's IMPORTANCE_HIGH sets
            // how prominent the notification is.
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            Notification notification = mBuilder.build();
            notification.contentView = simpleContentView;
            //set remote values here
            notification.contentView.setTextViewText(R.id.tvTempCity, "Usage Time: " + usageTime);
            notification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Unlock Count: " + unlocks);
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                context.startService(new Intent(context, ForegroundEnablingService.class).putExtra("note", notification));
            }
        }

    }

    /**
     * Schedules MyReceiver with a first trigger now and a repeat every 7 * 60 * 1000 = 420000 ms,
     * waking the device. Because the PendingIntent has request code 0 and FLAG_UPDATE_CURRENT,
     * calling this again replaces the earlier alarm.
     */
    public static void setAlarm(Context context){
        Calendar currentDate = Calendar.getInstance();
        alarmIntent = new Intent(context, MyReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, currentDate.getTimeInMillis(),
                7 * 60 * 1000, pendingIntent);
        Log.e("TAG", "Alarm setted." );
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds, so 60 becomes
     * 60000. The time zone set last, the device default, is the one used, and the result is also
     * kept in receivedDate.
     */
    public static String formatEpochToDate(long timestamp, String pattern) {
        SimpleDateFormat format2 = new SimpleDateFormat(pattern);
        format2.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar mydate = Calendar.getInstance();
        mydate.setTimeInMillis(timestamp * 1000);
        format2.setTimeZone(TimeZone.getDefault());
        receivedDate = format2.format(mydate.getTime());
        return receivedDate;
    }

    /**
     * Computes (F - 32) * 5 / 9, rounds it to two decimals, then rounds to the nearest whole. For
     * example, 100 gives 37.78 and then "38", whatever the device's locale. A null value becomes
     * "null" and makes parseFloat throw.
     */
    public static String convertFtoC(Integer values){

        // convert Fahrenheit to Celsius
        String fah = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(((Float.parseFloat(String.valueOf(values)) - 32) * 5 / 9));
        // The US symbols give a dot as the decimal separator, which Double.parseDouble needs.
        // Math.round rounds half up, so 33 gives 0.56 and then 1, and 0 gives -17.78 and then -18.
        double fah1 = Double.parseDouble(fah);
        return String.valueOf(Math.round(fah1));

    }

    /**
     * Cancels by ID through the system NotificationManager; cancelOnGoingNotification below does
     * the same.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    public static void cancelOnGoingNotification(Context context, int notifID) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifID);
    }
}
