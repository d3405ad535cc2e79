// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// b(): the device's name (maker and model).
package com.seldanix.sdk;

import android.content.Context;
import android.os.Build;

public final class b_2 {
    private b_2() {
    }

    public static String b(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
