/*
 * Exercises the basket under Robolectric against the shop data and products from OrderTestBase. It
 * covers adding items through BasketManager, the rules that refuse an item with a toast, coupons
 * the shop accepts or refuses and that follow later changes to the items, the price refresh, the
 * step-2 checkout total, and sale hours per category. A BasketManager built on one context and an
 * ActBasket built afterwards see the same stored basket, so a manager set up first decides what
 * the screen shows. The failure cases point subdomain_url at an unreachable local port.
 */
package com.mivanix.FeaturesZone.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.Taps;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.google.gson.JsonArray;
import com.mivanix.FeaturesZone.Order.Helper.OrderTimeSchulding;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep1;
import com.mivanix.FeaturesZone.Order.Views.Act_SubmitOrderStep2;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class BasketTest extends OrderTestBase {

    /**
     * Returns the text of the latest toast, so every assertion compares against whichever toast
     * came last.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Two shirts, a T-shirt after choosing its variation, boots refused; count, sum, coupons, price refresh, checkout.
    @Test
    public void basketWithVariationCouponAndCheckout() throws Exception {
        // The controller is kept so that the screen can later be paused and resumed to reload the
        // basket.
        ActivityController<ActBasket> controller = Robolectric.buildActivity(ActBasket.class).setup();
        ActBasket basket = controller.get();
        BasketManager manager = new BasketManager(basket);
        assertTrue(manager.addOneUnitBasket(product(101), 0));
        // Adding the shirt twice gives a single row with a quantity of 2.
        assertTrue(manager.addOneUnitBasket(product(101), 0));
        // Product 103 needs a variation, so it is not added yet and the variation sheet is shown
        // instead.
        assertFalse(manager.addOneUnitBasket(product(103), 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout attributes = sheet.findViewById(R.id.dialog_sheet_ln);
        tap(attributes.getChildAt(0).findViewById(R.id.view_child_sheet_reclist), 0); // red
        tap(attributes.getChildAt(1).findViewById(R.id.view_child_sheet_reclist), 1); // L
        // 180,000 is the price of the red L variation, shown before it is added.
        assertEquals("180,000", ((TextView) sheet.findViewById(R.id.dialog_sheet_txt_price)).getText().toString());
        sheet.findViewById(R.id.dialog_sheet_btn_add2cart_bottom).performClick();
        // The T-shirt is the second item, at index 1, and carries variation 1032.
        assertEquals(1032, manager.getOrder().items.get(1).variation_id);
        // Product 105 is refused for lack of stock.
        assertFalse(manager.addOneUnitBasket(product(105), 0));
        assertEquals(basket.getString(R.string.product_quantity_not_enough), toast());

        // Pausing and resuming makes the screen reload the items that were added through
        // `manager`.
        controller.pause().resume();
        assertEquals(2, ((RecyclerView) basket.findViewById(R.id.act_basket_recycler)).getAdapter().getItemCount());
        // The 680,000 sum is the two shirts plus the 180,000 T-shirt, so each shirt costs 250,000.
        assertEquals("Sum: 680,000", ((TextView) basket.findViewById(R.id.act_basket_txt_sum)).getText().toString());
        TextView payable = basket.findViewById(R.id.act_basket_txt_payable);

        basket.findViewById(R.id.act_basket_txt_coupon_btn).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.dlg_discount_edt_code)).setText("NOPE");
        coupon.findViewById(R.id.dlg_discount_btn_submit).performClick();
        // An unknown code keeps the dialog open and shows the shop's message in a toast.
        assertTrue(idleUntil(() -> "Coupon \"NOPE\" does not exist!".equals(toast())));
        ((EditText) coupon.findViewById(R.id.dlg_discount_edt_code)).setText("off10");
        coupon.findViewById(R.id.dlg_discount_btn_submit).performClick();
        assertTrue(idleUntil(() -> !coupon.isShowing()));
        // "off10" in lower case is accepted, and 680,000 less 10% gives 612,000.
        assertEquals("To pay: 612,000", payable.getText().toString());

        // the shop lowers the shirt: a new basket screen shows the shop's price
        synchronized (shop) {
            // products[0] is the shirt, whose price drops to 200000.
            shop.data.getAsJsonArray("products").get(0).getAsJsonObject().addProperty("price", "200000");
        }
        ActBasket again = Robolectric.buildActivity(ActBasket.class).setup().get();
        TextView sum = again.findViewById(R.id.act_basket_txt_sum);
        // The new screen refreshes its prices from the shop: 2 × 200,000 + 180,000 = 580,000.
        assertTrue(idleUntil(() -> sum.getText().toString().equals("Sum: 580,000")));
        again.findViewById(R.id.act_basket_btn_checkout).performClick();
        assertEquals(Act_SubmitOrderStep1.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the − of a basket row (the basket shows a new list after each change, so it is laid out again). */
    private static void lessOf(ActBasket basket, int position) {
        RecyclerView list = basket.findViewById(R.id.act_basket_recycler);
        // The list is measured 1080 wide and at most 1920 high, so its rows get laid out and
        // findViewByPosition can find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.cell_basket_txt_sub).performClick();
    }

    private static void applyCoupon(ActBasket basket, String code) {
        basket.findViewById(R.id.act_basket_txt_coupon_btn).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.dlg_discount_edt_code)).setText(code);
        coupon.findViewById(R.id.dlg_discount_btn_submit).performClick();
        assertTrue(idleUntil(() -> !coupon.isShowing()));
    }

    // The coupon is asked for again when the items change; step 2 shows what the shop books; a refused one is dropped.
    @Test
    public void couponFollowsTheBasket() throws Exception {
        BasketManager manager = new BasketManager(context());
        // The basket holds two of product 102 and one of product 111.
        manager.forceChangeQuantity(product(102), 0, 2);
        manager.forceChangeQuantity(product(111), 0, 1);
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        TextView payable = basket.findViewById(R.id.act_basket_txt_payable), coupon = basket.findViewById(R.id.act_basket_txt_coupon);
        applyCoupon(basket, "OFF10");
        // 684,000 after OFF10 means the basket came to 760,000 before the 10% was taken off.
        assertEquals("To pay: 684,000", payable.getText().toString());
        lessOf(basket, 0);
        // After one fewer 102 the coupon is checked again: 396,000 to pay with 44,000 off means a
        // 440,000 basket. One 102 therefore costs 320,000 and the 111 costs 120,000.
        assertTrue(idleUntil(() -> payable.getText().toString().equals("To pay: 396,000")));
        assertEquals("Coupon OFF10 44,000", coupon.getText().toString());

        ObjOrder order = manager.getOrder();
        order.billing_address.first_name = "Sara";
        order.shipping_address.state = "THR";
        // The billing and shipping fields are stored with updateOrder before step 2 is built and
        // reads the order.
        manager.updateOrder(order);
        Act_SubmitOrderStep2 step2 = Robolectric.buildActivity(Act_SubmitOrderStep2.class).setup().get();
        RadioGroup shipping = step2.findViewById(R.id.act_submitorder2_rg_shipping);
        RadioGroup payment = step2.findViewById(R.id.act_submitorder2_rg_payment);
        // The shipping and payment options load from the shop, two of each.
        assertTrue(idleUntil(() -> shipping.getChildCount() == 2 && payment.getChildCount() == 2));
        ((RadioButton) shipping.getChildAt(1)).performClick();
        // The second shipping option adds 120,000: 396,000 + 120,000 = 516,000.
        assertEquals("To pay: 516,000", ((TextView) step2.findViewById(R.id.act_submitorder2_txt_total)).getText().toString());
        step2.findViewById(R.id.act_submitorder2_btn).performClick();
        // Submitting finishes step 2 once the shop has answered.
        assertTrue(idleUntil(step2::isFinishing));
        synchronized (shop) {
            JsonArray orders = shop.data.getAsJsonArray("orders");
            // The last order the shop booked has the same total that step 2 showed.
            assertEquals("516000", orders.get(orders.size() - 1).getAsJsonObject().get("total").getAsString());
        }

        // SHIRT50 wants a spend of 300,000: without the shirt the shop refuses it
        manager.forceChangeQuantity(product(102), 0, 1);
        manager.forceChangeQuantity(product(111), 0, 1);
        ActBasket again = Robolectric.buildActivity(ActBasket.class).setup().get();
        applyCoupon(again, "SHIRT50");
        // SHIRT50 takes 50,000 off the 440,000 basket.
        assertEquals("To pay: 390,000", ((TextView) again.findViewById(R.id.act_basket_txt_payable)).getText().toString());
        // Lowering row 0 (the single 102) leaves only the 120,000 item, which is under the
        // coupon's 300,000 minimum.
        lessOf(again, 0);
        assertTrue(idleUntil(() -> "The minimum spend for this coupon is 300000".equals(toast())));
        assertEquals(View.GONE, again.findViewById(R.id.act_basket_txt_coupon).getVisibility());
        // The refused coupon is hidden on screen and cleared from the stored order, leaving its id
        // at 0.
        assertEquals(0, manager.getOrder().coupon.id);
    }

    // A T-shirt whose variation the shop no longer has still lets the basket show; a failed price refresh and coupon are reported.
    @Test
    public void basketWithAGoneVariationAndFailedRequests() throws Exception {
        BasketManager manager = new BasketManager(context());
        manager.forceChangeQuantity(product(101), 0, 1);
        ObjOrder order = manager.getOrder();
        // An item for product 103 with variation 1039 is written straight into the stored order, a
        // variation the shop does not list.
        order.items.add(new ObjOrderItem(1, 103, 1039, product(103)));
        manager.updateOrder(order);
        ActBasket basket = Robolectric.buildActivity(ActBasket.class).setup().get();
        RecyclerView rows = basket.findViewById(R.id.act_basket_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Tapping + on that row reports the missing variation instead of adding a unit.
        Taps.row(rows, 1).findViewById(R.id.cell_basket_txt_add).performClick();
        assertEquals(basket.getString(R.string.notexist_variable), toast());

        // Requests from here on fail to connect, so refreshBasketProducts reports through onError.
        new Pref(context()).SetValue("subdomain_url", "http://127.0.0.1:1/shop/");
        boolean[] failed = {false};
        manager.refreshBasketProducts(new BasketManager.CallBack() {
            @Override
            public void onDone(String input) {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        assertTrue(idleUntil(() -> failed[0]));
        basket.findViewById(R.id.act_basket_txt_coupon_btn).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        ((EditText) coupon.findViewById(R.id.dlg_discount_edt_code)).setText("OFF10");
        coupon.findViewById(R.id.dlg_discount_btn_submit).performClick();
        // The latest dialog after submitting is the loading one. The test waits until it is
        // dismissed and the no-internet toast has been shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(idleUntil(() -> basket.getString(R.string.no_internet).equals(toast()) && !loading.isShowing()));
    }

    @Test
    public void basketRules() throws Exception {
        ActBasket host = Robolectric.buildActivity(ActBasket.class).setup().get();
        BasketManager manager = new BasketManager(host);
        // stock: three denim shirts
        assertFalse(manager.forceChangeQuantity(product(112), 0, 4));
        assertEquals(host.getString(R.string.product_quantity_not_enough), toast());
        assertTrue(manager.forceChangeQuantity(product(112), 0, 3));
        // sold individually
        assertTrue(manager.addOneUnitBasket(product(107), 0));
        // A second unit of a product sold individually is refused.
        assertFalse(manager.addOneUnitBasket(product(107), 0));
        assertEquals(host.getString(R.string.product_sold_inv_active), toast());
        // at most two running shoes
        assertTrue(manager.forceChangeQuantity(product(104), 0, 2));
        // The quantity is set to two directly, and one more unit is then refused.
        assertFalse(manager.addOneUnitBasket(product(104), 0));
        assertEquals(host.getString(R.string.max_count_to_order), toast());
        // call for price: the shop's phone is dialled instead
        assertFalse(manager.addOneUnitBasket(product(110), 0));
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02100000000", dial.getDataString());
        // one store only, when the shop says so
        String settings = shop.data.get("settings").toString().replace("\"buy_from_unit_store\":false", "\"buy_from_unit_store\":true");
        new Pref(host).SetValue("pref_jsonsetting", settings);
        manager.emptyBasket();
        assertTrue(manager.forceChangeQuantity(product(101), 0, 1));
        // Product 104 is refused because it does not share product 101's store.
        assertFalse(manager.forceChangeQuantity(product(104), 0, 1));
        assertEquals(host.getString(R.string.one_store_limit_basket), toast());
    }

    @Test
    public void saleHoursOfACategory() throws Exception {
        // The Shoes window starts one hour after the current hour and ends an hour later, wrapping
        // past midnight with % 24 (at hour 23 it runs from 0:00 to 1:00). The current time is
        // therefore outside it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        new Pref(context()).SetValue("shop_time", String.format("{\"times\":[{\"category\":\"Shoes\",\"from\":\"%d:00\",\"to\":\"%d:00\"}]}", (hour + 1) % 24, (hour + 2) % 24));
        OrderTimeSchulding hours = new OrderTimeSchulding(context());
        // Product 104 falls under the Shoes window, so it cannot be ordered now, while product 101
        // is not held back by it.
        assertFalse(hours.checkTimebyProduct(product(104)));
        assertTrue(hours.checkTimebyProduct(product(101)));
    }
}
