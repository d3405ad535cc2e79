/*
 * Checks how ActHandleScheme routes incoming VIEW intents. The last-order link toasts and starts
 * nothing until Pref holds a token, then passes that token to ActOrderDetail. A link whose query
 * is not a product id is sent back out as the same VIEW intent.
 */
package com.mivanix.AppSetting.AppSchema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Views.ActOrderDetail;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** app://<package>/last-order opens the last order or says there is none; a ?p=ID link opens the product. */
public class DeepLinkTest extends ShopTest {
    /**
     * setup() runs the activity through create, start and resume, so the intent has been handled
     * by the time the activity is returned.
     */
    private static ActHandleScheme open(String link) {
        return Robolectric.buildActivity(ActHandleScheme.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    @Test
    public void lastOrderAndProductLinks() {
        ActHandleScheme act = open("app://com.zarinstudio.app/last-order");
        assertEquals(context().getString(R.string.order_not_found), ShadowToast.getTextOfLatestToast());
        // No saved token means the toast appears and no activity is started.
        assertNull(shadowOf(act).getNextStartedActivity());

        // Saving LastOrderToken is what turns the same link from a toast into an order page.
        new Pref(context()).SetValue("LastOrderToken", "wc_order_8c2e7a4f1d9b3");
        act = open("app://com.zarinstudio.app/last-order");
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActOrderDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("wc_order_8c2e7a4f1d9b3", next.getStringExtra(ActOrderDetail.EXTRA_ORDER_TOKEN));

        act = open("https://shop.example/?p=107");
        // The product page is matched by its class name as a string.
        assertEquals("com.mivanix.FeaturesZone.Product.Views.ActViewProduct", shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act = open("https://shop.example/?utm_source=news"); // one '=' whose value is no product id: the browser opens it
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://shop.example/?utm_source=news", next.getDataString());
    }
}
