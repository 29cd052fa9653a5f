/*
 * Static helpers that read and write string, int, boolean and long values in one private
 * SharedPreferences file named by PREF_NAME, check for a key and clear the file. Every method
 * except saveToUserDefaults and getFromUserDefaults fetches the file again and stores it in the
 * public static AppPreference field, so that field holds whatever the last such call obtained.
 * Writes use commit(), which saves to disk synchronously on the calling thread. saveToUserDefaults
 * and getFromUserDefaults do the same string write and read as setValue and getValue, with debug
 * logging, and the read falls back to an empty string.
 */
package com.apps.appusage.utils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceHelper {
    /**
     * Public and not final: reassigning it sends all later calls to a different preferences file.
     */
    public static String PREF_NAME = "AppUsage";
    /**
     * Overwritten on almost every call; callers should not rely on it staying set between calls.
     */
    public static SharedPreferences AppPreference;

    // Retrieving from user defaults
    public static String getValue(Context aContext, String aKey, String defValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.getString(aKey, defValue);
    }

    // Saving to user defaults
    public static void setValue(Context aContext, String aKey , String aValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = AppPreference.edit();
        aEditor.putString(aKey,  aValue);
        // commit() blocks until the value is written, so avoid calling this on the main thread in
        // tight loops.
        aEditor.commit();
    }
    // Retrieving from user defaults int
    public static int getIntValue(Context aContext, String aKey, int defValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A key saved under another type, such as a string, makes getInt throw ClassCastException
        // rather than return defValue.
        return AppPreference.getInt(aKey, defValue);
    }

    // Saving to user defaults int
    public static void setIntValue(Context aContext, String aKey, int aValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = AppPreference.edit();
        aEditor.putInt(aKey, aValue);
        aEditor.commit();
    }

    // Retrieving from user defaults boolean
    public static boolean getBooleanValue(Context aContext, String aKey, boolean defValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.getBoolean(aKey, defValue);
    }

    // Saving to user defaults boolean
    public static void setBooleanValue(Context aContext, String aKey, boolean aValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = AppPreference.edit();
        aEditor.putBoolean(aKey, aValue);
        aEditor.commit();
    }

    // Retrieving from user defaults long
    public static long getLongValue(Context aContext, String aKey, long defValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return AppPreference.getLong(aKey, defValue);
    }

    // Saving to user defaults long
    public static void setLongValue(Context aContext, String aKey, long aValue){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = AppPreference.edit();
        aEditor.putLong(aKey, aValue);
        aEditor.commit();
    }

    // Verify contains
    public static boolean contains(Context aContext, String aKey){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // True even when the stored value has a different type than the caller expects.
        if(AppPreference.contains(aKey)){
            return true;
        }else{
            return false;
        }
    }

    // Clear Preference
    public static void clearPreference(Context aContext){
        AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Removes every key in this one file only; other preference files are untouched.
        AppPreference.edit().clear().commit();
    }

    public static void saveToUserDefaults(Context aContext, String aKey, String aValue){

        Log.d("Utils", "Saving:" + aKey + ":" + aValue);

        // This local variable shadows the static field, so this method leaves AppPreference
        // unchanged.
        SharedPreferences AppPreference = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = AppPreference.edit();
        aEditor.putString(aKey, aValue);
        aEditor.commit();
    }

    public static String getFromUserDefaults(Context aContext, String aKey){

        Log.d("Utils", "Get:"+aKey);

        SharedPreferences pref = aContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key yields "" rather than null, unlike getValue, which returns the caller's
        // default.
        return pref.getString(aKey, "");
    }
}
