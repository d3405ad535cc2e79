/*
 * First step of a phone-based sign-in: the user types a mobile number, and once it is exactly 11
 * characters after trimming, the host is told to move to the verification step with that number.
 * The two-argument constructor stores the number in the fragment arguments. onCreateView restores
 * it from there and takes the host activity as the IFace_DisposablePass callback. It then runs
 * FindView, Listiner and SetSetting in that order, since the later two use the views and the Pref
 * that FindView sets up.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mivanix.aftab8.R;

public class Frg_Phone extends Fragment {

    // View Object
    View view;
    MyDirection dir;
    EditText edt_phone;
    CardView cv_btn;
    TextView txt_btn;

    // Class Object
    Context context;
    Pref pref;
    Typeface TF;
    IFace_DisposablePass ondo;
    String phone;

    // Constuctor
    public Frg_Phone() {
    }

    /**
     * Putting the phone into the arguments lets onCreateView recover it after the system rebuilds
     * the fragment with the empty constructor.
     */
    public Frg_Phone(IFace_DisposablePass _ondo, String phone) {
        ondo = _ondo;
        this.phone = phone;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dir = new MyDirection(getActivity());
        context = dir.Init();
        // after recreation the phone comes back from the arguments and the callback is the host activity
        phone = getArguments().getString("phone");
        // The host activity must implement IFace_DisposablePass, otherwise this cast throws
        // ClassCastException.
        ondo = (IFace_DisposablePass) getActivity();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frg_phone, container, false);
        FindView();
        Listiner();
        SetSetting();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the view returned by onCreateView, which is
        // attached by this point.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    // **************************** Private Method *********************************

    // Setting
    private void SetSetting(){
        // Stored colours are hex digits without the '#'; e.g. the default 1aac1a becomes #1aac1a.
        // A stored value that Color.parseColor cannot read throws IllegalArgumentException.
        cv_btn.setCardBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")));
        txt_btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff")));
    }

    // FInd View
    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        // Caps input at 11 characters, the same exact length the button demands.
        edt_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        edt_phone.setTypeface(TF);
        edt_phone.setText(phone);
        // The hint comes from the registration-form setting kept in Pref, read through
        // Obj_SettingSMS.
        Obj_SettingSMS objSettingSMS = new Obj_SettingSMS(pref.GetValue("pref_register_frm", ""));
        edt_phone.setHint(objSettingSMS.GetTitleFiald(context));
        cv_btn = (CardView) view.findViewById(R.id.frg_phone_cv_btn);
        txt_btn = (TextView) view.findViewById(R.id.frg_phone_txt_btn);
        txt_btn.setTypeface(TF, Typeface.BOLD);
    }

    // Listiner
    private void Listiner() {
        cv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked on the trimmed text; e.g. 11 digits passes and calls
                // ondo_phone with the verify state, while 10 digits shows the toast instead.
                if (edt_phone.getText().toString().trim().length() == 11) {
                    ondo.ondo_phone(IFace_DisposablePass.State_Frg_verify, edt_phone.getText().toString());
                } else {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.mobile_number_is_not_correct), ToastAlert.LENGTH_SHORT).show();
                }
            }
        });
    }

}
