/*
 * Holds and styles the views of one product cell in a RecyclerView list and turns taps on it into
 * basket changes or a product display. The constructor looks up each view once, applies the app
 * font, text direction and colours read from Pref, and sizes the cell from the screen width. Every
 * click listener reads an ObjProduct from the tapped view's tag, so the code that binds the cell
 * must tag the main layout and the add, subtract and count views with the current product before
 * any tap arrives. Quantity changes go through BasketManager, either one unit at a time or as a
 * number picked in GetNumberDialog.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mivanix.aftab8.R;

class ProductViewHolderPBE2 extends RecyclerView.ViewHolder {
    Context myContext;
    TextView txtTitle, txtStore;
    TextView txtPrice;
    RelativeLayout rlMain;
    CardView cvMain;
    ImageView imgPic;
    TextView txtDiscountLabel;
    CardView cvDiscount;
    TextView txtCount, txtAdd, txtSub;

    /**
     * The listener fields below are set up before this body runs, because Java runs field
     * initialisers right after super(), so the setOnClickListener calls at the end never pass
     * null.
     */
    ProductViewHolderPBE2(View itemView, Context context) {
        super(itemView);
        myContext = context;

        Typeface tf = Pref.GetFontApp(myContext);
        // tfIcon is given only to the add and subtract controls; all other text uses tf.
        Typeface tfIcon = Pref.GetFontAwesome(myContext);
        Pref pref = new Pref(myContext);
        MyDirection myDirection = new MyDirection(myContext);

        txtTitle = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_name);
        txtTitle.setTypeface(tf);
        txtTitle.setTextDirection(myDirection.GetTextDirection());


        txtStore = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_store);
        txtStore.setTypeface(tf);
        txtStore.setTextDirection(myDirection.GetTextDirection());

        txtPrice = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_price);
        txtPrice.setTypeface(tf, Typeface.BOLD);
        txtPrice.setTextDirection(myDirection.GetTextDirection());

        rlMain = itemView.findViewById(R.id.cell_product_list_pbe_2_rlmain);

        RoundRectView rvMain = (RoundRectView) itemView.findViewById(R.id.cell_product_list_pbe_2_rv_main);
        imgPic = (ImageView) itemView.findViewById(R.id.cell_product_list_pbe_2_img_product);
        // The metrics come from the default display, so widthPixels is the full screen width, not
        // the width of the list that holds the cell.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) myContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // cell width is a third of the screen plus a small margin
        rvMain.getLayoutParams().width = (metrics.widthPixels / 3) + 30;
        // The height is fixed in dp while the width follows the screen: on a 1080-pixel-wide
        // screen the width above is 1080 / 3 + 30 = 390 px, and at density 2.75 the height is 225
        // * 2.75 = 618.75, truncated to 618 px.
        rvMain.getLayoutParams().height = dpToPx(225);
        imgPic.getLayoutParams().height = dpToPx(140);

        txtDiscountLabel = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_discount);
        txtDiscountLabel.setTypeface(tf);
        cvDiscount = itemView.findViewById(R.id.cell_product_list_pbe_2_cv_discount);
        // Stored colours are hex digits without the leading '#', which is added here;
        // Color.parseColor throws IllegalArgumentException if the result is not a valid colour
        // string.
        txtDiscountLabel.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txtDiscountLabel.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        App_Setting app_setting = new App_Setting(context);
        // 2 is the fallback passed in, and any value other than 1 leaves the count controls
        // visible.
        int _productCellTypeValue = app_setting.GetValue("DEFAULT_PRODUCT_CELL", 2);
        if (_productCellTypeValue == 1) {
            // this cell type has no quantity controls
            itemView.findViewById(R.id.cell_product_list_pbe_2_cv_count).setVisibility(View.GONE);
        }

        txtCount = itemView.findViewById(R.id.cell_product_list_pbe_2_txt_count);
        txtCount.setTypeface(tf, Typeface.BOLD);
        // Count, add and subtract share one configurable text colour, black by default.
        txtCount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        txtAdd = itemView.findViewById(R.id.cell_product_list_pbe_2_img_arrow_point_add);
        txtAdd.setTypeface(tfIcon, Typeface.BOLD);
        txtAdd.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        txtSub = itemView.findViewById(R.id.cell_product_list_pbe_2_img_arrow_point_sub);
        txtSub.setTypeface(tfIcon, Typeface.BOLD);
        txtSub.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_BASKET_COUNT_TEXT", "000000")));

        // The whole-cell tap is handled on rlMain, while the count controls get their own
        // listeners next.
        rlMain.setOnClickListener(onItemClickListener);

        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
    }

    /**
     * Takes one unit of the tagged product out of the basket through a fresh BasketManager; the
     * holder keeps no count itself, so txtCount is not changed here.
     */
    private final View.OnClickListener clickSub = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct curObjProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.subOneUnitBasket(curObjProduct, 0);
        }
    };
    /**
     * Adds one unit of the tagged product in the same way, again leaving txtCount untouched.
     */
    private final View.OnClickListener clickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ObjProduct curObjProduct = (ObjProduct) v.getTag();
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.addOneUnitBasket(curObjProduct, 0);
        }
    };
    /**
     * Reads quick_display_product on every tap, so a changed setting applies without rebinding;
     * "1", which is also the fallback passed in, opens DlgShowProduct, and any other value goes to
     * the product page through ActionManager.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ObjProduct curObjProduct = (ObjProduct) view.getTag();
            App_Setting app_setting = new App_Setting(myContext);
            String quickDisplay = app_setting.GetValue("quick_display_product", "1");

            if (quickDisplay.equals("1")) {
                DlgShowProduct dlgShowProduct = new DlgShowProduct(myContext, curObjProduct);
                dlgShowProduct.show();
            } else {
                ActionManager actionManager = new ActionManager(myContext);
                actionManager.goProductPageWithObject(curObjProduct);
            }
        }
    };
    /**
     * Lets the user type a quantity directly, passing the product's min and max basket quantities
     * to the dialog; for a product whose type is "variable" the tap does nothing.
     */
    View.OnClickListener clickNumber = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ObjProduct cur_ObjProduct = (ObjProduct) v.getTag();
            if ("variable".equals(cur_ObjProduct.getType())) {
                return;
            }
            String message = myContext.getString(R.string.enter_quantity);
            GetNumberDialog dlg_number = new GetNumberDialog(myContext, cur_ObjProduct, cur_ObjProduct.getMinBasketQuantity(), cur_ObjProduct.getMaxBasketQuantity(), numberDialogCallback, message);
            dlg_number.show();

        }
    };
    /**
     * Sets the picked number as the basket quantity with forceChangeQuantity instead of stepping
     * by one; _object is cast back to ObjProduct, matching the product that clickNumber hands to
     * the dialog.
     */
    GetNumberDialog.Callback numberDialogCallback = new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number, Object _object) {
            ObjProduct cur_ObjProduct = (ObjProduct) _object;
            BasketManager basketManager = new BasketManager(myContext);
            basketManager.forceChangeQuantity(cur_ObjProduct, 0, number);
        }
    };

    /**
     * Uses the system display density rather than the context's and truncates toward zero: 140 dp
     * at density 2.0 gives 280 px, and 3 dp at 1.5 gives 4.5, which becomes 4.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
