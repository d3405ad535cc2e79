// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// the SDK's entry: initialize() sets it up for the app; deliver() is how a pushed message reaches the app, as a
// broadcast to the app's own package with action ACTION_MESSAGE and the message JSON in extra EXTRA_MESSAGE.
package com.seldanix.sdk;

import android.content.Context;
import android.content.Intent;

import com.seldanix.sdk.internal.log.f;

public final class SeldaNix {
    public static final String ACTION_MESSAGE = "com.seldanix.sdk.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    private static Context appContext;

    private SeldaNix() {
    }

    /** Sets the SDK up; {@code logging} turns its log on. */
    public static void initialize(Context context, boolean logging) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        f.enabled = logging;
        new com.seldanix.sdk.d.d(appContext);
    }

    /** Hands a pushed message (JSON) to the app. */
    public static void deliver(Context context, String json) {
        Context c = context != null ? context : appContext;
        c.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(c.getPackageName()).putExtra(EXTRA_MESSAGE, json));
    }
}
