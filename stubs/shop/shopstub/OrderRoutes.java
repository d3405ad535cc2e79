/* Stand-in shop (see ShopServer): the order endpoints. Shipping and payment methods come from data "shipping_methods"
 * and "payment_methods"; coupons from "coupons" ({id, code, discount_type: percent|fixed_cart, amount, minimum_amount,
 * product_ids: [] = every product}); the order form from "order_form"; placed orders go to "orders" as
 * {id, order_key, customer_id, status, date_created, total, discount, items:[{product_id, variation_id, name, quantity,
 * price}], billing, shipping, payment_method, payment_method_title, shipping_lines, customer_note, meta}.
 * Prices, stock and discounts are the shop's own, whatever the app sends. */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.UUID;

class OrderRoutes {
    static void register(ShopServer shop) {
        shop.route("GET_shipping_methods", req -> SettingsRoutes.wrap("rates", shop.data.get("shipping_methods")));
        shop.route("GET_pay_methods", req -> SettingsRoutes.wrap("payment_methods", shop.data.get("payment_methods")));
        shop.route("/zarinstudio/get_order_form", req -> shop.data.get("order_form").toString());
        shop.route("zarinstudio_coupon", OrderRoutes::coupon);
        shop.route("POST_order", OrderRoutes::placeOrder);
        shop.route("GET_orderpay", OrderRoutes::payPage);
    }

    /** A refusal with the shop's message. */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private static String coupon(ShopServer.Req req) {
        JsonObject in = req.in();
        JsonObject out = new JsonObject(), data = new JsonObject();
        synchronized (req.shop) {
            try {
                JsonObject coupon = findCoupon(req.shop.data, in.get("coupon_code").getAsString());
                data.add("id", coupon.get("id"));
                data.add("code", coupon.get("code"));
                data.add("discount_type", coupon.get("discount_type"));
                data.addProperty("amount", discount(req.shop.data, coupon, in.getAsJsonArray("items")));
                out.addProperty("success", true);
            } catch (Refused e) {
                data.addProperty("error", e.getMessage());
                out.addProperty("success", false);
            }
        }
        out.add("data", data);
        return out.toString();
    }

