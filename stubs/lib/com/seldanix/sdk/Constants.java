// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// a() is the SDK's lookup of its hidden strings; the stand-in hides nothing and decodes nothing: it returns
// its argument unchanged.
package com.seldanix.sdk;

public final class Constants {
    private Constants() {
    }

    public static String a(String s) {
        return s;
    }
}
