/*
 * Collects address and contact details for an order and saves them into the basket order before
 * opening Act_SubmitOrderStep2. The form comes from the server when the F-woo-order feature is
 * valid, or from DEFAULT_FORM otherwise. buildForm turns each form item into a view through the
 * AddView_* methods. Each view is prefilled from the logged-in user, the item default or
 * AutoFillForm. Every view writes its current value into the shared Obj_Shiping under the item
 * name, through text watchers, dialog callbacks, picker callbacks and the map result. goNextStep
 * validates those values with checkFormValidation, checks the terms box, and copies Obj_Shiping
 * into the order held by BasketManager.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.AutoFillFrom.AutoFillForm;
import com.mivanix.FeaturesZone.CityState.CityStateView;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrderFormItem;
import com.mivanix.FeaturesZone.Order.Objects.Obj_ShipingInfo;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_RegisterUser;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_Registerform;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_ChackBox;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_RadioButton;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_State;
import com.mivanix.aftab8.R;
import com.rey.material.widget.CheckBox;
import com.wdullaer.materialdatetimepicker.JalaliCalendar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both picker dialogs it opens; onDateSet and onTimeSet find the target
 * field through object_date and object_time.
 */
public class Act_SubmitOrderStep1 extends SuperActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Fallback form used when F-woo-order is not valid, in the same shape the server returns. It
     * is an order_form array of eight items: first_name, last_name, state, city, address_1,
     * postcode, phone and customer_note. Each item has a title, required/active/display flags as
     * "1" or "0", a type and a validate rule. Here state has type text, so buildForm sends it to
     * AddView_TextView by its name. postcode and customer_note are optional.
     */
    private static final String DEFAULT_FORM = "{ \"order_form\": [ { \"title\": \"نام\", \"name\": \"first_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 1, \"values\": [], \"relation\": \"first_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"نام خانوادگی\", \"name\": \"last_name\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 2, \"values\": [], \"relation\": \"last_name\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"استان\", \"name\": \"state\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 3, \"values\": [], \"relation\": \"state\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"شهر\", \"name\": \"city\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 4, \"values\": [], \"relation\": \"city\", \"type\": \"text\", \"validate\": \"general\" }, { \"title\": \"آدرس\", \"name\": \"address_1\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 5, \"values\": [], \"relation\": \"billing_address_1\", \"type\": \"paragraph\", \"validate\": \"general\" }, { \"title\": \"کدپستی\", \"name\": \"postcode\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 6, \"values\": [], \"relation\": \"postcode\", \"type\": \"text\", \"validate\": \"number\" }, { \"title\": \"تلفن\", \"name\": \"phone\", \"default\": \"\", \"required\": \"1\", \"active\": \"1\", \"display\": \"1\", \"order\": 7, \"values\": [], \"relation\": \"phone\", \"type\": \"text\", \"validate\": \"phone\" }, { \"title\": \"توضیحات\", \"name\": \"customer_note\", \"default\": \"\", \"required\": \"0\", \"active\": \"1\", \"display\": \"1\", \"order\": 8, \"values\": [], \"relation\": \"\", \"type\": \"paragraph\", \"validate\": \"general\" } ] }";
    /**
     * Shared store of field name to value that every form view writes and that checkFormValidation
     * and goNextStep read; it also holds the shipping, billing and meta parts copied into the
     * order.
     */
    private final Obj_ShipingInfo Obj_Shiping = new Obj_ShipingInfo();
    CityStateView cview = null;
    /**
     * Passed as the request code when Act_Map is started, and compared with the result code in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GO_MAP = 2;
    private Pref pref;
    private Context context;
    private MyDirection dir;
    private Typeface TF;
    private ScrollView scroll;
    private LinearLayout ln_main, ln_check, ln_back;
    private CheckBox chk_terms;
    private TextView txt_terms, txt_order_info;
    private TextView txt_has_account;
    private SubmitButton btn_next;
    private Obj_RegisterUser obj_user;
    private ObjOrderFormItem obj_map_selected;
    /**
     * Login flag as read by the last Prepare run; onResume compares it with the stored flag to
     * spot a login made while this screen was in the background.
     */
    private Boolean isLoggedin;
    /**
     * Form items from the last successful buildForm, after address fields are dropped for orders
     * without shipping; checkFormValidation walks this list.
     */
    private List<ObjOrderFormItem> lst_form_objects = new ArrayList<>();

    /**
     * term_show mirrors the order_rules enable setting and terms_accept mirrors the checkbox;
     * goNextStep requires terms_accept only when term_show is true.
     */
    private boolean term_show = true;
    private boolean terms_accept = false;
    private String terms_link;
    /**
     * EditText of each map field by item name, so onActivityResult can write the address returned
     * by Act_Map into the right field.
     */
    private final HashMap<String, EditText> HMap = new HashMap<>();
    /**
     * Last known coordinates of each map field by item name; a null value makes goMap open the map
     * at 0.0, 0.0.
     */
    private final HashMap<String, LatLng> HLatLng = new HashMap<>();
    AutoFillForm autoFillForm = new AutoFillForm(this);
    /**
     * Each picker dialog is mapped to the TextView that opened it, because onDateSet and onTimeSet
     * receive only the dialog; an entry is added each time a picker opens and none is removed.
     */
    HashMap<DatePickerDialog, TextView> object_date = new HashMap<>();
    HashMap<TimePickerDialog, TextView> object_time = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyDirection supplies the context used everywhere else here, so it is set up before Pref
        // and before any view work.
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(context);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colors are stored as hex without the leading hash, so "#" is prepended before parsing;
        // the second argument is the value used when nothing is stored.
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.frg_submitorder);
        // The saved JSON of the logged-in user feeds the relation values that prefill the form.
        // When that JSON is missing or unparsable, an empty Obj_RegisterUser is used, so obj_user
        // is never null here.
        try {
            obj_user = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
        } catch (JSONException e) {
            e.printStackTrace();
            obj_user = new Obj_RegisterUser();
        }
        // Views must be found before listeners are attached and before Prepare fills ln_main and
        // the footer.
        FindView();
        Listiner();
        Prepare();
    }
    private void FindView() {
        // Applies the app font and the configured colors to the back bar, footer, terms row and
        // submit button, and keeps the references the other methods use.
        TF = Pref.GetFontApp(this);
        Typeface TTFsawsome = Pref.GetFontAwesome(this);
        TextView txt_header = (TextView) findViewById(R.id.bar_back_txt);
        TextView icon_header = (TextView) findViewById(R.id.bar_back_ic);
        TextView txtTitle = (TextView) findViewById(R.id.bar_title_txt);
        TextView txt_Titleic = (TextView) findViewById(R.id.bar_title_ic);
        ln_back = (LinearLayout) findViewById(R.id.bar_ll_back);
        txt_header.setTypeface(TF);
        icon_header.setTypeface(TTFsawsome);
        txtTitle.setTypeface(TF);
        txt_Titleic.setTypeface(TTFsawsome);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_header.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        icon_header.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_Titleic.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        TextView txt_foter_order_info_title = (TextView) findViewById(R.id.frg_submitorder_txt_foter_order_info_title);
        txt_order_info = (TextView) findViewById(R.id.frg_submitorder_txt_foter_order_info);
        txt_foter_order_info_title.setTypeface(TF);
        txt_order_info.setTypeface(TF);
        ln_check = (LinearLayout) findViewById(R.id.ln_check_regular);
        chk_terms = (CheckBox) findViewById(R.id.ch_regulation);
        chk_terms.setTypeface(TF);
        txt_terms = (TextView) findViewById(R.id.txt_regulation);
        txt_terms.setTypeface(TF);
        btn_next = (SubmitButton) findViewById(R.id.frg_submitorder_btn);
        btn_next.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
        ln_main = (LinearLayout) findViewById(R.id.frg_submitorder_LnMain);
        scroll = (ScrollView) findViewById(R.id.frg_submitorder_scroll);
        txt_has_account = (TextView) findViewById(R.id.frg_submitorder_isaccount);
        txt_has_account.setTypeface(TF);
        txt_has_account.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_ACCONT_TEXT", "f5363e")));
    }
    private void Listiner() {
        // The terms label opens terms_link as set in Prepare. The account text starts the login
        // flow, and onResume later rebuilds the form if the login state has changed.
        btn_next.setOnClickListener(view -> goNextStep());
        chk_terms.setOnCheckedChangeListener((compoundButton, b) -> terms_accept = b);
        txt_terms.setOnClickListener(view -> new ActionManager(Act_SubmitOrderStep1.this).goWebViewWithUrl(terms_link));
        ln_back.setOnClickListener(view -> onBackPressed());
        txt_has_account.setOnClickListener(view -> new ActionManager(Act_SubmitOrderStep1.this).goCustomerLogin());
    }

    /**
     * Called from onCreate and again from onResume after a login change; each run reloads the
     * form, the terms row and the item count.
     */
    private void Prepare() {
        showLoading();
        // Saved before the form is built so onResume can detect a later change.
        isLoggedin = pref.GetValue("pref_islogin2", false);
        // With the feature valid, the form is fetched asynchronously and built in onDone, so the
        // terms row and item count below are set before the form appears. Without it, DEFAULT_FORM
        // is built at once.
        if (FeatureValidation.isValid("F-woo-order")) {
            FetchData fetchData = new FetchData(context);
            fetchData.setCallBack(new FetchData.onComplete() {
                @Override
                public void onDone(String result) {
                    buildForm(result);
                }

                @Override
                public void onError(Exception exp) {
                    // On failure the loading state is cleared and ln_main keeps whatever views it
                    // already had.
                    hideLoading();
                    ToastAlert.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
            fetchData.excute(LinkMaker.GetOrder_Form(context));
        } else {
            buildForm(DEFAULT_FORM);
        }

        App_Setting app_setting = new App_Setting(context);

        term_show = app_setting.getPrimaryBoolean("order_rules", "enable", true);
        if (term_show) {
            ln_check.setVisibility(View.VISIBLE);

            // A blank button text leaves both the label and terms_link as they were.
            String terms_title = app_setting.getPrimaryString("order_rules", "btn_text", "");
            if (!terms_title.equals("")) {
                terms_link = app_setting.getPrimaryString("order_rules", "link", "");
                txt_terms.setText(terms_title);
            }
        } else {
            ln_check.setVisibility(View.GONE);
        }
        BasketManager basketManager = new BasketManager(this);
        // The footer shows the number of basket items; for example, 3 items give "3 " followed by
        // the product string.
        txt_order_info.setText(basketManager.getOrder().items.size() + " " + getString(R.string.product));
    }
    /**
     * Validation stops at the first problem and shows a toast. Only when all fields pass, and the
     * terms box too if it is shown, is the order updated and step 2 opened.
     */
    private void goNextStep() {
        btn_next.reset();
        if (!checkFormValidation())
            return;

        if (term_show && !terms_accept) {
            ToastAlert.makeText(context, getResources().getString(R.string.please_enter_verify_code), Toast.LENGTH_SHORT).show();
            return;
        }
        BasketManager basketManager = new BasketManager(this);
        ObjOrder objOrder = basketManager.getOrder();
        if (cview != null) {
            Obj_Shiping.shipping.city = cview.getSelectedCity().name;
            Obj_Shiping.shipping.state = cview.getSelectedState().code;
        }
        // An empty country is filled with IR before the state is resolved.
        if (Obj_Shiping.shipping.country.equals("")) {
            Obj_Shiping.shipping.country = "IR";
        }
        // When GetIDState maps the stored state code to an ID, the ID replaces it; an empty lookup
        // result keeps the stored value.
        String state_code = Obj_Shiping.shipping.state;
        String state_id = Obj_ShipingInfo.GetIDState(context, state_code);
        if (!state_id.equals("")) {
            Obj_Shiping.shipping.state = state_id;
        }
        // The order takes the Obj_Shiping parts by reference, so the phone assignment below also
        // changes Obj_Shiping.shipping.
        objOrder.shipping_address = Obj_Shiping.shipping;
        objOrder.billing_address = Obj_Shiping.billing;
        objOrder.meta = Obj_Shiping.lstMeta;
        // The shipping phone always mirrors the billing phone.
        objOrder.shipping_address.phone = objOrder.billing_address.phone;
        // The customer note comes from the meta entry keyed customer_note; if several entries
        // match, the last one wins.
        for (ObjOrderMeta meta : objOrder.meta) {
            if (meta.key.equals("customer_note")) {
                objOrder.customer_note = meta.val;
            }
        }
        basketManager.updateOrder(objOrder);

        startActivity(new Intent(Act_SubmitOrderStep1.this, Act_SubmitOrderStep2.class));
        // finish removes this step from the back stack, so pressing back in step 2 does not return
        // to this form.
        finish();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Once the user is logged in, the link to the login screen is hidden.
        if (pref.GetValue("pref_islogin2", false)) {
            txt_has_account.setVisibility(View.GONE);
        }
        // A changed login state reloads obj_user and reruns Prepare, which rebuilds the form with
        // the new user's relation values and resets isLoggedin. On the first onResume after
        // onCreate the flags match, so the form is not built twice.
        if (pref.GetValue("pref_islogin2", false) != isLoggedin) {
            try {
                obj_user = new Obj_RegisterUser(new JSONObject(pref.GetValue("pref_infologin2", "")));
            } catch (JSONException e) {
                // On a parse failure obj_user keeps its earlier value.
                e.printStackTrace();
            }
            Prepare();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Act_Map result by name_meta, the field name sent from goMap. The field's
        // EditText gets name_street, HLatLng gets the point, and Obj_Shiping stores the
        // coordinates as text.
        if (resultCode == REQUEST_CODE_GO_MAP) {
            HMap.get(data.getExtras().getString("name_meta")).setText(String.valueOf(data.getExtras().getString("name_street")));
            HLatLng.put(data.getExtras().getString("name_meta"), new LatLng(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
            Obj_Shiping.Remove(data.getExtras().getString("name_meta"));
            // The text has the form "lat , lng"; for example, 35.7 and 51.4 become "35.7 , 51.4",
            // which AddView_Map can split on the comma and trim back into numbers.
            Obj_Shiping.Put(data.getExtras().getString("name_meta"), String.format("%s , %s", data.getExtras().getDouble("lat"), data.getExtras().getDouble("lng")));
        }
    }

    private void buildForm(String result) {
        // Clearing ln_main first means a rebuild from Prepare does not stack a second copy of the
        // form.
        ln_main.removeAllViews();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A response without a parsable order_form array aborts the build with an error toast
            // and leaves ln_main empty.
            lst_form_objects = ObjOrderFormItem.Get_OrderForm(jsonObject.getJSONArray("order_form"));
        } catch (JSONException e) {
            e.printStackTrace();
            ToastAlert.makeText(context, getResources().getString(R.string.issue_happened) + "\n" + getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            hideLoading();
            return;
        }

        // without shipping, the address fields are left out of the form
        if (!(new BasketManager(this)).shippingRequired()) {
            ArrayList<ObjOrderFormItem> tmp = new ArrayList<>();
            for (ObjOrderFormItem ob : lst_form_objects) {
                if (!ob.GetName().equals("country") &&
                        !ob.GetName().equals("state") &&
                        !ob.GetName().equals("city") &&
                        !ob.GetName().equals("address_1") &&
                        !ob.GetName().equals("address_2") &&
                        !ob.GetName().equals("postcode") &&
                        !ob.GetName().equals("_order_map")) {
                    tmp.add(ob);
                }
            }
            lst_form_objects = tmp;
        }
        Boolean country_exest = false;
        // Items are rendered in list order. Only the matched types create a view, so an item of
        // any other type adds no view but stays in lst_form_objects and is still validated.
        for (ObjOrderFormItem ob : lst_form_objects) {
            // A country item stores its default, or IR when the default is blank, and then still
            // falls through to the type checks below.
            if (ob.GetName().trim().equals("country")) {
                if (!ob.GetDefault().trim().equals("")) {
                    Obj_Shiping.Put(ob.GetName(), ob.GetDefault());
                } else {
                    Obj_Shiping.Put(ob.GetName(), "IR");
                }
            }
            // The name test comes before the type tests, so a state item always becomes a tappable
            // TextView whatever its type, as with the text-typed state in DEFAULT_FORM.
            if (ob.GetName().trim().equals("state")) {
                AddView_TextView(ob);
                continue;
            }
            if (ob.GetType().equals("text")) {
                AddView_EditSingleLine(ob);
                continue;
            }
            if (ob.GetType().equals("paragraph")) {
                AddView_EditMultiLine(ob);
                continue;
            }
            if (ob.GetType().equals("radio_button")) {
                AddView_TextView(ob);
                continue;
            }
            if (ob.GetType().equals("list") || ob.GetType().equals("chack_box")) {
                AddView_TextView(ob);
                continue;
            }
            if (ob.GetType().equals("map")) {
                AddView_Map(ob);
                continue;
            }
            if (ob.GetType().equals("date")) {
                AddView_Date(ob);
                continue;
            }
            if (ob.GetType().equals("time")) {
                AddView_Time(ob);
            }
        }

        // The scroll to the top is delayed 100 ms so it runs after the newly added views have been
        // laid out.
        new Handler().postDelayed(() -> scroll.fullScroll(ScrollView.FOCUS_UP), 100);
        hideLoading();
    }
    /**
     * Checks every item in lst_form_objects in form order, hidden ones included, against the value
     * held in Obj_Shiping rather than in the views.
     */
    private Boolean checkFormValidation() {
        for (ObjOrderFormItem ob : lst_form_objects) {
            String value = Obj_Shiping.GetString(ob.GetName());
            // A required item, with required exactly "1" after trimming, fails when its stored
            // value is empty; the toast shows its title followed by the required string.
            if ((value.equals("")) && ob.GetRequired().trim().equals("1")) {
                ToastAlert.makeText(context, String.format("%s%s", ob.GetTitle(), " " + getResources().getString(R.string.required_)), Toast.LENGTH_SHORT).show();
                return false;
            }
            // The # in the some_not_correct string is replaced by the title of the failing field.
            String text_some_not_correct = getResources().getString(R.string.some_not_correct);
            // Only the email and phone rules are checked here; other validate values, such as
            // general or number, pass this method.
            if (ob.GetValidate().trim().equals("email")) {
                Boolean chack = Obj_Registerform.EmailValidator(value);
                if (!chack) {
                    text_some_not_correct = text_some_not_correct.replace("#", ob.GetTitle());
                    ToastAlert.makeText(context, text_some_not_correct, Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (ob.GetValidate().trim().equals("phone")) {
                Boolean chack = Obj_Registerform.PhoneValidator(value);
                if (!chack) {
                    text_some_not_correct = text_some_not_correct.replace("#", ob.GetTitle());
                    ToastAlert.makeText(context, text_some_not_correct, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a tappable TextView that opens a chooser dialog or the map. Its initial value is the
     * user's relation value, else the item default; when both are blank, the title is shown and an
     * empty value is stored.
     */
    private void AddView_TextView(final ObjOrderFormItem obj) {
        View v = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_value);
        TextView txt_req = (TextView) v.findViewById(R.id.txtreq);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt_title.setTypeface(TF);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextDirection(dir.GetTextDirection());
        // The item is kept as the tag because the click handler reads it back from the clicked
        // view.
        txt_title.setTag(obj);
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        if (relation_value.trim().equals("")) {
            txt_title.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_title.setText(relation_value);
            Obj_Shiping.Put(obj.GetName(), relation_value);
        }
        // For state, the stored name is looked up with a LIKE query, with single quotes doubled so
        // the quoted literal stays intact. The ID of the first matching row replaces the name, and
        // no match keeps the name.
        if (obj.GetName().equals("state")) {
            SQLsource_State sql = new SQLsource_State(context);
            sql.open();
            List<State> lstState = sql.GetState2(String.format("name like '%s'", Obj_Shiping.GetString(obj.GetName()).replace("'", "''")));
            sql.close();
            if (lstState.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lstState.get(0).Get_Id());
            }
        }
        // Hidden items stop here with their value already in Obj_Shiping, so they still count in
        // validation but get no view.
        if (!obj.GetDisplay().trim().equals("1")) return;
        if (obj.GetRequired().equals("1")) {
            txt_req.setVisibility(View.VISIBLE);
        } else {
            txt_req.setVisibility(View.GONE);
        }
        txt_title.setEnabled(obj.GetActive().trim().equals("1"));
        // An enabled field prefers a value saved earlier by AutoFillForm over the relation value.
        if (txt_title.isEnabled()) {
            String value = autoFillForm.findValueByKey(obj.GetName());
            if (!value.equals("")) {
                txt_title.setText(value);
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), value);
            }
        }
        // Dispatch is by type. radio_button and list open the radio dialog, or the state dialog
        // for state. chack_box opens the checkbox dialog, and map clears the saved point and opens
        // Act_Map. Any other type opens the state dialog only when the name is state.
        txt_title.setOnClickListener(view -> {
            ObjOrderFormItem item = (ObjOrderFormItem) view.getTag();
            switch (item.GetType()) {
                case "radio_button":
                case "list": {
                    if (item.GetName().equals("state")) {
                        Dlg_State(item, view);
                    } else {
                        Dlg_RadioButton(item, view);
                    }
                    break;
                }
                case "chack_box": {
                    Dlg_ChackBox(item, view);
                    break;
                }
                case "map": {
                    // Clearing the point here means goMap always starts this field at 0.0, 0.0.
                    HLatLng.put(obj.GetName(), null);
                    obj_map_selected = obj;
                    goMap(obj);
                    break;
                }
                default: {
                    if (item.GetName().equals("state")) {
                        Dlg_State(item, view);
                    }
                    break;
                }
            }
        });
        ln_main.addView(v);
    }
    private void AddView_EditSingleLine(final ObjOrderFormItem obj) {
        // The relation value, or else the default, is stored before the display check, so a hidden
        // text field still carries its value.
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        Obj_Shiping.Put(obj.GetName(), relation_value);
        if (!obj.GetDisplay().trim().equals("1")) return;
        View v = getLayoutInflater().inflate(R.layout.lay_edittext_singleline, null);
        TextView lbl = (TextView) v.findViewById(R.id.txtreq);
        EditText edt = (EditText) v.findViewById(R.id.edt);
        v.setLayoutDirection(dir.GetLayoutDirection());
        v.setTextDirection(dir.GetTextDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTypeface(TF);
        if (obj.GetRequired().equals("1")) {
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
        // The input type follows the validate rule through Obj_Registerform.GetInputType.
        edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        edt.setEnabled(obj.GetActive().trim().equals("1"));
        edt.setHint(obj.GetTitle());
        // The relation value is set before the watcher exists, so it is not passed to
        // AutoFillForm.
        edt.setText(relation_value);
        // Each change rewrites the field's entry in Obj_Shiping and saves the text to
        // AutoFillForm.
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), charSequence.toString());
                autoFillForm.saveValueByKey(obj.GetName(), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The watcher is already attached, so an autofilled value set here flows through
        // onTextChanged into Obj_Shiping and AutoFillForm.
        if (edt.isEnabled()) {
            String value = autoFillForm.findValueByKey(obj.GetName());
            if (!value.equals("")) {
                edt.setText(value);
            }
        }
        ln_main.addView(v);
    }
    private void AddView_EditMultiLine(final ObjOrderFormItem obj) {
        // Follows the same flow as AddView_EditSingleLine with a multi-line layout, except that
        // the watcher is added after autofill.
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        Obj_Shiping.Put(obj.GetName(), relation_value);
        if (!obj.GetDisplay().trim().equals("1")) return;
        View v = getLayoutInflater().inflate(R.layout.lay_edittext_multiline, null);
        TextView lbl = (TextView) v.findViewById(R.id.txtreq);
        EditText edt = (EditText) v.findViewById(R.id.edt);
        v.setLayoutDirection(dir.GetLayoutDirection());
        v.setTextDirection(dir.GetTextDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTypeface(TF);
        if (obj.GetRequired().equals("1")) {
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
        edt.setInputType(Obj_Registerform.GetInputType(obj.GetValidate()));
        edt.setEnabled(obj.GetActive().trim().equals("1"));
        edt.setHint(obj.GetTitle());
        edt.setText(relation_value);
        // No watcher is attached yet, so an autofilled value must be written to Obj_Shiping here
        // by hand.
        if (edt.isEnabled()) {
            String value = autoFillForm.findValueByKey(obj.GetName());
            if (!value.equals("")) {
                edt.setText(value);
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), value);
            }
        }

        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Obj_Shiping.Remove(obj.GetName());
                Obj_Shiping.Put(obj.GetName(), charSequence.toString());
                autoFillForm.saveValueByKey(obj.GetName(), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ln_main.addView(v);
    }
    private void AddView_Map(final ObjOrderFormItem obj) {
        View v = getLayoutInflater().inflate(R.layout.lay_location, null);
        TextInputLayout il = (TextInputLayout) v.findViewById(R.id.lay_location_inp_map);
        il.setTypeface(TF);
        il.setHint(obj.GetTitle());
        EditText edt = (EditText) v.findViewById(R.id.lay_location_edt_map);
        edt.setTypeface(TF);
        // The text box only shows the address; the point is changed through the button and
        // Act_Map.
        edt.setEnabled(false);
        il.setTextDirection(dir.GetTextDirection());
        il.setLayoutDirection(dir.GetLayoutDirection());
        edt.setTextDirection(dir.GetTextDirection());
        edt.setLayoutDirection(dir.GetLayoutDirection());
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        // The relation value is read as "lat,lng". For example, "35.7,51.4" gives lat 35.7 and lng
        // 51.4, and the address comes from Act_Map.getAddress. An empty value, a single part or a
        // non-number throws and leaves the point null.
        try {
            String[] values = relation_value.split(",");
            double lat = Double.parseDouble(values[0].trim());
            double lng = Double.parseDouble(values[1].trim());
            String address = Act_Map.getAddress(context, lat, lng);
            edt.setText(address);
            HLatLng.put(obj.GetName(), new LatLng(lat, lng));
        } catch (Exception e) {
            HLatLng.put(obj.GetName(), null);
        }
        // Registered before the display check, like the Obj_Shiping value stored below.
        HMap.put(obj.GetName(), edt);
        if (relation_value.equals("")) {
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            Obj_Shiping.Put(obj.GetName(), relation_value);
        }
        if (!obj.GetDisplay().trim().equals("1")) return;
        TextView lbl = (TextView) v.findViewById(R.id.txtreq_map);
        if (obj.GetRequired().equals("1")) {
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
        Button btn = (Button) v.findViewById(R.id.lay_location_btn_map);
        btn.setTypeface(TF);

        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        btn.setOnClickListener(view -> {
            obj_map_selected = obj;
            goMap(obj);
        });
        // An inactive field hides the button, so its point cannot be changed.
        if (obj.GetActive().trim().equals("1")) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }

        ln_main.addView(v);
    }

    /**
     * Works like AddView_TextView, but a tap opens the Jalali date picker, and the picked value is
     * stored as text with the title in front.
     */
    public void AddView_Date(final ObjOrderFormItem obj) {
        View v = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_value);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt_title.setTypeface(TF);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTag(obj);
        txt_title.setTextDirection(dir.GetTextDirection());
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        if (relation_value.trim().equals("")) {
            txt_title.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_title.setText(relation_value);
            Obj_Shiping.Put(obj.GetName(), relation_value);
        }
        if (obj.GetName().equals("state")) {
            SQLsource_State sql = new SQLsource_State(context);
            sql.open();
            List<State> lstState = sql.GetState2(String.format("name like '%s'", Obj_Shiping.GetString(obj.GetName()).replace("'", "''")));
            sql.close();
            if (lstState.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lstState.get(0).Get_Id());
            }
        }
        if (!obj.GetDisplay().trim().equals("1")) return;
        TextView lbl = (TextView) v.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
        // Android does not deliver clicks to a disabled view, so an inactive date field cannot be
        // changed.
        txt_title.setEnabled(obj.GetActive().trim().equals("1"));
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txt = (TextView) view;
                ViewDatePicker(txt);
            }
        });

        ln_main.addView(v);
    }
    /**
     * Works like AddView_Date, but a tap opens the time picker instead.
     */
    public void AddView_Time(final ObjOrderFormItem obj) {
        View v = getLayoutInflater().inflate(R.layout.lay_textview, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_value);
        if (dir.GetLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_drop_down_black_24dp, 0, 0, 0);
        } else {
            txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
        }
        txt_title.setTypeface(TF);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTag(obj);
        txt_title.setTextDirection(dir.GetTextDirection());
        String relation_value = obj_user.GetString(obj.GetRelation());
        if (relation_value.equals("")) relation_value = obj.GetDefault();
        if (relation_value.trim().equals("")) {
            txt_title.setText(obj.GetTitle());
            Obj_Shiping.Put(obj.GetName(), "");
        } else {
            txt_title.setText(relation_value);
            Obj_Shiping.Put(obj.GetName(), relation_value);
        }
        if (obj.GetName().equals("state")) {
            SQLsource_State sql = new SQLsource_State(context);
            sql.open();
            List<State> lstState = sql.GetState2(String.format("name like '%s'", Obj_Shiping.GetString(obj.GetName()).replace("'", "''")));
            sql.close();
            if (lstState.size() > 0) {
                Obj_Shiping.Remove("state");
                Obj_Shiping.Put(obj.GetName(), lstState.get(0).Get_Id());
            }
        }
        if (!obj.GetDisplay().trim().equals("1")) return;
        TextView lbl = (TextView) v.findViewById(R.id.txtreq);
        if (obj.GetRequired().equals("1")) {
            lbl.setVisibility(View.VISIBLE);
        } else {
            lbl.setVisibility(View.GONE);
        }
        txt_title.setEnabled(obj.GetActive().trim().equals("1"));
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txt = (TextView) view;
                ViewTimePicker(txt);
            }
        });

        ln_main.addView(v);
    }
    /**
     * Offers the item's values as a single choice, passing the current label as the preselected
     * text. An empty choice restores the title and stores an empty value.
     */
    private void Dlg_RadioButton(final ObjOrderFormItem obj, final View v) {
        Dlg_Fragment_RadioButton dlg = new Dlg_Fragment_RadioButton(Act_SubmitOrderStep1.this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(com.seldanix.sdk.R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_RadioButton.ondo() {

                    @Override
                    public void Click_Ok(String selected) {
                        if (selected.equals("")) {
                            ((TextView) v).setText(obj.GetTitle());
                        } else {
                            ((TextView) v).setText(selected);
                        }
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), selected);
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                }, ((TextView) v).getText().toString());

        dlg.show(getFragmentManager(), null);
    }
    private void Dlg_ChackBox(final ObjOrderFormItem obj, final View v) {
        Dlg_Fragment_ChackBox dlg = new Dlg_Fragment_ChackBox(Act_SubmitOrderStep1.this,
                obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(com.seldanix.sdk.R.string.cancel),
                ObjOrderFormItem.GetValueList(obj.GetValues()),
                new Dlg_Fragment_ChackBox.ondo() {

                    @Override
                    public void Click_Ok(List<String> ListSelected) {

                        // Selections are joined with commas for display and also collected as a
                        // JSON array for storage; for example, a and b show "a,b" and store
                        // ["a","b"].
                        JSONArray JA = new JSONArray();
                        String selected = "";
                        for (String s : ListSelected) {
                            selected += (s + ",");
                            JA.put(s);
                        }
                        Obj_Shiping.Remove(obj.GetName());
                        // The trailing comma is cut off; with nothing selected the label shows the
                        // select string and an empty array is stored.
                        if (selected.length() > 0) {
                            selected = selected.substring(0, selected.length() - 1);
                            ((TextView) v).setText(selected);
                        } else {
                            ((TextView) v).setText(context.getResources().getString(R.string.select));
                        }
                        Obj_Shiping.Put(obj.GetName(), JA);
                    }


                    @Override
                    public void Click_Cancle() {

                    }
                }, ((TextView) v).getText().toString());

        dlg.show(getFragmentManager(), null);
    }
    private void Dlg_State(final ObjOrderFormItem obj, final View v) {
        // Loads all states with an empty filter. On OK the label shows the state name and
        // Obj_Shiping stores its ID, the same form the ID lookup in AddView_TextView produces.
        SQLsource_State sql = new SQLsource_State(context);
        sql.open();
        List<State> lstState = sql.GetState2("");
        sql.close();
        Dlg_Fragment_State dlg = new Dlg_Fragment_State(Act_SubmitOrderStep1.this, obj.GetTitle(),
                context.getResources().getString(R.string.select),
                context.getResources().getString(com.seldanix.sdk.R.string.cancel),
                lstState,
                new Dlg_Fragment_State.ondo() {

                    @Override
                    public void Click_Ok(State SelectedState) {
                        ((TextView) v).setText(SelectedState.Get_Name());
                        Obj_Shiping.Remove(obj.GetName());
                        Obj_Shiping.Put(obj.GetName(), SelectedState.Get_Id());
                    }

                    @Override
                    public void Click_Cancle() {
                    }
                },
                ((TextView) v).getText().toString());

        dlg.show(getFragmentManager(), null);
    }
    private void goMap(final ObjOrderFormItem obj) {
        // Starts Act_Map at the saved point or at 0.0, 0.0, passing the field name as name_meta so
        // onActivityResult knows which field to update.
        if (HLatLng.get(obj.GetName()) != null) {
            startActivityForResult(new Intent(context, Act_Map.class)
                    .putExtra("lat", HLatLng.get(obj.GetName()).latitude)
                    .putExtra("lng", HLatLng.get(obj.GetName()).longitude)
                    .putExtra("name_meta", obj.GetName()), REQUEST_CODE_GO_MAP);
        } else {
            startActivityForResult(new Intent(context, Act_Map.class)
                    .putExtra("lat", Double.valueOf(0.0))
                    .putExtra("lng", Double.valueOf(0.0))
                    .putExtra("name_meta", obj.GetName()), REQUEST_CODE_GO_MAP);
        }
    }


    public void ViewDatePicker(TextView txt) {
        // Opens a Jalali date picker for the tagged field, tinted with the submit color, with the
        // range ending one year after now.
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        Calendar date = JalaliCalendar.getInstance();
        // The initial date moves one AM_PM step forward, the same offset isOutOfRange uses. With
        // the usual twelve-hour step, a picker opened from noon onward starts on the next day.
        date.add(Calendar.AM_PM, 1);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(DatePickerDialog.Type.JALALI, this, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Registered so onDateSet can find this TextView from the dialog alone.
        object_date.put(datePickerDialog, txt);
        datePickerDialog.setTitle(obj.GetTitle());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.vibrate(false);
        datePickerDialog.dismissOnPause(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_1);
        datePickerDialog.setFont(TF);
        datePickerDialog.setAccentColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        datePickerDialog.setDateRangeLimiter(new DateRangeLimiter() {
            @Override
            public Calendar getStartDate() {
                return JalaliCalendar.getInstance();
            }

            @Override
            public Calendar getEndDate() {
                JalaliCalendar calendar = JalaliCalendar.getInstance();
                calendar.add(Calendar.YEAR, 1);
                return calendar;
            }

            @Override
            public boolean isOutOfRange(int year, int month, int day) {
                // set changes only the date fields, so the candidate keeps the current time of
                // day. With a twelve-hour step at 10:00, today's candidate (10:00) is not after
                // 22:00 and is blocked while tomorrow passes. At 14:00 the threshold is 02:00
                // tomorrow, so tomorrow still passes.
                JalaliCalendar jalaliCalendar = JalaliCalendar.getInstance();
                jalaliCalendar.set(year, month, day);

                // dates not after the next half of the day are blocked
                JalaliCalendar today = JalaliCalendar.getInstance();
                today.add(Calendar.AM_PM, 1);
                return !(jalaliCalendar.getTimeInMillis() > today.getTimeInMillis());
            }

            @Override
            public Calendar setToNearestDate(Calendar day) {
                return JalaliCalendar.getInstance();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

            }
        });
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }
    public void ViewTimePicker(TextView txt) {
        // Opens a Jalali time picker at the current hour and minute with seconds disabled, and
        // records the dialog in object_time for onTimeSet.
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(TimePickerDialog.Type.JALALI, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        object_time.put(tpd, txt);
        tpd.setFont(TF);
        tpd.setThemeDark(false);
        tpd.vibrate(false);
        tpd.dismissOnPause(false);
        tpd.enableSeconds(false);
        tpd.setVersion(TimePickerDialog.Version.VERSION_1);
        tpd.setAccentColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        tpd.setTitle(obj.GetTitle());
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        TextView txt = object_date.get(dialog);
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        // The month is zero-based, so 1 is added; for example, month index 2 and day 5 give
        // "Title:year/3/5", with no zero padding.
        String date = String.format("%s:%d/%d/%d", obj.GetTitle(), year, monthOfYear + 1, dayOfMonth);
        txt.setText(date);
        Obj_Shiping.Remove(obj.GetName());
        Obj_Shiping.Put(obj.GetName(), date);
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        TextView txt = object_time.get(view);
        ObjOrderFormItem obj = (ObjOrderFormItem) txt.getTag();
        // Stored as the title, hour and minute without padding; for example, 9 and 5 give
        // "Title:9:5", and the second argument is not used.
        String date = String.format("%s:%d:%d", obj.GetTitle(), hourOfDay, minute);
        txt.setText(date);
        Obj_Shiping.Remove(obj.GetName());
        Obj_Shiping.Put(obj.GetName(), date);
    }

}
