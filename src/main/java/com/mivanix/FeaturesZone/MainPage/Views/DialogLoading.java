/*
 * Builds the whole dialog in its constructor. It has no title and is not cancelled by touches
 * outside. Its content is an indeterminate ProgressBar tinted with the action bar colour from Pref
 * and padded 16dp on every side, on a transparent window background so only the spinner shows.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.Helper.Convert;

/** A small dialog with a spinning progress bar in the action bar colour, shown while a request runs. */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        Pref pref = new Pref(context);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setIndeterminateTintList(ColorStateList.valueOf(
                Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))));
        int pad = Convert.dpToPx(context, 16);
        progress.setPadding(pad, pad, pad, pad);
        setContentView(progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
