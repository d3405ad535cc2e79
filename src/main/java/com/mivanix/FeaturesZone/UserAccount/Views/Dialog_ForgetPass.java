/*
 * Dialog that asks the shop to recover a password for the login name the shopper types. The stored
 * SMS settings pick both the input hint and whether the recovery link is the SMS one or the e-mail
 * one. The built link is decoded and requested; the shop's answer drives the submit button, whose
 * end listener closes the dialog on success.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

// Asks the shop for a new password: by SMS when the shop's SMS settings say so, otherwise by e-mail.
public class Dialog_ForgetPass extends Dialog {
    /**
     * The activity supplies the context for the language setup; the resulting context is kept for
     * the prefs, fonts and messages.
     */
    private final Activity activity;
    Context context;
    Pref pref;
    EditText edt_user;
    SubmitButton btn_send;

    public Dialog_ForgetPass(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDirection dir = new MyDirection(activity);
        context = dir.Init();
        pref = new Pref(context);
        setContentView(R.layout.dlg_forget_pass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        Typeface TF = Pref.GetFontApp(context);
        final Obj_SettingSMS settingSMS = new Obj_SettingSMS(pref.GetValue("pref_register_frm", ""));
        ((TextView) findViewById(R.id.dlg_forget_title)).setTypeface(TF);
        edt_user = findViewById(R.id.dlg_forget_edt_user);
        edt_user.setTypeface(TF);
        // The hint names the field the SMS settings use, so the shopper knows which identifier to
        // type.
        edt_user.setHint(settingSMS.GetTitleFiald(context));
        btn_send = findViewById(R.id.dlg_forget_btn);
        int BG = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a"));
        btn_send.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff")), BG, BG, Color.YELLOW, Paint.Style.FILL);
        btn_send.setOnClickListener(v -> {
            String user = edt_user.getText().toString().trim();
            // An empty name never reaches the shop; the button is reset so another try is
            // possible.
            if (user.equals("")) {
                ToastAlert.makeText(context, context.getString(R.string.enter_username), Toast.LENGTH_SHORT).show();
                btn_send.reset();
                return;
            }
            String url = settingSMS.GetEnable() == 1 ? LinkMaker.getRecoveryPasswordWithSMS(context, user)
                    : LinkMaker.getRecoveryPasswordWithEmail(context, user);
            // The link from LinkMaker is decoded before the request is made with it.
            send(LinkMaker.decodeString(url));
        });
        btn_send.setOnResultEndListener(() -> {
            if (btn_send.isSucceed())
                dismiss();
            btn_send.reset();
        });
    }

    private void send(String url) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // As elsewhere in this app, an "error" of 1 is success. The shop's msg is
                    // shown long whether or not it succeeded, and a missing msg falls into the
                    // generic error path.
                    btn_send.doResult(jo.getInt("error") == 1);
                    ToastAlert.makeText(context, jo.getString("msg"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    btn_send.doResult(false);
                    ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                btn_send.doResult(false);
                ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        // Only the URL is passed, with no request parameters.
        fetchData.excute(url);
    }
}
