// Stand-in for com.wdullaer.materialdatetimepicker.date.DateRangeLimiter (the Jalali fork of wdullaer's
// MaterialDateTimePicker, not served by any registry); which dates a DatePickerDialog lets the user take.
package com.wdullaer.materialdatetimepicker.date;

import android.os.Parcelable;

import java.util.Calendar;

public interface DateRangeLimiter extends Parcelable {
    default int getMinYear() {
        return getStartDate().get(Calendar.YEAR);
    }

    default int getMaxYear() {
        return getEndDate().get(Calendar.YEAR);
    }

    Calendar getStartDate();

    Calendar getEndDate();

    boolean isOutOfRange(int year, int month, int day);

    Calendar setToNearestDate(Calendar day);
}
