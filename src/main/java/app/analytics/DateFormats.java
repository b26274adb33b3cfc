/*
 * Shared date patterns fixed to UTC; formatToday gives the current UTC day as yyyy-MM-dd.
 */
package app.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    static {
        // 固定UTC时区
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        minuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatToday() {
        // Being UTC, the result can differ from the local calendar day near midnight.
        return dayFormat.format(new Date());
    }
}
