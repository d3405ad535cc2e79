/*
 * Shows a single store product on a full screen and lets the user act on it. The product arrives
 * in one of three ways: as a JSON extra, as an id extra, or from a shared link whose query carries
 * the id. The last two fetch it from the server. onCreate binds the views (FindView), attaches
 * handlers (Listener) and applies colours (SetSetting) before setObject loads the product. Once
 * Objproduct is set, PrePare fills the title, price, rating, category, short description and image
 * gallery, and AddViewSimilar adds a related-products list. Every click handler reads the shared
 * Objproduct field. A broadcast receiver and onResume keep the basket badge count current.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.DB.database.SqlSourceCnt;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.CircularTextView;
import com.mivanix.CustomViewes.FragmentCreator;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.PBE_ProductsList;
import com.mivanix.FeaturesZone.PageBuilder.Elements.Slider.Adp_GalleryPager;
import com.mivanix.FeaturesZone.PictureGallery.Adaptors.AdpGallery_Circle;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.QR.Helper.QRCodeHelper;
import com.mivanix.FeaturesZone.QR.Views.Dialog_QR;
import com.mivanix.FeaturesZone.WebBrowser.Helper.CustomTabActivityHelper;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.Sharing.FileSharing;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActViewProduct extends AppCompatActivity {
    /**
     * Extra key holding the product as a JSON string; it is read only when the call extra equals
     * Ext_Call_With_Json.
     */
    public static final String Ext_Product = "ext_product";
    /**
     * Extra key for an int that selects how the product is supplied: Ext_Call_With_PID or
     * Ext_Call_With_Json.
     */
    public static final String Ext_Call_Activity = "ext_call";
    public static final String Ext_Id_Product = "ext_id";
    /**
     * With the PID mode, the id is read as a String from Ext_Id_Product and parsed as an int in
     * GetLoadProduct, so it must hold only decimal digits.
     */
    public static final int Ext_Call_With_PID = 1;
    public static final int Ext_Call_With_Json = 2;
    /**
     * Never read from extras; onCreate sets it itself when the activity is opened by an
     * ACTION_VIEW link.
     */
    private final static int Ext_Call_ShareLink = 3;
    private AdvancedWebView WebView_short_content;
    private int CallAction;
    private Intent intent;
    private String action;
    private String IdProduct;
    /**
     * Stays null until a product is parsed or fetched, so every click handler that needs it
     * returns early while it is null.
     */
    private ObjProduct Objproduct = null;
    /**
     * Favourites list, replaced in FindView by the list stored under "pref_jsonfav" and written
     * back there whenever the heart icon is toggled.
     */
    private List<ObjProduct> lstfav = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout ln_sku, add_buy_mid, ln_qr, ln_store_name;
    private RelativeLayout rl_pager, btn_buy, bar_rl_buy;
    private TextView txt_title, txt_price4, txt_discount, discount, img_share, img_fav, img_qr, ico_back, ico_buy, txt_sku,
            ico_search, title_category, title_brand, txt_comment, ico_addshop_top, img_store, txtFotterPrice, txt_store;
    private Gallery gallery;
    private ImageView img_anim = null;
    private CircularTextView txt_countbuy;
    private MaterialRatingBar rating;
    private TextView txt_rating, txt_subject_comment, txt_des, txt_attribute;
    private Typeface TF;
    private CardView cv_attribute, cv_short_des, cv_comment, cv_des, cv_discount;
    private LinearLayout lnmain, ln_title, ln_rating, ln_add_buy_middle;
    private boolean Is_Expanded = false;
    private Pref pref;
    private App_Setting setting;
    private List<String> images;
    private Context context;
    private Snackbar snackBar;
    private Timer timer;
    private MyDirection dir;
    /**
     * Keeps the thumbnail strip in step with the big image pager; mGallery installs the reverse
     * link from thumbnails to pager.
     */
    private final ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the current pager position in the shared page field before moving the
            // thumbnail selection to the same index.
            page = position;
            gallery.setSelection(position);
        }
    };
    private int page = 0;
    /**
     * Refreshes the basket badge whenever a "basket-was-changed" broadcast arrives, for example
     * after addToBasket changes the basket.
     */
    private final BroadcastReceiver brcBasketChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RefCountBuy();
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        dir = new MyDirection(this);
        // The context returned by dir.Init() replaces the activity as the context used for later
        // resource lookups, such as the purchase-state strings in PrePare and the thumbnail
        // adapter.
        context = dir.Init();
        pref = new Pref(getBaseContext());
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        String status_bar_color = pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600");
        window.setStatusBarColor(Color.parseColor("#" + status_bar_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.act_pview);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Registered before the extras are read, so the receiver is active even when the activity
        // finishes early below; onDestroy unregisters it.
        context.registerReceiver(brcBasketChanged, new IntentFilter("basket-was-changed"));
        // Launches from a link may carry no extras, so getExtras() returns null and the resulting
        // exception is swallowed; CallAction then stays 0 unless the ACTION_VIEW branch sets it.
        try {
            intent = getIntent();
            action = intent.getAction();
            CallAction = getIntent().getExtras().getInt(Ext_Call_Activity);
        } catch (Exception ignored) {
        }

        if (Intent.ACTION_VIEW.equals(action)) {
            // shared links carry the product id after "?p="
            String[] arrayStr = intent.getData().toString().split("=");
            if (arrayStr.length != 2 || !arrayStr[1].matches("\\d+")) {
                finish();
                return;
            }
            IdProduct = arrayStr[1];
            CallAction = Ext_Call_ShareLink;
        }

        // FindView must run first, because Listener and SetSetting use the views it binds, and
        // setObject comes last because PrePare writes into those views.
        FindView();
        Listener();
        SetSetting();
        setObject();
    }

    /**
     * Picks the load path from CallAction. With any other value, including 0 when no extra was
     * given, nothing is loaded and the screen keeps its empty layout.
     */
    private void setObject() {

        // The JSON path builds the product locally and fills the screen without waiting for a
        // fetch.
        if (CallAction == Ext_Call_With_Json) {
            try {
                Objproduct = ObjProduct.GetProduct(new JSONObject(getIntent().getExtras().getString(Ext_Product)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Parse.getProductOne(this, getIntent().getExtras().getString(Ext_Product));

            AddViewSimilar();
            PrePare();
        } else if (CallAction == Ext_Call_With_PID) {
            // The id extra feeds the same server fetch that the shared-link path uses.
            IdProduct = getIntent().getExtras().getString(Ext_Id_Product);
            GetLoadProduct();
        } else if (CallAction == Ext_Call_ShareLink) {
            GetLoadProduct();
        }
    }

    private void addToBasket() {
        // Adds one unit of the shown product through BasketManager.
        BasketManager basketManager = new BasketManager(this);
        basketManager.addOneUnitBasket(Objproduct, 0);
    }

    /**
     * Applies the theme colours stored in preferences; each value is a hex string without "#", so
     * "#" is prefixed, and a malformed stored value makes Color.parseColor throw.
     */
    private void SetSetting() {

        txt_countbuy.setStrokeColor("#40000000");
        txt_countbuy.setTypeface(TF);
        (findViewById(R.id.act_product)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        (findViewById(R.id.product_lnmain)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        txt_title.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_PRODUC_TTITLE_TEXT", "000000")));
        //addshop
        GradientDrawable gradientDrawable = (GradientDrawable) add_buy_mid.getBackground();
        gradientDrawable.setColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        cv_comment.setCardBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        txt_comment.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        ico_addshop_top.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));
        txt_price4.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_TEXT", "ffffff")));

        // discount
        discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        GradientDrawable shape = (GradientDrawable) discount.getBackground();
        shape.setColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_discount.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The same drawable variable is reused for the discount label's outline, drawn 1 px wide
        // in the action bar colour.
        shape = (GradientDrawable) txt_discount.getBackground();
        shape.setStroke(1, Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));

        img_store.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));
        txt_store.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a")));

        discount.setTypeface(TF);
        txt_discount.setTypeface(TF);

    }

    private void GetLoadProduct() {
        // An indefinite loading bar stays up until the fetch callback dismisses it on either
        // success or error.
        snackBar = Snackbar.make(findViewById(R.id.act_product), getResources().getString(R.string.loading), Snackbar.LENGTH_INDEFINITE);
        TextView tv = (TextView) snackBar.getView().findViewById(R.id.snackbar_text);
        tv.setTypeface(TF);
        tv.setLayoutDirection(dir.GetLayoutDirection());
        tv.setTextDirection(dir.GetTextDirection());
        snackBar.show();
        FetchProduct fetchProducts = new FetchProduct(this);
        ProductFilter filter = new ProductFilter();
        // Integer.parseInt throws NumberFormatException when IdProduct is null or non-numeric, and
        // that happens before any fetch starts.
        filter.set_pid(Integer.parseInt(IdProduct));
        fetchProducts.setProductFilter(filter);
        fetchProducts.setCallback(new FetchProduct.FetchProductCallback() {
            @Override
            public void onComplete(List<ObjProduct> items) {
                try {
                    snackBar.dismiss();
                    // An empty result keeps the screen open with no product shown; Objproduct
                    // stays null, so the handlers still ignore clicks.
                    if (items.size() == 0)
                        return;
                    Objproduct = items.get(0);
                    // The fetched product is written to the local database, opened and closed
                    // around the single insert, before the UI is filled.
                    SqlSourceCnt sqlSourceCnth = new SqlSourceCnt(ActViewProduct.this);
                    sqlSourceCnth.open();
                    sqlSourceCnth.InsProduct(Objproduct);
                    sqlSourceCnth.close();
                    AddViewSimilar();
                    PrePare();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastAlert.makeText(ActViewProduct.this, getResources().getString(R.string.error_on_server), ToastAlert.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onError(Exception ex) {
                // A failed fetch closes the screen after a no-internet toast.
                snackBar.dismiss();
                ToastAlert.makeText(ActViewProduct.this, getResources().getString(R.string.no_internet), ToastAlert.LENGTH_SHORT)
                        .show();
                finish();
            }

        });
        fetchProducts.fetch(0);

    }

    @Override
    protected void onResume() {
        // The basket may have changed on another screen, such as ActBasket, while this one was
        // paused.
        RefCountBuy();
        super.onResume();
    }

    private void PrePare() {
        // One decimal place for the rating label: an average of 3.67 shows as "3.7", and 4 shows
        // as "4.0".
        DecimalFormat df = new DecimalFormat("0.0");
        double averageRating = Objproduct.get_Average_Rating();
        rating.setRating((float) averageRating);
        txt_rating.setText(df.format(averageRating));
        txt_title.setText(Objproduct.getTitle());

        // Store and SKU rows are hidden when the product has an empty value, overriding whatever
        // show_view set in FindView.
        if (!Objproduct.getStore().equals(""))
            txt_store.setText(Objproduct.getStore());
        else
            ln_store_name.setVisibility(View.GONE);

        if (!Objproduct.getSku().equals(""))
            txt_sku.setText(Objproduct.getSku());
        else
            ln_sku.setVisibility(View.GONE);

        Objproduct.setHTMLPriceLabel(context, txtFotterPrice);
        // The heart icon colour reflects whether the product id is already in the favourites list.
        if (GetFavProduct(Objproduct)) {
            img_fav.setTextColor(getResources().getColor(R.color.fav_selected));
        } else
            img_fav.setTextColor(getResources().getColor(R.color.fav_unselected));

        // showPost also builds the image gallery, so the images are ready before the purchase
        // button is set up.
        showPost();

        String calltoprice_price = setting.GetValue("calltoprice_price", "");

        // The state comes from ObjProduct, given the call-to-price setting. -1 (not_for_sale) and
        // 1 (notexist) hide the middle add-to-cart row, while 0 (add_to_cart) and 2 (call) make
        // its background fully opaque. Any other value leaves the button as laid out.
        switch (Objproduct.getPurchaseState(calltoprice_price)) {
            case -1:
                ln_add_buy_middle.setVisibility(View.GONE);
                txt_price4.setText(context.getResources().getString(R.string.not_for_sale));
                break;
            case 0:
                add_buy_mid.getBackground().setAlpha(255);
                txt_price4.setText(context.getResources().getString(R.string.add_to_cart));
                break;
            case 1:
                ln_add_buy_middle.setVisibility(View.GONE);
                txt_price4.setText(context.getResources().getString(R.string.notexist));
                break;
            case 2:
                add_buy_mid.getBackground().setAlpha(255);
                txt_price4.setText(context.getResources().getString(R.string.call));
                break;
        }
        // The index image is loaded with the application context, so the request is not tied to
        // this activity's lifecycle.
        if (!Objproduct.IndexImg.equals("")) {
            Glide.with(getApplicationContext())
                    .load(Objproduct.IndexImg)
                    .into(img_anim);
        }

        String type_label_list = setting.GetValue("discount_label_list", "1");
        // The percent badge appears only when all hold: purchase state 0, the product is on sale,
        // the label setting is "1", and the product type is not "variable". Otherwise the discount
        // card is hidden.
        if (Objproduct.getPurchaseState(calltoprice_price) == 0 && (Objproduct.get_OnSale() && (type_label_list.equals("1")) && !Objproduct.getType().trim().equals("variable"))) {
            discount.setText(Objproduct.percent());
            cv_discount.setVisibility(View.VISIBLE);
        } else {
            cv_discount.setVisibility(View.GONE);
        }
    }

    private void Listener() {
        pager.addOnPageChangeListener(Listener_ChengePage);

        ln_qr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until a product is loaded; the QR code encodes the product URL
                // from GetUrlProduct.
                if (Objproduct == null) return;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The background thread only posts the work back with runOnUiThread, so
                        // the QR bitmap is generated and the dialog shown on the main thread.
                        synchronized (this) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    QRCodeHelper qrCodeHelper = new QRCodeHelper();
                                    qrCodeHelper.setContent(Objproduct.GetUrlProduct(context));
                                    Bitmap bitmap = qrCodeHelper.generate();
                                    Dialog_QR dialog_qr = new Dialog_QR(ActViewProduct.this, bitmap);
                                    dialog_qr.show();
                                }
                            });

                        }
                    }
                }).start();
            }
        });

        img_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Objproduct == null) return;
                // Toggles membership by product id and recolours the heart to match.
                if (GetFavProduct(Objproduct)) {
                    DelFav();
                    img_fav.setTextColor(getResources().getColor(R.color.fav_unselected));
                } else {
                    lstfav.add(Objproduct);
                    img_fav.setTextColor(getResources().getColor(R.color.fav_selected));
                }
                try {
                    // The whole list is serialised and stored after each toggle, so the preference
                    // always mirrors lstfav.
                    pref.SetValue("pref_jsonfav", ObjProduct.GetProducts(lstfav).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Objproduct == null) return;
                // Builds a link such as "<base>/?p=42", the same shape that onCreate parses when
                // the app is opened from a shared link.
                shareImage(Objproduct.getTitle(), LinkMaker.GetUrlBase(context) + "/?p="
                        + Objproduct.getProductId());
            }
        });
        cv_attribute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 1 opens the description dialog on the attributes, and cv_des below passes
                // type 0 for the description.
                Aleart_Show_Attibute(1);
            }
        });
        cv_des.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Aleart_Show_Attibute(0);
            }
        });
        ico_back.setOnClickListener(arg -> onBackPressed());
        btn_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top-bar basket button opens the basket screen whether or not a product has
                // loaded.
                startActivity(new Intent(ActViewProduct.this, ActBasket.class));
            }
        });

        cv_comment.setOnClickListener(arg0 -> {
            if (Objproduct == null) return;
            ActionManager actionManager = new ActionManager(ActViewProduct.this);
            // Opens comments for this product by id and title, with its index image.
            actionManager.goComments(Objproduct.id, Objproduct.title, Objproduct.getIndexImg());
        });
        ico_search.setOnClickListener(view -> {
            startActivity(new Intent(ActViewProduct.this, ActSearchProduct.class));
        });
        add_buy_mid.setOnClickListener(view -> {
            if (Objproduct == null) return;
            // The middle button adds one unit; the badge refreshes later through the basket
            // broadcast or onResume.
            addToBasket();
        });
    }

    /**
     * Finds the index of the shown product in the favourites by id. If the same id appeared twice,
     * only the last match would be removed.
     */
    private void DelFav() {
        int idx = -1;
        for (int i = 0; i < lstfav.size(); i++) {
            if (lstfav.get(i).getProductId() == Objproduct.getProductId())
                idx = i;
        }
        if (idx != -1)
            lstfav.remove(idx);
    }

    private void AddViewSimilar() {
        // Reads its own App_Setting instance from this activity rather than the setting field, and
        // adds nothing when the "related_product" section is turned off.
        App_Setting setting = new App_Setting(this);

        if (!setting.productPageVisibility("related_product"))
            return;

        List<Integer> ids = Objproduct.getRelated_IdsList();
        // An odd count of related ids drops its last id, so 5 ids become 4, and 1 id becomes 0.
        if (Objproduct.getRelated_IdsList().size() % 2 != 0)
            ids.remove(ids.size() - 1);

        ProductFilter filter = new ProductFilter();
        filter.set_pids(ids);

        // The list loads the related products by id filter itself and is titled with the
        // similar_products string.
        PBE_ProductsList productsList = new PBE_ProductsList(this,
                PBE_ProductsList.LayoutType.TYPE1,
                Adp_Product.CELL_TYPE.TYPE1, getString(R.string.similar_products), "", filter);

        productsList.setMoreButtonVisibility(View.GONE);
        // Appended after everything already in the main column, so the related list ends the
        // scroll content.
        lnmain.addView(productsList);
    }

    private void FindView() {
        // Binds views and sets their fonts and directions. Many views also pass through show_view,
        // which hides them according to the product-page visibility settings.
        gallery = (Gallery) findViewById(R.id.product_gallery);

        img_anim = (ImageView) findViewById(R.id.img_anim);
        // The animated image is stretched to full width and centred in its parent.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_anim.setLayoutParams(layoutparams);

        discount = (TextView) findViewById(R.id._discount);

        txt_discount = (TextView) findViewById(R.id.txt_discount);
        cv_discount = (CardView) findViewById(R.id.act_pview_cv_discount);

        // TF is the app text font; TF2 is the icon font, used by TextViews that show glyph icons
        // such as back, search, share and favourite.
        TF = Pref.GetFontApp(getBaseContext());
        Typeface TF2 = Pref.GetFontAwesome(this);
        try {
            // If the stored JSON cannot be parsed, the assignment is skipped and lstfav keeps its
            // empty initial list.
            lstfav = ObjProduct.GetProducts(pref.GetValue("pref_jsonfav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // buttons
        cv_attribute = findViewById(R.id.product_card_attribute);
        cv_des = findViewById(R.id.product_card_des);
        cv_comment = findViewById(R.id.product_card_comment);

        txt_comment = (TextView) findViewById(R.id.product_txt_comment);
        txt_comment.setTypeface(TF);

        txt_subject_comment = (TextView) findViewById(R.id.product_txt_subject_comment);
        txt_subject_comment.setTypeface(TF);

        txt_des = (TextView) findViewById(R.id.product_txt_des);
        txt_des.setTypeface(TF);

        txt_attribute = (TextView) findViewById(R.id.product_txt_attribute);
        txt_attribute.setTypeface(TF);
        // title row
        lnmain = (LinearLayout) findViewById(R.id.product_lnmain);
        ln_title = (LinearLayout) findViewById(R.id.ln_title);
        ln_title.setLayoutDirection(dir.GetLayoutDirection());
        // Direction must be set before the row is shown, so right-to-left languages lay out the
        // title row mirrored.
        show_view(ln_title);


        rl_pager = (RelativeLayout) findViewById(R.id.product_rl_pager);

        // The image pager area is fixed at half the screen height, from GetHeightPager.
        int height_pager = GetHeightPager();
        rl_pager.getLayoutParams().height = height_pager;
        show_view(rl_pager);
        TextView img_qr_1 = (TextView) findViewById(R.id.product_txt_qr);
        img_qr_1.setTypeface(TF, Typeface.BOLD);
        //bar_rl_buy
        txt_countbuy = (CircularTextView) findViewById(R.id.bar_txt_countbuy);
        txt_countbuy.setStrokeWidth(2);
        txt_countbuy.setSolidColor("#ffffff");
        pager = (ViewPager) findViewById(R.id.product_pager);

        btn_buy = (RelativeLayout) findViewById(R.id.bar_rl_buy_);
        bar_rl_buy = (RelativeLayout) findViewById(R.id.bar_rl_buy);


        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(TF2);
        ico_buy = (TextView) findViewById(R.id.bar_img_buy);
        ico_buy.setTypeface(TF2);
        show_view(ico_buy);

        ico_search = (TextView) findViewById(R.id.bar_img_search);
        ico_search.setTypeface(TF2);
        show_view(ico_search);

        ico_addshop_top = (TextView) findViewById(R.id.product_img_addshop_top);
        ico_addshop_top.setTypeface(TF2);

        txt_title = (TextView) findViewById(R.id.product_txt_title);
        txt_title.setTypeface(TF, Typeface.BOLD);
        show_view(txt_title);
        title_category = (TextView) findViewById(R.id.product_txt_category);
        title_category.setTypeface(TF, Typeface.BOLD);
        title_brand = (TextView) findViewById(R.id.product_txt_brand);
        title_brand.setTypeface(TF, Typeface.BOLD);

        txtFotterPrice = (TextView) findViewById(R.id.act_pview_txt_price_bottom);
        txtFotterPrice.setTypeface(TF, Typeface.NORMAL);

        txt_title.setLayoutDirection(dir.GetLayoutDirection());
        txt_title.setTextDirection(dir.GetTextDirection());

        txt_price4 = (TextView) findViewById(R.id.product_txt_price4);
        txt_price4.setTypeface(TF);

        ln_add_buy_middle = (LinearLayout) findViewById(R.id.ln_add_buy_middle);
        add_buy_mid = (LinearLayout) findViewById(R.id.product_addbuy_top);
        add_buy_mid.setLayoutDirection(dir.GetLayoutDirection());
        show_view(ln_add_buy_middle);

        img_share = (TextView) findViewById(R.id.product_img_share);
        img_share.setTypeface(TF2);
        show_view(img_share);

        img_fav = (TextView) findViewById(R.id.product_img_fav);
        img_fav.setTypeface(TF2);
        show_view(img_fav);


        img_qr = (TextView) findViewById(R.id.product_img_qr);
        img_qr.setTypeface(TF2);
        ln_qr = findViewById(R.id.ln_qr);
        show_view(ln_qr);
        // The QR row is hidden when the "F-qr" feature is not valid, even if show_view made it
        // visible.
        if (!FeatureValidation.isValid("F-qr"))
            ln_qr.setVisibility(View.GONE);

        img_store = (TextView) findViewById(R.id.product_img_store_top);
        img_store.setTypeface(TF2);

        TextView img_sku = (TextView) findViewById(R.id.product_img_sku);
        img_sku.setTypeface(TF2);
        ln_sku = findViewById(R.id.ln_sku);
        show_view(ln_sku);
        ln_qr = (LinearLayout) findViewById(R.id.ln_qr);
        ln_store_name = findViewById(R.id.ln_store_name);
        show_view(ln_store_name);
        if (!FeatureValidation.isValid("F-dokan"))
            ln_store_name.setVisibility(View.VISIBLE);

        txt_store = (TextView) findViewById(R.id.txt_store);
        txt_store.setTypeface(TF, Typeface.BOLD);
        txt_store.setLayoutDirection(dir.GetLayoutDirection());
        txt_store.setTextDirection(dir.GetTextDirection());

        txt_sku = (TextView) findViewById(R.id.txt_sku);
        txt_sku.setTypeface(TF, Typeface.BOLD);
        txt_sku.setLayoutDirection(dir.GetLayoutDirection());
        txt_sku.setTextDirection(dir.GetTextDirection());

        //short_content
        WebView_short_content = findViewById(R.id.act_product_short_content);
        show_view(WebView_short_content);
        WebSettings webSettings = WebView_short_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        WebView_short_content.setHorizontalScrollBarEnabled(false);
        WebView_short_content.setVerticalScrollBarEnabled(false);
        WebView_short_content.setWebViewClient(new MyWebViewClient());

        // Hidden in showPost when the product has no short description.
        cv_short_des = (CardView) findViewById(R.id.cv_short_details);
        // rating
        ln_rating = (LinearLayout) findViewById(R.id.ln_rating);
        ln_rating.setLayoutDirection(dir.GetLayoutDirection());
        show_view(ln_rating);

        rating = (MaterialRatingBar) findViewById(R.id.vendor_ratingBar);
        rating.setLayoutDirection(dir.GetLayoutDirection());
        rating.setTextDirection(dir.GetTextDirection());

        txt_rating = (TextView) findViewById(R.id.vendor_txt_ratingBar);
        txt_rating.setTypeface(TF);

    }

    /**
     * Maps each known view id to a product-page visibility key and shows or hides the view. Ids
     * with no case are left unchanged.
     */
    private void show_view(View view) {
        // Visibility keys come from an App_Setting built from the context, while the "ln_off" case
        // reads the field setting built from the stored JSON.
        App_Setting setting = new App_Setting(context);
        switch (view.getId()) {
            case R.id.ln_rating:
                if (!setting.productPageVisibility("score")) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.ln_off:
                String type_label_list = this.setting.GetValue("discount_label_list", "1");
                if (type_label_list.equals("1")) {
                    cv_discount.setVisibility(View.VISIBLE);
                } else {
                    cv_discount.setVisibility(View.GONE);
                }

                break;
            case R.id.ln_title:
                // The title row is hidden only when all six of its parts (title, comment, barcode,
                // fav, share, attribute) are turned off.
                if (!setting.productPageVisibility("title") &&
                        !setting.productPageVisibility("comment") &&
                        !setting.productPageVisibility("btn_barcode") &&
                        !setting.productPageVisibility("fav") &&
                        !setting.productPageVisibility("btn_share") &&
                        !setting.productPageVisibility("attribute")) {
                    ln_title.setVisibility(View.GONE);
                } else {
                    ln_title.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.product_rl_pager:
                if (!setting.productPageVisibility("image")) {
                    rl_pager.setVisibility(View.GONE);
                } else {
                    rl_pager.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bar_img_search:
                if (!setting.productPageVisibility("search"))
                    ico_search.setVisibility(View.GONE);
                else
                    ico_search.setVisibility(View.VISIBLE);
                break;
            case R.id.bar_img_buy:
                // Hides the whole basket bar container, not just the icon whose id was passed in.
                if (!setting.productPageVisibility("cart"))
                    bar_rl_buy.setVisibility(View.GONE);
                else
                    bar_rl_buy.setVisibility(View.VISIBLE);
                break;
            case R.id.product_img_fav:
                if (!setting.productPageVisibility("fav"))
                    img_fav.setVisibility(View.GONE);
                else
                    img_fav.setVisibility(View.VISIBLE);
                break;

            case R.id.product_txt_title:
                if (!setting.productPageVisibility("title"))
                    txt_title.setVisibility(View.GONE);
                else
                    txt_title.setVisibility(View.VISIBLE);
                break;

            case R.id.product_img_share:
                if (!setting.productPageVisibility("btn_share"))
                    img_share.setVisibility(View.GONE);
                else
                    img_share.setVisibility(View.VISIBLE);
                break;

            case R.id.ln_add_buy_middle:
                if (!setting.productPageVisibility("middle_add_cart"))
                    ln_add_buy_middle.setVisibility(View.GONE);
                else
                    ln_add_buy_middle.setVisibility(View.VISIBLE);
                break;

            case R.id.ln_qr:
                if (!setting.productPageVisibility("btn_barcode"))
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);
                break;
            case R.id.ln_store_name:
                if (!setting.productPageVisibility("author"))
                    ln_store_name.setVisibility(View.GONE);
                else
                    ln_store_name.setVisibility(View.VISIBLE);
                break;

            case R.id.ln_sku:
                if (!setting.productPageVisibility("sku"))
                    ln_sku.setVisibility(View.GONE);
                else
                    ln_sku.setVisibility(View.VISIBLE);
                break;

            case R.id.act_product_short_content:
                if (!setting.productPageVisibility("short_description"))
                    WebView_short_content.setVisibility(View.GONE);
                else
                    WebView_short_content.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds the big pager and the thumbnail strip from the same images list; mGallery must run
     * after images is assigned.
     */
    private void headerGallery() {

        images = Objproduct.getGalleryProduct(this);

        mGallery();
        Adp_GalleryPager pagerAdapter = new Adp_GalleryPager(getSupportFragmentManager());
        // The whole pager area is hidden when there is no index image, whatever the gallery
        // contains.
        if (Objproduct.IndexImg == null || Objproduct.IndexImg.equals(""))
            rl_pager.setVisibility(View.GONE);
        for (int i = 0; i < images.size(); i++) {
            // Each page fragment gets the full list and its own index, so it can show its picture
            // among the others.
            pagerAdapter.addFragment(FragmentCreator.newInstance(Objproduct.getTitle(), images.get(i), 0, "", images, R.layout.fragment_main, i));
        }
        pager.setAdapter(pagerAdapter);
        // The pager opens on the middle image: 5 images start at index 2, and 4 images at index 2.
        pager.setCurrentItem((images.size() / 2));

        // One image needs no thumbnails; with none, the pager itself is hidden as well.
        if (images.size() < 2) gallery.setVisibility(View.GONE);
        if (images.size() == 0) pager.setVisibility(View.GONE);
    }

    /**
     * On Android 12 and later the link opens with a plain ACTION_VIEW intent. Earlier versions use
     * a Custom Tab with a white toolbar and a back-arrow close icon, falling back to ACTION_VIEW
     * through CustomTabActivityHelper.
     */
    private void BuildBrowser(String link) {
        Uri mUrl = Uri.parse(link);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(new Intent(Intent.ACTION_VIEW, mUrl));
        } else {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(Color.parseColor("#ffffff"));
            prepareActionButton(builder, mUrl.toString());
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back));
            CustomTabActivityHelper.openCustomTab(this, builder.build(), mUrl,
                    new CustomTabActivityHelper.CustomTabFallback() {
                        @Override
                        public void openUri(Activity activity, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
        }

    }

    /**
     * Turns on the page title in the Custom Tab toolbar.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder, String url) {

        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);

        PendingIntent pi = PendingIntent.getActivity(this, 0, actionIntent, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back);
        builder.setShowTitle(true);
    }


    /**
     * Renders the category line and the short description, then builds the gallery.
     */
    private void showPost() {
        String cat = "";
        try {
            // If categories is not a valid JSON array, the exception is logged and the category
            // text stays empty.
            JSONArray cats = new JSONArray(Objproduct.categories);
            for (int j = 0; j < cats.length(); j++) {
                // Joins the categories with commas; ["Shoes","Sale"] becomes "Shoes,Sale," and the
                // step below removes the trailing comma.
                cat += cats.getString(j) + ",";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String _cat="";
        if(!cat.trim().equals("")){
            _cat= cat.substring(0, cat.length() - 1);
        }

        String Title = String.format("%s%s", getResources().getString(R.string.product_title_category), _cat);
        Spannable word = new SpannableString(Title);
        // Only the category names after the fixed label are coloured, since the span starts at the
        // label's length and runs to the end.
        word.setSpan(new ForegroundColorSpan(Color.parseColor("#" + pref.GetValue("COLOR_ADDCARD_BG", "1aac1a"))), getResources().getString(R.string.product_title_category).length(), Title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title_category.setText(word, TextView.BufferType.SPANNABLE);

        String content = Objproduct.getDescription();
        String short_content = Objproduct.getShort_Description();


        // An empty short description hides its card and loads no HTML.
        if (!short_content.equals("")) {
            String content_Short = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(),
                    Pref.GetNameFontApp(getBaseContext()),
                    short_content, "15");
            // The HTML is wrapped with the app font name, the layout direction and size "15"
            // before it is loaded with an empty base URL.
            WebView_short_content.loadDataWithBaseURL("", content_Short, "text/html", "utf-8", "");
        } else {
            cv_short_des.setVisibility(View.GONE);
        }
        headerGallery();

    }

    /**
     * The badge shows the number of order lines in the basket, not the total units.
     */
    private void RefCountBuy() {
        BasketManager basketManager = new BasketManager(this);
        List<ObjOrderItem> basket = basketManager.getOrder().items;

        // INVISIBLE rather than GONE, so the badge keeps its space and the bar layout does not
        // shift.
        if (basket.size() == 0)
            txt_countbuy.setVisibility(View.INVISIBLE);
        else {
            txt_countbuy.setVisibility(View.VISIBLE);
            txt_countbuy.setText(String.format("%d", basket.size()));
        }
    }

    /**
     * Returns half the default display height in pixels, e.g. 960 on a 1920-pixel-tall screen.
     */
    private int GetHeightPager() {

        DisplayMetrics metrics_product = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics_product);

        return metrics_product.heightPixels / 2;
    }

    /**
     * Scans every favourite without stopping early and compares product ids with ==.
     */
    private Boolean GetFavProduct(ObjProduct objpid) {
        Boolean isFavExist = false;
        for (ObjProduct obj : lstfav) {
            if (obj.getProductId() == objpid.getProductId())
                isFavExist = true;
        }
        return isFavExist;
    }

    /**
     * Type 0 or 1 is passed straight to the description dialog; nothing opens before a product is
     * loaded.
     */
    private void Aleart_Show_Attibute(int type) {
        if (Objproduct == null) return;
        FragmentManager fm = getSupportFragmentManager();
        Dialog_description_product dialog = new Dialog_description_product(Objproduct, type);
        dialog.show(fm, dialog.getTag());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link tap inside the short description opens outside the WebView; returning
            // true stops the WebView from navigating itself.
            BuildBrowser(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

    }

    private void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new RemindTask(), 0, seconds * 1000);
    }

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {

                    if (page > images.size()) {
                        page = 0;
                    } else {
                        pager.setCurrentItem(page++);
                    }
                }
            });

        }
    }

    /**
     * Cleans up the receiver and the WebView before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so any exception is
            // swallowed so that destruction continues.
            unregisterReceiver(brcBasketChanged);
        } catch (Exception ignored) {
        }
        try {
            if (WebView_short_content != null) {
                // The WebView is destroyed and the field cleared so it no longer holds its native
                // resources.
                WebView_short_content.destroy();
                WebView_short_content = null;
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shares the product link and title as text through FileSharing; no image file is attached
     * here.
     */
    private void shareImage(String title, String link) {
        FileSharing sharing = new FileSharing(this);
        sharing.shareLinkWithPath(link, title);
    }

    private void mGallery() {
        // Thumbnails use the same images list as the pager, so positions in both match one to one.
        gallery.setAdapter(new AdpGallery_Circle(context, images));
        gallery.
                setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // keep the pager in sync with the selected thumbnail
                        gallery.setSelection(position);
                        pager.setCurrentItem(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // do nothing
                    }
                });
    }

}
