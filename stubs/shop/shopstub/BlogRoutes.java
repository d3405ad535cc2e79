/* Stand-in shop (see ShopServer): the blog endpoints. Posts live in data "posts" (newest first by "date"), their
 * categories in "post_categories". gpost {"Count","LastCount"} and gpostcat {... ,"Cat": id or slug} answer
 * {"posts":[...]} (skip LastCount, take Count); apost {"post_id"} answers {"post":{...}} or {"error":-1};
 * ?p=ID is the post's web page (HTML). */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class BlogRoutes {
    static void register(ShopServer shop) {
        shop.route("gpost", req -> list(req, p -> true));
        shop.route("gpostcat", req -> {
            String cat = req.in().has("Cat") ? req.in().get("Cat").getAsString() : "";
            String id = categoryId(req.shop.data, cat);
            return list(req, p -> {
                for (JsonElement c : p.getAsJsonArray("categories")) if (c.getAsString().equals(id)) return true;
                return false;
            });
        });
        shop.route("apost", req -> {
            JsonObject post = find(req.shop, req.in().has("post_id") ? req.in().get("post_id").getAsString() : "");
            return post == null ? "{\"error\":-1}" : SettingsRoutes.wrap("post", post);
        });
        shop.route("p", req -> {
            JsonObject post = find(req.shop, req.param("p", ""));
            if (post == null) return "<html><body><h1>Not found</h1></body></html>";
            return "<html><head><meta charset=\"utf-8\"><title>" + post.get("title").getAsString() + "</title></head><body><h1>"
                    + post.get("title").getAsString() + "</h1>" + post.get("content").getAsString() + "</body></html>";
        });
    }

    private static String list(ShopServer.Req req, Predicate<JsonObject> filter) {
        JsonObject in = req.in();
        int count = in.has("Count") ? in.get("Count").getAsInt() : 10;
        int last = in.has("LastCount") ? in.get("LastCount").getAsInt() : 0;
        List<JsonObject> found = new ArrayList<>();
        synchronized (req.shop) {
            for (JsonElement e : req.shop.data.getAsJsonArray("posts"))
                if (filter.test(e.getAsJsonObject())) found.add(e.getAsJsonObject().deepCopy());
        }
        found.sort(Comparator.comparing((JsonObject p) -> p.get("date").getAsString()).reversed());
        JsonArray out = new JsonArray();
        found.stream().skip(last).limit(count).forEach(out::add);
        return SettingsRoutes.wrap("posts", out);
    }

    private static JsonObject find(ShopServer shop, String id) {
        synchronized (shop) {
            JsonObject post = ShopServer.find(shop.data.getAsJsonArray("posts"), "id", id);
            return post == null ? null : post.deepCopy();
        }
    }

    /** The id of the post category with this id or slug. */
    private static String categoryId(JsonObject data, String cat) {
        JsonObject c = ShopServer.find(data.getAsJsonArray("post_categories"), "slug", cat);
        return c == null ? cat : c.get("id").getAsString();
    }
}
