/*
 * Looks up an app's label and icon through PackageManager and formats moments as local date-time
 * text.
 */
package com.apps.appusage.utils.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App names, icons and times as the notification list shows them.
 */
public class Utility {

    /**
     * The app's label, or the package name when it isn't installed.
     */
    public static String getAppName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationInfo throws for a package that isn't installed or isn't visible to
            // this app, which sends it to the fallback.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /**
     * Local date and time of a moment in ms.
     */
    public static String convertTime(long time) {
        // A new formatter is made on each call because SimpleDateFormat isn't thread-safe. hh with
        // a gives 12-hour time with AM/PM.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Unlike the other helpers here, it passes NameNotFoundException to the caller;
     * AppUtil.getPackageIcon supplies the fallback.
     */
    public static Drawable getDrawableIcon(String packageName, Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }
}
