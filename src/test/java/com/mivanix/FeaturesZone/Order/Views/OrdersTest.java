/*
 * Checks the customer's side of orders after a real login against the test shop. It shows the
 * order list opening one order in detail, with the detail rows shown or hidden by the shop's
 * orderDetail setting. It also shows the purchased-files page handing a download link to the
 * download manager and opening the finished file. row reads one detail row by its tag, or gives
 * null when the row is hidden.
 */
package com.mivanix.FeaturesZone.Order.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The customer's orders, one order's detail as the shop's orderDetail setting shows it, purchased files. */
public class OrdersTest extends ShopTest {

    @Before
    public void loginAsSara() {
        // Stores the shop's settings first, because the screens read them from preferences.
        new Pref(context()).SetValue("pref_jsonsetting", shop.data.get("settings").toString());
        int[] result = {0};
        new LoginManager(context(), r -> result[0] = r).loginWithUserPass("sara", "sara1234", null, true, false, false);
        // The login callback reports 1 on success, and the tests wait for it before opening any
        // screen.
        assertTrue(idleUntil(() -> result[0] == 1));
    }

    /**
     * Rows are tagged with their key. A missing row gives null, which is how the tests check that
     * a row is hidden.
     */
    static String row(ActOrderDetail act, String key) {
        View row = act.ln_rows.findViewWithTag(key);
        return row == null ? null : ((TextView) row.findViewById(R.id.row_value)).getText().toString();
    }

    @Test
    public void ordersListOpensAnOrderInDetail() {
        ActOrderList list = Robolectric.buildActivity(ActOrderList.class).setup().get();
        assertTrue(idleUntil(() -> list.recy.getAdapter().getItemCount() == 2));
        // Measures and lays out the list so that its row views exist and can be clicked.
        list.recy.measure(0, 0);
        list.recy.layout(0, 0, 480, 800);
        list.recy.getChildAt(1).performClick();                       // the older one, #1001
        Intent next = shadowOf(list).getNextStartedActivity();
        // The order is handed to the detail screen by its token, not by its number.
        assertEquals("wc_order_5f3a1c9e2b7d4", next.getStringExtra(ActOrderDetail.EXTRA_ORDER_TOKEN));

        ActOrderDetail detail = Robolectric.buildActivity(ActOrderDetail.class, next).setup().get();
        assertTrue(idleUntil(() -> detail.ln_rows.getChildCount() > 0));
        assertEquals("1001", row(detail, "order_id"));
        // Each item is written as name × quantity and line total, one per line.
        assertEquals("Java Basics × 1  150000\nCotton Shirt × 2  500000", row(detail, "order_product_list"));
        assertEquals("650000", row(detail, "order_price_all"));
        assertEquals("30000", row(detail, "order_shipping_price"));
        // The final price is the sum of the two above: 650000 + 30000 = 680000.
        assertEquals("680000", row(detail, "order_final_price"));
        assertEquals("2024/05/20", row(detail, "order_date"));
        assertNull(row(detail, "order_tax"));                          // hidden by the shop's setting
        assertNull(row(detail, "order_country"));
        assertNotNull(row(detail, "description"));
    }

    @Test
    public void purchasedFilesListsTheOrdersFilesAndOpensADownloadedOne() throws Exception {
        Act_PurchasedFiles act = Robolectric.buildActivity(Act_PurchasedFiles.class).setup().get();
        ShadowWebView web = shadowOf(act.webview);
        assertTrue(idleUntil(() -> web.getLastLoadDataWithBaseURL() != null));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Java Basics (PDF)") && html.contains("Android Cookbook (PDF)"));

        // With (?s), the pattern spans lines and keeps only the href that contains
        // download_file=107. If nothing matches, the whole HTML comes back unchanged.
        String link = html.replaceAll("(?s).*href=\"([^\"]*download_file=107[^\"]*)\".*", "$1");
        // Calling the client directly stands for a tap on the link in the page.
        web.getWebViewClient().shouldOverrideUrlLoading(act.webview, link);
        DownloadManager dm = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request recorded by the download manager must be for the link itself.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        assertEquals(Uri.parse(link), request.getUri());
        // the host's download manager fetches the file into Download/ and reports it
        File file = new File(Environment.getExternalStorageDirectory(), "Download/java-basics.pdf");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(link).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        act.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Runs the main looper so that the completion receiver handles the broadcast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened through a content URI, not through a file path.
        assertEquals("content://com.zarinstudio.app.provider/download/java-basics.pdf", open.getData().toString());
    }
}
