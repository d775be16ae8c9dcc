/*
 * Formats a Date with a caller's SimpleDateFormat pattern under the Chinese locale.
 */
package com.alnenor.pilotsassociation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the date pickers.
 */
public class DateTimeHelper {

    /**
     * Builds a new formatter per call, so no SimpleDateFormat, which is not thread-safe, is ever
     * shared.
     */
    public static String formatToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
