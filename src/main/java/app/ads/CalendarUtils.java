/*
 * Compares calendar days by year and day-of-year. Each Calendar comes from Calendar.getInstance,
 * so comparisons use the default time zone and locale.
 */
package app.ads;

import java.util.Calendar;

public class CalendarUtils {
    /**
     * 判断时间是否是今天
     * @param timeInMillis
     */
    public static boolean isToday(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        // Compares the given instant with a fresh Calendar for the current moment.
        return isSameDay(Calendar.getInstance(), c);
    }

    /**
     * 同一天
     */
    public static boolean isSameDay(Calendar... instants) {
        // 一年中的第几天 , 年
        int oDay = -1, oYear = -1;
        // Null or empty input returns false. A single calendar always returns true.
        if (instants == null || instants.length == 0) {
            // null can not to compareTo
            return false;
        }
        for (Calendar instant : instants) {
            int nYear = instant.get(Calendar.YEAR);
            int nDay = instant.get(Calendar.DAY_OF_YEAR);
            // The first element seeds the reference year and day, and every later element must
            // match both. For example, Dec 31 and Jan 1 differ in day-of-year and year, so the
            // result is false.
            if (oDay == -1 || oYear == -1) {
                oDay = nDay;
                oYear = nYear;
            }
            if (!((nYear == oYear) && (nDay == oDay))) {
                return false;
            }
        }
        return true;
    }
}
