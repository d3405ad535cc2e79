// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// h: a message from the push service (its JSON body).
package com.seldanix.sdk.f.a;

public class h {
    public final String body;

    public h(String body) {
        this.body = body;
    }
}
