package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.Order.Objects.ObjOrder_2Remove;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Shop answers (JSON text) to model objects.
public class Parse {

    // A product list answer: {"products":[...]} or a bare array.
    public static List<ObjProduct> getProduct(Context context, String json) throws JSONException {
        return ObjProduct.GetProducts(json);
    }

    // One product object; null when the text is no product.
    public static ObjProduct getProductOne(Context context, String json) {
        try {
            return ObjProduct.GetProduct(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    // The gcomments_woo answer (a JSON array of WordPress comments with their rating) for the given post.
    public static List<ObjComment> getCommentPost(String json, int postId) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ObjComment> comments = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            comments.add(new ObjComment(c.getInt("comment_ID"), c.optInt("comment_post_ID", postId),
                    c.optString("comment_author"), c.optString("comment_date"), c.optString("comment_content"),
                    c.optString("comment_author_email"), c.optInt("comment_parent"), (float) c.optDouble("rating", 0)));
        }
        return comments;
    }

    // The "orders" of a GET_order answer.
    public static List<ObjOrder_2Remove> getOrder(JSONArray orders) throws JSONException {
        List<ObjOrder_2Remove> lst = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++)
            lst.add(new ObjOrder_2Remove(orders.getJSONObject(i)));
        return lst;
    }
}
