/*
 * Helpers that turn package names and millisecond amounts into what the screens show: icons, a
 * system-app flag, and hour and minute texts. All duration texts truncate rather than round.
 */
package com.apps.appusage.utils.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.apps.appusage.utils.fragmetns.MainFragment;

import java.util.Locale;

/**
 * Icons, flags and time texts of apps.
 */
public class AppUtil {

    /**
     * The app's icon, or the system's default icon when it isn't installed.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        try {
            return Utility.getDrawableIcon(packageName, context);
        } catch (PackageManager.NameNotFoundException e) {
            // Gives a drawable for an uninstalled app instead of throwing.
            return context.getPackageManager().getDefaultActivityIcon();
        }
    }

    /**
     * {hours, minutes} of a number of minutes, e.g. 135 gives {"2", "15"}.
     */
    public static String[] formatMinutes(int minutes) {
        // Minutes are zero-padded to two digits; hours are not padded.
        return new String[]{String.valueOf(minutes / 60), String.format(Locale.getDefault(), "%02d", minutes % 60)};
    }

    /**
     * A row's usage, e.g. "1 h 5 m", or "5 m 3 s" under an hour.
     */
    public static String formatMilliSeconds1(long milliSeconds) {
        // For example, 3,725,400 ms is 3725 s, which is at least 3600, so it shows "1 h 2 m" and
        // the 5 s are dropped.
        long seconds = milliSeconds / 1000;
        if (seconds >= 3600)
            return String.format(Locale.getDefault(), "%d h %d m", seconds / 3600, seconds % 3600 / 60);
        // For example, 59,999 ms is 59 s, shown as "0 m 59 s".
        return String.format(Locale.getDefault(), "%d m %d s", seconds / 60, seconds % 60);
    }

    /**
     * The ongoing notification's usage, as hours:minutes, e.g. "1:05".
     */
    public static String formatMilliSeconds2(long milliSeconds) {
        // For example, 3,900,000 ms is 65 minutes, shown as "1:05". Hours aren't capped, so 25
        // hours shows as "25:00".
        long minutes = milliSeconds / 60000;
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60);
    }

    public static boolean isSystemApp(PackageManager packageManager, String packageName) {
        try {
            // FLAG_SYSTEM is also set on updated system apps. A package that can't be found counts
            // as not system.
            return (packageManager.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The start of yesterday, local time, in ms.
     */
    public static long getYesterdayTimestamp() {
        return MainFragment.getYesterday(1)[0];
    }
}
