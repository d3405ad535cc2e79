// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// f: the SDK's log.
package com.seldanix.sdk.internal.log;

import android.util.Log;

public final class f {
    public static boolean enabled;

    private f() {
    }

    public static void c(String message) {
        if (enabled) {
            Log.w("SeldaNix", message);
        }
    }
}
