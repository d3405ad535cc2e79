/*
 * Base activity that builds a scrolling page out of page-builder elements and sets up a
 * configurable action bar and side drawers. Callers must hand over the container and scroll view
 * through setup before attaching elements, and the drawer views through initDrawerViews before any
 * menu action can open a drawer. attachElement turns each PBObject's numeric type into a matching
 * element view and appends it to the shared container. initActionBar reads the saved JSON settings
 * and builds icon, text or image items whose clicks go to Action_Handler, which toggles a drawer
 * or starts the basket or search activity.
 */
package com.mivanix.FeaturesZone.PageBuilder.Page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.DB.database.Item_ActionBar;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner1;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner2;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner3;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Banners.PBE_Banner4;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ButtonsList.PBEButtonsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PBE_DokanMap;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PostList.PBE_PostsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsOffer;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.Helper.Convert;
import com.mivanix.aftab8.R;

import java.util.List;

public class Page extends AppCompatActivity {
    /**
     * Built with this activity during construction; read later for the action-bar settings JSON
     * and the action-bar text colour.
     */
    private final Pref pref = new Pref(this);
    /**
     * Icon and app typefaces are loaded in initActionBar before any item view is built, since
     * AddViewAction only runs from there.
     */
    private Typeface Iconfont;
    private Typeface TF;
    /**
     * Parent of every element view; stays null until setup runs, so attachView or attachElement
     * called before setup throws a NullPointerException.
     */
    private LinearLayout llContainer;
    private NestedScrollView scrollView;

    /**
     * Stores the page container and its scroll view; the scroll view is later passed only to the
     * map element.
     */
    public void setup(LinearLayout container, NestedScrollView scrollView) {
        this.llContainer = container;
        this.scrollView = scrollView;
    }

    /**
     * Appends a ready-made view after whatever elements are already in the container.
     */
    public void attachView(View view) {
        llContainer.addView(view);
    }

