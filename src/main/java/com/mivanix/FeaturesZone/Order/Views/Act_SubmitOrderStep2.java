/*
 * Checkout step two offers shipping and payment methods as radio choices, keeps a price summary up
 * to date and places the order. PrePare skips shipping when the basket needs none. Otherwise it
 * fetches shipping rates for the current order and then calls loadPaymentMethods, so the two
 * requests run in that order. Loading stays visible until payment methods arrive or a request
 * fails. Radio ids are list index plus one, which lets chosenShipping and submit map a checked id
 * back into shippingMethods or paymentMethods. submit stores the choices in the basket's order and
 * submits it; on success it empties the basket and opens the pay page for the returned key.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.aftab8.R;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

// Checkout step 2: the shop's shipping and payment methods for the order, then the order is placed and its payment page opened.
public class Act_SubmitOrderStep2 extends SuperActivity {
    private Context context;
    private Pref pref;
    private Typeface TF;
    private BasketManager basketManager;
    private RadioGroup rg_shipping, rg_payment;
    private TextView txt_sum, txt_shipping_cost, txt_coupon, txt_total;
    private SubmitButton btn_submit;
    /**
     * Replaced as a whole by the parse result; entry i belongs to the radio button with id i + 1.
     */
    private List<ObjOrderShippingMethod> shippingMethods = new ArrayList<>();
    private List<ObjOrderPaymentMethod> paymentMethods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection m = new MyDirection(getBaseContext());
        // The direction-aware context is used for requests, toasts and amount formatting, while
        // preferences use the base context.
        context = m.Init();
        pref = new Pref(getBaseContext());
        basketManager = new BasketManager(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_submitorder2);
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());
        FindView();
        Listener();
        PrePare();
    }

    private void FindView() {
        TF = Pref.GetFontApp(this);
        Typeface f = Pref.GetFontAwesome(this);
        String barText = "#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        findViewById(R.id.act_submitorder2).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        // All four bar views get the bar text colour. The two icon views use the icon font and the
        // two text views use the app font.
        for (int id : new int[]{R.id.bar_back_txt, R.id.bar_back_ic, R.id.bar_title_txt, R.id.bar_title_ic}) {
            TextView txt = findViewById(id);
            txt.setTypeface(id == R.id.bar_back_ic || id == R.id.bar_title_ic ? f : TF);
            txt.setTextColor(Color.parseColor(barText));
        }
        rg_shipping = findViewById(R.id.act_submitorder2_rg_shipping);
        rg_payment = findViewById(R.id.act_submitorder2_rg_payment);
        txt_sum = findViewById(R.id.act_submitorder2_txt_sum);
        txt_shipping_cost = findViewById(R.id.act_submitorder2_txt_shipping_cost);
        txt_coupon = findViewById(R.id.act_submitorder2_txt_coupon);
        txt_total = findViewById(R.id.act_submitorder2_txt_total);
        for (int id : new int[]{R.id.act_submitorder2_txt_shipping, R.id.act_submitorder2_txt_payment})
            ((TextView) findViewById(id)).setTypeface(TF);
        for (TextView t : new TextView[]{txt_sum, txt_shipping_cost, txt_coupon, txt_total})
            t.setTypeface(TF);
        btn_submit = findViewById(R.id.act_submitorder2_btn);
        // The same background preference key fills two of the colour arguments, and Color.RED is
        // passed as a fixed colour.
        btn_submit.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
    }

    private void Listener() {
        findViewById(R.id.bar_ll_back).setOnClickListener(view -> onBackPressed());
        // Changing the shipping choice recalculates the totals. Payment has no listener because it
        // does not enter the sums.
        rg_shipping.setOnCheckedChangeListener((group, id) -> ShowSums());
        btn_submit.setOnClickListener(view -> submit());
    }

    // Shipping methods only when an item needs shipping; the shop rates them for the order as it stands.
    private void PrePare() {
        // Loading stays visible until hideLoading runs in loadPaymentMethods' onDone or in failed.
        showLoading();
        // With no shipping needed, the shipping header and cost are hidden, no shipping radios
        // exist, chosenShipping returns null and shipping counts as 0.
        if (!basketManager.shippingRequired()) {
            findViewById(R.id.act_submitorder2_txt_shipping).setVisibility(View.GONE);
            txt_shipping_cost.setVisibility(View.GONE);
            loadPaymentMethods();
            return;
        }
        ObjOrder order = basketManager.getOrder();
        // The order's method fields are reset to empty objects before the rates request is built
        // from it, so earlier choices are not sent.
        order.payment_method = new ObjOrderPaymentMethod();
        order.shipping_method = new ObjOrderShippingMethod();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Each option shows its label and formatted cost. Adding the first option checks
                // it, which fires the group listener and ShowSums.
                shippingMethods = LinkMaker.getShippingMethodsParse(result);
                for (int i = 0; i < shippingMethods.size(); i++)
                    addChoice(rg_shipping, i, shippingMethods.get(i).label + "  " + amount(cost(shippingMethods.get(i))));
                // Payment methods are requested only after shipping rates arrive; a shipping
                // failure stops the chain in failed.
                loadPaymentMethods();
            }

            @Override
            public void onError(Exception e) {
                failed();
            }
        });
        // Building the request parameters can throw JSONException, which is handled the same way
        // as a network failure.
        try {
            fetchData.excute(LinkMaker.getShippingMethodsURL(context), LinkMaker.getShippingMethodsParms(context, order));
        } catch (JSONException e) {
            failed();
        }
    }

    private void loadPaymentMethods() {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                paymentMethods = LinkMaker.getPaymentMethodsParse(result);
                for (int i = 0; i < paymentMethods.size(); i++)
                    addChoice(rg_payment, i, paymentMethods.get(i).title);
                hideLoading();
                // The sums are computed once both lists are filled.
                ShowSums();
            }

            @Override
            public void onError(Exception e) {
                failed();
            }
        });
        fetchData.excute(LinkMaker.getPaymentMethodsURL(context));
    }

    /**
     * Hides loading and shows a toast without retrying; whatever choices were already added stay
     * on screen.
     */
    private void failed() {
        hideLoading();
        ToastAlert.makeText(context, getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
    }

    // The first choice is taken unless the shopper picks another.
    private void addChoice(RadioGroup group, int index, String text) {
        RadioButton rb = new RadioButton(this);
        // Ids start at 1 so none collides with View.NO_ID (-1), which getCheckedRadioButtonId
        // returns when nothing is checked; the third method, index 2, gets id 3. Both groups reuse
        // the same numbers but are looked up separately.
        rb.setId(index + 1);
        rb.setTypeface(TF);
        rb.setText(text);
        group.addView(rb);
        // Checking the first option fires the group's change listener.
        if (index == 0)
            group.check(rb.getId());
    }

    private ObjOrderShippingMethod chosenShipping() {
        int id = rg_shipping.getCheckedRadioButtonId();
        // An id of 0 or less means nothing is checked; otherwise id 3 maps back to
        // shippingMethods.get(2).
        return id > 0 ? shippingMethods.get(id - 1) : null;
    }

    private void ShowSums() {
        ObjOrder order = basketManager.getOrder();
        double sum = basketManager.getSumProductPrice();
        // The coupon counts only when its id is non-zero.
        double coupon = order.coupon.id != 0 ? order.coupon.amount : 0;
        double shipping = chosenShipping() == null ? 0 : cost(chosenShipping());
        txt_sum.setText(getString(R.string.order_sum) + " " + amount(sum));
        txt_shipping_cost.setText(getString(R.string.order_shipping_cost) + " " + amount(shipping));
        txt_coupon.setText(getString(R.string.order_coupon_discount) + " " + order.coupon.code + " " + amount(coupon));
        txt_coupon.setVisibility(coupon > 0 ? View.VISIBLE : View.GONE);
        // The coupon can bring the products down to zero but never reduces shipping. For example,
        // sum 100, coupon 150, shipping 20 gives max(0, −50) + 20 = 20.
        txt_total.setText(getString(R.string.order_payable) + " " + amount(Math.max(0, sum - coupon) + shipping));
    }

    /**
     * A cost that is not numeric text, such as "free", counts as 0 rather than failing the list or
     * the sums.
     */
    private static double cost(ObjOrderShippingMethod method) {
        try {
            return Double.parseDouble(method.cost);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String amount(double value) {
        // The double is passed as text, so 2500 arrives as "2500.0" for ObjProduct to format.
        return ObjProduct.getFormatedAmount(String.valueOf(value), context);
    }

    private void submit() {
        int payment = rg_payment.getCheckedRadioButtonId();
        // Blocks submission when no payment is checked, or when shipping is needed but none is
        // chosen. reset puts the button back so it can be pressed again.
        if (payment <= 0 || (basketManager.shippingRequired() && chosenShipping() == null)) {
            btn_submit.reset();
            ToastAlert.makeText(context, getString(R.string.order_choose_methods), Toast.LENGTH_SHORT).show();
            return;
        }
        ObjOrder order = basketManager.getOrder();
        order.payment_method = paymentMethods.get(payment - 1);
        // An empty shipping object stands in when the basket needs no shipping.
        order.shipping_method = chosenShipping() == null ? new ObjOrderShippingMethod() : chosenShipping();
        // The choices are written back before submitOrder so the submitted order carries them.
        basketManager.updateOrder(order);
        // Disabled so a second tap cannot start another submission while this one runs.
        btn_submit.setEnabled(false);
        basketManager.submitOrder(new BasketManager.CallBack() {
            @Override
            public void onDone(String orderKey) {
                btn_submit.doResult(true);
                // The key is saved before the basket is emptied. The pay page then opens in a web
                // view, and finish closes this step.
                pref.SetValue("LastOrderToken", orderKey);
                basketManager.emptyBasket();
                new ActionManager(Act_SubmitOrderStep2.this).goWebViewWithUrl(LinkMaker.Link_GET_Orderpay(context, "", orderKey, LinkMaker.Ver_Pelagin1_3));
                finish();
            }

            @Override
            public void onError() {
                // On failure the button is re-enabled and the basket kept, so the shopper can try
                // again.
                btn_submit.doResult(false);
                btn_submit.setEnabled(true);
                ToastAlert.makeText(context, getString(R.string.order_not_placed), Toast.LENGTH_LONG).show();
            }
        });
    }
}
