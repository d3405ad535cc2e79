// Stand-in for the push SDK com.seldanix.sdk (not served by any registry; obfuscated names kept as the app uses them);
// e: the SDK's executor; a(Runnable) runs the task on its background thread.
package com.seldanix.sdk.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class e {
    private static e instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private e() {
    }

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
