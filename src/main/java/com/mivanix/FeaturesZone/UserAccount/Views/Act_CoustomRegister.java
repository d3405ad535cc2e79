/*
 * Builds a register or profile-edit form at run time from the shop's stored form description,
 * checks it, and sends it to the shop. onCreate reads the settings, then PrePare loads the field
 * list and the stored login. With SMS verification on and not editing, the phone and code
 * fragments run first, and ondo_verify builds the form once the phone is verified. Each shown
 * field becomes an EditText kept in HEdit, or a tappable choice kept in HChoice with its picked
 * value in HValue; validation and the JSON that is sent both read these maps. When the shop
 * accepts the form, a fresh login follows, and the submit button's result then closes the screen.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Registers a customer with the shop's register form (pref_register_frm), or edits the logged-in customer (EXTRA_EDIT).
// With the shop's SMS verification on, registering first takes the phone (Frg_Phone) and its code (Frg_verify).
public class Act_CoustomRegister extends AppCompatActivity implements IFace_DisposablePass {
    public static final String EXTRA_EDIT = "edit_profile";
    /**
     * Also used as the expected result code, because Act_Map answers with the same value 2;
     * onActivityResult only accepts the answer when both codes are 2.
     */
    private static final int REQUEST_CODE_GO_MAP = 2;

    Context context;
    MyDirection dir;
    Pref pref;
    Typeface TF, Iconfont;
    TextView txt_back, txt_title;
    View frg_container;
    ScrollView scroll;
    LinearLayout ln_form;
    SubmitButton btn_submit;

    boolean editMode;
    Obj_SettingSMS settingSMS;
    Obj_RegisterUser user;
    String verifiedPhone = "";
    List<Obj_Registerform> lst_form = new ArrayList<>();
    // field name -> its EditText, or the value chosen for a list/radio/check-box/map field
    final HashMap<String, EditText> HEdit = new HashMap<>();
    /**
     * A value is a String, or a JSONArray for a check-box field. A field has an entry only while
     * it has a value, so validation can treat a missing entry as empty.
     */
    final HashMap<String, Object> HValue = new HashMap<>();
    /**
     * Lets onActivityResult find the choice view of the map field named in the answer and show the
     * picked place on it.
     */
    final HashMap<String, TextView> HChoice = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT, false);
        setContentView(R.layout.act_register);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        Iconfont = Pref.GetFontAwesome(context);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Iconfont);
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(TF);
        frg_container = findViewById(R.id.act_register_frg);
        scroll = findViewById(R.id.act_register_scroll);
        ln_form = findViewById(R.id.act_register_form);
        btn_submit = findViewById(R.id.act_register_btn);
    }

    private void Listener() {
        txt_back.setOnClickListener(v -> onBackPressed());
        btn_submit.setOnClickListener(v -> {
            // An invalid form never reaches the network; resetting the button returns it from its
            // busy state so the shopper can try again.
            if (!checkFormValidation()) {
                btn_submit.reset();
                return;
            }
            if (editMode)
                sendEdit();
            else
                sendRegister();
        });
        // Runs after doResult, which send calls once the network and login steps finish; only a
        // success closes the screen with RESULT_OK for the caller.
        btn_submit.setOnResultEndListener(() -> {
            if (btn_submit.isSucceed()) {
                setResult(RESULT_OK);
                finish();
            }
            btn_submit.reset();
        });
    }

    private void SetSetting() {
        // Colours are stored as hex without the leading '#', so one is added here; for example the
        // default f5363e becomes #f5363e.
        int BG = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int TXT = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.bar).setBackgroundColor(BG);
        txt_back.setTextColor(TXT);
        txt_title.setTextColor(TXT);
        txt_title.setText(editMode ? R.string.account_edit_profile : R.string.account_new_account);
        int BTN_BG = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a"));
        int BTN_TXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff"));
        btn_submit.setFontColors(TF, BTN_TXT, BTN_BG, BTN_BG, Color.YELLOW, Paint.Style.FILL);
        btn_submit.setText(editMode ? R.string.account_save : R.string.account_register);
    }

    private void PrePare() {
        // Both the field list and the SMS settings come from this one stored JSON text.
        String form = pref.GetValue("pref_register_frm", "");
        settingSMS = new Obj_SettingSMS(form);
        try {
            // When no login is stored, the value is "" and cannot be parsed, so an empty user is
            // used and GetString returns "" for every field.
            user = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e) {
            user = new Obj_RegisterUser();
        }
        try {
            lst_form = Obj_Registerform.Get_RegisterForm(new JSONObject(form).getJSONArray(Obj_Registerform.REGISTER_FORM));
            // Fields are shown, checked and sent in this sorted order, so the first invalid field
            // in this order is the one reported.
            Collections.sort(lst_form);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
        }
        // The phone step applies only to new accounts; editing always builds the form at once.
        if (!editMode && settingSMS.GetEnable() == 1) {
            showFragment(new Frg_Phone(this, ""), false);
        } else {
            buildForm();
        }
    }

    // ************************** SMS verification (IFace_DisposablePass) **************************
    private void showFragment(android.app.Fragment fragment, boolean back) {
        // While a fragment is shown, the form and the submit button are hidden, so nothing can be
        // sent before the phone is verified.
        frg_container.setVisibility(View.VISIBLE);
        scroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction().replace(R.id.act_register_frg, fragment);
        // Only the code step is put on the back stack, so Back from the code screen returns to the
        // phone screen instead of leaving the activity.
        if (back)
            ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void ondo_phone(int State, String phone) {
        if (State == IFace_DisposablePass.State_Frg_verify)
            showFragment(new Frg_verify(this, phone), true);
        else
            showFragment(new Frg_Phone(this, phone), false);
    }

    @Override
    public void ondo_verify(int state, String res, String phone) {
        // Kept for AddView_Edit, which puts this phone into the SMS field and locks that field.
        verifiedPhone = phone;
        android.app.Fragment current = getFragmentManager().findFragmentById(R.id.act_register_frg);
        if (current != null)
            getFragmentManager().beginTransaction().remove(current).commit();
        frg_container.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.VISIBLE);
        // buildForm runs only now on the SMS path, after the phone is set, so the locked phone
        // field gets the verified number.
        buildForm();
    }

    // ************************** Form **************************
    private boolean shown(Obj_Registerform ob) {
        // A field needs both flags set to "1": its active flag and the display flag for the
        // current mode (edit or register). The form, validation and formJson all use this test, so
        // hidden fields are never checked or sent.
        String display = editMode ? ob.GetDis_Edit() : ob.GetDis_Register();
        return ob.GetActive().trim().equals("1") && display.trim().equals("1");
    }

    private void buildForm() {
        // The maps are cleared together with the views, so a second build leaves no values behind
        // for fields that no longer exist.
        ln_form.removeAllViews();
        HEdit.clear();
        HValue.clear();
        HChoice.clear();
        for (Obj_Registerform ob : lst_form) {
            if (ob == null || !shown(ob))
                continue;
            // In edit mode a field starts with the customer's stored value; when that is "", and
            // always when registering, it starts with the field's default.
            String value = editMode ? user.GetString(ob.GetName()) : "";
            if (value.equals(""))
                value = ob.GetDefault();
            switch (ob.GetType()) {
                case Obj_Registerform.TYPE_LIST:
                case Obj_Registerform.TYPE_RADIOBUTTON:
                case Obj_Registerform.TYPE_CHACKBOX:
                case Obj_Registerform.TYPE_MAP:
                    AddView_Choice(ob, value);
                    break;
                default:
                    AddView_Edit(ob, value);
            }
        }
    }

    private String title(Obj_Registerform ob) {
        // A required field shows a trailing star; for example a required field titled Email gets
        // the hint "Email *".
        return ob.GetRequired().trim().equals("1") ? ob.GetTitle() + " *" : ob.GetTitle();
    }

    private void AddView_Edit(Obj_Registerform ob, String value) {
        EditText edt = new EditText(context);
        edt.setTypeface(TF);
        edt.setHint(title(ob));
        edt.setTextDirection(dir.GetTextDirection());
        if (ob.GetType().equals(Obj_Registerform.TYPE_PARAGRAPH)) {
            // A paragraph field is free multi-line text of at least three lines; every other
            // field's keyboard comes from its validate rule.
            edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            edt.setMinLines(3);
        } else {
            edt.setInputType(Obj_Registerform.GetInputType(ob.GetValidate()));
        }
        edt.setText(value);
        // the verified phone is the one registered
        if (!verifiedPhone.equals("") && ob.GetName().equals(settingSMS.GetFiald())) {
            edt.setText(verifiedPhone);
            edt.setEnabled(false);
        }
        ln_form.addView(edt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        HEdit.put(ob.GetName(), edt);
    }

    private void AddView_Choice(final Obj_Registerform ob, String value) {
        TextView txt = new TextView(context);
        txt.setTypeface(TF);
        txt.setPadding(8, 24, 8, 24);
        txt.setTextDirection(dir.GetTextDirection());
        // With no value the title serves as the placeholder text. A value that is already there
        // goes into HValue, so an untouched choice that was prefilled still counts as filled.
        txt.setText(value.equals("") ? title(ob) : value);
        if (!value.equals(""))
            HValue.put(ob.GetName(), value);
        txt.setOnClickListener(v -> choose(ob, txt));
        ln_form.addView(txt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        HChoice.put(ob.GetName(), txt);
    }

    private void choose(final Obj_Registerform ob, final TextView txt) {
        if (ob.GetType().equals(Obj_Registerform.TYPE_MAP)) {
            Intent intent = new Intent(this, Act_Map.class);
            // Both coordinates are 0, which Act_Map treats as "no starting point", so the map
            // opens with no marker set.
            intent.putExtra("lat", 0d);
            intent.putExtra("lng", 0d);
            intent.putExtra("name_meta", ob.GetName());
            startActivityForResult(intent, REQUEST_CODE_GO_MAP);
            return;
        }
        // Check-box and map fields have their own branches, so this single-pick list serves list
        // and radio fields; the options come from the field's values.
        final String[] items = Obj_Registerform.GetValueList(ob.GetValues()).toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(ob.GetTitle());
        if (ob.GetType().equals(Obj_Registerform.TYPE_CHACKBOX)) {
            final boolean[] checked = new boolean[items.length];
            Object old = HValue.get(ob.GetName());
            for (int i = 0; i < items.length; i++)
                checked[i] = old != null && old.toString().contains("\"" + items[i] + "\"");
            builder.setMultiChoiceItems(items, checked, (d, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(R.string.select, (d, w) -> {
                        JSONArray selected = new JSONArray();
                        List<String> names = new ArrayList<>();
                        for (int i = 0; i < items.length; i++)
                            if (checked[i]) {
                                selected.put(items[i]);
                                names.add(items[i]);
                            }
                        // Confirming with nothing ticked removes the value and shows the title
                        // again, so a required check-box field then fails validation.
                        if (names.isEmpty()) {
                            HValue.remove(ob.GetName());
                            txt.setText(title(ob));
                        } else {
                            HValue.put(ob.GetName(), selected);
                            txt.setText(android.text.TextUtils.join(", ", names));
                        }
                    });
        } else {
            // Tapping an item stores it and shows it; the item list closes the dialog on its own,
            // so no confirm button is needed.
            builder.setItems(items, (d, which) -> {
                HValue.put(ob.GetName(), items[which]);
                txt.setText(items[which]);
            });
        }
        builder.setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GO_MAP && resultCode == REQUEST_CODE_GO_MAP && data != null) {
            String name = data.getStringExtra("name_meta");
            // The value sent for a map field is the two numbers joined by " , "; for example lat
            // 35.7 and lng 51.4 give "35.7 , 51.4". The field shows the street text instead when
            // the answer carries one.
            String value = String.format("%s , %s", data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
            HValue.put(name, value);
            TextView txt = HChoice.get(name);
            if (txt != null)
                txt.setText(data.getStringExtra("name_street") == null ? value : data.getStringExtra("name_street"));
        }
    }

    private String valueOf(String name) {
        // Text fields are read trimmed. Choice values are read as text, so a JSONArray becomes its
        // JSON text, which is never "" once set.
        EditText edt = HEdit.get(name);
        if (edt != null)
            return edt.getText().toString().trim();
        Object value = HValue.get(name);
        return value == null ? "" : value.toString();
    }

    private boolean checkFormValidation() {
        String text_some_not_correct = getString(R.string.some_not_correct);
        for (Obj_Registerform ob : lst_form) {
            if (ob == null || !shown(ob))
                continue;
            String value = valueOf(ob.GetName());
            // The required check comes first, so an empty required field reports "required" and
            // not a format error.
            if (value.equals("") && ob.GetRequired().trim().equals("1")) {
                ToastAlert.makeText(context, ob.GetTitle() + " " + getString(R.string.required_), Toast.LENGTH_SHORT).show();
                return false;
            }
            boolean valid = true;
            // An e-mail or phone rule applies to whatever value the field holds, after the
            // required check has passed.
            if (ob.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_EMAIL))
                valid = Obj_Registerform.EmailValidator(value);
            else if (ob.GetValidate().trim().equals(Obj_Registerform.TYPE_VALIDATE_PHONE))
                valid = Obj_Registerform.PhoneValidator(value);
            if (!valid) {
                ToastAlert.makeText(context, text_some_not_correct.replace("#", ob.GetTitle()), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private JSONObject formJson() {
        JSONObject json = new JSONObject();
        try {
            for (Obj_Registerform ob : lst_form) {
                if (ob == null || !shown(ob))
                    continue;
                Object value = HValue.get(ob.GetName());
                // A check-box JSONArray is sent as an array; every other field, map fields
                // included, is sent as a string.
                json.put(ob.GetName(), value instanceof JSONArray ? value : valueOf(ob.GetName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // ************************** Send **************************
    private void sendRegister() {
        JSONObject json = formJson();
        // The login name is the login field, or the e-mail field when the login field is not in
        // the JSON because it is not shown.
        final String username = json.optString(Obj_Registerform.META_USERLOGIN, json.optString(Obj_Registerform.META_EMAIL));
        final String password = json.optString(Obj_Registerform.META_PASSLOGIN);
        send(LinkMaker.Link_POST_Customer2(context), LinkMaker.ValuePair_POST_customer_cf(json), username, password);
    }

    private void sendEdit() {
        JSONObject json = formJson();
        // The stored password goes with the update request as the current password. It is also
        // used to log in again when the form leaves the password field empty.
        String oldPassword = pref.GetValue("pref_passlogin", "");
        String newPassword = json.optString(Obj_Registerform.META_PASSLOGIN);
        ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
        send(LinkMaker.Link_PUT_Customer(context),
                LinkMaker.ValuePair_PUT_customer_cf(String.valueOf(customer.GetId()), oldPassword, json),
                pref.GetValue("pref_userlogin", ""), newPassword.equals("") ? oldPassword : newPassword);
    }

    // Posts the form; when the shop takes it, logs in with the account so pref_infologin2 holds the new details.
    private void send(String url, ArrayList<org.apache.http.NameValuePair> params, final String username, final String password) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // The shop's answer counts as accepted only when "error" is 1. Any other value
                    // fails the button and shows the shop's msg, or a generic error when there is
                    // no msg.
                    if (jo.getInt("error") != 1) {
                        btn_submit.doResult(false);
                        ToastAlert.makeText(context, jo.optString("msg", getString(R.string.error_on_server)), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    btn_submit.doResult(false);
                    ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The login is made with the details just sent, so the stored login is refreshed;
                // the button's success follows the login's result, where 1 means success.
                new LoginManager(Act_CoustomRegister.this, loginResult -> {
                    btn_submit.doResult(loginResult == 1);
                    ToastAlert.makeText(context, getString(loginResult == 1 ? (editMode ? R.string.account_saved : R.string.login_succ) : R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }).loginWithUserPass(username, password, null, true, true, false);
            }

            @Override
            public void onError(Exception e) {
                btn_submit.doResult(false);
                ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        // Every path through the callbacks ends in doResult, which releases the button and
        // triggers the listener set in Listener.
        fetchData.excute(url, params);
    }
}
