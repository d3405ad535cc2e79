/*
 * The order as it is stored and sent: items, chosen payment and shipping methods, both addresses,
 * coupon, note and meta. Gson turns it to and from JSON by field name, so renaming a field changes
 * its JSON key.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ObjOrder {
    public List<ObjOrderItem> items = new ArrayList<>();
    /**
     * payment_method and shipping_method start null, unlike the other fields, and Gson's default
     * toJson leaves null fields out.
     */
    public ObjOrderPaymentMethod payment_method;
    public ObjOrderShippingMethod shipping_method;
    public ObjOrderAddress billing_address = new ObjOrderAddress();
    public ObjOrderAddress shipping_address = new ObjOrderAddress();
    public ObjOrderCoupon coupon = new ObjOrderCoupon();
    public String customer_note = "";
    public List<ObjOrderMeta> meta = new ArrayList<>();

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static ObjOrder initFromJson(String json) {
        return new Gson().fromJson(json, ObjOrder.class);
    }
}
