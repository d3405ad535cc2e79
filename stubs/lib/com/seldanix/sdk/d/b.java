// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// b: the push token stored for this install (null until the service has registered one).
package com.seldanix.sdk.d;

import android.content.Context;

public final class b {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    public String b() {
        return context.getSharedPreferences(d.PREFS, Context.MODE_PRIVATE).getString("token", null);
    }
}
