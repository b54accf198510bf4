/*
 * Measures elapsed milliseconds back to the start of today, of this month, or of an earlier month.
 * All are measured from the instant the helper was built, since calendar is read only at
 * construction.
 */
package app.support;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarHelper {

    private Calendar calendar = Calendar.getInstance();

    private int daysInMonth(int year, int month) {
        GregorianCalendar gc = new GregorianCalendar(year, month, 1);
        return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public long getMonthStartMillis() {
        long millis = getTimeOfDayMillis();
        millis += (calendar.get(Calendar.DAY_OF_MONTH) - 1) * 24 * 60 * 60 * 1000L; // millis since the start of the month
        return millis;
    }

    /**
     * Adds the full length of each earlier month. Built on 10 March at midnight, months = 2 gives
     * 9 days plus February (28 or 29 days) plus January's 31.
     */
    public long getMillisOfPreviousMonths(int months) {
        long millis = getMonthStartMillis();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        for (int i = 0; i < months; i++) {
            // Stepping back from January wraps to December of the previous year.
            month--;
            if (month < 0) {
                month = Calendar.DECEMBER;
                year--;
            }
            millis += daysInMonth(year, month) * 24 * 60 * 60 * 1000L;
        }
        return millis;
    }

    public long getTimeOfDayMillis() {
        long millis = 0;
        millis += ((calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)) * 60 * 1000; // millis elapsed today
        millis += calendar.get(Calendar.SECOND) * 1000;
        millis += calendar.get(Calendar.MILLISECOND);
        return millis;
    }
}
