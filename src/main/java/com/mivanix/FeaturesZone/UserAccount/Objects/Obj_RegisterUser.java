package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONObject;

// The logged-in customer (Pref pref_infologin2: {"customer":{...},"meta":{...}}) as the forms' "relation" keys read it.
public class Obj_RegisterUser {
    private final JSONObject customer, meta;

    public Obj_RegisterUser() {
        this(new JSONObject());
    }

    public Obj_RegisterUser(JSONObject json) {
        JSONObject c = json.optJSONObject("customer"), m = json.optJSONObject("meta");
        customer = c == null ? new JSONObject() : c;
        meta = m == null ? new JSONObject() : m;
    }

    // "" when the customer has no such value.
    public String GetString(String key) {
        String value = customer.optString(key, "");
        return value.isEmpty() ? meta.optString(key, "") : value;
    }
}
