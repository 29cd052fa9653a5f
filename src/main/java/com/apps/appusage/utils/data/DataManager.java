/*
 * Builds per-app usage lists for one day by replaying the system's foreground and background
 * events over that local day and pairing them into open stretches. It then adds each app's label
 * and mobile bytes from network stats. A single shared instance serves all callers. getApps relies
 * on usage access, which hasPermission checks.
 */
package com.apps.appusage.utils.data;

import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;

import com.apps.appusage.utils.fragmetns.MainFragment;
import com.apps.appusage.utils.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads per-app usage from the system's usage events.
 */
public class DataManager {
    private static DataManager mInstance;

    public static DataManager getInstance() {
        if (mInstance == null)
            mInstance = new DataManager();
        return mInstance;
    }

    /**
     * True only when this app holds usage access.
     */
    public boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, gives false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * One item per app brought to the foreground on the local day offset days back. Sort 0 orders
     * by usage time, highest first.
     */
    public List<AppItem> getApps(Context context, int sort, int offset) {
        // range holds the day's start and end in ms, as MainFragment computes them.
        long[] range = MainFragment.getYesterday(offset);
        // Clipping the end to now stops today's open stretches from counting future time. For
        // example, at 14:00 an app opened at 13:30 and still open gets 30 minutes, not the 10.5
        // hours left until midnight.
        long end = Math.min(range[1], System.currentTimeMillis());
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(range[0], end);

        // LinkedHashMap keeps packages in the order they were first seen, and that is the result
        // order when sort isn't 0.
        Map<String, AppItem> items = new LinkedHashMap<>();
        // Maps each package to the time of its first foreground event that no background event has
        // matched yet.
        Map<String, Long> openSince = new HashMap<>();
        // One Event object is reused for every read, so there is no allocation per event.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                AppItem item = items.get(packageName);
                if (item == null) {
                    item = new AppItem();
                    item.mPackageName = packageName;
                    items.put(packageName, item);
                }
                // Every foreground event counts as an open, even one that arrives while the app is
                // already open.
                item.mCount++;
                // A repeated foreground event keeps the earlier start. For example, foreground at
                // 10:00 and 10:05 with background at 10:20 gives 20 minutes and a count of 2.
                if (!openSince.containsKey(packageName))
                    openSince.put(packageName, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                // A background event with no open start adds nothing, so an app already open when
                // the window starts loses that time. When a start does exist, the item also
                // exists, because the foreground event adds both.
                Long start = openSince.remove(packageName);
                if (start != null)
                    items.get(packageName).mUsageTime += event.getTimeStamp() - start;
            }
        }
        // A stretch still open counts up to the window's end, or now if sooner.
        for (Map.Entry<String, Long> open : openSince.entrySet())
            items.get(open.getKey()).mUsageTime += end - open.getValue();

        // Fetched once for the whole window and keyed by uid, not queried per app.
        Map<Integer, Long> mobileBytes = getMobileBytes(context, range[0], end);
        PackageManager packageManager = context.getPackageManager();
        List<AppItem> result = new ArrayList<>(items.values());
        for (AppItem item : result) {
            item.mName = Utility.getAppName(item.mPackageName, context);
            try {
                // Apps that share a uid each get that uid's full byte total. A package that can't
                // be found gets 0.
                Long bytes = mobileBytes.get(packageManager.getApplicationInfo(item.mPackageName, 0).uid);
                item.mMobile = bytes == null ? 0 : bytes;
            } catch (PackageManager.NameNotFoundException e) {
                item.mMobile = 0;
            }
        }
        // Any other sort value keeps first-seen order.
        if (sort == 0) {
            Collections.sort(result, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem lhs, AppItem rhs) {
                    // The arguments are reversed to sort in descending order. Long.compare avoids
                    // the overflow that casting a subtraction to int could cause.
                    return Long.compare(rhs.mUsageTime, lhs.mUsageTime);
                }
            });
        }
        return result;
    }

    /**
     * Mobile bytes received and sent per uid in the window; empty where they can't be read.
     */
    private Map<Integer, Long> getMobileBytes(Context context, long start, long end) {
        Map<Integer, Long> bytes = new HashMap<>();
        // NetworkStatsManager exists only from API 23, so older devices get an empty map and every
        // app shows 0 bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return bytes;
        try {
            NetworkStatsManager manager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats stats = manager.querySummary(ConnectivityManager.TYPE_MOBILE, null, start, end);
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                Long sum = bytes.get(bucket.getUid());
                // Summary buckets are split by state, tag and similar keys, so several buckets can
                // share one uid; their bytes are summed.
                bytes.put(bucket.getUid(), (sum == null ? 0 : sum) + bucket.getRxBytes() + bucket.getTxBytes());
            }
            stats.close();
        } catch (Exception e) {
            // Any failure discards the partial sums, so every app falls back to 0 and none gets a
            // partial count.
            bytes.clear();
        }
        return bytes;
    }
}
