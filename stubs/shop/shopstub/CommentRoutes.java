/* Stand-in shop (see ShopServer): product comments (WordPress comments of a product, with a rating) of data "comments".
 * gcomments_woo&in={"Count","LastCount","Post_id"}: the approved comments of the post, newest first, "Count" of them
 * after skipping "LastCount", as a JSON array of WordPress comment objects.
 * scomments_woo&in={comment_post_id, comment_author, comment_author_email, comment_content, comment_parent, user_id,
 * comment_type, comment_agent, comment_meta:{rating}}: stores a comment and answers {"success", "msg"}. */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CommentRoutes {
    static void register(ShopServer shop) {
        shop.route("gcomments_woo", CommentRoutes::list);
        shop.route("scomments_woo", CommentRoutes::send);
    }

    private static String list(ShopServer.Req req) {
        JsonObject in = req.in();
        int post = in.get("Post_id").getAsInt();
        List<JsonObject> found = new ArrayList<>();
        synchronized (req.shop) {
            for (JsonElement e : comments(req.shop))
                if (e.getAsJsonObject().get("comment_post_ID").getAsInt() == post
                        && e.getAsJsonObject().get("comment_approved").getAsString().equals("1"))
                    found.add(e.getAsJsonObject().deepCopy());
        }
        found.sort(Comparator.comparing((JsonObject c) -> c.get("comment_date").getAsString()).reversed());
        int from = Math.min(found.size(), in.has("LastCount") ? in.get("LastCount").getAsInt() : 0);
        int to = Math.min(found.size(), from + (in.has("Count") ? in.get("Count").getAsInt() : 10));
        JsonArray out = new JsonArray();
        found.subList(from, to).forEach(out::add);
        return out.toString();
    }

    private static String send(ShopServer.Req req) {
        JsonObject in = req.in();
        String author = text(in, "comment_author"), email = text(in, "comment_author_email"), content = text(in, "comment_content");
        JsonObject answer = new JsonObject();
        if (author.isEmpty() || !email.contains("@") || content.isEmpty()) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Name, a valid e-mail and the comment are required.");
            return answer.toString();
        }
        JsonObject c = new JsonObject();
        synchronized (req.shop) {
            JsonArray all = comments(req.shop);
            int id = 0;
            for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("comment_ID").getAsInt());
            c.addProperty("comment_ID", id + 1);
            c.addProperty("comment_post_ID", in.get("comment_post_id").getAsInt());
            c.addProperty("comment_author", author);
            c.addProperty("comment_author_email", email);
            c.addProperty("comment_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            c.addProperty("comment_content", content);
            c.addProperty("comment_parent", in.has("comment_parent") ? in.get("comment_parent").getAsInt() : 0);
            JsonObject meta = in.has("comment_meta") && in.get("comment_meta").isJsonObject() ? in.getAsJsonObject("comment_meta") : new JsonObject();
            c.addProperty("rating", meta.has("rating") ? meta.get("rating").getAsInt() : 0);
            // Every new comment is stored as approved, so list returns it at once. WordPress
            // instead holds a new comment for moderation when the site's discussion settings
            // require it.
            c.addProperty("comment_approved", "1");
            all.add(c);
        }
        answer.addProperty("success", true);
        answer.addProperty("msg", "Your comment was saved.");
        answer.addProperty("comment_id", c.get("comment_ID").getAsInt());
        return answer.toString();
    }

    private static JsonArray comments(ShopServer shop) {
        if (!shop.data.has("comments")) shop.data.add("comments", new JsonArray());
        return shop.data.getAsJsonArray("comments");
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString().trim() : "";
    }
}
