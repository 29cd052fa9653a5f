/*
 * Constant strings shared by the app's components: two preference keys and the name of one
 * broadcast action.
 */
package com.apps.appusage.utils;

/**
 * Preference keys and broadcast actions shared across the app.
 */
public class AppConst {
    public static final String PRE_UNLOCK_COUNT = "pre_unlock_count";
    public static final String PRE_MINUTES_NO = "pre_minutes_no";
    public static final String ACTION_UPDATE_NOTIFICATION = "com.apps.appusage.utils.ACTION_UPDATE_NOTIFICATION";
}
