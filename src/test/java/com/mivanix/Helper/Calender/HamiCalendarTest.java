/*
 * Checks HamiCalendar's Gregorian-to-Jalali conversion, both in the short year/month/day form and
 * in the full form with the month name.
 */
package com.mivanix.Helper.Calender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class HamiCalendarTest {

    @Test
    public void gregorianDatesBecomeJalali() {
        // GregorianCalendar months count from zero, so 2 is March and 7 is August: 19 March 2024
        // is the last day of 1402, and 20 March is the first day of 1403.
        assertEquals("1402/12/29", HamiCalendar.getCurrentShamsidateHalf(new GregorianCalendar(2024, 2, 19).getTime()));
        assertEquals("1403/01/01", HamiCalendar.getCurrentShamsidateHalf(new GregorianCalendar(2024, 2, 20).getTime()));
        assertEquals("12 مرداد 1403", HamiCalendar.getCurrentShamsidateFull(new GregorianCalendar(2024, 7, 2).getTime()));
    }
}
