/*
 * Shows the order stored by BasketManager in a RecyclerView with the sums, the coupon and
 * checkout. onCreate localizes, colours and wires the views, then PrePare shows the basket and
 * refreshes it with the shop's prices. Every change and every onResume redraws through ShowBasket,
 * which rebuilds the adapter and the totals. A coupon is tied to the items it was accepted for by
 * a key saved in Pref "coupon_items", so changing the items drops the coupon and checks it again.
 * Checkout requires the minimum purchase amount and, when the shop asks for it, a login.
 */
package com.mivanix.FeaturesZone.Order.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderCoupon;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.aftab8.R;

import org.json.JSONArray;

import java.util.List;

// The basket: its items with quantity controls, the sums, the coupon, and the way to checkout. Also the basket tab.
public class ActBasket extends AppCompatActivity {
    /**
     * The localized wrapper used for inflating rows, loading images and formatting amounts.
     */
    private Context context;
    private Pref pref;
    private App_Setting setting;
    private BasketManager basketManager;
    private Typeface TF;
    private RecyclerView recyclerView;
    private LinearLayout ln_back, ln_footer;
    private TextView txt_empty, txt_sum, txt_discount, txt_coupon, txt_payable, txt_coupon_btn, txt_empty_btn;
    private SubmitButton btn_checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from getBaseContext rather than the activity, so the wrapper sits on the base
        // context.
        MyDirection m = new MyDirection(getBaseContext());
        context = m.Init();
        pref = new Pref(getBaseContext());
        setting = new App_Setting(context);
        basketManager = new BasketManager(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_basket);
        // Runs after setContentView so the decor view exists.
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());
        // FindView fills the fields, so it has to run before Listener, SetSetting and PrePare.
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so the first start draws twice. This call picks up
        // basket changes made on other screens.
        ShowBasket();
    }

    private void FindView() {
        TF = Pref.GetFontApp(this);
        Typeface f = Pref.GetFontAwesome(this);
        ln_back = findViewById(R.id.bar_ll_back);
        ((TextView) findViewById(R.id.bar_back_txt)).setTypeface(TF);
        ((TextView) findViewById(R.id.bar_back_ic)).setTypeface(f);
        ((TextView) findViewById(R.id.bar_title_txt)).setTypeface(TF);
        ((TextView) findViewById(R.id.bar_title_txt)).setText(R.string.basket);
        ((TextView) findViewById(R.id.bar_title_ic)).setTypeface(f);
        ((TextView) findViewById(R.id.bar_title_ic)).setText(R.string.order_ic_basket);
        recyclerView = findViewById(R.id.act_basket_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ln_footer = findViewById(R.id.act_basket_ln_footer);
        txt_empty = findViewById(R.id.act_basket_txt_empty);
        txt_sum = findViewById(R.id.act_basket_txt_sum);
        txt_discount = findViewById(R.id.act_basket_txt_discount);
        txt_coupon = findViewById(R.id.act_basket_txt_coupon);
        txt_payable = findViewById(R.id.act_basket_txt_payable);
        txt_coupon_btn = findViewById(R.id.act_basket_txt_coupon_btn);
        txt_empty_btn = findViewById(R.id.act_basket_txt_empty_btn);
        btn_checkout = findViewById(R.id.act_basket_btn_checkout);
        for (TextView t : new TextView[]{txt_empty, txt_sum, txt_discount, txt_coupon, txt_payable, txt_coupon_btn, txt_empty_btn})
            t.setTypeface(TF);
    }

    private void Listener() {
        ln_back.setOnClickListener(view -> onBackPressed());
        // Each click builds a new dialog with its own onDone.
        txt_coupon_btn.setOnClickListener(view -> couponDialog().show());
        txt_empty_btn.setOnClickListener(view -> {
            // The basket is emptied in storage and then redrawn, which also hides the footer.
            basketManager.emptyBasket();
            ShowBasket();
        });
        btn_checkout.setOnClickListener(view -> goCheckout());
    }

    private void SetSetting() {
        String barText = "#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        findViewById(R.id.act_basket).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        for (int id : new int[]{R.id.bar_back_txt, R.id.bar_back_ic, R.id.bar_title_txt, R.id.bar_title_ic})
            ((TextView) findViewById(id)).setTextColor(Color.parseColor(barText));
        // The text colour and both background colours come from Pref under the key names exactly
        // as written here.
        btn_checkout.setFontColors(TF, Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")), Color.RED, Paint.Style.FILL);
        // as the basket tab there is no screen to go back to
        if (getIntent().getBooleanExtra("call-from-tabhost", false))
            ln_back.setVisibility(View.INVISIBLE);
    }

    // Shows the stored basket at once, then again with the shop's current prices.
    private void PrePare() {
        ShowBasket();
        // An empty basket makes no price request.
        if (basketManager.getOrder().items.isEmpty())
            return;
        basketManager.refreshBasketProducts(new BasketManager.CallBack() {
            @Override
            public void onDone(String input) {
                // The redraw uses the refreshed prices. onError leaves the stored prices on
                // screen.
                ShowBasket();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void ShowBasket() {
        ObjOrder order = basketManager.getOrder();
        // A coupon id of 0 means no coupon. When a coupon exists and the items key differs from
        // the one saved when it was accepted, for example after a quantity change, the coupon is
        // dropped and checked again before drawing.
        if (order.coupon.id != 0 && !itemsKey(order).equals(pref.GetValue("coupon_items", "")))
            askCouponAgain(order);
        boolean empty = order.items.isEmpty();
        txt_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        ln_footer.setVisibility(empty ? View.GONE : View.VISIBLE);
        recyclerView.setAdapter(new ItemAdapter(order.items));
        double sum = basketManager.getSumProductPrice();
        double discount = basketManager.getSumProductsDiscountPrice();
        // The coupon amount counts only while a coupon is set.
        double coupon = order.coupon.id != 0 ? order.coupon.amount : 0;
        txt_sum.setText(getString(R.string.order_sum) + " " + amount(sum));
        txt_discount.setText(getString(R.string.order_products_discount) + " " + amount(discount));
        txt_discount.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        txt_coupon.setText(getString(R.string.order_coupon_discount) + " " + order.coupon.code + " " + amount(coupon));
        txt_coupon.setVisibility(coupon > 0 ? View.VISIBLE : View.GONE);
        // The payable amount is the product sum minus the coupon, floored at zero. For example, a
        // sum of 120000 with a coupon of 150000 shows 0.
        txt_payable.setText(getString(R.string.order_payable) + " " + amount(Math.max(0, sum - coupon)));
        // Each redraw resets the checkout button so it can be pressed again.
        btn_checkout.reset();
    }

    // The coupon dialog; the basket keeps which items the shop's answer was for.
    private Dialog_DiscountCopon couponDialog() {
        Dialog_DiscountCopon dialog = new Dialog_DiscountCopon(ActBasket.this);
        dialog.onDone = coupon -> {
            // Saves the items the shop just accepted the coupon for, which ShowBasket later
            // compares against.
            pref.SetValue("coupon_items", itemsKey(basketManager.getOrder()));
            ShowBasket();
        };
        return dialog;
    }

    // The items changed since the shop answered: the coupon is asked for again, and stays dropped if the shop refuses it now.
    private void askCouponAgain(ObjOrder order) {
        String code = order.coupon.code;
        // The coupon is cleared and stored first, so a refused code leaves the basket without one.
        order.coupon = new ObjOrderCoupon();
        basketManager.updateOrder(order);
        Dialog_DiscountCopon dialog = couponDialog();
        // The dialog is created but not shown, so the code is checked again without asking the
        // user.
        dialog.create();
        dialog.checkCoupon(code);
    }

    private static String itemsKey(ObjOrder order) {
        StringBuilder key = new StringBuilder();
        for (ObjOrderItem item : order.items)
            key.append(item.product_id).append('/').append(item.variation_id).append('x').append(item.quantity).append(' ');
        return key.toString();
    }

    private String amount(double value) {
        // The double goes through String.valueOf, so 1500.0 is passed to the formatter as
        // "1500.0".
        return ObjProduct.getFormatedAmount(String.valueOf(value), context);
    }

    private void goCheckout() {
        double minimum = 0;
        try {
            // An unparseable setting leaves the minimum at 0, which means no minimum.
            minimum = Double.parseDouble(setting.GetValue(App_Setting.MINIMUM_PURCHASE_AMOUNT, App_Setting.MINIMUM_PURCHASE_AMOUNT_DEFULT));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Compared against the product sum before any coupon. The button is reset so it can be
        // pressed again after the message.
        if (basketManager.getSumProductPrice() < minimum) {
            btn_checkout.reset();
            ToastAlert.makeText(context, getString(R.string.order_minimum_purchase) + " " + amount(minimum), Toast.LENGTH_LONG).show();
            return;
        }
        // When login is required and the Pref flag "pref_islogin2" is false, the user is sent to
        // the login screen instead.
        if (setting.GetValue(App_Setting.BUY_WITH_LOGIN, App_Setting.BUY_WITH_LOGIN_DEFULT) && !pref.GetValue("pref_islogin2", false)) {
            btn_checkout.reset();
            ToastAlert.makeText(context, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            new ActionManager(this).goCustomerLogin();
            return;
        }
        startActivity(new Intent(this, Act_SubmitOrderStep1.class));
    }

    @Override
    public void onBackPressed() {
        // As a tab, back goes to the host parent instead of finishing this tab.
        if (getIntent().getBooleanExtra("call-from-tabhost", false) && getParent() != null)
            getParent().onBackPressed();
        else
            super.onBackPressed();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final List<ObjOrderItem> items;

        ItemAdapter(List<ObjOrderItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the localized context so rows get the app's theme and direction.
            return new Holder(LayoutInflater.from(context).inflate(R.layout.cell_basket, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ObjOrderItem item = items.get(position);
            ObjProduct product = item.getProduct();
            String title = product.getTitle(), price = product.getPrice();
            // Only variable products look up their variation. If none is found, the product's own
            // title and price are shown.
            ObjVProduct variation = product.getType().equals("variable") ? product.findVProduct(item.variation_id) : null;
            if (variation != null) {
                price = variation.getPrice();
                JSONArray attributes = variation.getAttributes();
                for (int i = 0; i < attributes.length(); i++)
                    title += " - " + attributes.optJSONObject(i).optString("option");
            }
            holder.title.setText(title);
            holder.price.setText(item.quantity + " × " + ObjProduct.getFormatedAmount(price, context));
            holder.count.setText(String.valueOf(item.quantity));
            Glide.with(context).load(product.getIndexImg()).into(holder.img);
            holder.add.setOnClickListener(view -> {
                // Asks for one more unit and redraws only when forceChangeQuantity returns true.
                if (basketManager.forceChangeQuantity(product, item.variation_id, (int) item.quantity + 1))
                    ShowBasket();
            });
            holder.sub.setOnClickListener(view -> {
                // Removes one unit and always redraws, whatever the result.
                basketManager.subOneUnitBasket(product, item.variation_id);
                ShowBasket();
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView img;
            final TextView title, price, count, add, sub;

            Holder(View view) {
                super(view);
                img = view.findViewById(R.id.cell_basket_img);
                title = view.findViewById(R.id.cell_basket_txt_title);
                price = view.findViewById(R.id.cell_basket_txt_price);
                count = view.findViewById(R.id.cell_basket_txt_count);
                add = view.findViewById(R.id.cell_basket_txt_add);
                sub = view.findViewById(R.id.cell_basket_txt_sub);
                for (TextView t : new TextView[]{title, price, count, add, sub})
                    t.setTypeface(TF);
            }
        }
    }
}
