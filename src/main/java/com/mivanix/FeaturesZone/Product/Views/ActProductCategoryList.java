/*
 * Lets the user step down through product categories that are stored in preferences. parentStack
 * records the categories entered so far. goForward pushes a category that has children and PrePare
 * redraws the list, while a leaf category is opened through ActionManager as a product list
 * filtered by its slug. goBack removes one level and refills the same list, or leaves the screen
 * at the root. Under the category list, loadProducts adds newest and best-selling product strips
 * for the current category when App_Setting enables them for that depth, and an "update_cat"
 * broadcast triggers a redraw.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.Product.Adaptors.AdpProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ObjProductCategory;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class ActProductCategoryList extends AppCompatActivity {

    /**
     * Intent key for the id of the category whose children are shown first; without it, the start
     * id is 0.
     */
    public static final String EXTERA_PARENT_ID = "paretn-id";
    /**
     * The top entry is the category whose children are on screen. Only goForward pushes and only
     * goBack pops, and goBack never pops the last entry, so the stack is non-empty whenever a
     * category list is shown; loadProducts relies on this.
     */
    private final List<ObjProductCategory> parentStack = new ArrayList<>();
    private Context context;
    private LinearLayout llProductsList;
    /**
     * lst_Cats holds the children currently listed and stays null until the first goForward that
     * finds children; lstAll caches every category parsed from preferences.
     */
    private List<ObjProductCategory> lst_Cats,lstAll;
    private AdpProductCategory Adp_Cats;
    private AdpProductCategory.OnClickCallback onClickItem;
    private RecyclerView LstView;
    private LinearLayout Rl_Back;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lstAll = new ArrayList<>();
        //set Language
        MyDirection dir = new MyDirection(ActProductCategoryList.this);
        context = dir.Init();
        pref = new Pref(context);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.act_pcat);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Unregistered in onDestroy; each "update_cat" broadcast reruns PrePare.
        registerReceiver(brc, new IntentFilter("update_cat"));
        //call Method
        FindView();
        // Listener must run before PrePare, because PrePare hands onClickItem to the adapter when
        // it builds it.
        Listener();
        PrePare();

    }

    /**
     * Returns the cached categories whose parent equals the given id; for example, parent 5 yields
     * each category with getParent() == 5. The cache is filled from "pref_custome_cat" and falls
     * back to "pref_product_cat" when the first gives nothing. Parse errors are swallowed, and
     * loading is retried on every call while lstAll is still empty.
     */
    private List<ObjProductCategory> getCatsByParent(int parent) {
        List<ObjProductCategory> lTemp = new ArrayList<>();
        if (lstAll.size() == 0) {
            String json = pref.GetValue("pref_custome_cat", "");
            try {
                lstAll = ObjProductCategory.initFromJsonArray(json);
            } catch (Exception e) {
            }

            if (lstAll.size() == 0) {
                json = pref.GetValue("pref_product_cat", "");
                try {
                    lstAll = ObjProductCategory.initFromJsonArray(json);
                } catch (Exception e) {
                }
            }
        }

        for (ObjProductCategory cat : lstAll) {
            if (cat.getParent() == parent) {
                lTemp.add(cat);
            }
        }
        return lTemp;
    }

    private void PrePare() {
        // On the first call, the start id is wrapped in a synthetic category with an empty slug
        // and parent -1 and entered through goForward, which either lists its children and calls
        // back here or opens the product list directly.
        if (this.lst_Cats == null) {
            int parentId = 0;
            if (getIntent().hasExtra(EXTERA_PARENT_ID)) {
                parentId = getIntent().getIntExtra(EXTERA_PARENT_ID, 0);
            }
            ObjProductCategory pCat = new ObjProductCategory();
            pCat.setId(parentId);
            pCat.setSlug("");
            pCat.setParent(-1);
            goForward(pCat);
        } else {
            App_Setting appSetting = new App_Setting(ActProductCategoryList.this);
            // The saved list style picks the layout manager: STATE_GRID gives two columns, while
            // 3002, 3003 and any other value give a vertical list.
            int state = appSetting.getInt("AppListState", "CategoryState");
            switch (state) {
                case AdpProductCategory.STATE_GRID: {
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context,2);
                    // The decoration is added only when none exists, so repeated redraws do not
                    // stack spacing.
                    if (LstView.getItemDecorationCount() == 0) LstView
                            .addItemDecoration(new SpacesItemDecoration(2, 2, 2, 2));
                    LstView.setLayoutManager(mLayoutManager);
                    break;
                }
                case 3003:
                default: {
                    // Unknown states become 3003 and fall through, with no break, into the
                    // vertical list case below.
                    state=3003;
                }
                case 3002: {
                    LinearLayoutManager llm = new LinearLayoutManager(context);
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    if (LstView.getItemDecorationCount() == 0) LstView
                            .addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
                    LstView.setLayoutManager(llm);
                    break;
                }
            }
            loadProducts();
            // Each redraw builds a new adapter from the current layout state and lst_Cats.
            Adp_Cats = new AdpProductCategory(context, state, this.lst_Cats, onClickItem);
            LstView.setAdapter(Adp_Cats);
        }
    }

    private void Listener() {
        Rl_Back.setOnClickListener(view -> goBack());
        // Tapping a row enters that category; position indexes lst_Cats.
        onClickItem = position -> goForward(lst_Cats.get(position));
    }

    private void FindView()
    {
        Typeface myfont=Pref.GetFontApp(context);
        Typeface fontawsome=Pref.GetFontAwesome(context);
        TextView cats_txtalarm = findViewById(R.id.cats_txtalarm);
        cats_txtalarm.setTypeface(myfont);
        TextView bar_txt_back = findViewById(R.id.bar_txt_back);
        bar_txt_back.setTypeface(myfont);
        TextView bar_txt_cat = findViewById(R.id.bar_txt_cat);
        bar_txt_cat.setTypeface(myfont);
        Rl_Back = findViewById(R.id.bar_rl_back);
        // The on-screen back control is hidden when this activity runs inside a parent activity.
        if (getParent() != null) {
            Rl_Back.setVisibility(View.GONE);
        } else {
            Rl_Back.setVisibility(View.VISIBLE);
        }
        LstView = findViewById(R.id.act_cat_lstview);
        LstView.setNestedScrollingEnabled(false);
        TextView bar_img_cat = findViewById(R.id.bar_img_cat);
        bar_img_cat.setTypeface(fontawsome);
        TextView bar_img_back = findViewById(R.id.bar_img_back);
        bar_img_back.setTypeface(fontawsome);
        // Colours are stored in preferences as hex digits without the "#", which is added before
        // parsing.
        bar_txt_back.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_img_back.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_txt_cat.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_img_cat.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        RelativeLayout act_pcat = findViewById(R.id.act_pcat);
        act_pcat.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_MAIN_BG", "eeeeee")));
        CardView cardView = findViewById(R.id.act_cat_cv_list);
        cardView.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_MAIN_BG", "eeeeee")));
        llProductsList = findViewById(R.id.act_pcat_ll_product_list);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Rebuilds the product strips for the category on top of the stack. The depth is the stack
     * size, so the start category is level 1 and each step down adds one. For that level,
     * App_Setting decides whether the newest strip (sorted by date) and the best-selling strip
     * appear, and each strip asks for 10 products with the category's slug.
     */
    private void loadProducts() {
        // Clears the old strips so that a redraw does not add them twice.
        llProductsList.removeAllViews();
        ObjProductCategory pCat = parentStack.get(parentStack.size() - 1);
        int currentLevel = parentStack.size();
        App_Setting appSetting = new App_Setting(ActProductCategoryList.this);
        if (appSetting.getCategoryLevelNew(currentLevel)) {
            ProductFilter filterItem = new ProductFilter();
            filterItem.cat_slug = pCat.getSlug();
            filterItem.sort = "orderby=date&order=DESC";
            filterItem.count = 10;
            PBE_ProductsList pbeProducts = new PBE_ProductsList(ActProductCategoryList.this,
                    PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE2,
                    getString(R.string.newest), "", filterItem);
            llProductsList.addView(pbeProducts);
        }

        if (appSetting.getCategoryLevelSelling(currentLevel)) {
            ProductFilter filterItem = new ProductFilter();
            filterItem.cat_slug = pCat.getSlug();
            filterItem.sort = "orderby=selling&order=DESC";
            filterItem.count = 10;
            PBE_ProductsList pbeProducts = new PBE_ProductsList(ActProductCategoryList.this,
                    PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE2,
                    getString(R.string.best_selling), "", filterItem);
            llProductsList.addView(pbeProducts);
        }
    }

    /**
     * A category with no children is a leaf: the stack and list stay unchanged and the product
     * list for its slug opens instead. Otherwise the category is pushed and its children replace
     * lst_Cats before PrePare redraws.
     */
    private void goForward(ObjProductCategory pro_cat) {
        List<ObjProductCategory> lTemp = getCatsByParent(pro_cat.getId());
        if (lTemp.size() == 0) {
            ProductFilter pf = new ProductFilter();
            pf.cat_slug = pro_cat.getSlug();
            ActionManager actMan = new ActionManager(ActProductCategoryList.this);
            actMan.goProductList(pf);
        } else {
            parentStack.add(pro_cat);
            lst_Cats = new ArrayList<>();
            lst_Cats.addAll(lTemp);
            PrePare();
        }
    }

    private void goBack() {
        // When more than one level deep, the current level is dropped and the new top's children
        // are listed again, with lst_Cats refilled in place.
        if (parentStack.size() > 1) {
            parentStack.remove(parentStack.size() - 1);
            lst_Cats.clear();
            lst_Cats.addAll(getCatsByParent(parentStack.get(parentStack.size() - 1).getId()));
            PrePare();
        } else {
            // At the root, an intent flagged call-from-tabhost passes the back press to the parent
            // activity; otherwise the activity finishes.
            if (getIntent().hasExtra("call-from-tabhost")) {
                if (getIntent().getBooleanExtra("call-from-tabhost", false)) {
                    getParent().onBackPressed();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(brc);
        super.onDestroy();
    }

    /**
     * Redraws from the current lst_Cats and the cached lstAll, and lstAll is reloaded only if it
     * is still empty. If no list has been shown yet, PrePare starts again from the start id.
     */
    private final BroadcastReceiver brc = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrePare();
        }
    };
}
