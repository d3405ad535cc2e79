/*
 * Lists vendors fetched from the server and narrows them by a city filter. onCreate binds the
 * views, wires the listeners, applies the colours and calls PrePare. PrePare first shows the empty
 * list, then requests vendors, with a shimmer placeholder until the callback. all_vendors holds
 * the full download, and setFilter derives filtered_vendors from it through
 * ObjVendor.FilterVendors, rebuilds the adapter and updates the filter label. Item taps open the
 * tapped vendor's profile from filtered_vendors; tapping the label opens a city dialog when the
 * vendors cover more than one city.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Product;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class ActVendorsList extends AppCompatActivity {
    private LinearLayout Ln_back;
    private TextView txt_back;
    private TextView ico_back;
    private Context context;
    /**
     * Replaced as a whole when the fetch completes; it is empty until then, so filtering before
     * that shows no vendors.
     */
    private List<ObjVendor> all_vendors = new ArrayList<ObjVendor>();
    /**
     * RecyclerView positions index this list because setFilter builds the adapter from it, so the
     * two must always be replaced together.
     */
    private List<ObjVendor> filtered_vendors = new ArrayList<ObjVendor>();

    private Pref pref;

    private ShimmerRecyclerView recyclerView;
    private TextView txtFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //================================================================================= language direction
        MyDirection m = new MyDirection(getBaseContext());
        context=m.Init();
        //================================================================================= default setting
        pref = new Pref(getBaseContext());
        App_Setting as = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        //================================================================================= set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
        //=================================================================================
        setContentView(R.layout.act_listvendor);
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());

        //=================================================================================
        FindView();
        // FindView runs first because Listener, SetSetting and PrePare all use the views it
        // assigns; PrePare comes last since it fills them.
        Listener();
        SetSetting();
        PrePare();

    }

    private void SetSetting() {
        //================================================================================= main bg
        // custom Actionbar color
        ((RelativeLayout) findViewById(R.id.bar)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // custom main background
        findViewById(R.id.act_vendor).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        //## general text color
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void PrePare() {
        // Called before the request so that the label text and an empty adapter are in place while
        // loading.
        setFilter();


        FetchData fvendors = new FetchData(this);
        fvendors.setCallBack(new FetchData.onComplete() {
            @Override
            public void onError(Exception e) {
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                recyclerView.hideShimmerAdapter();
            }

            @Override
            public void onDone(String result) {
                // The full list is replaced, and setFilter then derives the visible subset and a
                // new adapter from it.
                all_vendors = ObjVendor.GetList(result);
                setFilter();
                recyclerView.hideShimmerAdapter();
            }
        });
        fvendors.excute(LinkMaker.getVendor(this));
        // The placeholder stays until either callback calls hideShimmerAdapter.
        recyclerView.showShimmerAdapter();
    }

    private void Listener() {
        //================================================================================= Button back
        Ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Product(context,
                new RecyclerItemClickListener_Product.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ActionManager m = new ActionManager(context);
                        // The position is looked up in filtered_vendors, the list that the current
                        // adapter displays.
                        m.goDokanVendorProfile(filtered_vendors.get(position));
                    }

                    // The overload that carries a product list does nothing on this screen.
                    @Override
                    public void onItemClick(View view, int position, List<ObjProduct> lstprds) {

                    }

                }));
        txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The city list is built from all vendors, not the filtered ones; with one city or
                // none the tap only reapplies the current filter.
                if( ObjVendor.GetCityList(all_vendors).size()>1 ){
                    DlgDokanCityFilter dlg=new DlgDokanCityFilter(ActVendorsList.this, ObjVendor.GetCityList(all_vendors), new DlgDokanCityFilter.onSelectFilter() {
                        @Override
                        public void setOnDone() {
                            // setFilter reads the active city back through
                            // ObjVendor.getCurrentCityFilter, so the choice made in the dialog
                            // takes effect there.
                            setFilter();
                        }
                    });
                    dlg.show();
                }else{
                    setFilter();
                }

            }
        });
    }

    private void FindView() {
        Typeface t = Pref.GetFontApp(getBaseContext());
        Typeface f = Pref.GetFontAwesome(ActVendorsList.this);
        //================================================================================= actionbar
        // back
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(t);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(f);
        //## title
        ((TextView) findViewById(R.id.bar_txt_title)).setTypeface(t);
        ((TextView) findViewById(R.id.bar_img_title)).setTypeface(f);

        //=================================================================================
        txtFilter=(TextView)findViewById(R.id.act_vendorlist_txt);
        // txtFilter starts in whatever visibility the layout gives it; setFilter only ever makes
        // it visible.
        txtFilter.setTypeface(t);

        Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        recyclerView = findViewById(R.id.recyclerview_vendor);
        //=============================================================================
        recyclerView.setHasFixedSize(true);
        // Adds four units of spacing on each side of every item.
        SpacesItemDecoration decoration = new SpacesItemDecoration(4, 4, 4, 4);
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * A new adapter is built on every call instead of notifying the old one; the item touch
     * listener belongs to the RecyclerView, so it survives the swap.
     */
    private void setFilter() {
        filtered_vendors = ObjVendor.FilterVendors(ActVendorsList.this, all_vendors);
        final Adp_listVendor Adapter = new Adp_listVendor(context, R.layout.cell_adp_list_vendor, filtered_vendors);
        recyclerView.setAdapter(Adapter);
        String city= ObjVendor.getCurrentCityFilter(ActVendorsList.this);

        // The label is shown once vendors span more than one city and is never hidden again here.
        if (ObjVendor.GetCityList(all_vendors).size()>1){
            txtFilter.setVisibility(View.VISIBLE);
        }
        if(city.equals("")){
            txtFilter.setText(getResources().getString(R.string.select_city_all));
        }
        else{
            txtFilter.setText(getResources().getString(R.string.select_city)+" "+city);
        }

    }
}
