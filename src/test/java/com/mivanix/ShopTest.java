package com.mivanix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mivanix.API.FetchData;
import com.mivanix.AppSetting.pref.Pref;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/** Base of the tests that talk to the stand-in shop: one shop per test class, the app pointed at it through subdomain_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer shop;
    protected static String base;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = new ShopServer(ShopServer.loadData());
        base = shop.start(0);
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    @Before
    public void pointAppAtShop() {
        new Pref(context()).SetValue("subdomain_url", base);
        new Pref(context()).SetValue("subdomain_store", "main"); // the shop lists two stores: this one is chosen
    }

    /**
     * Lets the requests that the test's screens sent answer before it ends: an answer posted to the main looper after
     * the test would run in the next test's set-up. Done once the app's request threads and the main looper have been
     * quiet on three checks in a row.
     */
    @After
    public void letRequestsAnswer() throws Exception {
        Field executor = FetchData.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        int[] quietChecks = {0};
        idleUntil(() -> {
            boolean quiet = requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quietChecks[0] = quiet ? quietChecks[0] + 1 : 0;
            return quietChecks[0] == 3;
        });
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the shop answers from its own thread); false after 10 s. */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
