/*
 * Checks MainFragment's unlock counter: unlocks logged for today in DB are shown against a goal
 * read from PreferenceHelper. The limit dialog appears only once the count exceeds that goal. One
 * minute of use against a 300 minute goal keeps usage from reaching Time Up, so a dialog seen here
 * comes from the unlock check. Each refresh rereads both values.
 */
package com.apps.appusage.utils.fragmetns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.unlock.DB;
import com.apps.appusage.utils.util.PreferenceHelper;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentUnlockTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void showsTodaysUnlocksAgainstTheGoalAndItsDialogOnlyAboveIt() {
        Application app = RuntimeEnvironment.getApplication();
        TestData.use(app.getPackageName(), 0, 0, 1);
        PreferenceHelper.setIntValue(app, AppConst.PRE_MINUTES_NO, 300);
        DB db = new DB(app);
        for (int i = 0; i < 3; i++)
            db.add_log(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "10:00:00");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment fragment = new MainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        TextView count = view.findViewById(R.id.tv_unlock1), goal = view.findViewById(R.id.tv_unlock2);
        assertEquals("03", count.getText().toString());
        // With no unlock goal stored, the goal shows as 60.
        assertEquals("60", goal.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A goal equal to the count, 3 of 3, is not over the limit, so refresh shows no dialog.
        PreferenceHelper.setIntValue(app, AppConst.PRE_UNLOCK_COUNT, 3);
        view.findViewById(R.id.iv_refresh).performClick();
        assertEquals("03", goal.getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A goal of 2 puts the count of 3 over it, so refresh shows the limit dialog.
        PreferenceHelper.setIntValue(app, AppConst.PRE_UNLOCK_COUNT, 2);
        view.findViewById(R.id.iv_refresh).performClick();
        assertEquals("you have reached your unlock limit",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
