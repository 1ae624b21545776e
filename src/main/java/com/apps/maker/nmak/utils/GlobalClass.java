/*
 * Static helpers over one private preferences file, looked up again from the given context on
 * every call.
 */
package com.apps.maker.nmak.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the app, all kept in one SharedPreferences file.
 */
public class GlobalClass {

    private static final String PREFS_NAME = "nmak_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefrenceString(Context context, String key, String defaultValue) {
        // Gives defaultValue when the key was never stored.
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefrenceString(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value can be read back at once.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
