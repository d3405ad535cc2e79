// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// u$1: the task that sends a reporter's payload; with no push server to send to, it writes the payload to the log.
package com.seldanix.sdk.c.a;

import com.seldanix.sdk.internal.log.f;
import com.seldanix.sdk.util.i;

public final class u$1 implements Runnable {
    private final DeviceInfoReporter reporter;
    private final i payload;

    public u$1(DeviceInfoReporter reporter, i payload) {
        this.reporter = reporter;
        this.payload = payload;
    }

    @Override
    public void run() {
        f.c(reporter.getClass().getSimpleName() + " " + payload);
    }
}
