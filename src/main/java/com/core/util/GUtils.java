package com.core.util;

import java.util.Locale;

/**
 * Formats countdown times for labels.
 */
public class GUtils {

    /**
     * "HH:MM:SS", e.g. 3723000 ms gives "01:02:03".
     */
    public static String msToTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * "MM:SS" with the minutes not wrapped into hours, e.g. 5 hours gives "300:00".
     */
    public static String msToMinutes(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
