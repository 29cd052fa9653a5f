/*
 * Checks how DataManager.getApps totals one package's foreground time for a day, including
 * stretches whose background event never arrives. The clock is set to noon of a fixed day. Events
 * are added through TestData and the shadow UsageStatsManager. getApps is then asked for yesterday
 * (offset 1) and today (offset 0).
 */
package com.apps.appusage.utils.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.SystemClock;

import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.fragmetns.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The app's package is instrumented so that its clock is Robolectric's: "now" is noon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.apps.appusage.utils")
public class DataManagerTest {

    @Test
    public void stretchesAddUpAndOneStillOpenCountsToTheDaysEndOrNow() {
        Application app = RuntimeEnvironment.getApplication();
        // The first set fixes a day so getYesterday(0) has a known start. The second moves to 36
        // hours past that start, which is noon of the following day.
        SystemClock.setCurrentTimeMillis(10 * 86400000L);
        SystemClock.setCurrentTimeMillis(MainFragment.getYesterday(0)[0] + 36 * 3600000L);
        UsageStatsManager manager = app.getSystemService(UsageStatsManager.class);
        // Yesterday: 30 minutes, then one opened 10 minutes before midnight and never closed.
        TestData.use("p.a", 1, 600, 30);
        // Opened ten minutes before today's start and never closed, so it counts to the day's end.
        // Added to the 30 minute stretch this gives 40 minutes and a count of 2.
        shadowOf(manager).addEvent("p.a", MainFragment.getYesterday(0)[0] - 600000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Today: 5 minutes, then one opened an hour before now (noon) and still open.
        TestData.use("p.b", 0, 0, 5);
        // 660 minutes after today's start is 11:00, an hour before now. Counted up to now, it adds
        // 60 minutes to the earlier 5, for 65.
        shadowOf(manager).addEvent("p.b", MainFragment.getYesterday(0)[0] + 660 * 60000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        List<AppItem> yesterday = DataManager.getInstance().getApps(app, 0, 1);
        assertEquals(1, yesterday.size());
        assertEquals(40 * 60000, yesterday.get(0).mUsageTime);
        assertEquals(2, yesterday.get(0).mCount);
        List<AppItem> today = DataManager.getInstance().getApps(app, 0, 0);
        assertEquals("p.b", today.get(0).mName);
        assertEquals(65 * 60000, today.get(0).mUsageTime);
        assertEquals(2, today.get(0).mCount);
    }
}
