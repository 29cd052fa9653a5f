/*
 * Drives MainFragment inside a bare FragmentActivity with the clock pinned to noon. Without usage
 * access only the enable switch shows; its tap starts AppService, which opens usage access
 * settings only while access is missing. With access, load installs four labelled packages, feeds
 * today's stretches and stores a 100 minute goal. The tests then read the rows, the summary texts,
 * the goal dial and the detail screen. await runs the main looper until the list becomes visible,
 * which happens only once loading is done.
 */
package com.apps.appusage.utils.fragmetns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.activitys.DetailActivity;
import com.apps.appusage.utils.service.AppService;
import com.apps.appusage.utils.util.PreferenceHelper;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Usage access, today's usage and the detail screen. The app's package is instrumented so that
 * its clock is Robolectric's: "now" is noon whatever the hour of the run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp", instrumentedPackages = "com.apps.appusage.utils")
public class MainFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The first set fixes a day so getYesterday(0) has a known start. The second moves 36
        // hours past it, to noon of the next day, so today's stretches fall before now whatever
        // the real time.
        SystemClock.setCurrentTimeMillis(10 * 86400000L);
        SystemClock.setCurrentTimeMillis(MainFragment.getYesterday(0)[0] + 36 * 3600000L);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void withoutAccessTheSwitchStartsAppServiceWhichOpensUsageAccessSettings() {
        // MODE_IGNORED on the usage stats op is what the fragment reads as refused access.
        access(AppOpsManager.MODE_IGNORED);
        View view = show();
        Switch enable = view.findViewById(R.id.enable_switch);
        assertEquals(View.VISIBLE, enable.getVisibility());
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, view.findViewById(R.id.lin_sort_group).getVisibility());

        // The switch starts AppService rather than settings, and the service is then run by hand
        // with the captured intent.
        enable.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // NEW_TASK is required because the settings activity is started from a service context.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once access is allowed, a fresh start of the service opens nothing.
        access(AppOpsManager.MODE_ALLOWED);
        Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withAccessShowsTodaysUsageGoalAndDialAndRefreshReloads() throws Exception {
        View view = load();
        RecyclerView list = view.findViewById(R.id.app_list);
        // Each row joins name, usage, count and bar value. The value is the app's share of the 90
        // minutes used, truncated: Alpha 60/90 gives 66 and Gamma 10/90 gives 11.
        String[] rows = {"Alpha 1 h 0 m 1 times · 66", "Beta 20 m 0 s 3 times · 22", "Gamma 10 m 0 s 2 times · 11"};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i], text(row, R.id.app_name) + " " + text(row, R.id.app_usage) + " "
                    + text(row, R.id.app_time) + " " + ReflectionHelpers.getField(row.findViewById(R.id.seek_progress), "mValue"));
        }
        // 90 of the 100 minute goal are used, so 1:30 is used and 0:10 remains. Alpha tops usage,
        // and Beta, opened three times, tops visits.
        assertEquals("1:30 left 0:10 of 1:40 Alpha Beta", summary(view));
        assertEquals(View.VISIBLE, view.findViewById(R.id.lin_time).getVisibility());
        View dial = view.findViewById(R.id.seek_minute);
        // The dial's max is the goal in minutes and its current value is the minutes used.
        assertEquals(100, (int) ReflectionHelpers.getField(dial, "mMaxProcess"));
        assertEquals(90, (int) ReflectionHelpers.getField(dial, "mCurProcess"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Ten more minutes of Alpha bring the total to 100, equal to the goal. That is enough for
        // Time Up: the remaining-time block hides, the dialog shows and the dial reaches its max.
        TestData.use("p.a", 0, 300, 10);
        view.findViewById(R.id.iv_refresh).performClick();
        await(view);
        assertTrue(summary(view).startsWith("1:40 "));
        assertEquals(View.GONE, view.findViewById(R.id.lin_time).getVisibility());
        assertEquals("Time Up", text(view, R.id.tv_left));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(100, (int) ReflectionHelpers.getField(dial, "mCurProcess"));
    }

    @Test
    public void noUseYetAndNoStoredGoalLeaveTheDefault90MinutesWithoutTimeUp() throws Exception {
        // Nothing is used and no goal is stored, so the goal falls back to 90 minutes and 0 of 90
        // doesn't trigger Time Up.
        View view = show();
        await(view);
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.app_list)).getAdapter().getItemCount());
        assertTrue(summary(view).startsWith("0:00 left 1:30 of 1:30 "));
        assertEquals(90, (int) ReflectionHelpers.getField(view.findViewById(R.id.seek_minute), "mMaxProcess"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rowMostUsedAndMostVisitedOpenDetailWithThatAppsNumbers() throws Exception {
        View view = load();
        ((RecyclerView) view.findViewById(R.id.app_list)).getChildAt(2).performClick();
        assertEquals("Gamma 10 m 0 s 2 times", detail(shadowOf(app).getNextStartedActivity()));
        view.findViewById(R.id.lib_mostuse).performClick();
        assertEquals("Alpha 1 h 0 m 1 times", detail(shadowOf(app).getNextStartedActivity()));
        view.findViewById(R.id.lin_mostvisited).performClick();
        assertEquals("Beta 20 m 0 s 3 times", detail(shadowOf(app).getNextStartedActivity()));

        // Delta is installed but never used, and it still opens a detail screen with zero usage
        // and count.
        Intent unused = new Intent(app, DetailActivity.class).putExtra("package_name", "p.d").putExtra("day", 0);
        assertEquals("Delta 0 m 0 s 0 times", detail(unused));
    }

    /**
     * Sets the usage stats op mode for this app's uid and package in the shadow AppOpsManager.
     */
    private void access(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Three apps used today, by usage Alpha, Beta, Gamma and by count Beta first; goal 100 minutes. */
    private View load() throws InterruptedException {
        // Package names come from the first letter, so Alpha becomes p.a.
        String[] names = {"Alpha", "Beta", "Gamma", "Delta"};
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = "p." + name.substring(0, 1).toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Beta gets 5+5+10 = 20 minutes in three stretches, Alpha one 60 minute stretch and Gamma
        // 5+5 in two, for 90 minutes in all.
        TestData.use("p.b", 0, 0, 5);
        TestData.use("p.a", 0, 10, 60);
        TestData.use("p.g", 0, 80, 5);
        TestData.use("p.b", 0, 90, 5);
        TestData.use("p.g", 0, 100, 5);
        TestData.use("p.b", 0, 110, 10);
        // Stores the goal as 100 minutes, replacing the 90 minute default.
        PreferenceHelper.setIntValue(app, AppConst.PRE_MINUTES_NO, 100);
        View view = show();
        await(view);
        return view;
    }

    /**
     * Adds a new MainFragment to a fresh activity with commitNow, so its view exists on return.
     */
    private View show() {
        MainFragment fragment = new MainFragment();
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Polls up to 500 times, 10 ms apart, running the main looper until the list is visible. It
     * then lets one more second of posted work run.
     */
    private static void await(View view) throws InterruptedException {
        View list = view.findViewById(R.id.app_list);
        for (int i = 0; i < 500 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Joins the used time, the remaining time, the goal and the most used and most visited names,
     * in that order.
     */
    private static String summary(View v) {
        return text(v, R.id.tv_main_h) + ":" + text(v, R.id.tv_main_m) + " left " + text(v, R.id.tv_time_h) + ":"
                + text(v, R.id.tv_time_m) + " of " + text(v, R.id.tv_main_h2) + ":" + text(v, R.id.tv_main_m2) + " "
                + text(v, R.id.tv_most_use) + " " + text(v, R.id.tv_most_visited);
    }

    /**
     * Checks that the intent targets DetailActivity for day 0, starts it and returns its name,
     * usage and count texts.
     */
    private static String detail(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("day", -1));
        View v = Robolectric.buildActivity(DetailActivity.class, intent).setup().get().getWindow().getDecorView();
        return text(v, R.id.tv_name) + " " + text(v, R.id.tv_usage) + " " + text(v, R.id.tv_count);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
