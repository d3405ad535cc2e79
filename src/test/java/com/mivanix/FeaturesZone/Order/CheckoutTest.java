/*
 * Drives the two checkout screens against the shared shop data and checks what they validate,
 * store and send. Each test puts a product in the basket, builds the activity and waits for its
 * form or payment rows to load before acting. The helpers work on the current form: field finds a
 * row by its title, next presses the step button and returns the latest toast, and openChoice
 * opens a row's choice dialog and returns its view. The step 1 tests read back the order that
 * BasketManager holds, while the step 2 test reads the order that the shop recorded.
 */
package com.mivanix.FeaturesZone.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.AutoFillFrom.AutoFillForm;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.ObjOrderFormItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderCoupon;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep1;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep2;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_Map;
import com.mivanix.FeaturesZone.UserAccount.Views.Dlg_Fragment_State;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CheckoutTest extends OrderTestBase {
    /**
     * The step 1 screen under test. Each test sets it before it calls field, next or openChoice,
     * because all three read it.
     */
    private Act_SubmitOrderStep1 form;

    /** The form's row for the field of this title: its edit text, or the text that opens its choice. */
    private TextView field(String title) {
        // Scans every row of the form. Text rows are matched by their hint, and choice rows by the
        // title of the ObjOrderFormItem kept as the view's tag.
        LinearLayout rows = form.findViewById(R.id.frg_submitorder_LnMain);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText edt = rows.getChildAt(i).findViewById(R.id.edt);
            TextView txt = rows.getChildAt(i).findViewById(R.id.txt_value);
            if (edt != null && title.equals(edt.getHint().toString()))
                return edt;
            if (txt != null && title.equals(((ObjOrderFormItem) txt.getTag()).GetTitle()))
                return txt;
        }
        // Fails with the missing title instead of returning null, so a renamed field shows up
        // clearly in the test report.
        throw new AssertionError("no field " + title);
    }

    /**
     * Validation errors come back as toasts, so the returned text is the first complaint of the
     * form. If a click shows no new toast, the text of an earlier toast comes back.
     */
    private String next() {
        form.findViewById(R.id.frg_submitorder_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens the choice dialog of a row and returns its view, so that the test can pick entries and
     * confirm them.
     */
    private View openChoice(String title) {
        field(title).performClick();
        // Runs the pending transaction now, so the dialog fragment is already in the list when it
        // is read below.
        form.getFragmentManager().executePendingTransactions();
        List<android.app.Fragment> shown = form.getFragmentManager().getFragments();
        // Takes the last fragment of the framework manager as the dialog that was just shown.
        return ((DialogFragment) shown.get(shown.size() - 1)).getView();
    }

    // Step 1: the shop's form refuses a missing field and a wrong phone; state, radio, check-box and map fields; terms.
    @Test
    public void orderFormValidationThenStep2() throws Exception {
        // Fills the state table from the shop's settings, so the State dialog has entries to pick
        // from.
        SQLsource_State states = new SQLsource_State(context());
        states.open();
        states.InsState(State.GetStates(shop.data.get("settings").toString()));
        states.close();
        new BasketManager(context()).forceChangeQuantity(product(101), 0, 1);
        form = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        LinearLayout rows = form.findViewById(R.id.frg_submitorder_LnMain);
        // The form is loaded asynchronously; 13 is the row count that the test shop's form
        // produces.
        assertTrue(idleUntil(() -> rows.getChildCount() == 13));

        // Nothing is filled yet, so the first required field is the one reported.
        assertEquals("First name (required)", next());
        field("First name").setText("Sara");
        field("Last name").setText("Karimi");
        field("City").setText("Tehran");
        field("Address").setText("Valiasr St 12");
        // A short number that the phone check is expected to refuse.
        field("Phone").setText("0912");
        View states1 = openChoice("State");
        tap(states1.findViewById(R.id.frg_dropdown_recy), 3);
        states1.findViewById(R.id.frg_dropdown_txt_select).performClick();
        assertEquals("Tehran", field("State").getText().toString());
        // The bad phone is reported while Delivery time is still empty, so the check of the phone
        // runs before that required field is reached.
        assertEquals("Phone is not correct", next());
        field("Phone").setText("09121234567");
        assertEquals("Delivery time (required)", next());

        // The choice container holds a RadioGroup as its first child, and its third button is
        // picked.
        View radio = openChoice("Delivery time");
        ((RadioButton) ((RadioGroup) ((ViewGroup) radio.findViewById(R.id.frg_choice_ln)).getChildAt(0)).getChildAt(2)).performClick();
        radio.findViewById(R.id.frg_choice_txt_select).performClick();
        View boxes = openChoice("Extras");
        ((CheckBox) ((ViewGroup) boxes.findViewById(R.id.frg_choice_ln)).getChildAt(1)).setChecked(true);
        boxes.findViewById(R.id.frg_choice_txt_select).performClick();
        assertEquals("Call before delivery", field("Extras").getText().toString());

        // the map field: a point picked on the map comes back with its address (here the point: no geocoder data)
        form.findViewById(R.id.lay_location_btn_map).performClick();
        // Catches the intent that the map button started and builds the real map screen from it.
        Intent toMap = shadowOf(form).getNextStartedActivity();
        Act_Map map = Robolectric.buildActivity(Act_Map.class, toMap).setup().get();
        SupportMapFragment mapView = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.act_map_fragment);
        // Picks the point through the map's ready callback.
        mapView.getMapAsync(googleMap -> googleMap.clickMap(new LatLng(35.7, 51.4)));
        idleUntil(() -> true);
        map.findViewById(R.id.act_map_btn_submit).performClick();
        // The map screen finishes with result code 2. The result is handed back to the form by
        // hand, because the two activities are built separately.
        assertEquals(2, shadowOf(map).getResultCode());
        shadowOf(form).receiveResult(toMap, 2, shadowOf(map).getResultIntent());
        assertEquals("35.700000 , 51.400000", ((TextView) form.findViewById(R.id.lay_location_edt_map)).getText().toString());

        // With every field filled, the press still fails until the regulation box is ticked.
        assertEquals(form.getString(R.string.please_enter_verify_code), next());
        ((com.rey.material.widget.CheckBox) form.findViewById(R.id.ch_regulation)).setChecked(true);
        // Its toast is not checked. Success is judged by the started activity below.
        next();
        assertEquals(Act_SubmitOrderStep2.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        ObjOrder order = new BasketManager(context()).getOrder();
        // The order stores the state code and the corrected phone.
        assertEquals("THR", order.shipping_address.state);
        assertEquals("09121234567", order.shipping_address.phone);
        // The non-empty meta values, in order, are: the radio choice, the check-box choices as a
        // JSON array in a string, and the map point.
        assertEquals("[\"Evening\",\"[\\\"Call before delivery\\\"]\",\"35.7 , 51.4\"]", metaValues(order));
    }

    // Step 1: a saved address fills the paragraph field and counts as filled; a form that cannot be fetched is reported.
    @Test
    public void savedAddressCountsAndFailedFormIsReported() throws Exception {
        new BasketManager(context()).forceChangeQuantity(product(101), 0, 1);
        // Saved values are keyed by the order field keys. The Address row is filled from
        // address_1.
        AutoFillForm saved = new AutoFillForm(context());
        for (String[] f : new String[][]{{"first_name", "Sara"}, {"last_name", "Karimi"}, {"state", "Tehran"}, {"city", "Tehran"}, {"address_1", "Valiasr St 12"}})
            saved.saveValueByKey(f[0], f[1]);
        form = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup().get();
        LinearLayout rows = form.findViewById(R.id.frg_submitorder_LnMain);
        assertTrue(idleUntil(() -> rows.getChildCount() == 13));
        assertEquals("Valiasr St 12", field("Address").getText().toString());
        // Phone is the first field reported, so the saved names, state, city and address all count
        // as filled.
        assertEquals("Phone (required)", next());

        // Points the shop at port 1 on the local host, so that the form fetch fails.
        new Pref(context()).SetValue("subdomain_url", "http://127.0.0.1:1/shop/");
        Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup();
        assertTrue(idleUntil(() -> context().getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast())));
        // After the failure, the loading dialog is hidden instead of being left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // the state (and a radio or check-box) list is open when the system recreates the screen: it closes itself instead of crashing the app
    @Test
    public void openStateListClosesWhenTheScreenIsRecreated() throws Exception {
        new BasketManager(context()).forceChangeQuantity(product(101), 0, 1);
        // Keeps the controller so that the same screen can be recreated, the way the system does.
        ActivityController<Act_SubmitOrderStep1> screen = Robolectric.buildActivity(Act_SubmitOrderStep1.class).setup();
        form = screen.get();
        LinearLayout rows = form.findViewById(R.id.frg_submitorder_LnMain);
        assertTrue(idleUntil(() -> rows.getChildCount() == 13));
        openChoice("State");
        form = screen.recreate().get();
        // The new instance must drop the restored state dialog on its own.
        assertTrue(idleUntil(() -> form.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof Dlg_Fragment_State)));
        // Waits for the rows to be rebuilt before opening the next dialogs, because openChoice
        // needs the rows.
        assertTrue(idleUntil(() -> ((LinearLayout) form.findViewById(R.id.frg_submitorder_LnMain)).getChildCount() == 13));
        openChoice("Delivery time"); // and so do the radio and check-box lists
        openChoice("Extras");
        form = screen.recreate().get();
        // After a second recreation, no dialog of any kind may remain.
        assertTrue(idleUntil(() -> form.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment)));
    }

    /**
     * Joins the non-empty meta values, in their order, into a JSON array text. Fields left unset
     * leave no trace in it.
     */
    private static String metaValues(ObjOrder order) {
        JsonArray values = new JsonArray();
        order.meta.forEach(m -> {
            if (!m.val.isEmpty()) values.add(m.val);
        });
        return values.toString();
    }

    // Step 2: shipping and payment methods, the order placed with the coupon, the basket emptied, the payment page opened.
    @Test
    public void step2PlacesTheOrder() throws Exception {
        BasketManager basket = new BasketManager(context());
        // Puts two units of product 112 in the basket.
        basket.forceChangeQuantity(product(112), 0, 2);
        ObjOrder order = basket.getOrder();
        // Fills the order directly and saves it, instead of going through step 1. The coupon
        // carries the amount 76000.
        order.billing_address.first_name = "Sara";
        order.shipping_address.state = "THR";
        order.coupon = ObjOrderCoupon.initFromJson("{\"id\":301,\"code\":\"OFF10\",\"amount\":76000}");
        basket.updateOrder(order);
        Act_SubmitOrderStep2 step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class).setup().get();
        RadioGroup payment = step2.findViewById(R.id.act_submitorder2_rg_payment);
        // Waits for the two payment methods to load, because step 2 fetches them.
        assertTrue(idleUntil(() -> payment.getChildCount() == 2));
        ((RadioButton) ((RadioGroup) step2.findViewById(R.id.act_submitorder2_rg_shipping)).getChildAt(1)).performClick();
        assertEquals("To pay: 804,000", ((TextView) step2.findViewById(R.id.act_submitorder2_txt_total)).getText().toString());
        step2.findViewById(R.id.act_submitorder2_btn).performClick();
        assertTrue(idleUntil(step2::isFinishing));

        JsonObject placed;
        // Reads the shop data under the same lock that the helpers in OrderTestBase hold.
        synchronized (shop) {
            JsonArray orders = shop.data.getAsJsonArray("orders");
            placed = orders.get(orders.size() - 1).getAsJsonObject();
            // After the order of two units, the product at index 11 of the shop's list has 1 left
            // in stock.
            assertEquals(1, shop.data.getAsJsonArray("products").get(11).getAsJsonObject().get("stock_quantity").getAsInt());
        }
        assertEquals("804000", placed.get("total").getAsString());
        assertEquals("Courier", placed.getAsJsonArray("shipping_lines").get(0).getAsJsonObject().get("method_title").getAsString());
        String key = placed.get("order_key").getAsString();
        // The order key is stored under LastOrderToken.
        assertEquals(key, new Pref(context()).GetValue("LastOrderToken", ""));
        // Placing the order empties the basket.
        assertTrue(basket.getOrder().items.isEmpty());
        String page = shadowOf(step2).getNextStartedActivity().getDataString();
        // The payment page opens on the shop's base URL, with the GET_orderpay action and the
        // order's key.
        assertTrue(page, page.startsWith(base) && page.contains("GET_orderpay") && page.contains("order_key=" + key));
        assertFalse(page, page.contains("\n")); // the api key's Base64 is escaped, its value the same
        // getQueryParameter undoes the URL escaping, so decoding the parameter must give back the
        // key as it was.
        assertEquals("$", new String(Base64.decode(Uri.parse(page).getQueryParameter("api_key"), Base64.DEFAULT)));
    }
}
