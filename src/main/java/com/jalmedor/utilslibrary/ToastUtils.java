package com.jalmedor.utilslibrary;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** A null or empty text (e.g. a missing server msg) shows nothing. */
    private static void show(String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(UtilsApp.get(), text, duration).show();
        }
    }
}
