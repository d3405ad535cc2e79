/* Stand-in shop (see ShopServer): the product endpoints of the plugin (zarinstudio_product_all, zarinstudio_product_cat,
 * zarinstudio_product_search, zarinstudio_related) and the category lists (woocats, /zarinstudio/?plugin_category).
 * Product lists answer {"products":[...]} (WooCommerce legacy product objects from data "products");
 * category lists answer {"product_categories":[...]} with each category's product count. */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

class ProductRoutes {
    static void register(ShopServer shop) {
        shop.route("zarinstudio_product_all", req -> list(req, p -> true));
        shop.route("zarinstudio_product_cat", req -> {
            String tag = req.param("tag", "");
            if (!tag.isEmpty()) return list(req, p -> contains(p.getAsJsonArray("tags"), tag));
            Set<String> names = categoryNames(req.shop.data, req.param("cat", ""));
            return list(req, p -> {
                for (JsonElement c : p.getAsJsonArray("categories")) if (names.contains(c.getAsString())) return true;
                return false;
            });
        });
        shop.route("zarinstudio_product_search", req -> {
            String word = req.param("search_word", "").trim().toLowerCase(Locale.ROOT);
            return list(req, p -> p.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word));
        });
        shop.route("zarinstudio_related", ProductRoutes::related);
        shop.route("woocats", ProductRoutes::categories);
        shop.route("/zarinstudio?plugin_category", ProductRoutes::categories);
    }

    /** Filters by the predicate, the store ("author") and "search", orders by "orderby"/"order", pages by "count"/"page". */
    private static String list(ShopServer.Req req, Predicate<JsonObject> filter) {
        String author = req.param("author", "");
        String search = req.param("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        synchronized (req.shop) {
            for (JsonElement e : req.shop.data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (!filter.test(p)) continue;
                if (!author.isEmpty() && !author.equals(p.getAsJsonObject("store").get("id").getAsString())) continue;
                if (!p.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search)) continue;
                found.add(p.deepCopy());
            }
        }
        String orderby = req.param("orderby", "");
        if (!orderby.isEmpty()) {
            Comparator<JsonObject> by;
            switch (orderby) {
                case "selling": case "popularity": by = Comparator.comparingDouble(p -> num(p, "total_sales")); break;
                case "price": by = Comparator.comparingDouble(p -> num(p, "price")); break;
                case "rating": by = Comparator.comparingDouble(p -> num(p, "average_rating")); break;
                case "title": by = Comparator.comparing(p -> p.get("title").getAsString()); break;
                case "id": by = Comparator.comparingDouble(p -> num(p, "id")); break;
                default: by = Comparator.comparing(p -> p.get("created_at").getAsString());
            }
            found.sort(req.param("order", "DESC").equalsIgnoreCase("ASC") ? by : by.reversed());
        }
        int count = Integer.parseInt(req.param("count", "0"));
        int page = Math.max(1, Integer.parseInt(req.param("page", "1")));
        if (count > 0)
            found = found.subList(Math.min(found.size(), (page - 1) * count), Math.min(found.size(), page * count));
        return answer(found);
    }

    /** The products of the given ids ("ids=3,5"), in that order. */
    private static String related(ShopServer.Req req) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (req.shop) {
            for (String id : req.param("ids", "").split(",")) {
                JsonObject p = ShopServer.find(req.shop.data.getAsJsonArray("products"), "id", id.trim());
                if (p != null) found.add(p.deepCopy());
            }
        }
        return answer(found);
    }

    private static String answer(List<JsonObject> products) {
        JsonArray array = new JsonArray();
        products.forEach(array::add);
        JsonObject out = new JsonObject();
        out.add("products", array);
        return out.toString();
    }

    private static String categories(ShopServer.Req req) {
        JsonArray cats = new JsonArray();
        synchronized (req.shop) {
            for (JsonElement e : req.shop.data.getAsJsonArray("product_categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement p : req.shop.data.getAsJsonArray("products"))
                    if (contains(p.getAsJsonObject().getAsJsonArray("categories"), cat.get("name").getAsString())) count++;
                cat.addProperty("count", count);
                cats.add(cat);
            }
        }
        JsonObject out = new JsonObject();
        out.add("product_categories", cats);
        return out.toString();
    }

    /** The names of the category with this slug (or id) and of all categories below it. */
    private static Set<String> categoryNames(JsonObject data, String slug) {
        JsonArray cats = data.getAsJsonArray("product_categories");
        Set<String> ids = new HashSet<>(), names = new HashSet<>();
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("slug").getAsString().equals(slug) || c.get("id").getAsString().equals(slug)) ids.add(c.get("id").getAsString());
        }
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : cats) {
                JsonObject c = e.getAsJsonObject();
                if (ids.contains(c.get("parent").getAsString()) && ids.add(c.get("id").getAsString())) grew = true;
            }
        }
        for (JsonElement e : cats)
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) names.add(e.getAsJsonObject().get("name").getAsString());
        return names;
    }

    private static boolean contains(JsonArray names, String name) {
        for (JsonElement n : names) if (n.getAsString().equalsIgnoreCase(name)) return true;
        return false;
    }

    private static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(p.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