    private static JsonObject findCoupon(JsonObject data, String code) throws Refused {
        for (JsonElement e : data.getAsJsonArray("coupons"))
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim()))
                return e.getAsJsonObject();
        throw new Refused("Coupon \"" + code + "\" does not exist!");
    }

    /** The coupon's discount on the items: the part for its products (all when it names none), never above that part. */
    private static double discount(JsonObject data, JsonObject coupon, JsonArray items) throws Refused {
        double subtotal = 0, base = 0;
        JsonArray only = coupon.getAsJsonArray("product_ids");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            double line = price(data, item) * item.get("quantity").getAsDouble();
            subtotal += line;
            if (only.size() == 0 || only.contains(item.get("product_id")))
                base += line;
        }
        if (subtotal < coupon.get("minimum_amount").getAsDouble())
            throw new Refused("The minimum spend for this coupon is " + coupon.get("minimum_amount").getAsString());
        if (base == 0)
            throw new Refused("Sorry, this coupon is not applicable to your cart contents.");
        double amount = coupon.get("amount").getAsDouble();
        return coupon.get("discount_type").getAsString().equals("percent") ? Math.round(base * amount / 100) : Math.min(amount, base);
    }

    /** The product of the item, or its variation when it names one. */
    private static JsonObject product(JsonObject data, JsonObject item) throws Refused {
        int id = item.get("product_id").getAsInt();
        int variation = item.has("variation_id") ? item.get("variation_id").getAsInt() : 0;
        JsonObject p = ShopServer.find(data.getAsJsonArray("products"), "id", String.valueOf(id));
        if (p != null && variation <= 0)
            return p;
        JsonObject v = p == null ? null : ShopServer.find(p.getAsJsonArray("variations"), "id", String.valueOf(variation));
        if (v != null)
            return v;
        throw new Refused("Product " + id + " does not exist");
    }

    private static double price(JsonObject data, JsonObject item) throws Refused {
        return Double.parseDouble(product(data, item).get("price").getAsString());
    }

    private static String placeOrder(ShopServer.Req req) {
        JsonObject in = req.in();
        JsonObject out = new JsonObject();
        synchronized (req.shop) {
            JsonObject data = req.shop.data;
            try {
                JsonArray items = new JsonArray();
                double subtotal = 0;
                for (JsonElement e : in.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject parent = product(data, withoutVariation(item)), p = product(data, item);
                    int quantity = item.get("quantity").getAsInt();
                    String name = parent.get("title").getAsString();
                    if (!p.get("purchaseable").getAsBoolean() || !p.get("in_stock").getAsBoolean())
                        throw new Refused(name + " is not available");
                    if (p.get("managing_stock").getAsBoolean() && p.get("stock_quantity").getAsInt() < quantity)
                        throw new Refused("Not enough " + name + " in stock");
                    if (parent.get("sold_individually").getAsBoolean() && quantity > 1)
                        throw new Refused(name + " is sold individually");
                    JsonObject line = new JsonObject();
                    line.add("product_id", item.get("product_id"));
                    line.addProperty("variation_id", item.has("variation_id") ? item.get("variation_id").getAsInt() : 0);
                    line.addProperty("name", name);
                    line.addProperty("quantity", quantity);
                    line.add("price", p.get("price"));
                    items.add(line);
                    subtotal += Double.parseDouble(p.get("price").getAsString()) * quantity;
                }
                if (items.size() == 0)
                    throw new Refused("The order has no items");
                double discount = 0;
                JsonArray coupons = in.getAsJsonArray("coupon_lines");
                if (coupons != null && coupons.size() > 0)
                    discount = discount(data, findCoupon(data, coupons.get(0).getAsJsonObject().get("code").getAsString()), items);
                JsonArray shippingLines = in.has("shipping_lines") ? in.getAsJsonArray("shipping_lines") : new JsonArray();
                double shipping = 0;
                for (JsonElement e : shippingLines)
                    shipping += shippingCost(data, e.getAsJsonObject());
                // the order is taken: its stock is reserved
                for (JsonElement e : items) {
                    JsonObject p = product(data, e.getAsJsonObject());
                    if (p.get("managing_stock").getAsBoolean())
                        p.addProperty("stock_quantity", p.get("stock_quantity").getAsInt() - e.getAsJsonObject().get("quantity").getAsInt());
                }
                JsonArray orders = data.getAsJsonArray("orders");
                // Numbers a new order one above the highest id in "orders", starting at 1001 when
                // there are none. A WooCommerce shop takes order ids from its database's shared id
                // sequence, so real ids need not be consecutive or start there.
                int id = 1001;
                for (JsonElement e : orders)
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.addProperty("order_key", "wc_order_" + UUID.randomUUID().toString().replace("-", "").substring(0, 13));
                order.add("customer_id", in.has("customer_id") ? in.get("customer_id") : new JsonPrimitive(-1));
                order.addProperty("status", "pending");
                order.addProperty("date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
                order.addProperty("total", money(subtotal - discount + shipping));
                order.addProperty("discount", money(discount));
                order.add("items", items);
                for (String key : new String[]{"billing", "shipping", "payment_method", "payment_method_title", "shipping_lines", "customer_note", "meta"})
                    if (in.has(key))
                        order.add(key, in.get(key));
                orders.add(order);
                out.addProperty("error", 1);
                out.add("order_key", order.get("order_key"));
                out.addProperty("order_id", id);
            } catch (Refused e) {
                out.addProperty("error", -1);
                out.addProperty("message", e.getMessage());
            }
        }
        return out.toString();
    }

    private static JsonObject withoutVariation(JsonObject item) {
        JsonObject parent = item.deepCopy();
        parent.addProperty("variation_id", 0);
        return parent;
    }

    /** A shipping line costs what the shop's method of that id costs. */
    private static double shippingCost(JsonObject data, JsonObject line) throws Refused {
        JsonObject method = ShopServer.find(data.getAsJsonArray("shipping_methods"), "id", line.get("method_id").getAsString());
        if (method != null)
            return method.get("cost").getAsDouble();
        if (line.get("method_id").getAsString().isEmpty())
            return 0;
        throw new Refused("Unknown shipping method");
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.0f", amount);
    }

    /** The shop's payment page of an order, found by its key. */
    private static String payPage(ShopServer.Req req) {
        String key = req.param("order_key", "");
        synchronized (req.shop) {
            JsonObject order = ShopServer.find(req.shop.data.getAsJsonArray("orders"), "order_key", key);
            if (order != null)
                return "<html><body><h1>Order #" + order.get("id").getAsString() + "</h1><p>Total: "
                        + order.get("total").getAsString() + "</p><form method=\"post\"><button>Pay</button></form></body></html>";
        }
        return "<html><body><h1>Order not found</h1></body></html>";
    }
}
