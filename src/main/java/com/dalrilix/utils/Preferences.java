package com.dalrilix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login state, in one SharedPreferences file. init runs once from
 * the application class; a key never saved reads as "" or false.
 */
public class Preferences {

    /**
     * The staff emails of the profile, comma-joined.
     */
    public static final String OTHEREMAIL = "other_emails";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * A null value is stored as "", so getString never returns null.
     */
    public static void saveValue(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public static void saveValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
