// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// c: the user id the app has given the SDK ("" when none).
package com.seldanix.sdk.d;

import android.content.Context;

public final class c {
    private c() {
    }

    public static String c(Context context) {
        return context.getSharedPreferences(d.PREFS, Context.MODE_PRIVATE).getString("user_id", "");
    }
}
