/*
 * A payment method read with Gson. It is built through its no-argument constructor, so keys
 * missing from the input keep their "" defaults.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderPaymentMethod {
    public String id = "";
    public String title = "";
    public String description = "";

    public static ObjOrderPaymentMethod initFromJson(String json) {
        return new Gson().fromJson(json, ObjOrderPaymentMethod.class);
    }
}
