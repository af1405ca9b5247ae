/*
 * Reads and writes one private SharedPreferences file that every call reopens by name; put writes
 * through apply().
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String FILE_NAME = "herosdk_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean or a String value.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any value that is not a Boolean is cast to String, so an Integer or Long value
            // throws ClassCastException here.
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after put already sees the new value.
        editor.apply();
    }

    /**
     * 不存在时返回 ""
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    /**
     * 不存在时返回 false
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }
}
