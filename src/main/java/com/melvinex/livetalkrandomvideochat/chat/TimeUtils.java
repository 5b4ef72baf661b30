/*
 * Formats epoch milliseconds in the default locale and time zone, either as a two-digit day with
 * an abbreviated month name or as 24-hour hours and minutes.
 */
package com.melvinex.livetalkrandomvideochat.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getDate(long milliseconds) {
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(milliseconds));
    }

    public static String getTime(long milliseconds) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(milliseconds));
    }
}
