package nectarine.data.chitchat.utils;

/**
 * Time elapsed since a moment, in whole days, hours or minutes (each the total, not a remainder).
 */
public class TimeDiff {
    private final long millis;

    public TimeDiff(long millis) {
        this.millis = millis;
    }

    public long getDays() {
        return millis / (24 * 60 * 60 * 1000L);
    }

    public long getHours() {
        return millis / (60 * 60 * 1000L);
    }

    public long getMinutes() {
        return millis / (60 * 1000L);
    }

    public long days() {
        return getDays();
    }

    public long hours() {
        return getHours();
    }

    public long minutes() {
        return getMinutes();
    }
}
