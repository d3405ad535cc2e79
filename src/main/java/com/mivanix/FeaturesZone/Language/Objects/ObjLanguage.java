/*
 * Holds one language entry as public fields that Gson fills from JSON and writes back to JSON: a
 * language code, a title, a calendar name, a right-to-left flag and a default flag. getImg_lang
 * maps the code to a flag drawable, and getCalendarType maps the calendar name to an enum. The
 * static helpers create a new Gson on each call and convert single objects or lists to and from
 * JSON text.
 */
package com.mivanix.FeaturesZone.Language.Objects;

import com.google.gson.Gson;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjLanguage {
    public String lang = "";
    public String title = "";
    public String calendar= "";
    public boolean rtl = false;
    public boolean is_default = false;

    public enum CalenderType
    {
        SOLAR,GREGORIAN,LUNAR
    }

    /**
     * Matching on lang is exact. Any code that is not listed, including the initial empty string,
     * gets the SDK launcher icon. lang must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public int getImg_lang() {
        switch (lang) {
            case "zh":
                return R.drawable.ic_lang_zh;
            case "tr":
                return R.drawable.ic_lang_tr;
            case "ru":
                return R.drawable.ic_lang_ru;
            case "ko":
                return R.drawable.ic_lang_ko;
            case "ja":
                return R.drawable.ic_lang_ja;
            case "it":
                return R.drawable.ic_lang_it;
            case "fr":
                return R.drawable.ic_lang_fr;
            case "fa":
                return R.drawable.ic_lang_fa;
            case "en":
                return R.drawable.ic_lang_en;
            case "es":
                return R.drawable.ic_lang_es;
            case "de":
                return R.drawable.ic_lang_de;
            case "ar":
                return R.drawable.ic_lang_ar;
            case "ps":
                return R.drawable.ic_lang_ps;

            default:
                return com.seldanix.sdk.R.drawable.ic_launcher;


        }
    }
    /**
     * Matching is exact and case-sensitive, so "gregorian" or "" falls to the default, which is
     * SOLAR. calendar must not be null, for the same switch reason as in getImg_lang.
     */
    public CalenderType getCalendarType()
    {
        switch (calendar)
        {  case "GREGORIAN":
            return  CalenderType.GREGORIAN;
            case "SOLAR":
                return  CalenderType.SOLAR;
            case "LUNAR":
                return  CalenderType.LUNAR;
            default: return  CalenderType.SOLAR;
        }
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
    public static ObjLanguage initFromJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, ObjLanguage.class);
    }

    /**
     * Gson parses the text as an array. The items are then copied into a new ArrayList so the
     * caller can add or remove entries, which the fixed-size Arrays.asList view would reject.
     */
    public static List<ObjLanguage> initFromJsonArray(String data) {
        List<ObjLanguage> lst = new ArrayList<ObjLanguage>();
        Gson gson = new Gson();
        lst.addAll(Arrays.asList(gson.fromJson(data, ObjLanguage[].class)));
        return lst;
    }
    /**
     * The list is converted to an Object[] and written as a JSON array, the same shape that
     * initFromJsonArray reads back.
     */
    public static String listToJson(List<ObjLanguage> lst) {
        Gson gson = new Gson();
        return gson.toJson(lst.toArray()).toString();
    }



}
