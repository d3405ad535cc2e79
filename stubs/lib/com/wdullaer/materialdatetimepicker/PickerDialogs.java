// Part of the stand-in for the Jalali fork of wdullaer's MaterialDateTimePicker (not served by any registry):
// the plain dialog both pickers use, a row of NumberPickers with a title and OK / Cancel.
package com.wdullaer.materialdatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public final class PickerDialogs {
    private PickerDialogs() {
    }

    public static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setFormatter(v -> String.format("%02d", v));
        return p;
    }

    /** The dialog; OK runs onOk (which dismisses when the choice is taken), Cancel just closes. */
    public static Dialog build(Context context, boolean dark, String title, Typeface font, Integer accent,
                               NumberPicker[] pickers, Runnable onOk) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (NumberPicker p : pickers) {
            row.addView(p);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context, dark
                ? android.R.style.Theme_Material_Dialog_Alert : android.R.style.Theme_Material_Light_Dialog_Alert)
                .setView(row)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);
        if (title != null) {
            TextView t = new TextView(context);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            t.setPadding(pad, pad, pad, 0);
            t.setTextSize(18);
            t.setText(title);
            if (font != null) {
                t.setTypeface(font);
            }
            b.setCustomTitle(t);
        }
        AlertDialog dialog = b.create();
        dialog.setOnShowListener(d -> {
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            for (Button button : new Button[]{ok, cancel}) {
                if (font != null) {
                    button.setTypeface(font);
                }
                if (accent != null) {
                    button.setTextColor(accent);
                }
            }
            ok.setOnClickListener(v -> onOk.run());
        });
        return dialog;
    }
}
