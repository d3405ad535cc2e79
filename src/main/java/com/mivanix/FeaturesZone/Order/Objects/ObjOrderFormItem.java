/*
 * Wraps each JSON object of the form array without changing it. The getters read keys with
 * optString, so a missing key gives "", and a missing "values" array comes back as an empty array.
 * Get_OrderForm builds the wrappers and sorts them by their "order" integer through compareTo.
 * GetValueList turns a values array into strings.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// One field of the shop's order form: {title,name,default,required,active,display,order,values,relation,type,validate}.
public class ObjOrderFormItem implements Comparable<ObjOrderFormItem> {
    /**
     * The getters read from this object on every call, so nothing is cached.
     */
    private final JSONObject field;

    private ObjOrderFormItem(JSONObject field) {
        this.field = field;
    }

    // The form's fields in their "order".
    public static List<ObjOrderFormItem> Get_OrderForm(JSONArray array) throws JSONException {
        List<ObjOrderFormItem> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            list.add(new ObjOrderFormItem(array.getJSONObject(i)));
        // Collections.sort is stable. Fields with equal "order" keep their array order, and a
        // missing "order" counts as 0 through optInt.
        Collections.sort(list);
        return list;
    }

    public static List<String> GetValueList(JSONArray array) {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
            data.add(array.optString(i));
        return data;
    }

    public String GetTitle() {
        return field.optString("title");
    }

    public String GetName() {
        return field.optString("name");
    }

    public String GetDefault() {
        return field.optString("default");
    }

    public String GetRequired() {
        return field.optString("required");
    }

    public String GetActive() {
        return field.optString("active");
    }

    public String GetDisplay() {
        return field.optString("display");
    }

    public String GetRelation() {
        return field.optString("relation");
    }

    public String GetType() {
        return field.optString("type");
    }

    public String GetValidate() {
        return field.optString("validate");
    }

    public JSONArray GetValues() {
        JSONArray values = field.optJSONArray("values");
        return values == null ? new JSONArray() : values;
    }

    @Override
    public int compareTo(ObjOrderFormItem other) {
        // Integer.compare avoids the overflow that subtracting two ints can cause.
        return Integer.compare(field.optInt("order"), other.field.optInt("order"));
    }
}
