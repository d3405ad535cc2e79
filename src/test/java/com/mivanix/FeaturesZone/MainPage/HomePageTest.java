/*
 * Drives the main screen end to end under Robolectric. Most tests start at the splash screen, wait
 * until it launches the next screen, and build that screen from the very intent it was given, so
 * the home page is laid out from the settings in the shared `shop` data inherited from ShopTest.
 * The helpers read the class of the next started activity to check where a tap leads, and step the
 * main looper so drawer slides can finish. Tests that edit `shop.data` do so under its lock and
 * undo the edit in a finally block, so later tests see the original settings.
 */
package com.mivanix.FeaturesZone.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorComments;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner1;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner2;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner3;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner4;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList.PBEButtonsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PBE_DokanMap;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PostList.PBE_PostsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsOffer;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.ShopTest;
import com.mivanix.Taps;
import com.mivanix.aftab8.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** The home page from the shop's settings, its action bar and menus, the bottom tabs and the store choice. */
public class HomePageTest extends ShopTest {

    /** From the app's start: ActSplash syncs the shop and opens the next screen, which is then built. */
    private static <T extends Activity> T startFromSplash(Class<T> expected) {
        // The splash is fully set up (created, started, resumed) before `follow` polls it for the
        // intent it launches.
        return follow(Robolectric.buildActivity(ActSplash.class).setup().get(), expected);
    }

    /**
     * Polls with idleUntil until `from` has started an activity, asserts that it is of the
     * expected class, and returns that activity built from the same intent, so any extras set by
     * `from` reach it. The test fails if nothing is started before idleUntil gives up.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it saw. getNextStartedActivity
        // consumes the intent, so it must be stored here rather than read a second time.
        assertTrue(idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /**
     * Returns the class name of the next activity started by `activity`, or null when none was
     * started or the intent has no explicit component, as with a plain web link. Each call
     * consumes one intent, so tests call it right after the tap they are checking.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Robolectric draws no frames: the drawer's slide is stepped here as the host's frames would. */
    private static boolean settled(DrawerLayout drawer, int id) {
        // 40 steps of 20 ms give the drawer 800 ms of simulated time. Calling computeScroll after
        // each step advances the drawer's scroller as a drawn frame would, so isDrawerOpen reports
        // where the slide ends.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(drawer.findViewById(id));
    }

    /**
     * The drawer's first child is cast to PBSlideMenu, so the test fails with a ClassCastException
     * if another view sits there.
     */
    private static RecyclerView menuList(Act_Main main, int drawer) {
        PBSlideMenu menu = (PBSlideMenu) ((ViewGroup) main.findViewById(drawer)).getChildAt(0);
        return menu.findViewById(R.id.pb_slide_menu_rcv);
    }

