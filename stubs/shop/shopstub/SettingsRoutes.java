/* Stand-in shop (see ShopServer): the shop's settings, post categories, register form and shop times. */
package shopstub;

import com.google.gson.JsonObject;

class SettingsRoutes {
    static void register(ShopServer shop) {
        // the stores' URLs in "subdomains" are written "{base}…" in the data: this server's own address
        shop.route("GET_setting", req -> shop.data.get(req.store + "settings").toString().replace("{base}", shop.base));
        shop.route("cats", req -> wrap("cats", shop.data.get("post_categories")));
        shop.route("/zarinstudio/get_register_form", req -> shop.data.get("register_form").toString());
        shop.route("/zarinstudio/time_category", req -> shop.data.get("shop_time").toString());
    }

    static String wrap(String key, com.google.gson.JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out.toString();
    }
}
