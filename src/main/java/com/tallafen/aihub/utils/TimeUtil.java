package com.tallafen.aihub.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative times for the server's "yyyy-MM-dd HH:mm:ss" timestamps.
 */
public class TimeUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Milliseconds from the given time to now, or "" when the time can't be read. */
    public static String findDifference(String created_at) {
        try {
            Date date = new SimpleDateFormat(FORMAT, Locale.US).parse(created_at);
            return String.valueOf(System.currentTimeMillis() - date.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /** "just now", "5 minutes ago", ... up to a week; older times show their date. */
    public static String getTimeAgo(String difference, String created_at) {
        if (difference == null || difference.contentEquals("")) {
            return created_at;
        }
        long minutes = Math.max(0, Long.parseLong(difference)) / 60000;
        if (minutes < 1) {
            return "just now";
        } else if (minutes < 60) {
            return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        } else if (minutes < 60 * 24) {
            long hours = minutes / 60;
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        } else if (minutes < 60 * 24 * 7) {
            long days = minutes / (60 * 24);
            return days + (days == 1 ? " day ago" : " days ago");
        }
        return created_at.substring(0, Math.min(10, created_at.length()));
    }
}
