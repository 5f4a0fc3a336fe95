/*
 * Formats millisecond times for display: durations as minutes and seconds, and message times
 * relative to now as a clock time, the localized word for yesterday, or a day/month/year date.
 */
package com.solberen.blindspot.utils;

import com.solberen.blindspot.BSApplication;
import com.solberen.blindspot.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    //Time
    public static final SimpleDateFormat durationTimeFormat = new SimpleDateFormat("mm:ss", Locale.US);
    static {
        // UTC keeps the local offset out of a duration; for example 75000 ms gives "01:15". An
        // hour or more wraps, so 3675000 ms also gives "01:15".
        durationTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    public static final SimpleDateFormat todayTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    //returns a timestamp string relative to now
    public static String getTimeAsString(long createdAt) {
        return getTimeAsString(System.currentTimeMillis(), createdAt);
    }

    protected static String getTimeAsString(long currentTime, long createdAt) {
        final long diff = currentTime - createdAt;
        if (diff <= TimeUnit.DAYS.toMillis(1)) {
            // Within 24 hours the result depends on the calendar day: a message from 23:00 read at
            // 08:00 the next day is 9 hours old, but its day differs, so it shows as yesterday.
            // Times 24 to 48 hours old show as yesterday, and older ones as a date.
            return dayHasPassed(currentTime, createdAt) ? BSApplication.getContext().getString(R.string.timestamp_yesterday) : todayTimeFormat.format(createdAt);
        } else if (diff < TimeUnit.DAYS.toMillis(2)) {
            return BSApplication.getContext().getString(R.string.timestamp_yesterday);
        } else {
            return dateFormat.format(createdAt);
        }
    }

    /**
     * Compares only DAY_OF_MONTH in the default time zone, which is enough because callers check
     * it only for gaps of at most one day.
     */
    private static boolean dayHasPassed(long currentTime, long messageTime) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(messageTime);
        int messageDay = calendar.get(Calendar.DAY_OF_MONTH);
        return messageDay != currentDay;
    }

    public static String getDuration(long duration) {
        return TimeUtils.durationTimeFormat.format(duration);
    }
}