    /**
     * Builds one view for the element's type code and appends it to the container; a type code
     * with no case adds nothing.
     */
    public void attachElement(PBObject element) {
        int type = element.type;
        // dispatch on the page builder element type code
        switch (type) {
            // Type 1 shows only the first banner, and an empty banner list adds no view at all,
            // unlike the other banner cases, which pass the whole list through.
            case 1:
                List<PBObject.Banner> bn1_L = element.getBanners();
                PBE_Banner1 bn1 = new PBE_Banner1(this);
                if (bn1_L.size() > 0) {
                    bn1.Setup(bn1_L.get(0), this);
                    llContainer.addView(bn1);
                }
                break;
            case 8:
                List<PBObject.Banner> bn2_L = element.getBanners();

                PBE_Banner2 bn2 = new PBE_Banner2(this);
                bn2.Setup(bn2_L, this);
                llContainer.addView(bn2);
                break;
            // Types 7, 66/77 and 6 all use PBE_Banner3 and differ only in the two boolean flags:
            // false/false, false/true and true/false.
            case 7:
                List<PBObject.Banner> bn3_1_L = element.getBanners();
                PBE_Banner3 bn_3_1 = new PBE_Banner3(this);
                bn_3_1.Setup(bn3_1_L, this, false, false);
                llContainer.addView(bn_3_1);
                break;
            case 66:
            case 77:
                List<PBObject.Banner> bn_3_1_1_L = element.getBanners();
                PBE_Banner3 bn3_1_1 = new PBE_Banner3(this);
                bn3_1_1.Setup(bn_3_1_1_L, this, false, true);
                llContainer.addView(bn3_1_1);
                break;
            case 6:
                List<PBObject.Banner> bn_3_1_1_1_L = element.getBanners();
                PBE_Banner3 bn3_1_1_1 = new PBE_Banner3(this);
                bn3_1_1_1.Setup(bn_3_1_1_1_L, this, true, false);
                llContainer.addView(bn3_1_1_1);
                break;
            case 4:
                List<PBObject.Banner> bn4_1 = element.getBanners();

                PBE_Banner4 bn_4_1 = new PBE_Banner4(this);
                bn_4_1.Setup(bn4_1, this);
                llContainer.addView(bn_4_1);

                break;
            // Type 44 differs from type 4 only by the extra true passed to the PBE_Banner4
            // constructor.
            case 44:
                List<PBObject.Banner> bn_4_1_2 = element.getBanners();

                PBE_Banner4 bn_4_1_ = new PBE_Banner4(this, true);
                bn_4_1_.Setup(bn_4_1_2, this);
                llContainer.addView(bn_4_1_);

                break;
            // The map element receives the stored scroll view, so setup must have run first or it
            // gets null.
            case 50:
                PBE_DokanMap dokanMap = new PBE_DokanMap(this, this);
                dokanMap.Setup(scrollView);
                llContainer.addView(dokanMap);
                break;
            // The product-list cases differ only in cell type; 1004 alone uses LayoutType.TYPE2
            // and passes the list's picture, the rest pass an empty string.
            case 1001:
                PBObject.ProductList pbList = element.getProductList();
                PBE_ProductsList productList_1 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE1, pbList.title, "", pbList.getProductFilter());
                llContainer.addView(productList_1);
                break;
            case 1002:
                PBObject.ProductList pbList2 = element.getProductList();
                PBE_ProductsList productList_2 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE2, pbList2.title, "", pbList2.getProductFilter());
                llContainer.addView(productList_2);
                break;
            case 1004:
                PBObject.ProductList pbList4 = element.getProductList();
                PBE_ProductsList productList_4 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE2, Adp_Product.CELL_TYPE.TYPE4, pbList4.title, pbList4.picture, pbList4.getProductFilter());
                llContainer.addView(productList_4);
                break;
            case 1005:
                PBObject.ProductList pbList5 = element.getProductList();
                PBE_ProductsList productList_5 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE5, pbList5.title, "", pbList5.getProductFilter());
                llContainer.addView(productList_5);
                break;
            case 1006:
                PBObject.ProductList pbList6 = element.getProductList();
                PBE_ProductsList productList_6 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE6, pbList6.title, "", pbList6.getProductFilter());
                llContainer.addView(productList_6);
                break;
            case 1007:
                PBObject.ProductList pbList7 = element.getProductList();
                PBE_ProductsList productList_7 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE7, pbList7.title, "", pbList7.getProductFilter());
                llContainer.addView(productList_7);
                break;
            case 1008:
                PBObject.ProductList pbList8 = element.getProductList();
                PBE_ProductsList productList_8 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE8, pbList8.title, "", pbList8.getProductFilter());
                llContainer.addView(productList_8);
                break;
            case 1009:
                PBObject.ProductList pbList9 = element.getProductList();
                PBE_ProductsList productList_9 = new PBE_ProductsList(this, PBE_ProductsList.LayoutType.TYPE1, Adp_Product.CELL_TYPE.TYPE9, pbList9.title, "", pbList9.getProductFilter());
                llContainer.addView(productList_9);
                break;
            // Post-list types 2001 to 2004 map to the style number 1 to 4 handed to Setup.
            case 2001:
                PBObject.PostList postList1 = element.getPostList();
                PBE_PostsList postList_1 = new PBE_PostsList(this);
                postList_1.Setup(postList1.title, postList1.queryValue, 1);
                llContainer.addView(postList_1);
                break;
            case 2002:
                PBObject.PostList postList2 = element.getPostList();
                PBE_PostsList postsList_2 = new PBE_PostsList(this);
                postsList_2.Setup(postList2.title, postList2.queryValue, 2);
                llContainer.addView(postsList_2);
                break;
            case 2003:
                PBObject.PostList postList3 = element.getPostList();
                PBE_PostsList postsList_3 = new PBE_PostsList(this);
                postsList_3.Setup(postList3.title, postList3.queryValue, 3);
                llContainer.addView(postsList_3);
                break;
            case 2004:
                PBObject.PostList postList4 = element.getPostList();
                PBE_PostsList postsList_4 = new PBE_PostsList(this);
                postsList_4.Setup(postList4.title, postList4.queryValue, 4);
                llContainer.addView(postsList_4);
                break;
            // The offer list also receives the remaining time carried by the element.
            case 1003:
                PBObject.ProductListOffer productListOffer = element.getProductListOffer();
                PBE_ProductsOffer productOfferList = new PBE_ProductsOffer(this, productListOffer.title, productListOffer.remianTime, productListOffer.getProductFilter());
                llContainer.addView(productOfferList);
                break;
            // All four button-list codes build the same view from the element's button list.
            case 4001:
            case 4002:
            case 4003:
            case 4004:
                PBEButtonsList buttonsList = new PBEButtonsList(this);
                buttonsList.setup(element.getButtonList());
                llContainer.addView(buttonsList);
                break;
        }
    }

    /**
     * Elements are attached in list order, so the first element ends up at the top of the page.
     */
    protected void attachElements(List<PBObject> elements) {
        for (PBObject pb : elements) {
            attachElement(pb);
        }
    }

    /**
     * Placement codes for AddViewAction; only ABLeft changes the padding side, the other two
     * behave alike.
     */
    private static final int ABLeft = 1;
    private static final int ABCenter = 2;
    private static final int ABRight = 3;

    /**
     * Fills the three action-bar slots from the saved settings, replacing any views already in
     * them.
     */
    public void initActionBar(LinearLayout leftL, LinearLayout centerL, LinearLayout rightL) {

        Iconfont = Pref.GetFontAwesome(Page.this);
        TF = Pref.GetFontApp(this);
        // Settings JSON is stored under "pref_jsonsetting"; the default "" is handed to
        // Item_ActionBar when nothing was saved.
        Item_ActionBar m = new Item_ActionBar(pref.GetValue("pref_jsonsetting", ""));

        List<Item_ActionBar> menuRight = m.MenuRight();
        List<Item_ActionBar> menuLeft = m.MenuLeft();
        List<Item_ActionBar> menuCenter = m.MenuCenter();

        // Returning before removeAllViews leaves any views already in the three layouts untouched
        // when no items are configured.
        if (menuRight.size() == 0 && menuCenter.size() == 0 && menuLeft.size() == 0) {
            return;
        }

        leftL.removeAllViews();
        centerL.removeAllViews();
        rightL.removeAllViews();

        // AddViewAction inserts at index 0, so each slot shows its items in reverse: items A, B, C
        // appear as C, B, A.
        for (Item_ActionBar item :
                menuRight) {
            AddViewAction(rightL, item, ABRight);
        }
        for (Item_ActionBar item :
                menuLeft) {
            AddViewAction(leftL, item, ABLeft);
        }
        for (Item_ActionBar item :
                menuCenter) {
            AddViewAction(centerL, item, ABCenter);
        }

        // Reuses the settings object as a text item showing the store name; being added last at
        // index 0, it appears first in the right slot, padded on the right because ABCenter is not
        // ABLeft.
        if (FeatureValidation.isValid("F-multi-domain")) {
            if (!Pref.GetValue(this, "subdomain_store_name", "").equals("")) {
                String Value = Pref.GetValue(this, "subdomain_store_name", "");
                m.value = Value;
                m.type = "text";
                // With a null action, a click makes Action_Handler's getString throw a
                // NullPointerException, which is caught, so aVal stays "" and nothing happens.
                m.action = null;
                AddViewAction(rightL, m, ABCenter);
            }
        }
    }

    /**
     * create an action bar itemview
     *
     * @param tag current action bar item
     */
    private void AddViewAction(LinearLayout viewGroup, Item_ActionBar tag, int place) {
        // Every case that leaves the switch assigns view, and the default returns, so view is
        // non-null at the padding step.
        View view = null;
        switch (tag.type) {
            case "button":
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.layout_item_actbar_txt, null);
                TextView txt = view.findViewById(R.id.layout_item_actbar_txt);
                txt.setTypeface(Iconfont);
                // The value is read as a hexadecimal code point and drawn with the icon font, e.g.
                // "f07a" becomes 0xF07A, one glyph; a non-hex value throws an uncaught
                // NumberFormatException.
                txt.setText(new String(Character.toChars(Integer.parseInt(tag.value, 16))));
                txt.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Fixes the icon height at 24dp while setTextSize(24) uses scaled-pixel units by
                // default.
                txt.getLayoutParams().height = Convert.dpToPx(this, 24);
                txt.setTextSize(24);
                // The colour is stored without '#'; the default "ffffff" becomes "#ffffff", white,
                // and an unparsable value makes parseColor throw IllegalArgumentException.
                txt.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

                // The item travels on the view's tag so the click listener can read it back and
                // pass it to Action_Handler.
                view.setTag(tag);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar i = (Item_ActionBar) view.getTag();
                        Action_Handler(i);
                    }
                });
                break;
            // Text items keep the layout's own size and use the app typeface rather than the icon
            // font.
            case "text":
                LayoutInflater inflater1 = getLayoutInflater();
                view = inflater1.inflate(R.layout.layout_item_actbar_txt, null);
                TextView txt1 = view.findViewById(R.id.layout_item_actbar_txt);
                txt1.setTypeface(TF);
                txt1.setText(tag.value);
                txt1.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
                view.setTag(tag);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar i = (Item_ActionBar) view.getTag();
                        Action_Handler(i);
                    }
                });
                break;
            case "image":
                LayoutInflater inflater2 = getLayoutInflater();
                view = inflater2.inflate(R.layout.layout_item_actbar_img, null);
                ImageView img = view.findViewById(R.id.layout_item_actbar_img);
                img.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                img.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                img.setAdjustViewBounds(true);

                // Glide refuses to load for a destroyed activity, so the image request is skipped
                // then and the view is still added without a picture.
                if (!isDestroyed()) {
                    Glide.with(this).load(tag.value).into(img);
                }
                view.setTag(tag);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Item_ActionBar i = (Item_ActionBar) view.getTag();
                        Action_Handler(i);
                    }
                });
                break;
            default:
                return; // no view for other item types
        }
        // Left-slot items get 15dp padding on their left; all others get it on their right.
        if (place == ABLeft)
            view.setPadding(Convert.dpToPx(this, 15), 0, 0, 0);
        else
            view.setPadding(0, 0, Convert.dpToPx(this, 15), 0);

        // Index 0 puts each new item before the ones already added, which produces the reversed
        // order noted in initActionBar.
        viewGroup.addView(view, 0);
    }

    /**
     * handle clicked action button
     *
     * @param i action bar item
     */
    private void Action_Handler(Item_ActionBar i) {
        // Stays "" when the action or its "type" key is missing, so the switch matches no case;
        // unrecognised types are ignored the same way.
        String aVal = "";
        try {
            aVal = i.action.getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (aVal) {
            case "open_left_menu":
                toogleLeftView();
                break;
            case "open_right_menu":
                toogleRightView();
                break;
            case "open_basket":
                startActivity(new Intent(this, ActBasket.class));
                break;
            case "open_product_search":
                startActivity(new Intent(this, ActSearchProduct.class));
                break;
        }
    }

    /**
     * DRAWER VIEW SETTING
     */
    private DrawerLayout drawerlayout;
    /**
     * Drawer references set by initDrawerViews; the toggle methods use them without null checks,
     * so they must be set before a drawer action is clicked.
     */
    private View leftDrawerView;
    private View rightDrawerView;

    public void initDrawerViews(DrawerLayout drawerLayout, View leftDrawerView, View rightDrawerView) {
        this.drawerlayout = drawerLayout;
        this.leftDrawerView = leftDrawerView;
        this.rightDrawerView = rightDrawerView;
    }

    /**
     * Closes the left drawer if open; otherwise sends the menu-refresh broadcast first and then
     * opens it, so the broadcast goes out only when opening.
     */
    protected void toogleLeftView() {
        if (drawerlayout.isDrawerOpen(this.leftDrawerView)) {
            drawerlayout.closeDrawer(this.leftDrawerView);
        } else {
            sendBroadcast(new Intent("Action_Refresh_Anim_Menu"));
            drawerlayout.openDrawer(this.leftDrawerView);
        }
    }

    /**
     * Same toggle for the right drawer, again broadcasting only on the opening path.
     */
    protected void toogleRightView() {
        if (drawerlayout.isDrawerOpen(this.rightDrawerView)) {
            drawerlayout.closeDrawer(this.rightDrawerView);
        } else {
            sendBroadcast(new Intent("Action_Refresh_Anim_Menu"));
            drawerlayout.openDrawer(this.rightDrawerView);
        }
    }
}