    @Test
    public void homePageShowsTheElementsOfTheSettings() {
        Act_Main main = startFromSplash(Act_Main.class);
        LinearLayout page = main.findViewById(R.id.act_main_ll_container);
        // There is one entry per element in the shop's home settings, in page order.
        // PBE_ProductsList appears twice, so the check goes by position rather than by set.
        Class<?>[] expected = {PBE_Banner2.class, PBEButtonsList.class, PBE_ProductsList.class, PBE_ProductsOffer.class,
                PBE_Banner4.class, PBE_ProductsList.class, PBE_PostsList.class, PBE_DokanMap.class, PBE_Banner1.class};
        // Checking the count first makes an extra or missing element fail here, rather than as a
        // confusing class mismatch further down.
        assertEquals(expected.length, page.getChildCount());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], page.getChildAt(i).getClass());
        // the offer's counter runs from its 2 hours; the action bar and both drawers are filled from the settings
        assertTrue(idleUntil(() -> ((TextView) main.findViewById(R.id.pbe_productslist_offer_txthour)).getText().toString().matches("[12]")));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.act_main_bar_right)).getChildCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.act_main_bar_left)).getChildCount());
        assertEquals(12, menuList(main, R.id.act_main_right_drawer).getAdapter().getItemCount());
        assertEquals(3, menuList(main, R.id.act_main_left_drawer).getAdapter().getItemCount());
        // the post list shows the shop's newest posts; the map a marker per vendor, whose info window opens the vendor
        RecyclerView posts = page.getChildAt(6).findViewById(R.id.pbe_posts_list_recycler);
        // The posts load in the background, so the test waits until the adapter has rows.
        assertTrue(idleUntil(() -> posts.getAdapter().getItemCount() > 0));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.dokan_map)).getMapAsync(m -> map[0] = m);
        // getMapAsync hands over the map later, and markers appear only once the vendors have
        // loaded, so both conditions are awaited together.
        assertTrue(idleUntil(() -> map[0] != null && !map[0].getMarkers().isEmpty()));
        map[0].clickInfoWindow(map[0].getMarkers().get(0));
        assertEquals(ActVendorComments.class.getName(), started(main));
        // a banner's touch runs its action: the featured banner of type 44 opens the products of "shirts"
        ((ViewGroup) page.getChildAt(4)).getChildAt(0).performClick();
        // Index 4 is the PBE_Banner4, and its first child is the tapped banner. The map's intent
        // was already consumed by the earlier `started` call, so this reads only the banner's
        // intent.
        assertEquals(ActProductList.class.getName(), started(main));
    }

    @Test
    public void actionBarOpensDrawersBasketAndSearch() {
        Act_Main main = startFromSplash(Act_Main.class);
        DrawerLayout drawer = main.findViewById(R.id.act_main_drawer);
        ViewGroup left = main.findViewById(R.id.act_main_bar_left), right = main.findViewById(R.id.act_main_bar_right);
        // items are put first-to-last at index 0: the left bar reads search, basket, left menu
        left.getChildAt(2).performClick();
        // The tap on the left-menu item must leave the left drawer fully open once the slide has
        // been stepped.
        assertTrue(settled(drawer, R.id.act_main_left_drawer));
        main.onBackPressed(); // closes the drawer
        // The closing slide is also stepped to its end before the drawer's state is read.
        assertFalse(settled(drawer, R.id.act_main_left_drawer));
        // The right bar holds a single item, which opens the right drawer.
        right.getChildAt(0).performClick();
        assertTrue(settled(drawer, R.id.act_main_right_drawer));
        // The basket and search items still start their screens while the right drawer is open.
        left.getChildAt(1).performClick();
        assertEquals(ActBasket.class.getName(), started(main));
        left.getChildAt(0).performClick();
        assertEquals(ActSearchProduct.class.getName(), started(main));
    }

    @Test
    public void menuItemsOpenTheirScreensAndLoginItemsHideAfterLogin() {
        Act_Main main = startFromSplash(Act_Main.class);
        RecyclerView rv = menuList(main, R.id.act_main_right_drawer);
        Taps.tapRow(rv, 0); // "Categories"
        assertEquals(ActProductCategoryList.class.getName(), started(main));
        Taps.tapRow(rv, 1); // "Login"
        assertEquals("com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer", started(main));

        // A login is simulated by writing the two preferences set here and sending the
        // "Login-Changed" broadcast. The open screen then rebuilds its menu without any login
        // request.
        new Pref(main).SetValue("pref_islogin2", true);
        new Pref(main).SetValue("pref_infologin2", "{\"customer\":{\"id\":7,\"email\":\"sara@example.com\"},\"meta\":{\"user_login\":\"sara\"}}");
        main.sendBroadcast(new Intent("Login-Changed"));
        // The menu goes from 12 to 10 items. idleUntil's result is ignored here so that a timeout
        // fails on the next line, which shows both counts.
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Row 1 held "Login" before. With the login-only items gone the rows shift, so the same
        // position now opens the basket.
        Taps.tapRow(rv, 1); // now "Basket"
        assertEquals(ActBasket.class.getName(), started(main));
    }

    @Test
    public void actionCodesOpenTheirScreens() {
        // Act_SubDomain is built directly and serves only as the context that MenuActionManager
        // starts activities from.
        Activity main = Robolectric.buildActivity(Act_SubDomain.class).setup().get();
        String v = "com.mivanix.FeaturesZone.";
        // The array index is the action code. Index 0 is never used, because the loop starts at 1.
        // Codes 6 and 7 expect an intent carrying a web address rather than a screen, so their
        // entries are null.
        String[] screens = {null, v + "Product.Views.ActProductCategoryList", v + "Product.Views.ActProductList",
                v + "Product.Views.ActViewProduct", v + "Order.Views.ActBasket", v + "Product.Views.ActSearchProduct",
                null, null, v + "Order.Views.ActOrderList", v + "Order.Views.Act_PurchasedFiles", v + "Dokan.Views.ActVendorsList",
                v + "Wordpress.Views.ActPostsList", v + "UserAccount.Views.Act_LoginCustomer", v + "UserAccount.Views.Act_CoustomRegister",
                v + "Wordpress.Views.ActViewPost", v + "PushNotification.Views.ActInbox", v + "MultiDomain.Views.Act_SubDomain"};
        for (int code = 1; code < screens.length; code++) {
            // Codes 6 and 7 get the web address as their value, and every other code gets "5".
            new MenuActionManager(main).action(code, code == 6 || code == 7 ? "https://shop.example/about" : "5");
            // Each intent is consumed as it is checked, so the next pass sees only the intent its
            // own code started.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertNotNull("code " + code, intent);
            if (screens[code] != null)
                assertEquals("code " + code, screens[code], intent.getComponent().getClassName());
            else
                assertEquals("code " + code, "https://shop.example/about", intent.getDataString());
        }
        // An unknown code such as 99 starts nothing. Every earlier intent has already been
        // consumed, so null here means nothing new was started.
        new MenuActionManager(main).action(99, "");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void elementTypesPickTheirViews() throws Exception {
        Act_Main main = startFromSplash(Act_Main.class);
        LinearLayout page = main.findViewById(R.id.act_main_ll_container);
        // The settings' own elements are removed, so each attachElement in the loop adds at index
        // `before`, starting from 0.
        page.removeAllViews();
        // Two banners with actions 4 and 5 and empty values. The same banners and an empty buttons
        // array are sent with every type.
        String banners = "\"banners\":[{\"pic\":\"a.png\",\"title\":\"A\",\"action\":4,\"value\":\"\"},{\"pic\":\"b.png\",\"title\":\"B\",\"action\":5,\"value\":\"\"}]";
        // Each pair is an element type and the view class it should attach. Types 7, 66 and 6 all
        // give PBE_Banner3, and type 3000 should add nothing.
        Object[][] types = {{1, PBE_Banner1.class}, {8, PBE_Banner2.class}, {7, PBE_Banner3.class}, {66, PBE_Banner3.class},
                {6, PBE_Banner3.class}, {4, PBE_Banner4.class}, {1005, PBE_ProductsList.class}, {1003, PBE_ProductsOffer.class},
                {2003, PBE_PostsList.class}, {4002, PBEButtonsList.class}, {3000, null}};
        for (Object[] type : types) {
            int before = page.getChildCount();
            main.attachElement(new PBObject(new JSONObject("{\"type\":" + type[0] + "," + banners + ",\"buttons\":[]}")));
            // For type 3000 the child count must stay the same. For any other type the new view
            // must sit at index `before`.
            if (type[1] == null) assertEquals(before, page.getChildCount());
            else assertEquals(type[1], page.getChildAt(before).getClass());
        }
        // type 6 scrolls its banners, type 7 shares the page's width between them
        assertEquals(android.widget.HorizontalScrollView.class, ((ViewGroup) page.getChildAt(4)).getChildAt(0).getClass());
        // Following the order of `types`, index 2 is the type-7 banner (type 1 is at 0, type 8 at
        // 1) and index 4 is type 6. The type-7 view holds both banners as direct children.
        assertEquals(2, ((ViewGroup) page.getChildAt(2)).getChildCount());
        ((ViewGroup) page.getChildAt(2)).getChildAt(1).performClick(); // banner B: action 5, search
        // Banner B has action 5, and the screen it opens is the product search.
        assertEquals(ActSearchProduct.class.getName(), started(main));
    }

    @Test
    public void anActionBarItemOfAnotherTypeIsLeftOut() {
        com.google.gson.JsonArray left;
        // `shop.data` is only changed while holding its lock, as everywhere in these tests.
        synchronized (shop) {
            left = shop.data.getAsJsonObject("settings").getAsJsonObject("action_bar").getAsJsonArray("left");
            left.add(com.google.gson.JsonParser.parseString("{\"type\":\"space\",\"value\":\"\",\"action\":{}}"));
        }
        // The finally block removes the added item even when the assertion fails, so later tests
        // see the original three items.
        try {
            Act_Main main = startFromSplash(Act_Main.class);
            // The count stays at the original three: the added item of type "space" gets no view.
            assertEquals(3, ((ViewGroup) main.findViewById(R.id.act_main_bar_left)).getChildCount());
        } finally {
            synchronized (shop) {
                left.remove(left.size() - 1);
            }
        }
    }

    @Test
    public void anOfferThatCannotLoadHidesAndAClosedOfferStopsCounting() throws Exception {
        Act_Main main = startFromSplash(Act_Main.class);
        LinearLayout page = main.findViewById(R.id.act_main_ll_container);
        page.removeAllViews();
        // The shop address is pointed at port 1 on the local host, so the offer's product request
        // fails to connect.
        new Pref(main).SetValue("subdomain_url", "http://127.0.0.1:1/shop/");
        main.attachElement(new PBObject(new JSONObject("{\"type\":1003,\"title\":\"Offer\",\"remain_time\":7200,\"filter\":{\"cat_slug\":\"shoes\"}}")));
        android.view.View offer = page.getChildAt(0);
        // Once its products cannot be loaded, the offer sets itself GONE.
        assertTrue(idleUntil(() -> offer.getVisibility() == android.view.View.GONE));
        TextView seconds = offer.findViewById(R.id.pbe_productslist_offer_txtsecound);
        page.removeAllViews(); // the offer is closed
        // About 300 ms are allowed to pass, so that a tick already queued when the offer was
        // removed can land before the text is read.
        long settle = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > settle);
        String shown = seconds.getText().toString();
        // Then 2.5 s more pass. A counter that was still running would change the seconds at least
        // once in that span, so unchanged text shows that it stopped.
        long end = System.currentTimeMillis() + 2500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(shown, seconds.getText().toString());
    }

    /**
     * The RealTabs shadows replace Robolectric's own for the tab classes, so the tabs really land
     * in the TabWidget and each tab's activity is actually started.
     */
    @Test
    @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Children.class})
    public void withNavigationButtonTheTabsSwitchAndBackReturnsHome() {
        // Finds the NAVIGATION_BUTTON entry in shop_setting and sets it to "1", after which the
        // splash is expected to open Act_NavigationButton. The finally block puts "0" back.
        JsonObject tab = null;
        synchronized (shop) {
            for (com.google.gson.JsonElement e : shop.data.getAsJsonObject("settings").getAsJsonArray("shop_setting"))
                if (e.getAsJsonObject().get("key").getAsString().equals("NAVIGATION_BUTTON")) tab = e.getAsJsonObject();
            tab.addProperty("value", "1");
        }
        try {
            Act_NavigationButton tabs = startFromSplash(Act_NavigationButton.class);
            TabWidget widget = tabs.getTabWidget();
            assertEquals("tabId_home", tabs.getTabHost().getCurrentTabTag());
            assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof Act_Main); // the home tab is the home page
            // These are the tab tags in widget order, so tapping tab i must select order[i].
            String[] order = {"tabId_search", "tabId_cat", "tabId_buy", "tabId_home"};
            for (int i = 0; i < 4; i++) {
                TextView view = (TextView) widget.getChildTabViewAt(i);
                view.performClick();
                assertEquals(order[i], tabs.getTabHost().getCurrentTabTag());
                // Each tab's activity must carry the call-from-tabhost extra in its intent.
                assertTrue(tabs.getLocalActivityManager().getCurrentActivity().getIntent().getBooleanExtra("call-from-tabhost", false));
                // The tapped tab takes the selected colour, and the following tab shows plain
                // white. The following index wraps around, so at i = 3 the tab checked is tab 0.
                assertEquals(0x95ffffff, view.getCurrentTextColor());
                assertEquals(0xffffffff, ((TextView) widget.getChildTabViewAt((i + 1) % 4)).getCurrentTextColor());
            }
            // Opens the buy tab (index 2). Back must then return to the home tab rather than leave
            // the tab screen.
            widget.getChildTabViewAt(2).performClick();
            tabs.onBackPressed();
            assertEquals("tabId_home", tabs.getTabHost().getCurrentTabTag());
        } finally {
            synchronized (shop) {
                tab.addProperty("value", "0");
            }
        }
    }

    @Test
    public void withTwoStoresTheChooserAppearsAndAChoiceLoadsThatStore() {
        // With no store saved in subdomain_store, the splash is expected to open the store
        // chooser.
        new Pref(context()).SetValue("subdomain_store", "");
        Act_SubDomain chooser = startFromSplash(Act_SubDomain.class);
        RecyclerView rv = chooser.findViewById(R.id.recyclerview_act_sdomain);
        assertEquals(2, rv.getAdapter().getItemCount());
        Taps.tapRow(rv, 1); // "Second Store"
        // Choosing a store stores its address, `base` followed by "store2/", in subdomain_url.
        assertEquals(base + "store2/", new Pref(context()).GetValue("subdomain_url", ""));
        // The chooser starts the splash again, and the splash then opens the chosen store's home
        // page.
        Act_Main main = follow(follow(chooser, ActSplash.class), Act_Main.class);
        List<String> bar = new ArrayList<>();
        ViewGroup center = main.findViewById(R.id.act_main_bar_center), right = main.findViewById(R.id.act_main_bar_right);
        bar.add(((TextView) center.getChildAt(0).findViewById(R.id.layout_item_actbar_txt)).getText().toString());
        bar.add(((TextView) right.getChildAt(0).findViewById(R.id.layout_item_actbar_txt)).getText().toString());
        assertEquals(List.of("Second Store", "Second Store"), bar); // the store's own bar and the chosen store's name
        // The second store's home settings hold two elements.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.act_main_ll_container)).getChildCount());
        // The default of true makes this check fail unless pref_islogin2 was stored as false, so
        // switching stores has to log the user out.
        assertFalse(new Pref(context()).GetValue("pref_islogin2", true));
    }
}
