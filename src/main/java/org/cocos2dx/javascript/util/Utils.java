package org.cocos2dx.javascript.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * The calendar day of the date, as "yyyy-MM-dd".
     */
    public static String dateFormat(Date date) {
        return dateFormat(date, true);
    }

    /**
     * The calendar day of the date: "yyyy-MM-dd" with the year, "MM-dd" without.
     */
    public static String dateFormat(Date date, boolean showYear) {
        return new SimpleDateFormat(showYear ? "yyyy-MM-dd" : "MM-dd", Locale.US).format(date);
    }

    /**
     * A span of milliseconds as a time of day: "HH:mm:ss", "HH:mm", "mm:ss" or "mm" as the flags ask.
     */
    public static String timeFormat(long millis, boolean showHour, boolean showSecond) {
        long seconds = millis / 1000;
        String text = String.format(Locale.US, "%02d", showHour ? seconds / 60 % 60 : seconds / 60);
        if (showHour) {
            text = String.format(Locale.US, "%02d:", seconds / 3600) + text;
        }
        if (showSecond) {
            text = text + String.format(Locale.US, ":%02d", seconds % 60);
        }
        return text;
    }
}
