/*
 * Turns a product JSON object into a flat ObjProduct and back again, and derives display values
 * from it. GetProduct reads every key with opt methods, so missing keys become defaults instead of
 * exceptions; toJson writes the same keys so the result can be read back by GetProduct. Price
 * helpers format amounts, build a struck-through sale label, and compute discount and percent.
 * getPurchaseState ranks the buy state. Variations and attributes are parsed again from their
 * stored JSON text on each call.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A shop product as the plugin sends it (WooCommerce REST legacy product object).
 * Plain fields only: the basket keeps products inside ObjOrderItem and stores them with Gson;
 * categories, attributes and variations stay JSON array text.
 */
public class ObjProduct {

    public int id;
    public String title = "";
    public String price = "";
    public String IndexImg = "";
    /**
     * Kept as array text and defaulting to "[]", so toJson's new JSONArray(...) calls always have
     * valid input for a product built by GetProduct.
     */
    public String categories = "[]";
    public String Attributes = "[]";
    private String type = "simple";
    private String regular_price = "";
    private String sale_price = "";
    private boolean on_sale;
    private boolean purchaseable;
    private boolean in_stock;
    private boolean managing_stock;
    /**
     * The text "null" stands for an unknown or unmanaged stock count, and toJson turns it back
     * into JSON null.
     */
    private String stock_quantity = "null";
    private boolean sold_individually;
    /**
     * Defaults used when the keys are absent: -1 for no maximum and 1 as the minimum.
     */
    private long max_quantity = -1;
    private long min_quantity = 1;
    private boolean shipping_required;
    private String sku = "";
    private double average_rating;
    private String description = "";
    private String short_description = "";
    private List<String> images = new ArrayList<>();
    private String variations = "[]";
    private List<Integer> related_ids = new ArrayList<>();
    private int store_id;
    private String store = "";

