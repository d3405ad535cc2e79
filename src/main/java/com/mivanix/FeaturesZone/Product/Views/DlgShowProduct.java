/*
 * A bottom sheet whose whole content is built in the constructor: picture, bold title, price
 * label, short description rendered from HTML, and two buttons. The sheet is tinted with the
 * stored status bar colour. Both buttons dismiss the sheet first. One then adds one unit of the
 * product through BasketManager, the other opens the product page through ActionManager.
 * contentView attaches the finished view at the end.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.MyBottomSheetDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.aftab8.R;

// Quick view of a product cell: picture, title, price and short description, with "add to cart" and "view" (product page).
public class DlgShowProduct extends MyBottomSheetDialog {

    public DlgShowProduct(Context context, ObjProduct product) {
        // The preference is read inline because the super call has to be the first statement;
        // f53600 is the fallback when no colour is stored.
        super(context, R.style.Material_App_BottomSheetDialog, Color.parseColor("#" + new Pref(context).GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        Pref pref = new Pref(context);
        Typeface font = Pref.GetFontApp(context);
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_show_product, null);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutDirection(new MyDirection(context).GetLayoutDirection());
        Glide.with(context).load(product.getIndexImg()).into((ImageView) view.findViewById(R.id.dlg_show_product_img));
        TextView title = view.findViewById(R.id.dlg_show_product_txt_title);
        title.setTypeface(font, Typeface.BOLD);
        title.setText(product.getTitle());
        TextView price = view.findViewById(R.id.dlg_show_product_txt_price);
        price.setTypeface(font);
        // The product fills in the price view itself, both text and format.
        product.setHTMLPriceLabel(context, price);
        TextView des = view.findViewById(R.id.dlg_show_product_txt_des);
        des.setTypeface(font);
        // fromHtml turns the short description's HTML tags into styled text.
        des.setText(Html.fromHtml(product.getShort_Description()));

        TextView add = view.findViewById(R.id.dlg_show_product_btn_add);
        add.setTypeface(font, Typeface.BOLD);
        add.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        add.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        add.setOnClickListener(v -> {
            dismiss();
            new BasketManager(context).addOneUnitBasket(product, 0);
        });
        TextView show = view.findViewById(R.id.dlg_show_product_btn_view);
        show.setTypeface(font, Typeface.BOLD);
        // Dismissing before opening the product page keeps the sheet from staying over the new
        // screen.
        show.setOnClickListener(v -> {
            dismiss();
            new ActionManager(context).goProductPageWithObject(product);
        });
        // Hands the fully built view to the sheet as its content.
        contentView(view);
    }
}
