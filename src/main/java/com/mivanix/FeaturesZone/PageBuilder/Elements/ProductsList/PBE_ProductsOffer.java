/*
 * Shows a time-limited offer: a colored card with a title, a countdown of hours, minutes and
 * seconds, and a horizontal row of products fetched with the given filter. The constructor
 * inflates the layout, finds the views and calls prepare. prepare applies colors and fonts from
 * Pref, starts the countdown timer when time is positive, and requests the first page of products
 * while shimmer placeholders show. The countdown runs on a java.util.Timer whose task posts each
 * update to the UI thread, and it stops when it reaches zero or when the view is detached. Tapping
 * the card opens the full product list for the same filter.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Helper.FetchProduct;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.aftab8.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class PBE_ProductsOffer extends RelativeLayout {

    private TextView txtTitle, txtoffer;
    private ShimmerRecyclerView rcProducts;
    private CardView cv;
    private RelativeLayout rlMain;
    private Adp_Product adp1;
    private Activity context = null;
    /**
     * The same list instance is handed to the adapter, so filling this list and notifying the
     * adapter is how loaded products appear.
     */
    private List<ObjProduct> lstProducts = new ArrayList<>();
    private ProductFilter pFilter = null;

    private MyDirection dir;

    private TextView txthours;
    private CircularProgressBar pbar_hours;
    private TextView txtminute;
    private CircularProgressBar pbar_minute;
    private TextView txtsecound;
    private CircularProgressBar pbar_secound;

    private final String title;
    /**
     * The remaining offer duration in seconds, as traced in prepare. Zero or less shows a
     * countdown of zeros and starts no timer.
     */
    private long time = 0;
    /**
     * Stays null when no countdown was started, which is why onDetachedFromWindow checks it.
     */
    private Timer Timer_S;



    public PBE_ProductsOffer(Activity activity, String title, long time, ProductFilter pFilter) {
        super(activity);
        this.context = activity;
        this.title = title;
        this.pFilter = pFilter;
        this.time = time;


        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pbe_productslist_offer, this, true);

        cv = (CardView) findViewById(R.id.pbe_productslist_offer_cv);
        txtTitle = (TextView) findViewById(R.id.pbe_productslist_offer_title);
        txtoffer = (TextView) findViewById(R.id.pbe_productslist_offer_offer);
        rcProducts = (ShimmerRecyclerView) findViewById(R.id.pbe_productslist_offer_list);
        rlMain = (RelativeLayout) findViewById(R.id.pbe_productslist_offer_rl_main);

        pbar_hours = findViewById(R.id.pbe_productslist_offer_pbhour);
        txthours = findViewById(R.id.pbe_productslist_offer_txthour);

        pbar_minute = findViewById(R.id.pbe_productslist_offer_pbminute);
        txtminute = findViewById(R.id.pbe_productslist_offer_txtminute);

        pbar_secound = findViewById(R.id.pbe_productslist_offer_pbsecound);

        txtsecound = findViewById(R.id.pbe_productslist_offer_txtsecound);

        prepare();
    }

    private void prepare() {

        dir = new MyDirection(context);
        dir.Init();
        Pref pref = new Pref(context);

        Typeface font = Pref.GetFontApp(context);
        // Card and accent colors come from Pref as hex strings without the leading "#", falling
        // back to the defaults shown. A stored value that is not a valid color makes
        // Color.parseColor throw IllegalArgumentException.
        cv.setCardBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_TEXT", "ffffff")));
        txtoffer.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));

        pbar_hours.setProgressBarColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));
        pbar_minute.setProgressBarColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));
        pbar_secound.setProgressBarColor(Color.parseColor("#" + pref.GetValue("COLOR_CATLISTBUTTON_BG", "1aac1a")));


        if (time > 0) {
            Timer_S = new Timer();
            long current = Calendar.getInstance().getTimeInMillis();
            // both values are scaled by 1000 so that their difference is "time" seconds in milliseconds
            long g_time = (current + time) * 1000;

            // The task receives the end and start times in milliseconds and advances its own start
            // value. For example, time = 3725 gives a difference of 3,725,000 ms, shown on the
            // first tick as 1 h, 2 min, 5 s.
            RemindTask_Spicial task1 = new RemindTask_Spicial(g_time, current * 1000, Timer_S,
                    txthours, txtminute, txtsecound, pbar_hours, pbar_minute, pbar_secound);
            // A delay of 0 renders the full remaining time at once; after that, one second is
            // taken off every 1000 ms.
            Timer_S.schedule(task1, 0, 1000);
        } else {
            // Without a time, the countdown just shows zeros.
            txthours.setText("0");
            txtminute.setText("0");
            txtsecound.setText("0");


        }
        txthours.setTypeface(font, Typeface.BOLD);
        txtminute.setTypeface(font, Typeface.BOLD);
        txtsecound.setTypeface(font, Typeface.BOLD);
        txtTitle.setTypeface(font, Typeface.BOLD);
        txtoffer.setTypeface(font, Typeface.BOLD);
        txtoffer.setText(title);

        cv.setOnClickListener(onClickShowAll);
        rcProducts.showShimmerAdapter();
        rlMain.setLayoutDirection(dir.GetLayoutDirection());
        rlMain.setTextDirection(dir.GetTextDirection());
        // TYPE2 cells in a horizontal LinearLayoutManager make a single scrolling row of products.
        adp1 = new Adp_Product(context, Adp_Product.CELL_TYPE.TYPE2, lstProducts);
        rcProducts.addItemDecoration(new SpacesItemDecoration(0, 0, 0, 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcProducts.setLayoutManager(layoutManager);

        // The shimmer shows two placeholder cells until the products arrive.
        rcProducts.setDemoChildCount(2);
        rcProducts.setAdapter(adp1);
        rcProducts.showShimmerAdapter();

        // Only page 1 is requested, so the row shows that single page.
        new FetchProduct(context, pFilter, callback).fetch(1);

    }

    private final FetchProduct.FetchProductCallback callback = new FetchProduct.FetchProductCallback() {
        @Override
        public void onComplete(List<ObjProduct> lst) {
            // Runs once products arrive: the placeholders are removed, the shared list is appended
            // to and the adapter is redrawn. An empty result leaves an empty row.
            rcProducts.hideShimmerAdapter();
            lstProducts.addAll(lst);
            adp1.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            Log.i("mr2app-debug", String.valueOf(e));
            // On failure, the whole offer element is hidden.
            setVisibility(View.GONE);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Timer_S != null) Timer_S.cancel(); // the countdown ends with the view
    }

    View.OnClickListener onClickShowAll = v -> {
        // Opens the full product list with the same filter this strip was built with.
        new ActionManager(context).goProductList(pFilter);
    };
    /**
     * A timer task that recomputes the remaining time on each run and writes it into the three
     * text views and their circular progress bars.
     */
    class RemindTask_Spicial extends TimerTask {

        Timer Timer_S;
        TextView txt_h, txt_m, txt_s;
        CircularProgressBar pbar_h, pbar_m, pbar_s;
        Long time_spicial;
        /**
         * Advanced by 1000 ms on each run instead of re-reading the clock, so the countdown
         * follows the number of ticks.
         */
        Long time_current;

        public RemindTask_Spicial(Long time_spicial, Long time_current, Timer Timer_S, TextView txt_h, TextView txt_m, TextView txt_s, CircularProgressBar pbar_h, CircularProgressBar pbar_m, CircularProgressBar pbar_s) {
            this.Timer_S = Timer_S;
            this.txt_h = txt_h;
            this.txt_m = txt_m;
            this.txt_s = txt_s;
            this.pbar_h = pbar_h;
            this.pbar_m = pbar_m;
            this.pbar_s = pbar_s;
            this.time_spicial = time_spicial;
            this.time_current = time_current;
        }

        @Override
        public void run() {
            // Timer tasks run on a background thread, so the view updates are posted to the
            // activity's UI thread.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    long different = time_spicial - time_current;
                    time_current = time_current + 1000;
                    // The timer is cancelled on the run where the difference reaches zero, and
                    // that run still draws 0, 0, 0. Because both values are whole seconds times
                    // 1000, stepping by 1000 lands exactly on zero.
                    if (different <= 0) {
                        Timer_S.cancel();
                    }


                    // Hours are not capped at 24, so a 30-hour offer shows 30; minutes and seconds
                    // are the remainders below 60.
                    long hours = TimeUnit.MILLISECONDS.toHours(different);
                    int h = (int) hours;
                    // Whole minutes minus the minutes already counted as hours, e.g. 3,725,000 ms
                    // gives 62 - 60 = 2.
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(different) - (TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(different)));
                    int m = (int) minutes;
                    // The same for seconds: 3725 - 3720 = 5 for the example above.
                    long secounds = TimeUnit.MILLISECONDS.toSeconds(different) - (TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(different)));
                    int s = (int) secounds;

                    try {
                        txt_h.setText(String.valueOf(h));
                        pbar_h.setProgress(h);
                        txt_m.setText(String.valueOf(m));
                        pbar_m.setProgress(m);
                        txt_s.setText(String.valueOf(s));
                        pbar_s.setProgress(s);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }
}
