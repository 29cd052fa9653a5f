/*
 * Checks the permissions intro page: its two tick images follow whether usage-stats access and
 * notification-listener access are granted, and each card starts the step that asks for its
 * access. The test first denies usage access through the shadow AppOpsManager, with no listener
 * enabled, adds the fragment to a bare FragmentActivity and expects both ticks empty. It then
 * grants both accesses, cycles pause and resume, and expects both ticked. Card clicks are read
 * back from the shadow application's queues of started services and activities.
 */
package com.apps.appusage.utils.introModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.apps.appusage.utils.R;
import com.apps.appusage.utils.service.AppService;
import com.apps.appusage.utils.service.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The permissions page.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroFragment2Test {

    @Test
    public void ticksFollowBothAccessesAndCardsAskForThem() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Usage access is set to ignored for this app's own uid and package, so the first tick
        // starts empty.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IntroFragment2()).commitNow();
        assertTick(activity, R.id.iv_check, R.drawable.ic_unselcet);
        assertTick(activity, R.id.iv_check2, R.drawable.ic_unselcet);

        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Notification access is granted by listing this app's NLService component, in flattened
        // form, in the secure setting of enabled listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        // The ticks are only expected to change after this pause and resume, which ties the
        // re-check to the resume step.
        controller.pause().resume();
        assertTick(activity, R.id.iv_check, R.drawable.ic_selcet);
        assertTick(activity, R.id.iv_check2, R.drawable.ic_selcet);

        activity.findViewById(R.id.card_1).performClick();
        // The first card must start AppService with the extra service_action set to
        // service_action_check.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), service.getComponent().getClassName());
        assertEquals("service_action_check", service.getStringExtra("service_action"));
        activity.findViewById(R.id.card_2).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Compares the resource id the tick's drawable was created from, since two inflated drawables
     * are never the same object.
     */
    private static void assertTick(FragmentActivity activity, int id, int drawable) {
        ImageView tick = activity.findViewById(id);
        assertEquals(drawable, shadowOf(tick.getDrawable()).getCreatedFromResId());
    }
}
