/*
 * Robolectric tests that start MainActivity on a 360x640 dp xhdpi screen with native graphics. The
 * first test checks that the three-page pager is built, that each bottom tab selects its page and
 * swaps icon and text colour, and that start-up launches LockerService and schedules a repeating
 * alarm. The second test covers the path without storage permission, where the pager appears only
 * after the grant.
 */
package com.apps.appusage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.AlarmManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.adapters.PagerAdapter;
import com.apps.appusage.utils.customads.AdManager;
import com.apps.appusage.utils.fragmetns.MainFragment;
import com.apps.appusage.utils.fragmetns.NotificationFragment;
import com.apps.appusage.utils.introModule.IntroFragment1;
import com.apps.appusage.utils.notifications.MyReceiver;
import com.apps.appusage.utils.unlock.LockerService;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, and the README's start command: it writes target/screen-page-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both TestData calls run before each test, ahead of any activity being built.
        TestData.skipAdFetch();
        TestData.use(app.getPackageName(), 0, 0, 1);
    }

    @After
    public void tearDown() {
        // Glide keeps a static instance; tearing it down stops one test's Glide state from
        // reaching the next.
        Glide.tearDown();
    }

    @Test
    public void startShowsThreePagesAndEachTabSwitchesAndHighlights() throws Exception {
        // Granting storage before setup lets MainActivity build the pager at once instead of
        // asking, unlike the second test.
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper for one second runs the posted work and any delayed tasks due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        PagerAdapter adapter = (PagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof MainFragment);
        assertTrue(adapter.getItem(1) instanceof NotificationFragment);
        assertTrue(adapter.getItem(2) instanceof IntroFragment1);

        int[] tabs = {R.id.lin_menu1, R.id.lin_menu2, R.id.lin_menu3};
        int[] icons = {R.id.iv_menu1, R.id.iv_menu2, R.id.iv_menu3};
        int[] labels = {R.id.tv_menu1, R.id.tv_menu2, R.id.tv_menu3};
        // selected and unselected are indexed like tabs, so index i holds tab i's drawable in each
        // state.
        int[] selected = {R.drawable.icm_home_sel, R.drawable.icm_noti_sel, R.drawable.icm_goal_sel};
        int[] unselected = {R.drawable.icm_home, R.drawable.icm_noti, R.drawable.icm_goal};
        for (int page = 0; page < 3; page++) {
            // Clicks go through the tab's own click handler rather than setting the pager
            // directly.
            activity.findViewById(tabs[page]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
            for (int tab = 0; tab < 3; tab++) {
                ImageView icon = activity.findViewById(icons[tab]);
                TextView label = activity.findViewById(labels[tab]);
                // Only the clicked tab shows its selected icon; getCreatedFromResId tells which
                // resource the drawable came from.
                assertEquals(tab == page ? selected[tab] : unselected[tab],
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
                assertEquals(app.getResources().getColor(tab == page ? R.color.color_selected : R.color.color_unselected),
                        label.getCurrentTextColor());
            }
            // Written after each page's checks. The target folder must already exist, or
            // FileOutputStream throws.
            writeScreen(activity.getWindow().getDecorView(), "target/screen-page-" + page + ".png");
        }
        // Requires that page 2's fragment has created its view.
        assertEquals(View.VISIBLE, adapter.getItem(2).getView().findViewById(R.id.tv_save).getVisibility());

        // getNextStartedService takes the first started service off the queue, so LockerService
        // must be the first service started.
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                .getNextScheduledAlarm();
        // The repeat interval is 7 minutes, which is 420,000 ms.
        assertEquals(7 * 60 * 1000, alarm.interval);
        assertEquals(MyReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionAsksAndBuildsThePagerOnGrant() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Without the grant, the adapter stays null and a permission request is made with code 1.
        assertNull(pager.getAdapter());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE);
        // Calls the result callback directly, as the system would after the user agrees; 0 is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, new String[]{permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(3, pager.getAdapter().getCount());
    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    private static void writeScreen(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
