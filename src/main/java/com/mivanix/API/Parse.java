package com.mivanix.API;

import android.content.Context;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.json.JSONException;
import org.json.JSONObject;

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
}
