/*
 * The coupon held on the order. A new instance has id 0, which ActBasket reads as no coupon.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

public class ObjOrderCoupon {
    public int id;
    public String code = "";
    public double amount;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static ObjOrderCoupon initFromJson(String json) {
        return new Gson().fromJson(json, ObjOrderCoupon.class);
    }
}
