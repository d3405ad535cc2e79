/*
 * Holds one key/value pair and converts it, or a list of such pairs, to and from JSON with Gson,
 * which uses the public field names key and value as the JSON property names.
 */
package com.mivanix.FeaturesZone.AutoFillFrom;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormField {
    public String key;
    public String value;

    public FormField(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    public static FormField initFromJson(String Json) {
        Gson gson = new Gson();
        return gson.fromJson(Json, FormField.class);
    }

    /**
     * Any exception is swallowed and leaves the list empty; that covers malformed JSON, and also
     * null or empty input, where Gson returns a null array and Arrays.asList then throws.
     */
    public static List<FormField> initFromJsonArray(String Json){
        List<FormField> lst=new ArrayList<>();
        try {
            FormField[] tmp;
            Gson gson = new Gson();
            tmp=gson.fromJson(Json,FormField[].class);
            lst.addAll(Arrays.asList(tmp));
        }catch (Exception e){

        }
        return lst;
    }
    public  static  String listToJson(List<FormField> list){
        Gson gson = new Gson();
        return  gson.toJson(list.toArray());
    }
}
