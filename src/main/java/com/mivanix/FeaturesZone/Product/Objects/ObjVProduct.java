/*
 * Reads one variation of a variable product from its JSON object into plain fields, with the same
 * defaults ObjProduct uses for absent keys. ObjProduct.GetVProducts builds these objects and
 * findVProduct searches them by id. The discount reuses ObjProduct.discount.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/** One variation of a variable product: {id, price, regular_price, sale_price, purchaseable, in_stock,
 *  managing_stock, stock_quantity, attributes:[{name, option}]} where option is the chosen option's slug. */
public class ObjVProduct {

    private int id;
    private String price = "";
    private String regular_price = "";
    private String sale_price = "";
    private boolean purchaseable;
    private boolean in_stock;
    private boolean managing_stock;
    private String stock_quantity = "null";
    /**
     * Starts as an empty array and is only replaced by a real one, so getAttributes never returns
     * null.
     */
    private JSONArray attributes = new JSONArray();

    public static ObjVProduct GetVProduct(JSONObject json) {
        ObjVProduct v = new ObjVProduct();
        v.id = json.optInt("id");
        v.price = json.optString("price");
        v.regular_price = json.optString("regular_price");
        v.sale_price = json.optString("sale_price");
        v.purchaseable = json.optBoolean("purchaseable");
        v.in_stock = json.optBoolean("in_stock");
        v.managing_stock = json.optBoolean("managing_stock");
        // An absent key or JSON null both give the text "null".
        v.stock_quantity = json.isNull("stock_quantity") ? "null" : json.optString("stock_quantity");
        if (json.optJSONArray("attributes") != null)
            v.attributes = json.optJSONArray("attributes");
        return v;
    }

    public int getProductId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getPurchaseable() {
        return purchaseable;
    }

    public Boolean getinstock() {
        return in_stock;
    }

    public Boolean getManageStock() {
        return managing_stock;
    }

    public String getStockcount() {
        return stock_quantity;
    }

    public double discountAmount() {
        // Passes true, so on_sale is not checked here: a variation with a non-blank sale price
        // always gets a discount, for example "50" and "40" give 10.0.
        return ObjProduct.discount(true, regular_price, sale_price);
    }

    public JSONArray getAttributes() {
        // Returns the held array itself, so changes made through it change this variation.
        return attributes;
    }
}
