/*
 * A shipping method read with Gson. cost stays a string and defaults to "0" when the key is
 * absent.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderShippingMethod {
    public String id = "";
    public String label = "";
    public String cost = "0";

    public static ObjOrderShippingMethod initFromJson(String json) {
        return new Gson().fromJson(json, ObjOrderShippingMethod.class);
    }
}
