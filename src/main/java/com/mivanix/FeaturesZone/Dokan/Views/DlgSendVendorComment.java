/*
 * A dialog that posts a rating and a comment for one vendor. The caller passes its context, the
 * vendor and an ondo callback. onCreateView builds the form, loads the vendor icon with Glide and
 * reads the logged-in customer from Pref. Submit posts the customer id, rating, subject, content
 * and store id. On a success reply the dialog dismisses itself and calls ondo.refresh so the
 * caller reloads, and the reply's msg is shown either way. The no-argument constructor is there
 * for system re-creation, and in that case the dialog closes itself.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgSendVendorComment extends DialogFragment {
    private final Context context;
    private SubmitButton btn_submit;
    private EditText edt_content;
    private EditText edt_subject;
    private RatingBar rating;
    private final ObjVendor obj;
    private final ondo ondo;
    private ObjCustomer Objcustomer;


    /**
     * Sets context, vendor and callback to null; onCreateView treats a null ondo as the signal to
     * close.
     */
    public DlgSendVendorComment() {
        this(null, null, null);
    }

    public DlgSendVendorComment(final Context context, final ObjVendor obj, final ondo ondo) {
        super();
        this.context = context;
        MyDirection m = new MyDirection(context);
        this.obj = obj;
        this.ondo = ondo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (ondo == null) { // recreated by the system: the caller's callback is gone, so the dialog closes itself
            // Turning off dialog mode first stops the fragment from wrapping the null view
            // returned below in a dialog window.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.frg_send_cnt_vendor, container, false);
        // The title feature has to be requested before the dialog's content is installed, which
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Pref pref = new Pref(context);
        // The customer is parsed from the stored login JSON; its id is sent with each comment.
        Objcustomer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        //================================================================================= main init
        Typeface ty = Pref.GetFontApp(getActivity());
        ImageView icon = (ImageView) v.findViewById(R.id.imageView);
        btn_submit = (SubmitButton) v.findViewById(R.id.button_submit);
        // The same stored colour is passed as both background arguments, with red as the fixed
        // fifth colour.
        btn_submit.setFontColors(ty,
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")),
                Color.RED,
                Paint.Style.FILL);
        edt_content = (EditText) v.findViewById(R.id.editText_content);
        edt_content.setTypeface(ty);
        edt_subject = (EditText) v.findViewById(R.id.editText_subject);
        edt_subject.setTypeface(ty);
        rating = (RatingBar) v.findViewById(R.id.ratingBar);
        //================================================================================= image
        try {
            Glide.with(context)
                    .load(obj.get_Icon())
                    .into(icon);
        } catch (Exception e) {
            icon.setVisibility(View.GONE);
        }
        btn_submit.setOnClickListener(v1 -> {
            // The content must be at least three characters, so "ab" is rejected with a toast; the
            // subject may be empty.
            if (edt_content.getText().length() >= 3) {
                FetchData fApi = new FetchData(context);
                fApi.setCallBack(new FetchData.onComplete() {
                    @Override
                    public void onError(Exception e) {
                        // The button is reset on every outcome so that the user can submit again.
                        btn_submit.reset();
                        ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDone(String result) {
                        try {
                            btn_submit.reset();
                            JSONObject json = new JSONObject(result);
                            // When success is false the dialog stays open with the user's input,
                            // and only the server's msg is shown.
                            if (json.getBoolean("success")) {
                                dismiss();
                                // The dialog is dismissed before the callback, so the caller
                                // reloads after it has closed.
                                ondo.refresh();
                            }
                            ToastAlert.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_pursing_data), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The rating float is sent as its string form, so four stars is sent as "4.0".
                fApi.excute(LinkMaker.Post_Send_CntVendor(context),
                        LinkMaker.ValuePair_Send_CntVendor(String.valueOf(Objcustomer.GetId()),
                                String.valueOf(rating.getRating()),
                                edt_subject.getText().toString(),
                                edt_content.getText().toString(),
                                String.valueOf(obj.get_store_id())));
            } else {
                ToastAlert.makeText(context, context.getResources().getString(R.string.error_in_pursing_data), Toast.LENGTH_LONG).show();
            }


        });
        return v;

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, for example after
        // setShowsDialog(false).
        if (getDialog() == null)
            return;
        // The dialog fills the screen width, and its height fits the form.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The caller's hook, called only after the server confirms a successful post.
     */
    public interface ondo {
        public void refresh();
    }


}
