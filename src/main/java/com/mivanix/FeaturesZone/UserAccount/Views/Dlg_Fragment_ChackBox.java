/*
 * DialogFragment that shows one check box per value and reports the ticked ones to the caller's
 * ondo callback. The list of values, the texts and the callback all come in through the
 * constructor, and selected holds the values that start ticked. When the system recreates it with
 * the no-argument constructor, there is no callback, so it closes at once. The static setTexts
 * styles the title and the two buttons; code in the same package can use it too.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Lets the shopper choose any of a form field's values; the current text lists the chosen ones, comma separated.
public class Dlg_Fragment_ChackBox extends DialogFragment {
    private final Context context;
    private final String title, str_ok, str_cancle, selected;
    private final List<String> values;
    private final ondo ondo;

    public Dlg_Fragment_ChackBox() {
        // The system needs a no-argument constructor to recreate the fragment. Every field here is
        // null except an empty value list, and the null callback makes onCreateView close the
        // dialog.
        this(null, null, null, null, new ArrayList<String>(), null, null);
    }

    public Dlg_Fragment_ChackBox(Context context, String title, String str_ok, String str_cancle, List<String> values, ondo ondo, String selected) {
        this.context = context;
        this.title = title;
        this.str_ok = str_ok;
        this.str_cancle = str_cancle;
        this.values = values;
        this.ondo = ondo;
        this.selected = selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ondo == null) { // recreated by the system: the caller's callback is gone, so the dialog closes itself
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.frg_choice, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        MyDirection dir = new MyDirection(context);
        Typeface TF = Pref.GetFontApp(getActivity());
        LinearLayout ln = view.findViewById(R.id.frg_choice_ln);
        // The starting text is split on commas, and each piece must equal a value exactly for its
        // box to start ticked. For example "a,b" ticks a and b but not c.
        List<String> current = Arrays.asList(selected.split(","));
        List<CheckBox> boxes = new ArrayList<>();
        for (String value : values) {
            CheckBox cb = new CheckBox(context);
            cb.setTypeface(TF);
            cb.setText(value);
            cb.setLayoutDirection(dir.GetLayoutDirection());
            // The layout direction follows the app language, so the box sits on the correct side
            // of its text.
            cb.setChecked(current.contains(value));
            ln.addView(cb);
            boxes.add(cb);
        }
        setTexts(view, TF, dir, title, str_ok, str_cancle);
        view.findViewById(R.id.frg_choice_txt_cancle).setOnClickListener(v -> {
            getDialog().cancel();
            ondo.Click_Cancle();
        });
        view.findViewById(R.id.frg_choice_txt_select).setOnClickListener(v -> {
            // The chosen values come back in the order they are shown, not the order they were
            // ticked.
            List<String> chosen = new ArrayList<>();
            for (CheckBox cb : boxes)
                if (cb.isChecked())
                    chosen.add(cb.getText().toString());
            // The callback runs before the dialog closes; Cancel does the opposite and closes the
            // dialog first, then calls Click_Cancle.
            ondo.Click_Ok(chosen);
            getDialog().cancel();
        });
        return view;
    }

    static void setTexts(View view, Typeface TF, MyDirection dir, String title, String ok, String cancel) {
        // The views and texts are paired by position: title, then OK, then cancel.
        int[] ids = {R.id.frg_choice_title, R.id.frg_choice_txt_select, R.id.frg_choice_txt_cancle};
        String[] texts = {title, ok, cancel};
        for (int i = 0; i < ids.length; i++) {
            TextView txt = view.findViewById(ids[i]);
            txt.setTypeface(TF);
            txt.setText(texts[i]);
            txt.setTextDirection(dir.GetTextDirection());
        }
    }

    public interface ondo {
        void Click_Ok(List<String> selected);

        void Click_Cancle();
    }
}
