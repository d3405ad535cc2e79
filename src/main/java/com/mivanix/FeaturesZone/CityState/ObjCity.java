/*
 * Holds a city's id, its province_id and its name, and converts one city or a list of cities to
 * and from JSON with Gson, using the field names as JSON keys.
 */
package com.mivanix.FeaturesZone.CityState;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjCity {
    public int id;
    public int province_id;
    public String name;
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    public static ObjCity initFromJson(String Json) {
        Gson gson = new Gson();
        return gson.fromJson(Json, ObjCity.class);
    }
    /**
     * Nothing is caught here: malformed JSON throws Gson's exception, and null or empty input
     * gives a null array that makes Arrays.asList throw.
     */
    public static List<ObjCity> initFromJsonArray(String Json){
        List<ObjCity> lst=new ArrayList<>();
        ObjCity[] tmp;
        Gson gson = new Gson();
        tmp=gson.fromJson(Json,ObjCity[].class);
        lst.addAll(Arrays.asList(tmp));
        return lst;
    }
    public  static  String listToJson(List<ObjCity> list){
        Gson gson = new Gson();
        return  gson.toJson(list.toArray());
    }
}
