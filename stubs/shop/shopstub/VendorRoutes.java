/* Stand-in shop (see ShopServer): the Dokan vendor endpoints of the plugin. Vendors live in data "vendors"
 * (store_id, store_name, city, address, lat, lng, icon), their reviews in "vendor_reviews".
 * GetVendors answers {"vendors":[...]}; GetStoreReview?store_id= answers {"reviews":[...]} newest first;
 * SubmitReview (form field "in": u_id, rating, store_id, URL-encoded dokan-review-title/-details) stores a review
 * and answers {"success":bool,"msg":...}; GetCatVendors?store_id= answers the product categories of the store's products. */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class VendorRoutes {
    static void register(ShopServer shop) {
        shop.route("/zarinstudio/GetVendors", req -> {
            synchronized (req.shop) {
                return SettingsRoutes.wrap("vendors", req.shop.data.get("vendors").deepCopy());
            }
        });
        shop.route("/zarinstudio/GetStoreReview", req -> {
            String store = req.param("store_id", "");
            List<JsonObject> found = new ArrayList<>();
            synchronized (req.shop) {
                for (JsonElement e : req.shop.data.getAsJsonArray("vendor_reviews"))
                    if (e.getAsJsonObject().get("store_id").getAsString().equals(store)) found.add(e.getAsJsonObject().deepCopy());
            }
            found.sort(Comparator.comparing((JsonObject r) -> r.get("date").getAsString()).reversed());
            JsonArray out = new JsonArray();
            found.forEach(out::add);
            return SettingsRoutes.wrap("reviews", out);
        });
        shop.route("/zarinstudio/SubmitReview", VendorRoutes::submit);
        shop.route("/zarinstudio/GetCatVendors", req -> {
            String store = req.param("store_id", "");
            Set<String> names = new HashSet<>();
            JsonArray out = new JsonArray();
            synchronized (req.shop) {
                for (JsonElement e : req.shop.data.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (p.getAsJsonObject("store").get("id").getAsString().equals(store))
                        for (JsonElement c : p.getAsJsonArray("categories")) names.add(c.getAsString());
                }
                for (JsonElement c : req.shop.data.getAsJsonArray("product_categories"))
                    if (names.contains(c.getAsJsonObject().get("name").getAsString())) out.add(c.deepCopy());
            }
            return SettingsRoutes.wrap("product_categories", out);
        });
    }

    private static String submit(ShopServer.Req req) throws Exception {
        JsonObject in = req.in();
        String user = in.has("u_id") ? in.get("u_id").getAsString() : "";
        String store = in.has("store_id") ? in.get("store_id").getAsString() : "";
        String content = URLDecoder.decode(in.has("dokan-review-details") ? in.get("dokan-review-details").getAsString() : "", "UTF-8");
        synchronized (req.shop) {
            if (user.isEmpty() || user.equals("0")) return answer(false, "Log in to send a review");
            if (!hasStore(req.shop.data, store)) return answer(false, "Store not found");
            if (content.trim().isEmpty()) return answer(false, "Write your review");
            JsonObject review = new JsonObject();
            review.addProperty("store_id", Integer.parseInt(store));
            review.addProperty("author", author(req.shop.data, user));
            review.addProperty("rating", Math.round(Float.parseFloat(in.has("rating") ? in.get("rating").getAsString() : "0")));
            review.addProperty("title", URLDecoder.decode(in.has("dokan-review-title") ? in.get("dokan-review-title").getAsString() : "", "UTF-8"));
            review.addProperty("content", content);
            review.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            req.shop.data.getAsJsonArray("vendor_reviews").add(review);
        }
        return answer(true, "Your review was saved");
    }

    private static boolean hasStore(JsonObject data, String store) {
        return ShopServer.find(data.getAsJsonArray("vendors"), "store_id", store) != null;
    }

    /** The customer's first name when the shop data holds customers, else the user id. */
    private static String author(JsonObject data, String user) {
        JsonObject c = data.has("customers") ? ShopServer.find(data.getAsJsonArray("customers"), "id", user) : null;
        return c != null && c.has("first_name") ? c.get("first_name").getAsString() : "#" + user;
    }

    private static String answer(boolean success, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("msg", msg);
        return out.toString();
    }
}
