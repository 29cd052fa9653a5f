/*
 * Checks LockerService: once started it answers START_STICKY, and while it lives each
 * ACTION_USER_PRESENT broadcast adds one DB row under today's yyyy-MM-dd date. Rows under other
 * dates stay unchanged, and after destroy a further unlock is not logged.
 */
package com.apps.appusage.utils.unlock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

    @Test
    public void logsEachUnlockUnderTodayUntilDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        // A second start with a null intent must also return START_STICKY.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 2));
        DB db = new DB(app);
        db.add_log("2000-01-01", "10:00:00");
        for (int i = 0; i < 3; i++)
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcasts are delivered as the main looper runs, so it is drained before counting.
        shadowOf(Looper.getMainLooper()).idle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(3, db.get_log(today).size());
        assertEquals(1, db.get_log("2000-01-01").size());

        // After destroy a fourth unlock must leave today's count at 3.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, db.get_log(today).size());
    }
}
