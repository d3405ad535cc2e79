// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// a_2: something that answers an SDK message (h).
package com.seldanix.sdk.c;

import com.seldanix.sdk.f.a.h;

public interface a_2 {
    void a(h message);
}
