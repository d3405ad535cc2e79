/*
 * Shows a dialog with one radio button per value, checks the one equal to `selected`, and reports
 * either the checked value or a cancel to the `ondo` callback given to the constructor. The
 * no-argument constructor leaves that callback null, and onCreateView uses the null to close a
 * dialog the system re-created. Buttons get ids from 1, so the select handler can turn the checked
 * id straight back into a list index.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

// Lets the shopper choose one of a form field's values.
public class Dlg_Fragment_RadioButton extends DialogFragment {
    private final Context context;
    private final String title, str_ok, str_cancle, selected;
    private final List<String> values;
    private final ondo ondo;

    /**
     * The system uses this no-argument constructor when it re-creates the fragment, so the
     * fragment gets an empty value list and a null callback.
     */
    public Dlg_Fragment_RadioButton() {
        this(null, null, null, null, new ArrayList<String>(), null, null);
    }

    public Dlg_Fragment_RadioButton(Context context, String title, String str_ok, String str_cancle, List<String> values, ondo ondo, String selected) {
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
        RadioGroup group = new RadioGroup(context);
        for (int i = 0; i < values.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1 rather than 0, so a checked id N maps to values.get(N - 1) and any
            // positive id means a button is checked; e.g. the third value gets id 3.
            rb.setId(i + 1);
            rb.setTypeface(TF);
            rb.setText(values.get(i));
            rb.setLayoutDirection(dir.GetLayoutDirection());
            group.addView(rb);
            // This uses equals, so a null selected checks nothing. If two values equal selected,
            // the later check wins, because a RadioGroup keeps only one button checked.
            if (values.get(i).equals(selected))
                group.check(rb.getId());
        }
        ((LinearLayout) view.findViewById(R.id.frg_choice_ln)).addView(group);
        // The title and button texts are set by the checkbox dialog's shared helper, with the same
        // font and direction as the buttons.
        Dlg_Fragment_ChackBox.setTexts(view, TF, dir, title, str_ok, str_cancle);
        // Cancel closes the dialog first and then tells the callback.
        view.findViewById(R.id.frg_choice_txt_cancle).setOnClickListener(v -> {
            getDialog().cancel();
            ondo.Click_Cancle();
        });
        view.findViewById(R.id.frg_choice_txt_select).setOnClickListener(v -> {
            int id = group.getCheckedRadioButtonId();
            // With nothing checked the group returns -1, so the callback gets an empty string
            // instead of a value.
            ondo.Click_Ok(id > 0 ? values.get(id - 1) : "");
            getDialog().cancel();
        });
        return view;
    }

    public interface ondo {
        void Click_Ok(String selected);

        void Click_Cancle();
    }
}
