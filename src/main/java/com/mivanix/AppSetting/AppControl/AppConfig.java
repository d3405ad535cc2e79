/*
 * Serves feature flags and a language list from two JSON strings held in the class, parsing the
 * string again on every call. getValue reads a boolean from a named block and falls back to the
 * caller's default when parsing throws; getLangs returns the "languages" array, or an empty array
 * when parsing fails.
 */
package com.mivanix.AppSetting.AppControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private static final String APP_CONFIG = "{\"features\":{\"F-base-theme\":true,\"F-base-setting\":true,\"F-push\":true,\"F-wp-blog\":true,\"F-app-analytics\":true,\"F-sms-verification\":true,\"F-register\":true,\"F-deep-link\":true,\"F-woo\":true,\"F-woo-order\":true,\"F-woo-product-filter\":true,\"F-google-login\":true,\"F-sms-login\":true,\"F-woo-wallet\":true,\"F-woo-affiliate\":true,\"F-order-scheduling\":false,\"F-multi-domain\":true,\"F-dokan\":true,\"F-qr\":true,\"F-ads-revenue\":false,\"F-wp-custome-field\":false,\"F-wp-vip-account\":false,\"F-classipress\":false,\"F-payment-gateway\":true,\"F-multi-lang\":false,\"F-bazar-in-app-purchase\":false,\"F-mayket-in-app-purchase\":false}}";
    private static final String LANG_CONFIG = "{\"languages\":[{\"lang\":\"FA\",\"title\":\"EN\",\"rtl\":true,\"calendar\":\"GREGORIAN\",\"is_default\":true}]}";

    /**
     * The default survives only if a JSONException is thrown, for example for an unknown block or
     * key: getValue("features", "F-qr", false) returns true, while getValue("features",
     * "F-missing", true) logs the exception and returns true.
     */
    public static Boolean getValue(String block, String key, Boolean def_value) {
        Boolean value = def_value;
        try {
            JSONObject allJsons = new JSONObject(APP_CONFIG);
            JSONObject blockJson = allJsons.getJSONObject(block);
            value = blockJson.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static JSONArray getLangs() {
        // Starting with an empty array means callers never receive null, even when the lookup
        // below throws.
        JSONArray re = new JSONArray();
        try {
            JSONObject allJsons = new JSONObject(LANG_CONFIG);
            re = allJsons.getJSONArray("languages");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return re;
    }
}
