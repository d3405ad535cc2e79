/*
 * Second step of the phone sign-in: asks the server to send an SMS code for the number, counts
 * down before a resend is allowed, and checks the code the user types against the one the server
 * returned. onCreateView restores the phone from the arguments, wires the views, starts a
 * one-second Timer running RemindTask_Spicial, and calls Go. Go posts the request through
 * FetchData and keeps the raw reply in res and the transformed code in Code_Verfiy. Flag_sms is
 * shared by Go, the countdown and the resend listener: it is true from each request until the
 * countdown ends. A matching code shows the progress view and hands res and the phone to the host
 * through ondo_verify.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Frg_verify extends Fragment {
    // View Object
    View view;
    MyDirection dir;
    TextView txt_editphone;
    RoundRectView rv_phone;
    TextView txt_resend;
    EditText edt_phone;
    EditText edt_verify;
    CardView cv_btn;
    TextView txt_btn;
    ProgressView pView;



    // Class Object
    Context context;
    Pref pref;
    Typeface TF;
    /**
     * Replaced on each resend; onDestroy cancels whichever Timer is current.
     */
    Timer Timer_Spicial;
    IFace_DisposablePass ondo;

    // Property
    String Phone;
    /**
     * Raw server reply from the latest Go call, stored before parsing, so it holds the reply even
     * when status is false or the JSON is unreadable.
     */
    String res;
    /**
     * While this is true, resend clicks do nothing.
     */
    Boolean Flag_sms = true;

    // Constuctor
    public Frg_verify() {
    }

    public Frg_verify(IFace_DisposablePass _ondo, String _phone) {
        ondo = _ondo;
        Phone = _phone;
        Bundle args = new Bundle();
        args.putString("phone", _phone);
        setArguments(args);
    }

    // OnCreate
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dir = new MyDirection(getActivity());
        context = dir.Init();
        // after recreation the phone comes back from the arguments and the callback is the host activity
        Phone = getArguments().getString("phone");
        ondo = (IFace_DisposablePass) getActivity();
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frg_verify, container, false);
        FindView();
        Listiner();
        // Start Timer
        Timer_Spicial = new Timer();
        // Runs at once and then every second; with TimeSec_Verfiy at 1, the limit is 1 * 1000 * 60
        // = 60000 ms.
        Timer_Spicial.schedule(new RemindTask_Spicial(TimeSec_Verfiy * 1000 * 60L, 0L, Timer_Spicial), 0, 1 * 1000);
        // The SMS request goes out right after the countdown starts, so the first code is sent
        // without the user pressing resend.
        Go();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    // **************************** Private Method *********************************
    // FInd View
    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);
        pView = view.findViewById(R.id.pbar);
        pView.stop();
        txt_editphone = (TextView) view.findViewById(R.id.frg_verify_phone);
        txt_editphone.setTypeface(TF);
        rv_phone = view.findViewById(R.id.rv_phone);

        txt_resend = (TextView) view.findViewById(R.id.txt_resend);
        txt_resend.setTypeface(TF);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        edt_phone.setTypeface(TF);
        edt_phone.setText(Phone);
        // Shown read-only; the txt_editphone click goes back to the previous screen instead.
        edt_phone.setEnabled(false);
        edt_verify = (EditText) view.findViewById(R.id.edt_verify);
        edt_verify.setTypeface(TF);
        cv_btn = (CardView) view.findViewById(R.id.frg_verify_cv_btn);
        txt_btn = (TextView) view.findViewById(R.id.frg_phone_txt_btn);
        txt_btn.setTypeface(TF, Typeface.BOLD);
        cv_btn.setCardBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a")));
        txt_btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff")));
        txt_btn.setText(context.getResources().getString(R.string.login));
    }

    // Listiner
    private void Listiner() {
        txt_editphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        cv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code_Verfiy is changed only when Go gets a successful reply, so until then every
                // entry is rejected; the typed code is trimmed before the comparison.
                if (!Code_Verfiy.trim().equals("") && Code_Verfiy.trim().equals(edt_verify.getText().toString().trim())) {
                    // The spinner replaces the button label while the host handles ondo_verify;
                    // nothing in this class restores them.
                    pView.start();
                    txt_btn.setVisibility(View.INVISIBLE);
                    ondo.ondo_verify(IFace_DisposablePass.State_Frg_verify, res,Phone);
                } else {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.entered_code_not_correct), ToastAlert.LENGTH_SHORT).show();
                }
            }
        });
        txt_resend.setOnClickListener(listiner_resendcode);
    }


    View.OnClickListener listiner_resendcode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored while a countdown runs. Once it reaches zero, a new Timer is started (the
            // old one cancelled itself) and a fresh code is requested.
            if (Flag_sms){
                return;
            }else {
                Timer_Spicial=new Timer();
                Timer_Spicial.schedule(new RemindTask_Spicial(TimeSec_Verfiy * 1000 * 60L, 0L, Timer_Spicial), 0, 1 * 1000);
                Go();
            }
        }
    };

    // **************************** Timer ***********************************
    public static int TimeSec_Verfiy = 1;
    /**
     * Counts down from time_spicial in 1000 ms steps, with time_current holding the time already
     * elapsed; each tick is posted to the UI thread because the views may only be touched there.
     */
    class RemindTask_Spicial extends TimerTask {
        Timer Timer_S;
        Long time_spicial;
        Long time_current;

        // Define the  Time Must Timer to Count UP or Down
        public RemindTask_Spicial(Long time_spicial, Long time_current, Timer timer_s) {
            this.Timer_S = timer_s;
            this.time_spicial = time_spicial;
            this.time_current = time_current;
        }

        // Runner Method for Listiner - runOnUiThread() to Get Control on OnCreate Object
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remaining time is taken before the step is added, so the first tick shows
                    // the full limit. E.g. with 60000 ms the ticks show (1:0), (0:59) … (0:1), and
                    // the 61st tick finds 0, stops the Timer and allows a resend.
                    long time = time_spicial - time_current;
                    time_current += 1000;
                    if (time <= 0) {
                        Timer_S.cancel();
                        Flag_sms=false;
                        txt_resend.setText(context.getResources().getString(R.string.request_resend));
                        return;
                    }
                    // Shows minutes within the hour and seconds within the minute, printed without
                    // zero padding: 59000 ms gives (0:59), and 5000 ms gives (0:5).
                    String hms = String.format("(%s:%s)",
                            TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)), TimeUnit.MILLISECONDS.toSeconds(time) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
                    txt_resend.setText(String.format("%s %s", context.getResources().getString(R.string.request_again), hms));
                }
            });
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops the tick task so it no longer posts to the UI after the fragment is gone.
        Timer_Spicial.cancel();
    }

    String Code_Verfiy="";
    /**
     * Requests an SMS code. The reply is read as a JSON object whose result object carries a
     * boolean status, plus rand on success or msg on failure.
     */
    void Go() {
        // Blocks resend clicks again for this new request.
        Flag_sms = true;
        String url = LinkMaker.Link_GET_VerifySms(context);
        ArrayList<NameValuePair> lst = LinkMaker.ValuePair_GET_VerifySms(Phone);
        FetchData fd = new FetchData(context);
        fd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                res=result;
                try {
                    JSONObject jo = new JSONObject(result);
                    JSONObject joResult = jo.getJSONObject("result");
                    if (joResult.getBoolean("status")) {
                        ToastAlert.makeText(context, context.getString(R.string.sms_sent), ToastAlert.LENGTH_SHORT).show();
                        // The received rand value goes through stringTransform before being
                        // stored, so Code_Verfiy holds the transformed text that the typed code
                        // must equal.
                        Code_Verfiy=joResult.getString("rand");
                        Code_Verfiy=stringTransform(Code_Verfiy);
                    } else {
                        String msg=joResult.getString("msg");
                        ToastAlert.makeText(context, msg, ToastAlert.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON shows the server-error toast.
                    ToastAlert.makeText(context, context.getString(R.string.error_on_server), ToastAlert.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception ex) {
                ToastAlert.makeText(context,context.getString(R.string.error_on_server),ToastAlert.LENGTH_SHORT).show();
            }
        });
        fd.excute(url, lst);
    }

    /**
     * XORs every character with 0xF and returns the result, so applying it twice gives back the
     * input; e.g. '1' (0x31) becomes '>' (0x3E). Since j always equals i, the loop simply visits
     * each index once.
     */
    public static String stringTransform(String encodedString) {
        char[] arrayOfChar = encodedString.toCharArray();
        int j;
        for (int i = 0; ; i = j + 1) {
            if (i >= arrayOfChar.length) return String.valueOf(arrayOfChar);
            j = i;
            arrayOfChar[j] = (char) (arrayOfChar[i] ^ 0xF);
        }
    }
}
