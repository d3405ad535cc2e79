/*
 * Shows the products selected by a ProductFilter from the intent in a two-column grid, loading one
 * page at a time. onCreate applies the colours and direction, reads the filter, and then runs
 * FindView, Listener, SetSetting and PrePare; PrePare sets layoutManager and the adapter, then
 * asks for the first page. loadNextPage is the only entry point for loading; the loading and
 * lastPage flags make sure there is never more than one request in flight and that nothing is
 * requested after a short page. Each page is appended to lstProducts, which the adapter shares.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

// The products of a filter (ActionManager.goProductList), a page at a time: the next page loads when the list nears its end.
public class ActProductList extends AppCompatActivity {
    /**
     * Intent key for a Serializable ProductFilter.
     */
    public static final String EXT_FILTER = "ext_filter";
    private Context context;
    private Pref pref;
    private ProductFilter filter;
    private final List<ObjProduct> lstProducts = new ArrayList<>();
    private Adp_Product adapter;
    private RecyclerView rcProducts;
    private GridLayoutManager layoutManager;
    private ProgressBar pbLoad;
    private TextView txtEmpty;
    /**
     * The number of pages loaded so far; the next request asks for page + 1.
     */
    private int page = 0;
    private boolean loading = false, lastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(context);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_product_list);
        window.getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Without the extra, the default filter lists all products, newest first, 10 at a time.
        filter = (ProductFilter) getIntent().getSerializableExtra(EXT_FILTER);
        if (filter == null)
            filter = new ProductFilter();
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        rcProducts = findViewById(R.id.act_product_list_rc);
        pbLoad = findViewById(R.id.act_product_list_pb);
        txtEmpty = findViewById(R.id.act_product_list_txt_empty);
    }

    private void Listener() {
        LinearLayout rlBack = findViewById(R.id.bar_rl_back);
        rlBack.setOnClickListener(v -> finish());
        rcProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last visible row is one of the final two: with 10 products,
                // reaching position 8 triggers it. Repeated scroll events are absorbed by the
                // guard in loadNextPage.
                if (layoutManager.findLastVisibleItemPosition() >= lstProducts.size() - 2)
                    loadNextPage();
            }
        });
    }

    private void SetSetting() {
        Typeface font = Pref.GetFontApp(context);
        Typeface icons = Pref.GetFontAwesome(context);
        int txtColor = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        findViewById(R.id.act_product_list).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        // The back icon uses the icon font and the other two texts use the app font; all three
        // share the action bar text colour.
        for (int id : new int[]{R.id.bar_img_back, R.id.bar_txt_back, R.id.bar_txt_title}) {
            TextView tv = findViewById(id);
            tv.setTypeface(id == R.id.bar_img_back ? icons : font);
            tv.setTextColor(txtColor);
        }
        txtEmpty.setTypeface(font);
    }

    private void PrePare() {
        layoutManager = new GridLayoutManager(context, 2);
        rcProducts.setLayoutManager(layoutManager);
        rcProducts.addItemDecoration(new SpacesItemDecoration(4, 4, 4, 4));
        adapter = new Adp_Product(this, Adp_Product.CELL_TYPE.TYPE1, lstProducts);
        rcProducts.setAdapter(adapter);
        // The first page is requested here and not by scrolling, because an empty list gives no
        // scroll events.
        loadNextPage();
    }

    private void loadNextPage() {
        // This stops a second request while one is pending and any request after the last page.
        if (loading || lastPage)
            return;
        loading = true;
        pbLoad.setVisibility(View.VISIBLE);
        FetchProduct fetchProduct = new FetchProduct(this, filter, new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> list) {
                loading = false;
                pbLoad.setVisibility(View.GONE);
                // page only advances on success, so after a failure the next scroll asks for the
                // same page again.
                page++;
                // a short page is the last one
                lastPage = list.size() < filter.count;
                lstProducts.addAll(list);
                adapter.notifyDataSetChanged();
                txtEmpty.setVisibility(lstProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                pbLoad.setVisibility(View.GONE);
                // The no-connection text is shown only when nothing has loaded yet; a failure on a
                // later page leaves the loaded products in view.
                txtEmpty.setText(R.string.no_internet);
                txtEmpty.setVisibility(lstProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Pages are requested starting at 1, so the first call asks for page 1.
        fetchProduct.fetch(page + 1);
    }
}
