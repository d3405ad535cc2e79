/*
 * Order line tying a quantity and product and variation ids to a product, caching the product's
 * title and numeric price when built. Gson helpers convert single items and lists to and from
 * JSON; the private fields are written too, since Gson reads fields directly.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import com.google.gson.Gson;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjOrderItem {

    public long quantity;
    public int product_id;
    public int variation_id;
    private double price;
    private String name;
    private ObjProduct product;

    public ObjOrderItem(long quantity, int product_id, int variation_id, ObjProduct product) {
        super();
        this.quantity = quantity;
        this.product_id = product_id;
        this.variation_id = variation_id;
        this.product = product;
        // Double.parseDouble throws if the product's price text is not a number, so such a product
        // cannot yield an item.
        this.price = Double.parseDouble(product.price);
        this.name = product.title;
    }

    public ObjProduct getProduct() {
        return product;
    }

    public void setProduct(ObjProduct product) {
        this.product = product;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public static ObjOrderItem initFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ObjOrderItem.class);
    }

    public static List<ObjOrderItem> initFromJsonArray(String json) {
        List<ObjOrderItem> output = new ArrayList<>();
        output.addAll(Arrays.asList(new Gson().fromJson(json, ObjOrderItem[].class)));
        return output;
    }

    /**
     * toArray yields Object[], and Gson writes each element by its runtime type, giving the JSON
     * array that initFromJsonArray reads back.
     */
    public static String listToJson(List<ObjOrderItem> items) {
        Gson gson = new Gson();
        return gson.toJson(items.toArray());
    }
}
