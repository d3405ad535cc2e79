/* Stand-in shop (see ShopServer): the account endpoints and the customers' orders.
 * Data "customers": [{id, user_login, user_pass, user_email, first_name, last_name, billing_phone, billing_address_1,
 * billing_city, billing_state, billing_postcode, ...any other register-form field}].
 * Data "orders" (also written by POST_order): [{id, order_key, customer_id, status, date_created, total, discount,
 * items:[{product_id, variation_id, name, quantity, price}], billing, shipping, payment_method, payment_method_title,
 * shipping_lines:[{method_id, method_title, total}], customer_note, meta}].
 * Data "downloads": {"<product id>": [{name, file, content}]}: the files a processing or completed order grants.
 * Messages the shop would send are kept in data "sms_sent" {phone: text} and "mail_sent" {e-mail: text}. */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ShopServer shop) {
        shop.route("GET_login", AccountRoutes::login);
        // Unlike WordPress, this route matches "log" against the user name, the e-mail or the
        // billing phone, and it only returns a page saying whether the password matched. WordPress
        // matches only the user name or e-mail, sets login cookies on success and redirects, and
        // shows its login form again on failure.
        shop.route("/wp-login.php", req -> {
            JsonObject c = find(req.shop, req.param("log", ""));
            boolean ok = c != null && c.get("user_pass").getAsString().equals(req.param("pwd", ""));
            return "<html><body>" + (ok ? "Logged in" : "Wrong user name or password") + "</body></html>";
        });
        shop.route("/zarinstudio/register", AccountRoutes::register);
        shop.route("/zarinstudio/user_edit", AccountRoutes::edit);
        shop.route("/zarinstudio/register_sms", AccountRoutes::smsCode);
        shop.route("/zarinstudio/generate_password", AccountRoutes::passwordBySms);
        shop.route("hami_forget", AccountRoutes::passwordByMail);
        // Google's id tokens cannot be checked here: no Google account is known to this shop.
        shop.route("zarinstudio_google_sign_in", req -> answer(-2, "No customer has this Google account").toString());
        shop.route("GET_order", AccountRoutes::orders);
        shop.route("download_file", AccountRoutes::download);
    }

    private static JsonObject answer(int error, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("error", error);
        out.addProperty("msg", msg);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The customer whose user name, e-mail or phone is the given name. */
    private static JsonObject find(ShopServer shop, String name) {
        synchronized (shop) {
            for (JsonElement e : shop.data.getAsJsonArray("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (!name.isEmpty() && (name.equalsIgnoreCase(str(c, "user_login")) || name.equalsIgnoreCase(str(c, "user_email"))
                        || name.equals(str(c, "billing_phone"))))
                    return c;
            }
        }
        return null;
    }

    private static JsonObject byId(ShopServer shop, String id) {
        return ShopServer.find(shop.data.getAsJsonArray("customers"), "id", id);
    }

    /** {error:1, customer:{id, first_name, last_name, email, phone, address, city, state, postcode}, meta:{every field but the password}} */
    private static String login(ShopServer.Req req) {
        JsonObject in = req.in();
        synchronized (req.shop) {
            JsonObject c = find(req.shop, str(in, "nameKarbari").trim());
            if (c == null)
                return answer(-2, "User not found").toString();
            if (!str(c, "user_pass").equals(str(in, "ramz")))
                return answer(-3, "The password is wrong").toString();
            JsonObject customer = new JsonObject();
            customer.add("id", c.get("id"));
            String[][] names = {{"first_name", "first_name"}, {"last_name", "last_name"}, {"email", "user_email"}, {"phone", "billing_phone"},
                    {"address", "billing_address_1"}, {"city", "billing_city"}, {"state", "billing_state"}, {"postcode", "billing_postcode"}};
            for (String[] n : names)
                customer.addProperty(n[0], str(c, n[1]));
            JsonObject meta = c.deepCopy();
            meta.remove("user_pass");
            meta.remove("id");
            JsonObject out = answer(1, "");
            out.add("customer", customer);
            out.add("meta", meta);
            return out.toString();
        }
    }

    /** The register form's fields, with user_login/user_pass as nameKarbari/ramz. */
    private static String register(ShopServer.Req req) {
        JsonObject in = req.in();
        String login = str(in, "nameKarbari").trim(), email = str(in, "user_email").trim();
        if (login.isEmpty())
            login = email;
        if (login.isEmpty() || str(in, "ramz").isEmpty())
            return answer(-1, "The user name and password are required").toString();
        synchronized (req.shop) {
            if (find(req.shop, login) != null || find(req.shop, email) != null)
                return answer(-1, "This user name or e-mail is already registered").toString();
            JsonArray customers = req.shop.data.getAsJsonArray("customers");
            int id = 1;
            for (JsonElement e : customers)
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            for (Map.Entry<String, JsonElement> f : in.entrySet())
                if (!f.getKey().equals("nameKarbari") && !f.getKey().equals("ramz"))
                    c.add(f.getKey(), f.getValue());
            c.addProperty("user_login", login);
            c.addProperty("user_pass", str(in, "ramz"));
            customers.add(c);
            JsonObject out = answer(1, "Registered");
            out.addProperty("id", id);
            return out.toString();
        }
    }

    /** The edit-profile fields with ID and ramz (the current password); a non-empty user_pass is the new password. */
    private static String edit(ShopServer.Req req) {
        JsonObject in = req.in();
        synchronized (req.shop) {
            JsonObject c = byId(req.shop, str(in, "ID"));
            if (c == null)
                return answer(-2, "User not found").toString();
            if (!str(c, "user_pass").equals(str(in, "ramz")))
                return answer(-3, "The password is wrong").toString();
            for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                String key = f.getKey();
                if (key.equals("ID") || key.equals("ramz") || key.equals("id") || key.equals("user_login")
                        || (key.equals("user_pass") && str(in, key).isEmpty()))
                    continue;
                c.add(key, f.getValue());
            }
            return answer(1, "Saved").toString();
        }
    }

    private static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++)
            s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    /** Sends a code to the mobile; answers it XOR'd per character with 0x0F, which Frg_verify undoes. */
    private static String smsCode(ShopServer.Req req) {
        String mobile = str(req.in(), "mobile").trim();
        JsonObject result = new JsonObject();
        if (!mobile.matches("09\\d{9}")) {
            result.addProperty("status", false);
            result.addProperty("msg", "The mobile number is not valid");
        } else {
            String code = randomDigits(5);
            sent(req.shop, "sms_sent", mobile, code);
            StringBuilder rand = new StringBuilder();
            for (char ch : code.toCharArray())
                rand.append((char) (ch ^ 0x0F));
            result.addProperty("status", true);
            result.addProperty("rand", rand.toString());
            result.addProperty("msg", "The code was sent");
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out.toString();
    }

    private static void sent(ShopServer shop, String box, String to, String text) {
        synchronized (shop) {
            if (!shop.data.has(box))
                shop.data.add(box, new JsonObject());
            shop.data.getAsJsonObject(box).addProperty(to, text);
        }
    }

    /** A new password, sent by SMS to the customer's phone. */
    private static String passwordBySms(ShopServer.Req req) {
        synchronized (req.shop) {
            JsonObject c = find(req.shop, str(req.in(), "nameKarbari").trim());
            if (c == null || str(c, "billing_phone").isEmpty())
                return answer(-2, "User not found").toString();
            String password = randomDigits(8);
            c.addProperty("user_pass", password);
            sent(req.shop, "sms_sent", str(c, "billing_phone"), password);
            return answer(1, "A new password was sent to your mobile").toString();
        }
    }

    /** A password-reset link, sent to the customer's e-mail. */
    private static String passwordByMail(ShopServer.Req req) {
        synchronized (req.shop) {
            JsonObject c = find(req.shop, str(req.in(), "nameKarbari").trim());
            if (c == null || str(c, "user_email").isEmpty())
                return answer(-2, "User not found").toString();
            // WordPress keeps a hash of its 20-character reset key and checks that key when the
            // link is opened. Here the 20 random digits are stored only in the sent text, the
            // password is left as it is, and the wp-login.php route above reads neither action nor
            // key.
            sent(req.shop, "mail_sent", str(c, "user_email"), req.shop.base + "wp-login.php?action=rp&key=" + randomDigits(20)
                    + "&login=" + str(c, "user_login"));
            return answer(1, "A link to reset your password was sent to your e-mail").toString();
        }
    }

    private static boolean grantsDownloads(JsonObject order) {
        String status = str(order, "status");
        return status.equals("processing") || status.equals("completed");
    }

    /** filter {customer_id, order_id}: order_id may be an order's id (of that customer) or its order key; empty = all the customer's orders.
     * {out:{error:1, orders:[order + downloadable_items]}}; an unknown customer: {error:-2, out:{error:-2}}. */
    private static String orders(ShopServer.Req req) {
        JsonObject filter = req.in().getAsJsonObject("filter");
        String customerId = str(filter, "customer_id"), orderId = str(filter, "order_id");
        JsonObject out = new JsonObject();
        JsonArray found = new JsonArray();
        synchronized (req.shop) {
            if (orderId.isEmpty() && byId(req.shop, customerId) == null) {
                JsonObject all = answer(-2, "Customer id is not valid");
                out.addProperty("error", -2);
                all.add("out", out);
                return all.toString();
            }
            JsonArray orders = req.shop.data.getAsJsonArray("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                boolean mine = str(o, "customer_id").equals(customerId);
                boolean match = orderId.isEmpty() ? mine : orderId.equals(str(o, "order_key")) || (mine && orderId.equals(str(o, "id")));
                if (match)
                    found.add(withDownloads(req.shop, o));
            }
        }
        out.addProperty("error", 1);
        out.add("orders", found);
        JsonObject all = new JsonObject();
        all.add("out", out);
        return all.toString();
    }

    private static JsonObject withDownloads(ShopServer shop, JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonArray files = new JsonArray();
        JsonObject downloads = shop.data.getAsJsonObject("downloads");
        if (grantsDownloads(order) && downloads != null) {
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonArray list = downloads.getAsJsonArray(str(item, "product_id"));
                for (int k = 0; list != null && k < list.size(); k++) {
                    JsonObject d = list.get(k).getAsJsonObject();
                    JsonObject f = new JsonObject();
                    f.add("download_name", d.get("name"));
                    f.addProperty("download_url", shop.base + "?download_file=" + str(item, "product_id") + "&order=" + str(order, "order_key") + "&key=" + k);
                    f.add("product_id", item.get("product_id"));
                    f.add("product_name", item.get("name"));
                    JsonObject file = new JsonObject();
                    file.addProperty("file", shop.base + "wp-content/uploads/woocommerce_uploads/" + str(d, "file"));
                    f.add("file", file);
                    files.add(f);
                }
            }
        }
        o.add("downloadable_items", files);
        return o;
    }

    /** A purchased file: download_file=<product id>&order=<order key>&key=<file index>. */
    private static String download(ShopServer.Req req) throws Exception {
        String product = req.param("download_file", ""), key = req.param("order", "");
        synchronized (req.shop) {
            for (JsonElement e : req.shop.data.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, "order_key").equals(key) || !grantsDownloads(o))
                    continue;
                for (JsonElement i : o.getAsJsonArray("items"))
                    if (str(i.getAsJsonObject(), "product_id").equals(product))
                        return req.shop.data.getAsJsonObject("downloads").getAsJsonArray(product)
                                .get(Integer.parseInt(req.param("key", "0"))).getAsJsonObject().get("content").getAsString();
            }
        }
        throw new Exception("Invalid download link");
    }
}