    /**
     * optString gives "" and optInt, optBoolean give 0 and false for absent keys, except where a
     * default is passed, as for type, the quantities and shipping_required (true).
     */
    public static ObjProduct GetProduct(JSONObject json) {
        ObjProduct p = new ObjProduct();
        p.id = json.optInt("id");
        p.title = json.optString("title");
        p.type = json.optString("type", "simple");
        p.price = json.optString("price");
        p.regular_price = json.optString("regular_price");
        p.sale_price = json.optString("sale_price");
        p.on_sale = json.optBoolean("on_sale");
        p.purchaseable = json.optBoolean("purchaseable");
        p.in_stock = json.optBoolean("in_stock");
        p.managing_stock = json.optBoolean("managing_stock");
        // isNull is also true for an absent key, so both cases store "null".
        p.stock_quantity = json.isNull("stock_quantity") ? "null" : json.optString("stock_quantity");
        p.sold_individually = json.optBoolean("sold_individually");
        p.max_quantity = json.optLong("max_quantity", -1);
        p.min_quantity = json.optLong("min_quantity", 1);
        p.shipping_required = json.optBoolean("shipping_required", true);
        p.sku = json.optString("sku");
        p.average_rating = json.optDouble("average_rating", 0);
        p.description = json.optString("description");
        p.short_description = json.optString("short_description");
        p.categories = json.optJSONArray("categories") == null ? "[]" : json.optJSONArray("categories").toString();
        p.Attributes = json.optJSONArray("attributes") == null ? "[]" : json.optJSONArray("attributes").toString();
        p.variations = json.optJSONArray("variations") == null ? "[]" : json.optJSONArray("variations").toString();
        JSONArray imgs = json.optJSONArray("images");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            p.images.add(imgs.optJSONObject(i).optString("src"));
        }
        // featured_src is used when present; otherwise the first image, and "" when there are no
        // images.
        p.IndexImg = json.optString("featured_src", p.images.isEmpty() ? "" : p.images.get(0));
        JSONArray related = json.optJSONArray("related_ids");
        for (int i = 0; related != null && i < related.length(); i++) {
            p.related_ids.add(related.optInt(i));
        }
        // Without a store object, store_id stays 0 and store stays "".
        JSONObject st = json.optJSONObject("store");
        if (st != null) {
            p.store_id = st.optInt("id");
            p.store = st.optString("name");
        }
        return p;
    }

    /** A JSON array of products, or the shop's list answer {"products":[...]}. */
    public static List<ObjProduct> GetProducts(String json) throws JSONException {
        // The first non-blank character chooses the form: "{...}" must have a "products" array and
        // "[...]" is read directly; a missing key or a non-object element throws JSONException.
        JSONArray array = json.trim().startsWith("{") ? new JSONObject(json).getJSONArray("products") : new JSONArray(json);
        List<ObjProduct> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(GetProduct(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The reverse of the string overload, made from toJson for each product.
     */
    public static JSONArray GetProducts(List<ObjProduct> products) throws JSONException {
        JSONArray array = new JSONArray();
        for (ObjProduct p : products) {
            array.put(p.toJson());
        }
        return array;
    }

    /** The product in the format GetProduct reads (also the product page's json extra). */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id).put("title", title).put("type", type)
                .put("price", price).put("regular_price", regular_price).put("sale_price", sale_price)
                .put("on_sale", on_sale).put("purchaseable", purchaseable).put("in_stock", in_stock)
                .put("managing_stock", managing_stock)
                .put("stock_quantity", stock_quantity.equals("null") ? JSONObject.NULL : stock_quantity)
                .put("sold_individually", sold_individually).put("max_quantity", max_quantity)
                .put("min_quantity", min_quantity).put("shipping_required", shipping_required)
                .put("sku", sku).put("average_rating", average_rating)
                .put("description", description).put("short_description", short_description)
                .put("categories", new JSONArray(categories)).put("attributes", new JSONArray(Attributes))
                .put("variations", new JSONArray(variations)).put("featured_src", IndexImg)
                .put("related_ids", new JSONArray(related_ids))
                .put("store", new JSONObject().put("id", store_id).put("name", store));
        // Written as [{"src":...}] so GetProduct's image loop reads them back in the same order.
        JSONArray imgs = new JSONArray();
        for (String src : images) {
            imgs.put(new JSONObject().put("src", src));
        }
        json.put("images", imgs);
        return json;
    }

    /** Thousands separators and the shop's currency (setting price_view.currency) when it names one. */
    public static String getFormatedAmount(String amount, Context context) {
        String formatted;
        try {
            // US symbols keep the output "1,234.5" style whatever the device locale; "#,###.##"
            // rounds to two places and drops trailing zeros, so "1234567.50" becomes "1,234,567.5"
            // and "12.00" becomes "12".
            formatted = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US))
                    .format(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            // Non-numeric input such as "" comes back unchanged and without a currency.
            return amount;
        }
        String currency = new App_Setting(context).price_view.optString("currency");
        return currency.equals("") ? formatted : formatted + " " + currency;
    }

    /** -1 not for sale, 0 can be bought, 1 out of stock, 2 call for price (checked first, as the basket does). */
    public int getPurchaseState(String callToPricePrice) {
        // price is trimmed before the comparison, so a price of "  x " matches "x"; this check
        // wins even when the product is also out of stock or not purchasable.
        if (callToPricePrice.equals(price.trim()))
            return 2;
        if (!purchaseable)
            return -1;
        if (!in_stock)
            return 1;
        return 0;
    }

    public void setHTMLPriceLabel(Context context, TextView textView) {
        String html = getFormatedAmount(price, context);
        // Example: on sale, regular "100" and price "80" gives "<strike>100</strike> 80"; variable
        // products and a blank regular price show only the price.
        if (get_OnSale() && !type.equals("variable") && !regular_price.equals(""))
            html = "<strike>" + getFormatedAmount(regular_price, context) + "</strike> " + html;
        textView.setText(Html.fromHtml(html));
    }

    public double discountAmount() {
        return discount(on_sale, regular_price, sale_price);
    }

    /**
     * Shared with ObjVProduct; a blank sale price or any unparseable amount gives 0, so "100" and
     * "80" give 20.0 and "100" and "" give 0.
     */
    static double discount(boolean onSale, String regular, String sale) {
        if (!onSale || sale.trim().equals(""))
            return 0;
        try {
            return Double.parseDouble(regular) - Double.parseDouble(sale);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String percent() {
        try {
            // Example: regular "100" with discount 20 gives "20%"; a product not on sale gives
            // "0%"; a regular price that cannot be parsed gives "".
            return Math.round(discountAmount() * 100 / Double.parseDouble(regular_price)) + "%";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public List<String> getGalleryProduct(Context context) {
        List<String> list = new ArrayList<>();
        // The featured image comes first; later images are added in order, skipping blanks and any
        // URL already in the list.
        if (!IndexImg.equals(""))
            list.add(IndexImg);
        for (String src : images) {
            if (!src.equals("") && !list.contains(src))
                list.add(src);
        }
        return list;
    }

    public String GetUrlProduct(Context context) {
        return LinkMaker.getPostSiteUrl(context, "" + id);
    }

    public List<Integer> getRelated_IdsList() {
        // A copy, so changing the returned list does not touch the product.
        return new ArrayList<>(related_ids);
    }

    public List<ObjVProduct> GetVProducts() throws JSONException {
        // Parsed again from text on every call; nothing is cached.
        JSONArray array = new JSONArray(variations);
        List<ObjVProduct> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(ObjVProduct.GetVProduct(array.getJSONObject(i)));
        }
        return list;
    }

    public ObjVProduct findVProduct(int variationId) {
        try {
            for (ObjVProduct v : GetVProducts()) {
                // getProductId on a variation returns the variation's own id, so this compares
                // variation ids, not the parent product's.
                if (v.getProductId() == variationId)
                    return v;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null both when no variation has the id and when the variations text cannot be parsed.
        return null;
    }

    public List<ObjProductAttributes> getAttributes(String attributes) {
        List<ObjProductAttributes> list = new ArrayList<>();
        try {
            // Parses the text passed in, not the Attributes field; attributes parsed before a bad
            // element are kept in the result.
            JSONArray array = new JSONArray(attributes);
            for (int i = 0; i < array.length(); i++) {
                list.add(ObjProductAttributes.GetAttribute(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int getProductId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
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

    public Boolean getManaging_stock() {
        return managing_stock;
    }

    /**
     * Returns the text "null" when the count is unknown.
     */
    public String getStockcount() {
        return stock_quantity;
    }

    public Boolean get_sold_individually() {
        return sold_individually;
    }

    public long getMaxBasketQuantity() {
        return max_quantity;
    }

    public long getMinBasketQuantity() {
        return min_quantity;
    }

    public String getStore() {
        return store;
    }

    public boolean getShippingRequired() {
        return shipping_required;
    }

    public boolean get_OnSale() {
        return on_sale;
    }

    public String getIndexImg() {
        return IndexImg;
    }

    public String getCategories() {
        return categories;
    }

    public double get_Average_Rating() {
        return average_rating;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return description;
    }

    public String getShort_Description() {
        return short_description;
    }
}
