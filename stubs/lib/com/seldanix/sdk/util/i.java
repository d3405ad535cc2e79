// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// i: a JSON object being built (insertion-ordered); toString() gives its JSON text.
package com.seldanix.sdk.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class i extends LinkedHashMap<String, Object> {
    public i b(String key, int value) {
        put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
