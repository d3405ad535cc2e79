/*
 * Parses the vendors answer into ObjVendor objects, each keeping its source JSONObject for toJson.
 * Static helpers derive the distinct city list for the city filter dialog. Another helper applies
 * the city stored under PREF_CITY_FILTER to a vendor list.
 */
package com.mivanix.FeaturesZone.Dokan.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// A Dokan store (GetVendors answer: {"vendors":[{store_id, store_name, city, address, lat, lng, icon}]}).
public class ObjVendor {
    // The city chosen in DlgDokanCityFilter ("" = all cities).
    public static final String PREF_CITY_FILTER = "dokan_city_filter";

    /**
     * The raw object is kept so toJson returns the same JSON that was parsed.
     */
    private JSONObject json;
    private int store_id;
    private String store_name, city, icon;
    private Double lat, lng;

    public static ObjVendor GetVendors(JSONObject json) throws JSONException {
        ObjVendor v = new ObjVendor();
        v.json = json;
        // store_id is required: getInt throws when it is missing. The other fields are optional;
        // optString gives "" and optDouble gives 0 when they are absent.
        v.store_id = json.getInt("store_id");
        v.store_name = json.optString("store_name");
        v.city = json.optString("city");
        v.icon = json.optString("icon");
        v.lat = json.optDouble("lat", 0);
        v.lng = json.optDouble("lng", 0);
        return v;
    }

    public static List<ObjVendor> GetList(String json) {
        List<ObjVendor> lst = new ArrayList<>();
        try {
            JSONArray vendors = new JSONObject(json).getJSONArray("vendors");
            for (int i = 0; i < vendors.length(); i++)
                lst.add(GetVendors(vendors.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    // The vendors' cities, each once, in the order of the list.
    public static List<String> GetCityList(List<ObjVendor> vendors) {
        List<String> cities = new ArrayList<>();
        for (ObjVendor v : vendors)
            if (!v.city.isEmpty() && !cities.contains(v.city))
                cities.add(v.city);
        return cities;
    }

    public static String getCurrentCityFilter(Context context) {
        return new Pref(context).GetValue(PREF_CITY_FILTER, "");
    }

    public static List<ObjVendor> FilterVendors(Context context, List<ObjVendor> vendors) {
        String city = getCurrentCityFilter(context);
        // A copy, so the caller can change the result without touching the input.
        if (city.isEmpty())
            return new ArrayList<>(vendors);
        List<ObjVendor> lst = new ArrayList<>();
        for (ObjVendor v : vendors)
            if (v.city.equals(city))
                lst.add(v);
        return lst;
    }

    public String toJson() {
        return json.toString();
    }

    public int get_store_id() {
        return store_id;
    }

    public String get_store_name() {
        return store_name;
    }

    public String get_city() {
        return city;
    }

    public String get_Icon() {
        return icon;
    }

    public Double get_lat() {
        return lat;
    }

    public Double get_lng() {
        return lng;
    }
}
