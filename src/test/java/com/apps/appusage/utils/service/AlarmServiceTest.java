/*
 * Runs AlarmService's work once and checks both of its outputs: the rows written to tbl_history,
 * read through DbHelper, and the alarm set for the next run. A system app and a plain app get
 * usage on day 1, and the plain app also on day 0; afterwards exactly one row per app is expected,
 * dated yesterday, in insert order. The scheduled alarm is then fired to show that it leads back
 * to starting AlarmService.
 */
package com.apps.appusage.utils.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;

import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.db.DbHelper;
import com.apps.appusage.utils.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The daily history run stores yesterday's usage and sets tomorrow's run.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Test
    public void storesYesterdaysUsageAndSetsTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installing the package with FLAG_SYSTEM and a non-localized label gives its row the name
        // Clock and is_system 1; the game is not installed, so its row expects the package name as
        // name and 0.
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.example.clock";
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = clock.packageName;
        clock.applicationInfo.nonLocalizedLabel = "Clock";
        clock.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(clock);
        TestData.use(clock.packageName, 1, 60, 30);
        TestData.use("com.example.game", 1, 120, 45);
        // This day-0 usage must not reach the history rows, which hold yesterday only.
        TestData.use("com.example.game", 0, 0, 1);

        // Calling onHandleIntent directly with a null intent runs the work on the test thread, so
        // it has finished before the table is read.
        Robolectric.buildService(AlarmService.class).create().get().onHandleIntent(null);

        long day = AppUtil.getYesterdayTimestamp();
        // The expected date column is yesterday in yyyy.MM.dd form followed by a zero time, and
        // time_stamp is AppUtil's yesterday timestamp.
        String date = new SimpleDateFormat("yyyy.MM.dd").format(new Date(day)) + " 00:00:00";
        Cursor cursor = new DbHelper(app).getReadableDatabase().rawQuery("SELECT name, package_name, "
                + "duration, mobile_traffic, is_system, time_stamp, date FROM tbl_history ORDER BY _id", null);
        StringBuilder rows = new StringBuilder();
        // All seven columns of each row are read as strings and joined with commas and a final
        // newline, so the whole table compares as one string.
        while (cursor.moveToNext())
            for (int i = 0; i < 7; i++)
                rows.append(cursor.getString(i)).append(i < 6 ? "," : "\n");
        // Durations are milliseconds: 2700000 is 45 minutes and 1800000 is 30; mobile_traffic is
        // expected to be 0 for both rows.
        assertEquals("com.example.game,com.example.game,2700000,0,0," + day + "," + date + "\n"
                + "Clock,com.example.clock,1800000,0,1," + day + "," + date + "\n", rows.toString());

        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(0, alarm.interval);
        // A one-shot alarm, interval 0, is expected one day ahead, allowing a minute for time
        // spent in the test.
        assertEquals(System.currentTimeMillis() + 86400000L, alarm.triggerAtTime, 60000);
        assertEquals("ALARM_RECEIVER", shadowOf(alarm.operation).getSavedIntent().getAction());
        // Sending the alarm's ALARM_RECEIVER intent and draining the main looper must start
        // AlarmService again, which closes the daily cycle.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
