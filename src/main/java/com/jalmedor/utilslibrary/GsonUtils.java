/*
 * Converts objects to and from JSON through one shared Gson instance; parsing never throws and
 * returns null instead.
 */
package com.jalmedor.utilslibrary;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null, blank or unparseable input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Whitespace-only text counts as blank, so "  " returns null without calling Gson.
        if (json == null || TextUtils.isEmpty(json.trim())) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
