/*
 * Covers the periodic notification path and the foreground service that shows it. The first test
 * seeds usage through TestData, logs unlocks in DB, schedules the alarm with AppGlobals.setAlarm,
 * fires its PendingIntent and polls until a service start appears. That intent must target
 * ForegroundEnablingService and carry the notification in its note extra. Starting the service
 * with it must put the same notification in the foreground, and its inflated layout must show the
 * day's usage and unlocks. Two smaller tests cover a restart with a null intent and Fahrenheit
 * rounding under a comma locale.
 */
package com.apps.appusage.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.unlock.DB;
import com.apps.appusage.utils.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The 7-minute alarm puts today's usage and unlocks in the ongoing notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void alarmShowsTodaysUsageAndUnlocksInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both apps are recorded for day 0; the usage line below expects their total, 3 minutes,
        // matching the last arguments 1 and 2.
        TestData.use("com.example.a", 0, 0, 1);
        TestData.use("com.example.b", 0, 1, 2);
        DB db = new DB(app);
        // Three unlocks go under today's date in yyyy-MM-dd form and one under an old date, so the
        // count must read 3, not 4.
        for (int i = 0; i < 3; i++)
            db.add_log(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "10:0" + i);
        db.add_log("2000-01-01", "10:00");

        AppGlobals.setAlarm(app);
        // Sending the scheduled PendingIntent directly runs the receiver without waiting for the
        // alarm time.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        Intent started = null;
        // The service start does not follow send() at once, so the loop sleeps and drains the main
        // looper up to 100 times, about five seconds, until one appears.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        Notification note = started.getParcelableExtra("note");
        assertEquals(ForegroundEnablingService.class.getName(), started.getComponent().getClassName());
        String channel = app.getString(R.string.android_channel_id);
        assertEquals(channel, note.getChannelId());
        // The channel must also be created in NotificationManager, not only named on the
        // notification.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(channel));

        // Starting the service with the very intent the receiver sent checks that it promotes the
        // passed notification to the foreground.
        ForegroundEnablingService service = Robolectric.buildService(ForegroundEnablingService.class, started)
                .create().startCommand(0, 1).get();
        assertSame(note, shadowOf(service).getLastForegroundNotification());
        assertFalse(shadowOf(service).isForegroundStopped());
        // Masking keeps only FLAG_ONGOING_EVENT, whatever other flags are set.
        assertEquals(Notification.FLAG_ONGOING_EVENT, note.flags & Notification.FLAG_ONGOING_EVENT);
        // Inflating the RemoteViews into a throwaway FrameLayout gives TextViews whose text can be
        // read.
        View view = note.contentView.apply(app, new FrameLayout(app));
        assertEquals("Usage Time: " + AppUtil.formatMilliSeconds2(3 * 60000),
                ((TextView) view.findViewById(R.id.tvTempCity)).getText().toString());
        assertEquals("Unlock Count: 3", ((TextView) view.findViewById(R.id.tvRealFeelTemp)).getText().toString());
    }

    @Test
    public void stickyRestartWithoutIntentKeepsTheServiceRunning() {
        ForegroundEnablingService service = Robolectric.buildService(ForegroundEnablingService.class).create().get();
        // Called with a null intent, as after a restart, the service must still return
        // START_STICKY instead of failing.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
    }

    @Test
    public void fahrenheitToCelsiusRoundsInACommaLocaleToo() {
        Locale locale = Locale.getDefault();
        // Germany uses a comma as decimal separator; 100 °F is (100 − 32) × 5 / 9 = 37.78 °C,
        // which must still come out as "38". The finally block restores the default locale for
        // later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("38", AppGlobals.convertFtoC(100));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
