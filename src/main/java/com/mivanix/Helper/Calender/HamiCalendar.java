/*
 * Formats a Date in the Persian (Jalali) calendar through ICU, either as numbers or with the
 * Persian month name. Both methods get their calendar from the same helper, set to the given date.
 */
package com.mivanix.Helper.Calender;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;
import java.util.Locale;

public class HamiCalendar {

    /**
     * The calendar=persian keyword makes ICU's Calendar.getInstance return a Persian calendar for
     * this Iranian Persian locale.
     */
    private static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    /** Jalali date as yyyy/MM/dd, e.g. 1403/05/12. */
    public static String getCurrentShamsidateHalf(Date date) {
        Calendar cal = persian(date);
        // Calendar.MONTH counts from zero, hence the +1. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%04d/%02d/%02d",
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /** Jalali date with the month's name, e.g. 12 مرداد 1403. */
    public static String getCurrentShamsidateFull(Date date) {
        Calendar cal = persian(date);
        SimpleDateFormat month = new SimpleDateFormat("MMMM", PERSIAN);
        month.setCalendar(cal);
        // Day and year are joined as plain ints, so they show ASCII digits. The month name comes
        // from a Persian-locale formatter bound to the same Persian calendar.
        return cal.get(Calendar.DAY_OF_MONTH) + " " + month.format(date) + " " + cal.get(Calendar.YEAR);
    }

    private static Calendar persian(Date date) {
        Calendar cal = Calendar.getInstance(PERSIAN);
        cal.setTime(date);
        return cal;
    }
}
