/*
 * Parses the reviews answer into plain ObjVendorComment objects with public fields. Missing text
 * fields become "" and a missing rating becomes 0. A broken array, or an element that is not an
 * object, ends parsing and returns the reviews read before it.
 */
package com.mivanix.FeaturesZone.Dokan.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// A store review (GetStoreReview answer: {"reviews":[{author, rating, title, content, date}]}).
public class ObjVendorComment {
    public String author, title, content, date;
    public float rating;

    public static List<ObjVendorComment> GetList(String json) {
        List<ObjVendorComment> lst = new ArrayList<>();
        try {
            JSONArray reviews = new JSONObject(json).getJSONArray("reviews");
            for (int i = 0; i < reviews.length(); i++) {
                JSONObject r = reviews.getJSONObject(i);
                ObjVendorComment c = new ObjVendorComment();
                c.author = r.optString("author");
                c.title = r.optString("title");
                c.content = r.optString("content");
                c.date = r.optString("date");
                // The rating is read as a double and narrowed to float, because RatingBar takes a
                // float.
                c.rating = (float) r.optDouble("rating", 0);
                lst.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }
}
