package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONObject;

// The logged-in customer (the login answer kept in pref_infologin2): its "customer" block, then its "meta" fields.
public class Obj_RegisterUser {
    private static final String CUSTOMER = "customer";
    private static final String META = "meta";

    private final JSONObject customer;
    private final JSONObject meta;

    public Obj_RegisterUser() {
        this(new JSONObject());
    }

    public Obj_RegisterUser(JSONObject login) {
        JSONObject c = login.optJSONObject(CUSTOMER);
        JSONObject m = login.optJSONObject(META);
        customer = c == null ? new JSONObject() : c;
        meta = m == null ? new JSONObject() : m;
    }

    // The value of a form field or order-form relation ("first_name", "billing_address_1", ...); "" when the customer has none.
    public String GetString(String key) {
        if (key == null)
            return "";
        if (!customer.isNull(key))
            return customer.optString(key, "");
        if (!meta.isNull(key))
            return meta.optString(key, "");
        return "";
    }
}
