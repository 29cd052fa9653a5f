/*
 * Exercises the sliders on the two goal screens and the usage bars and dial on the main screen,
 * drawn in native graphics mode on a 360x640 dp screen so views get real sizes and pixels. show
 * puts a fragment in a bare activity with the isFromMain argument and drains the main looper; drag
 * sends a down, move and up gesture toward a fraction of a view's width; pixel draws a view into a
 * bitmap and reads the colour at a fraction of its width, halfway down. tearDown resets Glide and
 * the static goal fields that IntroFragment1 and SettingFragment expose.
 */
package com.apps.appusage.utils.weights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.TestData;
import com.apps.appusage.utils.fragmetns.MainFragment;
import com.apps.appusage.utils.fragmetns.SettingFragment;
import com.apps.appusage.utils.introModule.IntroFragment1;
import com.apps.appusage.utils.util.PreferenceHelper;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SlidersAndDialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
        // These statics outlive a test, so they go back to 90 minutes and 60 unlocks; otherwise
        // slider values from one test would carry into the next.
        IntroFragment1.minutesTimes = SettingFragment.minutesTimes = 90;
        IntroFragment1.unlockTimes = SettingFragment.unlockTimes = 60;
    }

    @Test
    public void goalScreensShowStoredGoalsAndSaveTheMovedSliders() {
        for (Fragment fragment : new Fragment[]{new IntroFragment1(), new SettingFragment()}) {
            // Goals are stored before each fragment is shown: 135 minutes must read as 2:15 Hours
            // and 40 unlocks as 40 Times.
            PreferenceHelper.setIntValue(app, AppConst.PRE_MINUTES_NO, 135);
            PreferenceHelper.setIntValue(app, AppConst.PRE_UNLOCK_COUNT, 40);
            View view = show(fragment, "false");
            TextView minutes = view.findViewById(R.id.tv_minutes), unlocks = view.findViewById(R.id.tv_unlock);
            assertEquals("2:15 Hours", minutes.getText().toString());
            assertEquals("40 Times", unlocks.getText().toString());
            // The slider's private mValue is read by reflection to check it starts at the stored
            // value.
            assertEquals(135, (int) ReflectionHelpers.getField(view.findViewById(R.id.seek_minutes), "mValue"));
            assertEquals(40, (int) ReflectionHelpers.getField(view.findViewById(R.id.seek_unlock), "mValue"));
            // Saving without moving the sliders must keep 40 unlocks stored.
            view.findViewById(R.id.tv_save).performClick();
            assertEquals(40, PreferenceHelper.getIntValue(app, AppConst.PRE_UNLOCK_COUNT, 0));

            // Given the expected values, the minutes slider at 75/300 of its width gives 75
            // minutes (1:15 Hours), a span of 300, and the unlock slider at 0.3 gives 30, a span
            // of 100.
            drag(view.findViewById(R.id.seek_minutes), 75 / 300f);
            drag(view.findViewById(R.id.seek_unlock), 0.3f);
            assertEquals("1:15 Hours", minutes.getText().toString());
            assertEquals("30 Times", unlocks.getText().toString());
            view.findViewById(R.id.tv_save).performClick();
            assertEquals(75, PreferenceHelper.getIntValue(app, AppConst.PRE_MINUTES_NO, 0));
            assertEquals(30, PreferenceHelper.getIntValue(app, AppConst.PRE_UNLOCK_COUNT, 0));
            assertEquals("Update Time successfully", ShadowToast.getTextOfLatestToast());
        }
        // With isFromMain set to "true" both screens must hide the save button.
        assertEquals(View.GONE, show(new IntroFragment1(), "true").findViewById(R.id.tv_save).getVisibility());
        assertEquals(View.GONE, show(new SettingFragment(), "true").findViewById(R.id.tv_save).getVisibility());
    }

    @Test
    public void mainRowsShowEachShareUntouchedAndTheDialTheMinutesUsed() throws Exception {
        // The assertions read these usages as 1 and 3 minutes against an 8-minute goal: bars
        // filled 3/4 and 1/4 in row order, and a dial sweep of 4/8 × 360 = 180°.
        TestData.use("a.one", 0, 0, 1);
        TestData.use("a.two", 0, 1, 3);
        PreferenceHelper.setIntValue(app, AppConst.PRE_MINUTES_NO, 8);
        View view = show(new MainFragment(), "false");
        RecyclerView list = view.findViewById(R.id.app_list);
        // The list fills after loading, so the loop sleeps and drains the main looper until two
        // rows exist or about two seconds pass.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float[] shares = {0.75f, 0.25f};
        for (int row = 0; row < 2; row++) {
            View bar = list.getChildAt(row).findViewById(R.id.seek_progress);
            // Dragging each bar across its full width must not move its boundary, which must stay
            // at the app's share.
            drag(bar, 1f);
            // 5% of the width left of the share the bar must be coloured, 5% right of it light
            // grey.
            assertNotEquals(Color.LTGRAY, pixel(bar, shares[row] - 0.05f));
            assertEquals(Color.LTGRAY, pixel(bar, shares[row] + 0.05f));
        }
        CircleSeekBar dial = view.findViewById(R.id.seek_minute);
        assertEquals(180f, dial.getSweepAngle(), 0.01f);
    }

    private View show(Fragment fragment, String fromMain) {
        Bundle args = new Bundle();
        args.putString("isFromMain", fromMain);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    private static void drag(View bar, float share) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Event i goes to x = width × share × i / 2: down at 0, move halfway, up at the
            // target; y is 1 and event time is i.
            MotionEvent event = MotionEvent.obtain(0, i, actions[i], bar.getWidth() * share * i / 2, 1, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static int pixel(View bar, float share) {
        // The view draws into a fresh ARGB_8888 bitmap of its own size; the NATIVE graphics mode
        // makes real pixels readable.
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (bar.getWidth() * share), bar.getHeight() / 2);
    }
}
