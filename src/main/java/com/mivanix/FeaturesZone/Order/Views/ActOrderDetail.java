/*
 * Fetches one order and shows it as title/value rows. onCreate builds the direction-aware context,
 * the preferences and the shop settings parsed from stored JSON, then looks up views, wires the
 * back button, colours the bar and starts the request in PrePare. PrePare sends the customer id
 * (empty for a guest) and the order key from the intent. On success, fillRows turns the first
 * returned order into rows, and addRow drops any row the settings hide. Server errors, bad JSON
 * and an empty result each end in a toast, and the progress bar is hidden in both callbacks.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.aftab8.R;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One order, found by its order key (EXTRA_ORDER_TOKEN); each row shows when the shop's orderDetail setting (Det_Vis_*) allows it.
public class ActOrderDetail extends AppCompatActivity {
    public static final String EXTRA_ORDER_TOKEN = "order_token";

    /**
     * The context returned by MyDirection.Init, used for preferences, fonts, requests and toasts
     * in place of the activity.
     */
    Context context;
    MyDirection dir;
    Pref pref;
    /**
     * Parsed once in onCreate; addRow asks it about every row's visibility key.
     */
    App_Setting setting;
    Typeface TF;
    TextView txt_back, txt_title;
    ProgressBar pbar;
    LinearLayout ln_rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        // addRow reads this when the response arrives, so it is built before PrePare starts the
        // request; with nothing stored it is built from the "" default.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        setContentView(R.layout.act_order_detail);
        // Applies MyDirection's left-to-right or right-to-left direction to the whole window.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // FindView must come first because Listener, SetSetting and PrePare's callbacks all use
        // the views it looks up.
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(Pref.GetFontAwesome(context));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(TF);
        pbar = findViewById(R.id.act_order_pbar);
        ln_rows = findViewById(R.id.act_order_detail_rows);
    }

    private void Listener() {
        txt_back.setOnClickListener(v -> onBackPressed());
    }

    private void SetSetting() {
        // Stored colours are hex without the '#', so it is prefixed here; the default "ffffff"
        // becomes "#ffffff". A stored value that is not valid hex makes Color.parseColor throw.
        int TXT = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        txt_back.setTextColor(TXT);
        txt_title.setTextColor(TXT);
        // A provisional title; fillRows replaces it with one that includes the order number once
        // the order has loaded.
        txt_title.setText(R.string.account_order);
    }

    private void PrePare() {
        // Stays empty when pref_islogin2 is false, so a guest's request carries only the order
        // key.
        String customerId = "";
        if (pref.GetValue("pref_islogin2", false))
            customerId = String.valueOf(ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetId());
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Hidden before parsing so the bar disappears whatever the outcome below.
                pbar.setVisibility(View.GONE);
                try {
                    // The expected shape is {"out":{"error":…,"orders":[…]}}; a missing key throws
                    // JSONException and ends in the server-error toast.
                    JSONObject out = new JSONObject(result).getJSONObject("out");
                    // Orders are parsed only when out.error equals 1; any other value leaves
                    // orders null, which takes the same not-found path as an empty list.
                    List<ObjOrder_2Remove> orders = out.getInt("error") == 1 ? Parse.getOrder(out.getJSONArray("orders")) : null;
                    if (orders == null || orders.isEmpty()) {
                        ToastAlert.makeText(context, getString(R.string.order_not_found), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first order is shown, since the request names a single order key.
                    fillRows(orders.get(0));
                } catch (JSONException e) {
                    ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                pbar.setVisibility(View.GONE);
                ToastAlert.makeText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        });
        // getStringExtra returns null when the caller did not put EXTRA_ORDER_TOKEN, and that null
        // is passed on as the order key.
        fetchData.excute(LinkMaker.Link_GET_order(context), LinkMaker.ValuePair_GetOrder(customerId, getIntent().getStringExtra(EXTRA_ORDER_TOKEN)));
    }

    /**
     * Totals and text are derived first, then rows are added in a fixed order, and that order is
     * the order they appear on screen.
     */
    private void fillRows(ObjOrder_2Remove order) throws JSONException {
        txt_title.setText(String.format("%s #%s", getString(R.string.account_order), order.Get_Id()));
        // The converted creation date is split on spaces, giving the date in the first part and
        // the time in the second; with no space there is only one part, and the Time row guards
        // for this.
        String[] dateTime = ObjOrder_2Remove.getGregorainDate_AD(order.Get_DateCreated()).split(" ");
        double itemsTotal = 0, shippingTotal = 0;
        StringBuilder products = new StringBuilder();
        JSONArray items = order.Get_Items();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Line total is price × quantity, where a missing price counts as 0 and a missing
            // quantity gives 0. For example, price 12500 × quantity 3 = 37500.
            double line = item.optDouble("price", 0) * item.optInt("quantity");
            itemsTotal += line;
            // Puts a newline before every product except the first, so the list has no leading
            // blank line.
            if (i > 0) products.append('\n');
            // Locale.US keeps Western digits, and %.0f rounds to a whole number, giving e.g. "Pen
            // × 3  37500".
            products.append(String.format(Locale.US, "%s × %d  %.0f", item.optString("name"), item.optInt("quantity"), line));
        }
        JSONArray shipping = order.Get_ShippingLines();
        String shippingTitle = "";
        // Shipping costs are summed over all lines, but the title keeps only the last line's
        // method_title.
        for (int i = 0; i < shipping.length(); i++) {
            shippingTotal += shipping.getJSONObject(i).optDouble("total", 0);
            shippingTitle = shipping.getJSONObject(i).optString("method_title");
        }
        JSONObject billing = order.Get_Billing();
        addRow(App_Setting.Det_Vis_NumOrder, R.string.order_detail_number, String.valueOf(order.Get_Id()));
        addRow(App_Setting.Det_Vis_Code, R.string.order_detail_code, order.Get_OrderKey());
        addRow(App_Setting.Det_Vis_Status, R.string.order_detail_status, order.Get_Status());
        addRow(App_Setting.Det_Vis_Date, R.string.order_detail_date, dateTime[0]);
        // Falls back to an empty time when the date string had no space.
        addRow(App_Setting.Det_Vis_Time, R.string.order_detail_time, dateTime.length > 1 ? dateTime[1] : "");
        addRow(App_Setting.Det_Vis_PayMethod, R.string.order_detail_payment, order.Get_PaymentMethodTitle());
        addRow(App_Setting.Det_Vis_WTrans, R.string.order_detail_shipping_method, shippingTitle);
        addRow(App_Setting.Det_Vis_ProList, R.string.order_detail_products, products.toString());
        addRow(App_Setting.Det_Vis_TotalPrice, R.string.order_detail_items_total, String.format(Locale.US, "%.0f", itemsTotal));
        addRow(App_Setting.Det_Vis_Transport, R.string.order_detail_shipping_price, String.format(Locale.US, "%.0f", shippingTotal));
        addRow(App_Setting.Det_Vis_Off, R.string.order_detail_discount, order.Get_Discount());
        addRow(App_Setting.Det_Vis_Tax, R.string.order_detail_tax, order.Get_Tax());
        addRow(App_Setting.Det_Vis_TotalAmount, R.string.order_detail_total, order.Get_Total());
        // optString returns "" for missing keys, so an order without billing names shows a single
        // space.
        addRow(App_Setting.Det_Vis_Family, R.string.order_detail_name, billing.optString("first_name") + " " + billing.optString("last_name"));
        addRow(App_Setting.Det_Vis_Phone, R.string.order_detail_phone, billing.optString("phone"));
        addRow(App_Setting.Det_Vis_Country, R.string.order_detail_country, billing.optString("country"));
        addRow(App_Setting.Det_Vis_State, R.string.order_detail_state, billing.optString("state"));
        addRow(App_Setting.Det_Vis_City, R.string.order_detail_city, billing.optString("city"));
        addRow(App_Setting.Det_Vis_PostalCode, R.string.order_detail_postcode, billing.optString("postcode"));
        addRow(App_Setting.Det_Vis_Address, R.string.order_detail_address, billing.optString("address_1"));
        addRow(App_Setting.Det_Vis_More, R.string.order_detail_note, order.Get_CustomerNote());
    }

    /**
     * Returns without adding anything when the settings hide this key. Otherwise it inflates a
     * row, applies the app font to both texts and tags the row with its visibility key.
     */
    private void addRow(String visibilityKey, int titleRes, String value) {
        if (!setting.orderDetailVisibility(visibilityKey))
            return;
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // addView below does the attaching.
        View row = getLayoutInflater().inflate(R.layout.cell_order_detail_row, ln_rows, false);
        TextView title = row.findViewById(R.id.row_title);
        TextView txtValue = row.findViewById(R.id.row_value);
        title.setTypeface(TF);
        txtValue.setTypeface(TF);
        title.setText(titleRes);
        txtValue.setText(value);
        row.setTag(visibilityKey);
        ln_rows.addView(row);
    }
}
