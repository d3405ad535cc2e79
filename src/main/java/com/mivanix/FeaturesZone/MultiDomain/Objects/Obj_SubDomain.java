/*
 * Turns a JSON array string into store entries with GET_Convert. Every field is read with
 * optString, so a missing key gives an empty string rather than an error.
 */
package com.mivanix.FeaturesZone.MultiDomain.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A store of a multi-domain shop, from the settings' "subdomains": [{uniqid, name, url, img}]. */
public class Obj_SubDomain {
    public String name;
    /**
     * url is exposed through GetSubDomain.
     */
    private String url, uniqid, img;

    /**
     * If the JSON is malformed, the error is printed and the entries parsed so far are returned.
     * For example, when the third element is not an object, the list holds the first two.
     */
    public static List<Obj_SubDomain> GET_Convert(String jsonArray) {
        List<Obj_SubDomain> L = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Obj_SubDomain domain = new Obj_SubDomain();
                domain.name = json.optString("name");
                domain.url = json.optString("url");
                domain.uniqid = json.optString("uniqid");
                domain.img = json.optString("img");
                L.add(domain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return L;
    }

    public String GetSubDomain() {
        return url;
    }

    public String GetUniqid() {
        return uniqid;
    }

    public String GetName() {
        return name;
    }

    public String GetImg() {
        return img;
    }
}
