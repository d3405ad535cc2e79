// Stand-in for com.wdullaer.materialdatetimepicker.time.TimePickerDialog (the Jalali fork of wdullaer's
// MaterialDateTimePicker, not served by any registry); a plain dialog of hour / minute (/ second) NumberPickers,
// hour 0-23 in 24-hour mode, else 1-12 with an AM/PM picker; OK calls onTimeSet with the hour of day.
// Look-only options (vibrate, version, type) are kept but change nothing here.
package com.wdullaer.materialdatetimepicker.time;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.wdullaer.materialdatetimepicker.PickerDialogs;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends AppCompatDialogFragment {
    public enum Type { GREGORIAN, JALALI }

    public enum Version { VERSION_1, VERSION_2 }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private Type type = Type.GREGORIAN;
    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24Hour;
    private String title;
    private Typeface font;
    private Integer accentColor;
    private boolean themeDark, vibrate = true, dismissOnPause, seconds;
    private Version version = Version.VERSION_2;
    private NumberPicker hourPicker, minutePicker, secondPicker, amPmPicker;

    public static TimePickerDialog newInstance(Type type, OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog d = new TimePickerDialog();
        d.type = type;
        d.listener = listener;
        d.hour = hourOfDay;
        d.minute = minute;
        d.is24Hour = is24HourMode;
        return d;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFont(Typeface font) {
        this.font = font;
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

    public void enableSeconds(boolean enableSeconds) {
        seconds = enableSeconds;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * savedInstanceState is ignored and nothing is saved. A recreated dialog therefore starts from
     * field defaults: hour 0, minute 0, 12-hour mode and no seconds. The library's
     * TimePickerDialog saves its time and mode and restores them.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<NumberPicker> pickers = new ArrayList<>();
        hourPicker = is24Hour ? PickerDialogs.picker(requireContext(), 0, 23, hour)
                : PickerDialogs.picker(requireContext(), 1, 12, hour % 12 == 0 ? 12 : hour % 12);
        pickers.add(hourPicker);
        minutePicker = PickerDialogs.picker(requireContext(), 0, 59, minute);
        pickers.add(minutePicker);
        if (seconds) {
            secondPicker = PickerDialogs.picker(requireContext(), 0, 59, 0);
            pickers.add(secondPicker);
        }
        if (!is24Hour) {
            amPmPicker = PickerDialogs.picker(requireContext(), 0, 1, hour < 12 ? 0 : 1);
            amPmPicker.setDisplayedValues(DateFormatSymbols.getInstance().getAmPmStrings());
            pickers.add(amPmPicker);
        }
        for (NumberPicker p : pickers) {
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (vibrate) {
                    picker.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                }
            });
        }
        return PickerDialogs.build(requireContext(), themeDark, title, font, accentColor,
                pickers.toArray(new NumberPicker[0]), this::onOk);
    }

    private void onOk() {
        int h = hourPicker.getValue();
        if (!is24Hour) {
            h = h % 12 + 12 * amPmPicker.getValue();
        }
        if (listener != null) {
            listener.onTimeSet(this, h, minutePicker.getValue(), seconds ? secondPicker.getValue() : 0);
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
