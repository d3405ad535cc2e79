/*
 * Drives the product screens under Robolectric against the shop server that ShopTest starts, with
 * the settings and category tree seeded into preferences before each test. Each test builds an
 * activity and waits with idleUntil for the server's answers to reach the main looper. It then
 * taps list rows and judges each tap by the intent the shadow records as the next started
 * activity. The two helpers collect the visible texts of a view tree and tap a RecyclerView
 * position once its holder exists. The item counts and names asserted below come from the shop's
 * data, so changing that data changes the expected numbers.
 */
package com.mivanix.FeaturesZone.Product.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.ShopTest;
import com.mivanix.Taps;
import com.mivanix.aftab8.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ProductScreensTest extends ShopTest {

    @Before
    public void syncShop() {
        // Writing the shop's settings and category tree straight into preferences lets the screens
        // start without the splash sync; the superclass @Before has already run and pointed
        // subdomain_url at the server.
        Pref pref = new Pref(context());
        pref.SetValue("pref_jsonsetting", shop.data.get("settings").toString());
        pref.SetValue("pref_product_cat", shop.data.get("product_categories").toString());
    }

    /**
     * Depth-first walk that appends the text of every shown TextView in tree order. An EditText is
     * a TextView, so its text is collected too, and a hidden parent hides its whole subtree
     * because isShown also checks the ancestors.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown())
            into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    private static List<String> texts(View view) {
        return texts(view, new ArrayList<>());
    }

    /**
     * A RecyclerView only has holders for laid-out positions, so the tap first waits for the
     * holder. If it never appears within idleUntil's 10 s, the next line throws a
     * NullPointerException rather than failing an assertion.
     */
    private static void tap(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoriesWalkTheTreeAndALeafListsItsProducts() {
        // The first level of the tree holds two entries. Tapping an entry that has children
        // refills this same list, and tapping a leaf starts ActProductList.
        Activity cats = Robolectric.buildActivity(ActProductCategoryList.class).setup().get();
        RecyclerView list = cats.findViewById(R.id.act_cat_lstview);
        assertEquals(2, list.getAdapter().getItemCount()); // Clothing, Digital
        tap(list, 0);
        assertEquals(2, list.getAdapter().getItemCount()); // Shirts, Shoes
        tap(list, 0);
        Intent next = shadowOf(cats).getNextStartedActivity();
        assertEquals(ActProductList.class.getName(), next.getComponent().getClassName());

        Activity products = Robolectric.buildActivity(ActProductList.class, next).setup().get();
        RecyclerView rc = products.findViewById(R.id.act_product_list_rc);
        // Products load asynchronously from the server, so the count is polled rather than read
        // once.
        assertTrue(idleUntil(() -> rc.getAdapter().getItemCount() == 4));
        List<String> shown = texts(products.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Denim Shirt") && shown.contains("Classic T-Shirt"));
        tap(rc, 0); // quick view is off in the shop's settings: the cell opens the product page
        Intent page = shadowOf(products).getNextStartedActivity();
        // The expected class name is built from this test's package, so the product page must be
        // ActViewProduct in the same package, and the cell must pass ext_call equal to 2.
        assertEquals(getClass().getPackage().getName() + ".ActViewProduct", page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("ext_call", 0));
    }

    @Test
    public void aClosedCategoryScreenTakesNoMoreUpdates() {
        // Runs the whole lifecycle through destroy, then checks that no receiver for the
        // update_cat action is left registered in the application.
        Robolectric.buildActivity(ActProductCategoryList.class).setup().pause().stop().destroy();
        assertTrue(shadowOf((Application) context()).getReceiversForIntent(new Intent("update_cat")).isEmpty());
    }

    @Test
    public void aProductListPagesToTheEnd() {
        ProductFilter filter = new ProductFilter();
        filter.count = 5;
        // goProductList only starts an activity, so its intent is taken from the application
        // shadow and fed into a built ActProductList.
        new ActionManager(context()).goProductList(filter);
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        Activity products = Robolectric.buildActivity(ActProductList.class, intent).setup().get();
        RecyclerView rc = products.findViewById(R.id.act_product_list_rc);
        // each scroll to the end asks for the next page of 5; the third page (2 products) is the last
        assertTrue(idleUntil(() -> {
            // Scrolling to the current last item on every poll keeps asking for the next page
            // until the total reaches 12, which is 5 + 5 + 2.
            rc.scrollToPosition(rc.getAdapter().getItemCount() - 1);
            return rc.getAdapter().getItemCount() == 12;
        }));
        rc.scrollToPosition(11);
        // Waits half a second of wall time while idling the looper, then checks that the count
        // stayed at 12, showing the short last page stops further requests.
        long end = System.currentTimeMillis() + 500; // a further page would arrive by then
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(12, rc.getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchesShowsNoMatchAndOffersTheHistory() {
        Activity search = Robolectric.buildActivity(ActSearchProduct.class).setup().get();
        ViewGroup box = search.findViewById(R.id.searchview);
        // The search view's first child holds the EditText as its own first child; its second
        // child holds the history suggestions read at the end.
        EditText edit = (EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        RecyclerView rc = search.findViewById(R.id.recyclerview_search);
        TextView alarm = search.findViewById(R.id.searchView_txtalarm);

        edit.setText("shirt");
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(idleUntil(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 4));
        assertEquals(View.GONE, alarm.getVisibility());

        edit.setText("zzz");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(idleUntil(alarm::isShown));

        // Clearing the text and clicking the field shows the history, with the latest query first:
        // zzz before shirt.
        edit.setText("");
        edit.performClick();
        List<String> offered = texts(box.getChildAt(1));
        assertEquals("[zzz, shirt]", offered.toString());
    }

    @Test
    public void withTheGridCellATapWhileANewSearchLoadsOpensNothing() {
        String settings = shop.data.get("settings").toString();
        // The replace only takes effect if the settings hold the cell setting with value 2, so
        // this assertion fails early when the data changes. The edited copy makes the search use
        // cell style 1 before the screen starts.
        assertTrue(settings.contains("\"DEFAULT_PRODUCT_CELL\",\"value\":\"2\""));
        new Pref(context()).SetValue("pref_jsonsetting", settings.replace("\"DEFAULT_PRODUCT_CELL\",\"value\":\"2\"", "\"DEFAULT_PRODUCT_CELL\",\"value\":\"1\""));
        Activity search = Robolectric.buildActivity(ActSearchProduct.class).setup().get();
        EditText edit = (EditText) ((ViewGroup) ((ViewGroup) search.findViewById(R.id.searchview)).getChildAt(0)).getChildAt(0);
        RecyclerView rc = search.findViewById(R.id.recyclerview_search);
        edit.setText("shirt");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(idleUntil(() -> rc.getAdapter() != null && rc.getAdapter().getItemCount() == 4));
        // The second search replaces the rows with placeholders until its answer arrives; the tap
        // is made before any idling, so it lands on a placeholder.
        edit.setText("shoe");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Taps.tapRow(rc, 0); // a placeholder while the new search loads
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        // The adapter turning into Adp_Product marks the end of loading, and only then does a tap
        // start ActViewProduct.
        assertTrue(idleUntil(() -> rc.getAdapter().getItemCount() > 0 && rc.getAdapter().getClass().getSimpleName().equals("Adp_Product")));
        Taps.tapRow(rc, 0);
        assertEquals(ActViewProduct.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
