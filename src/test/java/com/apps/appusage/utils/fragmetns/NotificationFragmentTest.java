/*
 * Tests NLService and NotificationFragment together. Each posted notification is stored through
 * DbNotificationExecutor and announced with an ACTION_UPDATE_NOTIFICATION broadcast. Once visible
 * with listener access, the fragment lists stored entries newest first and reloads when that
 * broadcast arrives. A row shows the app label, or the package and the launcher icon when the
 * package isn't installed. A tap opens the app's launcher activity, or shows a toast when there is
 * none. Without access the fragment shows a dialog leading to listener settings.
 */
package com.apps.appusage.utils.fragmetns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.appusage.utils.AppConst;
import com.apps.appusage.utils.R;
import com.apps.appusage.utils.data.NotificationEntry;
import com.apps.appusage.utils.db.DbNotificationExecutor;
import com.apps.appusage.utils.service.NLService;
import com.apps.appusage.utils.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * NLService stores and broadcasts notifications, the fragment lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh service per test, since JUnit makes a new instance for each test method.
     */
    private final NLService service = Robolectric.buildService(NLService.class).create().get();

    @Test
    public void postedNotificationsAreListedNewestFirstAndOpenTheirApp() {
        // Listing NLService in this secure setting is what makes the fragment treat listener
        // access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NLService.class).flattenToString());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.chat";
        info.applicationInfo.nonLocalizedLabel = "Chat";
        pm.installPackage(info);
        // A MAIN/LAUNCHER filter gives com.chat a launch activity, which a tap on its row starts.
        ComponentName main = new ComponentName("com.chat", "com.chat.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        Drawable icon = new ColorDrawable();
        pm.setApplicationIcon("com.chat", icon);

        post("com.chat", "Ann", "hi", 1000);
        // com.gone isn't installed, so its row falls back to the package name and the default
        // icon.
        post("com.gone", "Bob", "yo", 2000);
        // One broadcast per post.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertEquals(AppConst.ACTION_UPDATE_NOTIFICATION, shadowOf(app).getBroadcastIntents().get(0).getAction());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationFragment fragment = new NotificationFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // A fragment that was never added also gets the visible hint and must neither fail nor
        // register a receiver. Only the added one registers, so exactly one receiver is found.
        new NotificationFragment().setUserVisibleHint(true);
        fragment.setUserVisibleHint(true);
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(AppConst.ACTION_UPDATE_NOTIFICATION)).size());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Lays out the list so its rows exist as children for getChildAt.
        list.layout(0, 0, 1000, 2000);
        // Newest first, so the entry at 2000 comes before the one at 1000.
        assertRow(list, 0, "com.gone", "Bob", "yo", 2000);
        assertRow(list, 1, "Chat", "Ann", "hi", 1000);
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) list.getChildAt(0)
                .findViewById(R.id.ic_appicon)).getDrawable()).getCreatedFromResId());
        assertSame(icon, ((ImageView) list.getChildAt(1).findViewById(R.id.ic_appicon)).getDrawable());

        list.getChildAt(1).performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        list.getChildAt(0).performClick();
        // com.gone has no launch intent, so the tap shows a toast naming the package.
        assertEquals("com.gone Not open", ShadowToast.getTextOfLatestToast());

        // The new post broadcasts, and running the looper delivers it to the fragment's receiver.
        // The list reloads to three with the newest on top.
        post("com.chat", "Cy", "new", 3000);
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertRow(list, 0, "Chat", "Cy", "new", 3000);
    }

    @Test
    public void notificationWithoutTextIsStoredAndDeleteItemDropsOnlyEarlierDays() {
        // A notification with a title and no text is still stored, with its text null.
        Notification n = new Notification.Builder(app).setContentTitle("Ann").build();
        // Posted with the current time, so it belongs to today.
        service.onNotificationPosted(new StatusBarNotification("com.chat", "com.chat", 1, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        post("com.old", "Bob", "yo", 1000);
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        // deleteItem drops only entries from earlier days: the entry at time 1000 goes and today's
        // stays.
        DbNotificationExecutor.getInstance().deleteItem();
        List<NotificationEntry> left = DbNotificationExecutor.getInstance().getAllItems();
        assertEquals(1, left.size());
        assertEquals("Ann", left.get(0).getNtContentTitle());
        assertNull(left.get(0).getNtContentText());
    }

    @Test
    public void withoutAccessTheDialogOpensListenerSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new NotificationFragment()).commitNow();
        // Without the secure setting naming NLService, adding the fragment shows the access dialog
        // at once.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's effect runs through the main looper before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Builds a titled notification and hands it to the service as if pkg posted it at time, which
     * becomes the stored post time.
     */
    private void post(String pkg, String title, String text, long time) {
        Notification n = new Notification.Builder(app).setContentTitle(title).setContentText(text).build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
                Process.myUserHandle(), null, time));
    }

    /**
     * Checks row i's name, post time, title and text. The expected time goes through
     * Utility.convertTime, so the check doesn't depend on the format.
     */
    private static void assertRow(RecyclerView list, int i, String name, String title, String text, long time) {
        View row = list.getChildAt(i);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_AppName)).getText().toString());
        assertEquals(Utility.convertTime(time), ((TextView) row.findViewById(R.id.tv_PostTime)).getText().toString());
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_NtContentTitle)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.tv_NtContentText)).getText().toString());
    }
}
