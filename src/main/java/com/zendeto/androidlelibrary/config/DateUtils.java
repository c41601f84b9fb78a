package com.zendeto.androidlelibrary.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    private DateUtils() {}

    /** A date and time for display, from seconds since the epoch. */
    public static String getDate(long epochSeconds, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(epochSeconds * 1000L));
    }
}
