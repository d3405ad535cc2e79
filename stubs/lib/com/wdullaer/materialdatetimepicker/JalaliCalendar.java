// Stand-in for com.wdullaer.materialdatetimepicker.JalaliCalendar (the Jalali fork of wdullaer's
// MaterialDateTimePicker, not served by any registry); a java.util.Calendar whose fields are those of the Persian
// (Jalali) calendar: YEAR/MONTH (0 = Farvardin)/DAY_OF_MONTH and the rest come from the platform's ICU
// Persian calendar, and set(...)/add(...)/roll(...) take Persian fields.
package com.wdullaer.materialdatetimepicker;

import android.icu.util.ULocale;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class JalaliCalendar extends Calendar {
    private static final int[] TIME_FIELDS = {YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND, MILLISECOND};
    private static final int[] DEFAULTS = {1, 0, 1, 0, 0, 0, 0};

    private android.icu.util.Calendar icu;

    public JalaliCalendar() {
        super(TimeZone.getDefault(), Locale.getDefault());
        icu = android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        setTimeInMillis(System.currentTimeMillis());
    }

    public static JalaliCalendar getInstance() {
        return new JalaliCalendar();
    }

    private android.icu.util.Calendar icuAt(long millis) {
        icu.setTimeZone(android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()));
        icu.setLenient(isLenient());
        icu.setTimeInMillis(millis);
        return icu;
    }

    @Override
    protected void computeFields() {
        android.icu.util.Calendar c = icuAt(time);
        for (int f = 0; f < FIELD_COUNT; f++) {
            fields[f] = c.get(f);
            isSet[f] = true;
        }
    }

    @Override
    protected void computeTime() {
        android.icu.util.Calendar c = icuAt(0);
        c.clear();
        for (int k = 0; k < TIME_FIELDS.length; k++) {
            int f = TIME_FIELDS[k];
            c.set(f, isSet[f] ? fields[f] : DEFAULTS[k]);
        }
        time = c.getTimeInMillis();
    }

    @Override
    public void add(int field, int amount) {
        setTimeInMillis(moved(field, amount, false));
    }

    @Override
    public void roll(int field, boolean up) {
        roll(field, up ? 1 : -1);
    }

    @Override
    public void roll(int field, int amount) {
        setTimeInMillis(moved(field, amount, true));
    }

    private long moved(int field, int amount, boolean roll) {
        android.icu.util.Calendar c = icuAt(getTimeInMillis());
        if (roll) {
            c.roll(field, amount);
        } else {
            c.add(field, amount);
        }
        return c.getTimeInMillis();
    }

    @Override
    public int getActualMaximum(int field) {
        return icuAt(getTimeInMillis()).getActualMaximum(field);
    }

    @Override
    public int getMinimum(int field) {
        return icu.getMinimum(field);
    }

    @Override
    public int getMaximum(int field) {
        return icu.getMaximum(field);
    }

    @Override
    public int getGreatestMinimum(int field) {
        return icu.getGreatestMinimum(field);
    }

    @Override
    public int getLeastMaximum(int field) {
        return icu.getLeastMaximum(field);
    }

    @Override
    public Object clone() {
        JalaliCalendar copy = (JalaliCalendar) super.clone();
        copy.icu = (android.icu.util.Calendar) icu.clone();
        return copy;
    }
}
