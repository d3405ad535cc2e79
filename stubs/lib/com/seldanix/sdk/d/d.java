// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// d: makes sure the SDK's install id exists in its preferences.
package com.seldanix.sdk.d;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class d {
    static final String PREFS = "seldanix_sdk";

    public d(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!p.contains("install_id")) {
            p.edit().putString("install_id", UUID.randomUUID().toString()).apply();
        }
    }
}
