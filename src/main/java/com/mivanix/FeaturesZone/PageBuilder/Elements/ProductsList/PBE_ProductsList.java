/*
 * Builds a product row for one page-builder element, all in the constructor. It inflates the
 * layout, styles the header with Pref colours and the app font, shows the side picture only for
 * TYPE2 with a non-empty picture, and sets up a horizontal list backed by Adp_Product over
 * lstProducts. Three shimmer placeholders show at once while FetchProduct loads for the filter.
 * Its callback then swaps in the products or hides the whole element. The same filter drives the
 * "more" button, which opens the full product list.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

// A titled row of product cells for a filter; TYPE2 shows the element's picture beside the row. "Show all" opens the list.
public class PBE_ProductsList extends LinearLayout {

    public enum LayoutType {TYPE1, TYPE2}

    private final Activity context;
    /**
     * Kept so the more button opens the product list with the same filter that filled this row.
     */
    private final ProductFilter pFilter;
    /**
     * Passed by reference to the adapter; onComplete fills it, and it stays empty on error.
     */
    private final List<ObjProduct> lstProducts = new ArrayList<>();
    private final TextView txtMore;
    private final ShimmerRecyclerView rcProducts;
    private final Adp_Product adapter;

    public PBE_ProductsList(Activity activity, LayoutType layoutType, Adp_Product.CELL_TYPE cellType, String title, String picture, ProductFilter pFilter) {
        super(activity);
        this.context = activity;
        this.pFilter = pFilter;
        LayoutInflater.from(activity).inflate(R.layout.pbe_productslist, this, true);
        Pref pref = new Pref(activity);
        MyDirection dir = new MyDirection(activity);
        Typeface font = Pref.GetFontApp(activity);

        LinearLayout llMain = findViewById(R.id.pbe_productslist_ll_main);
        // The direction comes from MyDirection, so the title, the more button and the list all
        // follow its setting.
        llMain.setLayoutDirection(dir.GetLayoutDirection());
        TextView txtTitle = findViewById(R.id.pbe_productslist_title);
        txtTitle.setTypeface(font, Typeface.BOLD);
        txtTitle.setText(title);
        txtMore = findViewById(R.id.pbe_productslist_more);
        txtMore.setTypeface(font);
        // Uses the same colour keys as the page-builder buttons, with '#' prepended to the stored
        // hex.
        txtMore.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff")));
        txtMore.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));
        txtMore.setOnClickListener(v -> new ActionManager(context).goProductList(this.pFilter));

        ImageView imgPicture = findViewById(R.id.pbe_productslist_img);
        // A null or empty picture hides the image even for TYPE2.
        if (layoutType == LayoutType.TYPE2 && picture != null && !picture.equals("")) {
            imgPicture.setVisibility(View.VISIBLE);
            Glide.with(activity).load(picture).into(imgPicture);
        } else {
            imgPicture.setVisibility(View.GONE);
        }

        rcProducts = findViewById(R.id.pbe_productslist_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rcProducts.setLayoutManager(layoutManager);
        adapter = new Adp_Product(activity, cellType, lstProducts);
        rcProducts.setAdapter(adapter);
        // Three placeholder cells stand in until onComplete calls hideShimmerAdapter; onError
        // leaves them in place but hides the element.
        rcProducts.setDemoChildCount(3);
        rcProducts.showShimmerAdapter();

        new FetchProduct(activity, pFilter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> list) {
                // Hiding the shimmer puts the product adapter back before the real items are
                // added.
                rcProducts.hideShimmerAdapter();
                // Items are appended to what the list already holds; an empty result hides the
                // element.
                lstProducts.addAll(list);
                adapter.notifyDataSetChanged();
                // a filter that selects nothing shows no row
                if (lstProducts.isEmpty())
                    setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // A failed fetch hides the whole element, header included.
                setVisibility(View.GONE);
            }
        }).fetch(1);
    }

    /**
     * Takes a View visibility constant such as View.GONE and affects only the more button, not the
     * row.
     */
    public void setMoreButtonVisibility(int visibility) {
        txtMore.setVisibility(visibility);
    }
}
