/*
 * Wraps the private SharedPreferences file "spUtils", fetched from the running Application on
 * every call. Missing keys read as false, the caller's default, or "". Writes use apply, so they
 * show in later reads at once and reach disk in the background.
 */
package com.jalmedor.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference file. */
public class SPUtils {

    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        // Calling get starts activity tracking if the running Application is a new one; its result
        // is unused here.
        UtilsApp.get();
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return UtilsApp.get().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
