/*
 * Keeps the shopping basket as one ObjOrder serialized to JSON in Pref under a single key, and
 * offers add, subtract, set-quantity, totals, refresh and order submission on top of it. Every
 * read goes through getOrder, which parses a fresh copy, and every write goes through updateOrder.
 * Items found by one read are therefore detached: a change counts only once a helper reloads the
 * order, replaces or removes the item matched by product and variation id, and saves it back.
 * Adding and setting quantities must first pass checkProductReady. The change methods broadcast
 * CHANGE_BASKET_ACTION, and network calls report through the CallBack in myCallBack.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.CustomViewes.MyBottomSheetDialog;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.SelectVariable;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjVProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketManager {
    /**
     * Broadcast action sent by the add, subtract, set-quantity and empty methods after they write
     * the basket.
     */
    public static final String CHANGE_BASKET_ACTION = "basket-was-changed";
    /**
     * Pref key holding the basket JSON; an empty value means an empty basket.
     */
    private static final String PREF_ORDER = "order-object";
    private final Context context;

    public BasketManager(Context context) {
        this.context = context;
    }

    /**
     * A variable product with no variation chosen opens the selection dialog and returns false.
     * Otherwise the quantity checked is the current count plus one: with 2 in the basket, 3 is
     * validated. On success it shows the confirmation sheet and broadcasts.
     */
    public Boolean addOneUnitBasket(ObjProduct objProduct, int variation_id) {


        if (objProduct.getType().equals("variable") && variation_id <= 0) {
            new SelectVariable(context).showSelectDialog(objProduct);
            return false;
        }


        // findBasket returns an item from a freshly parsed order, so incrementing it does nothing
        // until updateItem writes it back.
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), variation_id);
        long quantity = 1;
        if (orderItem != null) {
            quantity = orderItem.quantity + 1;
        }
        boolean productReady = checkProductReady(objProduct, variation_id, quantity);
        if (!productReady)
            return false;

        if (orderItem == null) {
            orderItem = new ObjOrderItem(1, objProduct.getProductId(), variation_id, objProduct);
            insertNewItem(orderItem);
        } else {
            orderItem.quantity++;
            updateItem(orderItem);
        }
        Dialog_Toast_Addproduct();

        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Shows a bottom sheet confirming the addition; its card button dismisses the sheet and opens
     * ActBasket. Colours come from Pref, with hex defaults.
     */
    private void Dialog_Toast_Addproduct() {
        final Pref pref = new Pref(context);
        final MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog(context, R.style.Material_App_BottomSheetDialog, Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast_addproduct, null);
        ImageView IMG = (ImageView) view.findViewById(R.id.dialog_toast_product_img);
        Drawable mDrawable = DrawableHelper.withContext(context)
                .withDrawable(R.drawable.ic_round_verified_24)
                .withColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"))
                .tint()
                .get();
        IMG.setImageDrawable(mDrawable);
        TextView Title = (TextView) view.findViewById(R.id.dialog_toast_product_txt);
        Title.setTypeface(Pref.GetFontApp(context));
        TextView TxtBtn = (TextView) view.findViewById(R.id.dialog_toast_product_cvtxt);
        TxtBtn.setTypeface(Pref.GetFontApp(context), Typeface.BOLD);
        TxtBtn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        CardView CV = (CardView) view.findViewById(R.id.dialog_toast_product_cv);
        CV.setCardBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        CV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myBottomSheetDialog.dismiss();
                Intent i = new Intent(context, ActBasket.class);
                context.startActivity(i);
            }
        });
        myBottomSheetDialog.contentView(view).show();
    }

    /**
     * Unlike adding, this runs no checkProductReady. If the item is absent nothing is stored, but
     * it still broadcasts and returns true.
     */
    public Boolean subOneUnitBasket(ObjProduct objProduct, int variation_id) {
        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), variation_id);

        if (orderItem != null) {
            orderItem.quantity--;

            // A count reaching exactly zero removes the item: 1 becomes 0 and is deleted, while 3
            // becomes 2 and is updated.
            if (orderItem.quantity == 0) {
                deleteItem(orderItem);
            } else {
                updateItem(orderItem);
            }
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * A missing variation gives a toast here instead of the selection dialog. The requested
     * quantity itself is validated, not the current count plus it: asking for 5 checks 5 whatever
     * is already stored.
     */
    public Boolean forceChangeQuantity(ObjProduct objProduct, int variation_id, int quantity) {
        if (objProduct.getType().equals("variable") && variation_id <= 0) {
            ToastAlert.makeText(context, context.getString(R.string.not_selected_variables), Toast.LENGTH_LONG).show();
            return false;
        }


        boolean productReady = checkProductReady(objProduct, variation_id, quantity);
        if (!productReady)
            return false;

        ObjOrderItem orderItem = findBasket(objProduct.getProductId(), variation_id);
        if (orderItem == null) {
            orderItem = new ObjOrderItem(quantity, objProduct.getProductId(), variation_id, objProduct);
            insertNewItem(orderItem);
        } else {
            orderItem.quantity = quantity;
            updateItem(orderItem);
        }
        sendChangeBasketBroadcast(context);
        return true;
    }

    /**
     * Checks whether sumQuantity units may be in the basket, in this order: the variation exists,
     * single-store rule, call-for-price, purchasable, order schedule, in stock, stock count, sold
     * individually, and maximum basket quantity. The first failure shows a toast (or opens the
     * dialer) and returns false.
     */
    private Boolean checkProductReady(ObjProduct objProduct, int variation_id, long sumQuantity) {


        String price;
        Boolean purchaseable, instock, Managing_stock;
        long stockcount;
        Boolean Sold_individually;
        // -1 means no limit. It is only set for non-variable products, so variations never reach
        // the maximum check.
        long MaxBasketQuantity = -1;

        if (objProduct.getType().equals("variable")) {
            ObjVProduct temp = objProduct.findVProduct(variation_id);
            if (temp == null) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.notexist_variable), Toast.LENGTH_SHORT).show();
                return false;
            }
            price = temp.getPrice();
            purchaseable = temp.getPurchaseable();
            instock = temp.getinstock();
            Managing_stock = temp.getManageStock();
            String stockKey = temp.getStockcount();
            // A blank or "null" stock string counts as 0, so with stock management on no quantity
            // passes. Other non-numeric text makes Long.parseLong throw out of this method.
            stockcount = stockKey.trim().equals(null) || stockKey.trim().equals("") || stockKey.trim().equals("null") ? 0 : Long.parseLong(stockKey);
            Sold_individually = objProduct.get_sold_individually();
        } else {
            price = objProduct.getPrice();
            purchaseable = objProduct.getPurchaseable();
            instock = objProduct.getinstock();
            Managing_stock = objProduct.getManaging_stock();
            String stockKey = objProduct.getStockcount();
            stockcount = stockKey.trim().equals(null) || stockKey.trim().equals("") || stockKey.trim().equals("null") ? 0 : Long.parseLong(stockKey);
            Sold_individually = objProduct.get_sold_individually();
            MaxBasketQuantity = objProduct.getMaxBasketQuantity();
        }


        // With the F-dokan feature and the one-store setting both on, every item already in the
        // basket must share this product's store; an empty basket passes.
        if (FeatureValidation.isValid("F-dokan") && new App_Setting(context).Get_Buy_From_Unit_Store()) {
            String store = objProduct.getStore();
            ObjOrder objOrder = getOrder();
            for (ObjOrderItem itemBasket : objOrder.items) {
                if (!store.equals(itemBasket.getProduct().getStore())) {
                    ToastAlert.makeText(context, context.getResources().getString(R.string.one_store_limit_basket), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }


        // calltoprice
        App_Setting appSetting = new App_Setting(context);
        // A price equal to the configured calltoprice_price opens the phone dialer with
        // calltoprice_tell, and the item is not added.
        if (appSetting.GetValue("calltoprice_price", "").equals(price.trim())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + appSetting.GetValue("calltoprice_tell", "")));
            context.startActivity(intent);
            return false;
        }

        if (!purchaseable) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.is_not_for_sale), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (FeatureValidation.isValid("F-order-scheduling")) {
            OrderTimeSchulding orderTimeSchulding = new OrderTimeSchulding(context);
            boolean isCan = orderTimeSchulding.checkTimebyProduct(objProduct);
            if (!isCan) {
                // Fixed message shown when the scheduling check rejects the product at this time.
                String msg = "\u0641\u0631\u0648\u0634 \u062f\u0631 \u0627\u06cc\u0646 \u0632\u0645\u0627\u0646 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a";
                ToastAlert.makeText(context, msg, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        if (!instock) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Managing_stock) {
            // Only applies when stock is managed: with a stock of 2 and a sumQuantity of 3, the
            // product is rejected.
            if (stockcount < sumQuantity) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.product_quantity_not_enough), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Sold-individually products allow at most one unit in total.
        if (Sold_individually && sumQuantity > 1) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.product_sold_inv_active), Toast.LENGTH_SHORT).show();
            return false;
        }

        // With a maximum of 4, adding a fifth unit is rejected.
        if (MaxBasketQuantity > 0 && sumQuantity > MaxBasketQuantity) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.max_count_to_order), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Appends without checking for duplicates; callers look the item up with findBasket first.
     */
    private void insertNewItem(ObjOrderItem objOrderItem) {
        ObjOrder objOrder = getOrder();

        List<ObjOrderItem> lst = objOrder.items;
        lst.add(objOrderItem);
        objOrder.items = lst;
        updateOrder(objOrder);
    }


    /**
     * Replaces the first stored item with the same product and variation id, keeping its position.
     * If none matches, the order is saved unchanged.
     */
    private void updateItem(ObjOrderItem objOrderItem) {
        ObjOrder objOrder = getOrder();

        List<ObjOrderItem> lst = objOrder.items;
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i).product_id == objOrderItem.product_id && lst.get(i).variation_id == objOrderItem.variation_id) {
                lst.remove(i);
                lst.add(i, objOrderItem);
                break;
            }
        }
        objOrder.items = lst;
        updateOrder(objOrder);
    }

    /**
     * Removes the first stored item with the same product and variation id; if none matches, the
     * order is saved unchanged.
     */
    private void deleteItem(ObjOrderItem objOrderItem) {
        ObjOrder objOrder = getOrder();

        List<ObjOrderItem> lst = objOrder.items;
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i).product_id == objOrderItem.product_id && lst.get(i).variation_id == objOrderItem.variation_id) {
                lst.remove(i);
                break;
            }
        }
        objOrder.items = lst;
        updateOrder(objOrder);
    }

    /**
     * Both ids must match, so different variations of one product are separate entries.
     */
    private ObjOrderItem findBasket(int product_id, int variation_id) {
        ObjOrderItem res = null;
        ObjOrder objOrder = getOrder();

        List<ObjOrderItem> lst = objOrder.items;
        for (ObjOrderItem item : lst) {
            if (item.product_id == product_id && item.variation_id == variation_id) {
                res = item;
                break;
            }
        }
        return res;
    }


    /**
     * Collects the product id of each basket item, fetches current product data for them, and
     * writes it into the stored items before calling onDone(""). A fetch error calls onError. Ids
     * repeat when a product has several variations in the basket.
     */
    public void refreshBasketProducts(CallBack callBack) {
        this.myCallBack = callBack;
        final List<ObjOrderItem> items = getOrder().items;
        List<Integer> lstIds = new ArrayList<>();
        for (ObjOrderItem item : items) {
            lstIds.add(item.product_id);
        }
        ProductFilter productFilter = new ProductFilter();
        productFilter.set_pids(lstIds);
        FetchProduct fetchProduct = new FetchProduct(context, productFilter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> list) {
                updateProductItems(list);
                myCallBack.onDone("");
            }

            @Override
            public void onError(Exception e) {
                myCallBack.onError();
            }

        });
        fetchProduct.fetch(1);
    }

    /**
     * Each match calls updateItem, which reloads and rewrites the whole stored order. Items with
     * no fetched product keep their old data.
     */
    private void updateProductItems(List<ObjProduct> list) {
        ObjOrder order = getOrder();
        for (ObjOrderItem item : order.items) {
            for (int i = 0; i < list.size(); i++) {
                if (item.product_id == list.get(i).getProductId()) {
                    item.setProduct(list.get(i));
                    updateItem(item);

                }
            }
        }
    }

    /**
     * Adds unit price times quantity, using the variation's price for variable products.
     * Unparseable prices and variations that are no longer found are skipped: 2 × "150" plus 1 ×
     * "abc" gives 300.
     */
    public double getSumProductPrice() {
        double price = 0;
        ObjOrder order = getOrder();
        for (ObjOrderItem item : order.items) {
            if (item.getProduct().getType().equals("variable")) {
                ObjVProduct vProduct = item.getProduct().findVProduct(item.variation_id);
                if (vProduct != null) {
                    try {
                        price += Double.parseDouble(vProduct.getPrice()) * item.quantity;
                    } catch (Exception ens) {
                    }
                }

            } else {
                try {
                    price += Double.parseDouble(item.getProduct().getPrice()) * item.quantity;
                } catch (Exception ens) {

                }
            }

        }
        return price;
    }

    /**
     * Same walk as getSumProductPrice, but adds quantity times discountAmount.
     */
    public double getSumProductsDiscountPrice() {
        double price = 0;
        ObjOrder order = getOrder();
        for (ObjOrderItem item : order.items) {
            if (item.getProduct().getType().equals("variable")) {
                ObjVProduct vProduct = item.getProduct().findVProduct(item.variation_id);
                if (vProduct != null)
                    price += item.quantity * vProduct.discountAmount();
            } else {
                price += item.quantity * item.getProduct().discountAmount();
            }
        }
        return price;
    }

    /**
     * Every call parses a new object, so changes to it persist only through updateOrder.
     */
    public ObjOrder getOrder() {
        Pref pref = new Pref(context);
        String result = pref.GetValue(PREF_ORDER, "");

        ObjOrder objOrder = null;
        if (result.equals("")) {
            objOrder = new ObjOrder();
        } else {
            objOrder = ObjOrder.initFromJson(result);
        }
        return objOrder;
    }

    /**
     * Overwrites the entire stored basket.
     */
    public void updateOrder(ObjOrder objOrder) {
        String json = objOrder.toJson();

        Pref pref = new Pref(context);
        pref.SetValue(PREF_ORDER, json);
    }

    private static void sendChangeBasketBroadcast(Context context) {
        Intent intent = new Intent(CHANGE_BASKET_ACTION);
        context.sendBroadcast(intent);
    }

    public void emptyBasket() {
        updateOrder(new ObjOrder());
        sendChangeBasketBroadcast(context);
    }

    /**
     * Set by refreshBasketProducts and both submitOrder methods, so overlapping requests all
     * report to the latest callback.
     */
    CallBack myCallBack;

    /**
     * Submits the stored basket. If building the parameters throws JSONException, onError is
     * called at once and no request is sent. The basket is not emptied here.
     */
    public void submitOrder(CallBack myCallBack) {
        this.myCallBack = myCallBack;
        String link = LinkMaker.getSubmitOrderURL(context);
        ArrayList<NameValuePair> par = null;
        try {
            par = LinkMaker.getShippingMethodsParms(context, getOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String output) {
                parseSubmitOrder(output);
            }

            @Override
            public void onError(Exception e) {
                BasketManager.this.myCallBack.onError();
            }
        });
        if (par != null)
            fetchData.excute(link, par);
        else
            myCallBack.onError();
    }
    /**
     * Same flow as the other submitOrder, but for the given order; the stored basket is not read.
     */
    public void submitOrder(CallBack myCallBack,ObjOrder objOrder) {
        this.myCallBack = myCallBack;
        String link = LinkMaker.getSubmitOrderURL(context);
        ArrayList<NameValuePair> par = null;
        try {
            par = LinkMaker.getShippingMethodsParms(context, objOrder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String output) {
                parseSubmitOrder(output);
            }

            @Override
            public void onError(Exception e) {
                BasketManager.this.myCallBack.onError();
            }
        });
        if (par != null)
            fetchData.excute(link, par);
        else
            myCallBack.onError();
    }

    /**
     * Success only when "error" equals 1; then order_key is passed to onDone. Any other value, a
     * missing key or invalid JSON calls onError.
     */
    private void parseSubmitOrder(String output) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(output);

            if (jsonObject.getInt("error") == 1) {
                String orderkey = jsonObject.getString("order_key");
                myCallBack.onDone(orderkey);
            } else {
                myCallBack.onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            myCallBack.onError();
        }

    }

    /**
     * Sums across all variations of the product: variations holding 2 and 3 give 5.
     */
    public long getBasketCount(int pr_id) {
        long counter = 0;
        List<ObjOrderItem> lst = getOrder().items;
        for (ObjOrderItem itemBasket : lst) {
            if (itemBasket.product_id == pr_id)
                counter += itemBasket.quantity;
        }
        return counter;
    }

    /**
     * True as soon as any item needs shipping; an empty basket gives false.
     */
    public Boolean shippingRequired() {
        List<ObjOrderItem> lst1 = getOrder().items;
        for (ObjOrderItem itemBasket : lst1) {
            if (itemBasket.getProduct().getShippingRequired())
                return true;
        }
        return false;
    }

    /**
     * onDone receives the order key after a submit and an empty string after a refresh.
     */
    public interface CallBack {
        void onDone(String input);

        void onError();
    }
}
