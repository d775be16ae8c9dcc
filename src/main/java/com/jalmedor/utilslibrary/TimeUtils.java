/*
 * Labels a timestamp string relative to the device clock and the default time zone.
 */
package com.jalmedor.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, 今天 HH:mm, 昨天 HH:mm or yyyy-MM-dd; text that does not
     * parse comes back unchanged.
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (Exception e) {
            return time;
        }
        long now = System.currentTimeMillis();
        long t = date.getTime();
        // Only past times get a relative label; a future timestamp falls through to the plain
        // date.
        if (t <= now && now - t < 60 * 1000L) {
            return "刚刚";
        }
        if (t <= now && now - t < 60 * 60 * 1000L) {
            // Whole minutes, rounded down: 59 min 59 s ago gives 59分钟前.
            return (now - t) / (60 * 1000L) + "分钟前";
        }
        // day becomes midnight at the start of today; it is moved back one day below for the
        // yesterday check.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Formatted once for both the today and yesterday labels. Example: at 10:30, a time of
        // 08:15 today is over an hour old but after midnight, so it gives 今天 08:15.
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (t <= now && t >= day.getTimeInMillis()) {
            return "今天 " + hm;
        }
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (t <= now && t >= day.getTimeInMillis()) {
            return "昨天 " + hm;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
