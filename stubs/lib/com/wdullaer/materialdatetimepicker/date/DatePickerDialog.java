// Stand-in for com.wdullaer.materialdatetimepicker.date.DatePickerDialog (the Jalali fork of wdullaer's
// MaterialDateTimePicker, not served by any registry); a plain dialog of year / month (1-12) / day NumberPickers
// in the Jalali or Gregorian calendar. It opens on the given date, moved forward to the first date the
// DateRangeLimiter allows; OK on a date out of range does nothing, on any other date calls onDateSet (month 0-based).
// Look-only options (vibrate, year picker first, version) are kept but change nothing here.
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.wdullaer.materialdatetimepicker.JalaliCalendar;
import com.wdullaer.materialdatetimepicker.PickerDialogs;

import java.util.Calendar;

public class DatePickerDialog extends AppCompatDialogFragment {
    public enum Type { GREGORIAN, JALALI }

    public enum Version { VERSION_1, VERSION_2 }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private Type type = Type.GREGORIAN;
    private OnDateSetListener listener;
    private int year, month, day;
    private String title;
    private Typeface font;
    private Integer accentColor;
    private boolean themeDark, vibrate = true, dismissOnPause, yearPickerFirst;
    private Version version = Version.VERSION_2;
    private DateRangeLimiter limiter;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public static DatePickerDialog newInstance(Type type, OnDateSetListener listener, int year, int monthOfYear,
                                               int dayOfMonth) {
        DatePickerDialog d = new DatePickerDialog();
        d.type = type;
        d.listener = listener;
        d.year = year;
        d.month = monthOfYear;
        d.day = dayOfMonth;
        return d;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public void vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void dismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    public void showYearPickerFirst(boolean yearPickerFirst) {
        this.yearPickerFirst = yearPickerFirst;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setDateRangeLimiter(DateRangeLimiter limiter) {
        this.limiter = limiter;
    }

    private Calendar calendar(int y, int m, int d) {
        Calendar c = type == Type.JALALI ? JalaliCalendar.getInstance() : Calendar.getInstance();
        c.set(y, m, d);
        return c;
    }

    private int daysIn(int y, int m) {
        return calendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Nothing here saves the chosen date or options in onSaveInstanceState or reads them back from
     * savedInstanceState. A dialog the system recreates, for example after rotation, therefore
     * opens with field defaults: Gregorian, year 0 and no limiter. The library's DatePickerDialog
     * saves its selected date and settings and restores them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar start = calendar(year, month, day);
        for (int k = 0; limiter != null && k < 366 && limiter.isOutOfRange(
                start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)); k++) {
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        int y = start.get(Calendar.YEAR);
        int minYear = limiter != null ? Math.min(limiter.getMinYear(), y) : y - 100;
        int maxYear = limiter != null ? Math.max(limiter.getMaxYear(), y) : y + 100;
        yearPicker = PickerDialogs.picker(requireContext(), minYear, maxYear, y);
        monthPicker = PickerDialogs.picker(requireContext(), 1, 12, start.get(Calendar.MONTH) + 1);
        dayPicker = PickerDialogs.picker(requireContext(), 1, daysIn(y, start.get(Calendar.MONTH)),
                start.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener onChange = (p, oldVal, newVal) -> {
            dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue() - 1));
            if (vibrate) {
                p.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        return PickerDialogs.build(requireContext(), themeDark, title, font, accentColor,
                new NumberPicker[]{yearPicker, monthPicker, dayPicker}, this::onOk);
    }

    private void onOk() {
        int y = yearPicker.getValue();
        int m = monthPicker.getValue() - 1;
        int d = Math.min(dayPicker.getValue(), daysIn(y, m));
        if (limiter != null && limiter.isOutOfRange(y, m, d)) {
            return;
        }
        if (listener != null) {
            listener.onDateSet(this, y, m, d);
        }
        dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dismissOnPause) {
            dismiss();
        }
    }
}
