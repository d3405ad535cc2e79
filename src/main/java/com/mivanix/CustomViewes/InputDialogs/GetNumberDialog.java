/*
 * Builds an AlertDialog with a numeric EditText, then replaces the positive button's listener
 * after show(). Because of that replacement, a bad entry keeps the dialog open and shows an error
 * instead of closing it. A number in range dismisses the dialog and goes to the Callback, cast to
 * int, together with the item given to the constructor.
 */
package com.mivanix.CustomViewes.InputDialogs;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.aftab8.R;

// Asks for a number from min to max (max < 1: no upper limit) and hands it back with the item it was asked for.
public class GetNumberDialog {
    private final Context context;
    private final Object item;
    /**
     * min is always checked; max applies only when it is 1 or more.
     */
    private final long min, max;
    private final Callback callback;
    private final String message;

    public interface Callback {
        void onSelect(int number, Object item);
    }

    public GetNumberDialog(Context context, Object item, long min, long max, Callback callback, String message) {
        this.context = context;
        this.item = item;
        this.min = min;
        this.max = max;
        this.callback = callback;
        this.message = message;
    }

    public AlertDialog show() {
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setTypeface(Pref.GetFontApp(context));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(edit)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // the dialog stays open until the number is in range
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            long number;
            try {
                number = Long.parseLong(edit.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Empty or unparseable text becomes -1, so any min of 0 or more rejects it.
                number = -1;
            }
            // With min 1 and max 0, 5 passes and 0 fails. With min 1 and max 10, 11 fails.
            if (number < min || (max >= 1 && number > max)) {
                // When there is no upper limit, Integer.MAX_VALUE is shown as the top of the
                // range.
                edit.setError(context.getString(R.string.quantity_out_of_range, min, max >= 1 ? max : Integer.MAX_VALUE));
                return;
            }
            dialog.dismiss();
            // The dialog is dismissed before the callback runs. The cast keeps the number
            // unchanged only when it fits in an int.
            callback.onSelect((int) number, item);
        });
        return dialog;
    }
}
