package com.mivanix.FeaturesZone.PageBuilder;

import android.content.Context;

import com.mivanix.API.LinkMaker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The home page of the page builder: the elements of the settings' "main_page" array, in order. */
public class ObjMainPage {
    private static final String Main_Page = "main_page";

    public static List<PBObject> GetElements(String settingJson) {
        List<PBObject> L = new ArrayList<>();
        try {
            JSONArray elements = new JSONObject(settingJson).getJSONArray(Main_Page);
            for (int i = 0; i < elements.length(); i++)
                L.add(new PBObject(elements.getJSONObject(i)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return L;
    }

    /** A picture given as a path of the shop ("wp-content/...") becomes a full URL of the current shop. */
    public static String Convert_pic(Context context, String pic) {
        if (pic.isEmpty() || pic.startsWith("http://") || pic.startsWith("https://"))
            return pic;
        String base = LinkMaker.GetUrlBase(context);
        return (base.endsWith("/") ? base : base + "/") + (pic.startsWith("/") ? pic.substring(1) : pic);
    }
}
