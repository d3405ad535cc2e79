/*
 * Checks the product page, opened either from a shared link or from a product cell. The tests
 * cover prices, details, similar products, favourites kept across openings, sharing, the QR
 * dialog, the attribute and comment cards, and the buy button's text for each purchase state. They
 * also check that a bad link closes the page and that taps made while the product is still loading
 * do nothing. Each test reads the shop settings from preferences, which the @Before method stores.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.QR.Views.Dialog_QR;
import com.mivanix.ShopTest;
import com.mivanix.aftab8.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

public class ProductPageTest extends ShopTest {
    @Before
    public void syncedSettings() {
        new Pref(context()).SetValue("pref_jsonsetting", shop.data.get("settings").toString());
    }

    private static String text(ActViewProduct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    // The page as a product cell opens it (ActionManager.goProductPageWithObject, the product as JSON).
    private static ActViewProduct openFromCell(int id) throws Exception {
        // Finds the product in the shop data and opens it as a cell does. The page is then built
        // from the intent that was started.
        for (JsonElement p : shop.data.getAsJsonArray("products"))
            if (p.getAsJsonObject().get("id").getAsInt() == id)
                new ActionManager(context()).goProductPageWithObject(ObjProduct.GetProduct(new JSONObject(p.toString())));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActViewProduct.class, started).setup().get();
    }

    @Test
    public void sharedLinkShowsTheProductAndSimilarProducts() {
        // A shared link carries only ?p=id, so the page must load the product from the shop.
        ActViewProduct act = Robolectric.buildActivity(ActViewProduct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?p=101"))).setup().get();
        assertTrue(idleUntil(() -> text(act, R.id.product_txt_title).equals("Cotton Shirt")));
        String price = text(act, R.id.act_pview_txt_price_bottom);
        // Both the regular price and the sale price are shown.
        assertTrue(price, price.contains("300,000") && price.contains("250,000"));
        assertEquals(4.5f, ((RatingBar) act.findViewById(R.id.vendor_ratingBar)).getRating(), 0);
        assertEquals("SH-101", text(act, R.id.txt_sku));
        assertEquals("Aftab Store", text(act, R.id.txt_store));
        // This matches 300,000 down to 250,000, which is 16.7% rounded to a whole percent.
        assertEquals("17%", text(act, R.id._discount));
        assertEquals(2, ((Gallery) act.findViewById(R.id.product_gallery)).getAdapter().getCount());
        WebView shortDescription = act.findViewById(R.id.act_product_short_content);
        assertTrue(shadowOf(shortDescription).getLastLoadDataWithBaseURL().data.contains("100% cotton."));
        LinearLayout main = act.findViewById(R.id.product_lnmain);
        // The similar products are the last block of the main layout.
        RecyclerView similar = main.getChildAt(main.getChildCount() - 1).findViewById(R.id.pbe_productslist_list);
        assertTrue(idleUntil(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 2));
    }

    @Test
    public void fromACellFavouriteSurvivesARestartAndShareQrCommentsOpen() throws Exception {
        ActViewProduct act = openFromCell(103);
        assertEquals("Classic T-Shirt", text(act, R.id.product_txt_title));
        int selected = act.getResources().getColor(R.color.fav_selected);
        act.findViewById(R.id.product_img_fav).performClick();
        // A tap selects the favourite, as shown by its text colour.
        assertEquals(selected, ((TextView) act.findViewById(R.id.product_img_fav)).getCurrentTextColor());

        // Opening the same product again still shows it selected, so the choice is stored and not
        // only held in the view.
        ActViewProduct again = openFromCell(103);
        TextView fav = again.findViewById(R.id.product_img_fav);
        assertEquals(selected, fav.getCurrentTextColor());
        fav.performClick();
        assertEquals(again.getResources().getColor(R.color.fav_unselected), fav.getCurrentTextColor());
        // Unselecting it leaves an empty favourites list in preferences.
        assertEquals("[]", new Pref(context()).GetValue("pref_jsonfav", ""));

        again.findViewById(R.id.product_img_share).performClick();
        Intent share = shadowOf(again).getNextStartedActivity();
        // Sharing opens a chooser around a send intent whose text is the product's link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?p=103"));

        again.findViewById(R.id.ln_qr).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof Dialog_QR));

        again.findViewById(R.id.product_card_attribute).performClick();
        // Runs the main looper so that the dialog fragment is added before the list of fragments
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment attributes = null;
        for (Fragment f : again.getSupportFragmentManager().getFragments())
            if (f instanceof Dialog_description_product) attributes = f;
        assertTrue(((TextView) attributes.getView().findViewById(R.id.dlg_desc_body)).getText().toString().startsWith("Colour: "));

        again.findViewById(R.id.product_card_comment).performClick();
        Intent comments = shadowOf(again).getNextStartedActivity();
        assertEquals(ActProductComments.class.getName(), comments.getComponent().getClassName());
        // The comments screen gets the product id as an extra.
        assertEquals(103, comments.getIntExtra(ActProductComments.EXTRA_ID, 0));
    }

    @Test
    public void aLinkWithoutANumberClosesAndTapsWhileLoadingWaitForTheProduct() throws Exception {
        ActViewProduct bad = Robolectric.buildActivity(ActViewProduct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?p=101abc"))).create().get(); // finished in onCreate: no resume follows
        assertTrue(bad.isFinishing());
        try (ServerSocket silent = new ServerSocket(0)) { // takes the request and never answers: the product stays loading
            // Points the shop at the silent socket for the page that is built next.
            new Pref(context()).SetValue("subdomain_url", "http://127.0.0.1:" + silent.getLocalPort() + "/shop/");
            ActViewProduct act = Robolectric.buildActivity(ActViewProduct.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?p=101"))).setup().get();
            // Taps every action of the page before the product has arrived.
            for (int id : new int[]{R.id.product_img_fav, R.id.product_img_share, R.id.ln_qr, R.id.product_card_attribute,
                    R.id.product_card_des, R.id.product_card_comment, R.id.product_addbuy_top})
                act.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // None of the taps may start a screen.
            assertEquals(null, shadowOf(act).getNextStartedActivity());
            // Nothing is written to favourites while the product is loading.
            assertEquals("", new Pref(context()).GetValue("pref_jsonfav", ""));
        }
    }

    @Test
    public void buyButtonFollowsThePurchaseState() throws Exception {
        // Each product stands for one purchase state, and the button text must follow that state.
        assertEquals(buyButtonText(105), "Out of stock");
        assertEquals(buyButtonText(109), "Not for sale");
        assertEquals(buyButtonText(110), "Call");
        assertEquals(buyButtonText(104), "Add to cart");
    }

    private static String buyButtonText(int id) throws Exception {
        // Reads the buy button text of the page opened from a cell.
        return text(openFromCell(id), R.id.product_txt_price4);
    }
}
