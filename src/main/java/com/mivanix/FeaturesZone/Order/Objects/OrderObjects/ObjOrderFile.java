/*
 * Plain data record for a downloadable file in an order. Gson helpers turn one record or a list of
 * records into JSON text and back, with the field names used as the JSON keys.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjOrderFile {

    public String download_url;
    public String download_name;
    public String product_id;
    public String product_name;

    public ObjOrderFile() {
        super();
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static ObjOrderFile initFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ObjOrderFile.class);
    }

    /**
     * Copies the fixed-size array view into an ArrayList so callers can add or remove entries.
     */
    public static List<ObjOrderFile> initFromJsonArray(String json) {
        List<ObjOrderFile> output = new ArrayList<>();
        output.addAll(Arrays.asList(new Gson().fromJson(json, ObjOrderFile[].class)));
        return output;
    }

    public static String listToJson(List<ObjOrderFile> items) {
        Gson gson = new Gson();
        return gson.toJson(items.toArray());
    }
}
