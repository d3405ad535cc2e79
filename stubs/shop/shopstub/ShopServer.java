/*
 * Stand-in for the shop back end (WordPress, WooCommerce and the companion plugin's endpoints).
 * Not the real server: a small JDK HttpServer on 127.0.0.1 that keeps its data in one JSON file
 * (stubs/shop/shop-data.json) and does the work of each endpoint that the app calls on that data.
 * Routing: the path ("/zarinstudio/get_register_form"), else the path with the first query word
 * ("/zarinstudio?plugin_category"), else at the root the first query word (".../?GET_setting", "...?gcomments_woo&in=...");
 * doubled slashes and a trailing slash are folded. Each area registers its routes
 * in its own class (SettingsRoutes, ProductRoutes, CommentRoutes, OrderRoutes, AccountRoutes, BlogRoutes, VendorRoutes).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShopServer {
    /** One request: its path, query and form fields; {@code in} is the plugin's JSON field, from the form or the query. */
    public static class Req {
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public ShopServer shop;
        /** "store2_" for a request under the second store's path "/store2" (its settings: data key "store2_settings"). */
        public String store = "";

        public String param(String key, String def) {
            if (form.containsKey(key)) return form.get(key);
            return query.containsKey(key) ? query.get(key) : def;
        }

        public JsonObject in() {
            String in = param("in", "{}");
            return in.isEmpty() ? new JsonObject() : JsonParser.parseString(in).getAsJsonObject();
        }
    }

    public interface Handler {
        String handle(Req req) throws Exception;
    }

    /** The store's path: LinkMaker puts "/" and "?" straight after the base URL, and "//" would read as a host name. */
    public static final String STORE = "/shop";
    private final Map<String, Handler> routes = new HashMap<>();
    /** The shop's data, read from the JSON file; handlers change it under {@code synchronized (shop)}. */
    public final JsonObject data;
    /** The base URL the shop answers at, once started (links in answers, e.g. downloads, start with it). */
    public String base;
    private HttpServer server;

    public ShopServer(JsonObject data) {
        this.data = data;
        SettingsRoutes.register(this);
        ProductRoutes.register(this);
        OrderRoutes.register(this);
        AccountRoutes.register(this);
        BlogRoutes.register(this);
        VendorRoutes.register(this);
        CommentRoutes.register(this);
    }

    /** A route is a query word ("GET_setting"), a path ("/zarinstudio/get_register_form") or both ("/zarinstudio?plugin_category"). */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    /** The first object of the list whose field holds this value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public static JsonObject loadData() throws IOException {
        Path file = Paths.get(System.getProperty("shop.data", "stubs/shop/shop-data.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and answers the base URL the app is pointed at. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + STORE + "/";
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.shop = this;
        req.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").replaceFirst("^" + STORE, "");
        if (req.path.isEmpty()) req.path = "/";
        if (req.path.length() > 1 && req.path.endsWith("/")) req.path = req.path.substring(0, req.path.length() - 1);
        if (req.path.matches("/store2(/.*)?")) {
            req.store = "store2_";
            req.path = req.path.length() > 7 ? req.path.substring(7) : "/";
        }
        parse(ex.getRequestURI().getRawQuery(), req.query, false);
        try (InputStream body = ex.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), req.form, true);
        }
        String word = req.query.isEmpty() ? "" : req.query.keySet().iterator().next();
        Handler handler = routes.get(req.path);
        if (handler == null) handler = routes.get(req.path + "?" + word);
        if (handler == null && req.path.equals("/")) handler = routes.get(word);
        int status = 200;
        String answer;
        try {
            answer = handler == null ? "{\"error\":\"no route\"}" : handler.handle(req);
            if (handler == null) status = 404;
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":" + new com.google.gson.JsonPrimitive(e.toString()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into, boolean form) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key, form), decode(value, form));
        }
    }

    /** A form encodes a space as '+'; a query keeps '+' as it is (the app's Uri.encode leaves it). */
    private static String decode(String s, boolean form) {
        try {
            return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s; // a JSON value left unencoded by the app (LinkMaker does not encode every one)
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        System.out.println("shop stand-in at " + new ShopServer(loadData()).start(port));
    }
}
