/*
 * Converts between Date and "yyyy-MM-dd HH:mm:ss" strings and measures how long ago such a string
 * lies. Every measure goes through toMillis, which parses in the default time zone, and
 * millisSince, which subtracts that from the current clock. The many public names are aliases of
 * parse, getDurationSeconds or getCurrentTime.
 */
package nectarine.data.chitchat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as the server and the app store them ("yyyy-MM-dd HH:mm:ss"). Text that does not parse
 * counts as the start of the epoch, that is as long ago.
 */
public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static long toMillis(String time) {
        try {
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between threads; parse ignores any text after the seconds.
            return new SimpleDateFormat(PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            // A parse failure yields 0, so millisSince returns about the whole time since the
            // epoch and formatRelative reports many years.
            return 0;
        }
    }

    private static long millisSince(String time) {
        return System.currentTimeMillis() - toMillis(time);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat(PATTERN).format(date);
    }

    public static String getCurrentTime() {
        return formatTime(new Date());
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String nowString() {
        return getCurrentTime();
    }

    public static String addMinutes(String time, int minutes) {
        // An unparsable time counts from the epoch, so addMinutes(bad, 30) formats 30 minutes
        // after the epoch in local time.
        return formatTime(new Date(toMillis(time) + minutes * 60 * 1000L));
    }

    public static TimeDiff parse(String time) {
        return new TimeDiff(millisSince(time));
    }

    public static TimeDiff parse(TimeDiff diff) {
        return diff;
    }

    public static TimeDiff getTimeDiff(String time) {
        return parse(time);
    }

    public static TimeDiff diffFromNow(String time) {
        return parse(time);
    }

    public static TimeDiff parseDiff(String time) {
        return parse(time);
    }

    /**
     * "3天前" and the like, by the largest whole unit.
     */
    public static String formatRelative(String time) {
        TimeDiff diff = parse(time);
        // Years and months are fixed lengths: 400 days gives 400 / 365 = 1 year and 45 days gives
        // 45 / 30 = 1 month, whatever the calendar months are.
        if (diff.getDays() >= 365) {
            return diff.getDays() / 365 + "年前";
        } else if (diff.getDays() >= 30) {
            return diff.getDays() / 30 + "月前";
        } else if (diff.getDays() >= 1) {
            return diff.getDays() + "天前";
        } else if (diff.getHours() >= 1) {
            return diff.getHours() + "小时前";
        }
        // Anything under an hour ends here, including 0 for less than a minute; a time in the
        // future gives negative counts and also ends here.
        return diff.getMinutes() + "分钟前";
    }

    public static long getDurationSeconds(String time) {
        return millisSince(time) / 1000;
    }

    public static long getIntervalSince(String time) {
        return getDurationSeconds(time);
    }

    public static long timeSince(String time) {
        return getDurationSeconds(time);
    }

    public static long getElapsedTime(String time) {
        // Unlike getIntervalSince and timeSince, which give seconds, this gives whole minutes.
        return minutesSince(time);
    }

    public static long minutesSince(String time) {
        return parse(time).getMinutes();
    }

    public static double hoursSince(String time) {
        // The result keeps the fraction, so 90 minutes ago gives 1.5.
        return millisSince(time) / (60 * 60 * 1000.0);
    }
}
