package com.mivanix.FeaturesZone.Order.Objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

// One order of the shop's GET_order answer: {id, order_key, status, date_created, total, discount, items, billing, shipping,
// payment_method_title, shipping_lines, customer_note, downloadable_items}.
public class ObjOrder_2Remove {
    private final JSONObject order;

    public ObjOrder_2Remove(JSONObject order) {
        this.order = order;
    }

    public int Get_Id() {
        return order.optInt("id");
    }

    public String Get_OrderKey() {
        return order.optString("order_key");
    }

    public String Get_Status() {
        return order.optString("status");
    }

    // date_created ("2024-06-01T10:00:00", the shop's local time) in milliseconds; 0 when missing.
    public long Get_DateCreated() {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(order.optString("date_created")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public String Get_Total() {
        return order.optString("total", "0");
    }

    public String Get_Discount() {
        return order.optString("discount", "0");
    }

    public String Get_Tax() {
        return order.optString("total_tax", "0");
    }

    public String Get_PaymentMethodTitle() {
        return order.optString("payment_method_title");
    }

    public String Get_CustomerNote() {
        return order.optString("customer_note");
    }

    public JSONArray Get_ShippingLines() {
        JSONArray lines = order.optJSONArray("shipping_lines");
        return lines == null ? new JSONArray() : lines;
    }

    // [{product_id, variation_id, name, quantity, price}]
    public JSONArray Get_Items() {
        JSONArray items = order.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    public JSONObject Get_Billing() {
        JSONObject billing = order.optJSONObject("billing");
        return billing == null ? new JSONObject() : billing;
    }

    // [{download_name, download_url, product_id, product_name, file:{file}}]
    public JSONArray Get_Downloadable_Items() {
        JSONArray items = order.optJSONArray("downloadable_items");
        return items == null ? new JSONArray() : items;
    }

    // A time in milliseconds as a Gregorian (AD) date and time, e.g. 2024/06/01 10:00.
    public static String getGregorainDate_AD(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(time));
    }
}
