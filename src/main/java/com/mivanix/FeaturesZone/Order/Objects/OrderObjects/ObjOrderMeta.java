/*
 * One meta key/value pair. listToJson writes the list as a Gson JSON array of {"key","val"}
 * objects.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

import java.util.List;

public class ObjOrderMeta {
    public String key = "";
    public String val = "";

    public ObjOrderMeta(String key, String val) {
        this.key = key;
        this.val = val;
    }

    public static String listToJson(List<ObjOrderMeta> items) {
        return new Gson().toJson(items.toArray());
    }
}
