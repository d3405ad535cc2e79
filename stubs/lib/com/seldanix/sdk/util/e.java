// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// e: the package that installed the app (null when unknown).
package com.seldanix.sdk.util;

import android.content.Context;

public final class e {
    private e() {
    }

    public static String a(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
