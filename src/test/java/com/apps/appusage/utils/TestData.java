/*
 * Helpers shared by the Robolectric tests. One fills all three of the AdManager singleton's
 * response bodies, so ad loading goes no further than the body it already holds. The other adds a
 * foreground and a background event to the shadow UsageStatsManager. Day starts come from
 * MainFragment.getYesterday, the same boundaries the app queries.
 */
package com.apps.appusage.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.apps.appusage.utils.customads.AdManager;
import com.apps.appusage.utils.fragmetns.MainFragment;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared test set-up.
 */
public class TestData {

    /**
     * The photoset endpoint can't be reached here: a body already held makes loadCustomAds skip
     * the fetch.
     */
    public static void skipAdFetch() {
        AdManager ads = AdManager.getInstance();
        // The chained assignment leaves none of the three fields null, and a non-null body is what
        // counts here.
        ads.reponseAds = ads.responseHomeAds = ads.responsebannerads = "{}";
    }

    /**
     * Feeds one stretch of use, in minutes after the start of the day offset days back, in the
     * foreground for the given minutes.
     */
    public static void use(String packageName, int offset, int fromMinute, int minutes) {
        Context context = RuntimeEnvironment.getApplication();
        // Element 0 of getYesterday(offset) is the day's start, and fromMinute is widened to long
        // before scaling. For example, offset 0 and fromMinute 600 put the stretch ten hours after
        // today's start.
        long start = MainFragment.getYesterday(offset)[0] + fromMinute * 60000L;
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Both events go to the manager the app reads, minutes apart, so minutes 30 gives one
        // closed stretch of 1,800,000 ms.
        shadowOf(manager).addEvent(packageName, start, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(manager).addEvent(packageName, start + minutes * 60000L, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }
}
