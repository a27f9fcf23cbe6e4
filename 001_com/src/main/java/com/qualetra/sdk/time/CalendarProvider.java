package com.qualetra.sdk.time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** This class provides a way to override the calendar used by the SDK.
 */
public class CalendarProvider {

    private static Calendar overrideCalendar = null;

    /**
     * While an override is set, every caller gets that calendar's time instead of the device
     * clock. With null it falls back to a fresh platform reading.
     */
    public static Date now() {
        if (overrideCalendar != null ) {
            return overrideCalendar.getTime();
        }
        return GregorianCalendar.getInstance().getTime();
    }


    /** Don't use in your game!
     *
     * @param calendar if != null, will be used instead of the plattform calendar
     */
    public static void overrideCalendar(Calendar calendar) {
        overrideCalendar = calendar;
    }

    /** Goes back to the platform calendar.
     *
     */
    public static void resetCalendar() {
        overrideCalendar = null;
    }
}
