/*
 * Runs a product search screen. On start it opens a persistent search view and triggers its mic
 * button. A submitted query is saved to the search history table, then fetched from the URL that
 * LinkMaker.getSearch builds. The response is parsed into listProduct and shown in a grid through
 * a fresh Adp_Product. Shimmer placeholders show while loading, an alert shows on an empty result,
 * and a snackbar shows on failure. Colours come from Pref as hex strings with fallbacks, and
 * onCreate must bind the views before the setup calls that use them.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SearchHelper.SampleSuggestionsBuilder;
import com.mivanix.CustomViewes.SearchHelper.SearchHistoryTable;
import com.mivanix.CustomViewes.SearchHelper.SetVoiceSetting;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationBottom;
import com.mivanix.FeaturesZone.PageBuilder.Elements.ProductsList.Adaptors.Adp_Product;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Product;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.cryse.widget.persistentsearch.SearchItem;

public class ActSearchProduct extends Act_NavigationBottom implements AppBarLayout.OnOffsetChangedListener
{

    /**
     * Request code handed to SetVoiceSetting; onActivityResult acts only on results that carry
     * this code.
     */
    private final int SPEECH_REQUEST_CODE = 90;
    private ShimmerRecyclerView recyclerViewSearch;
    /**
     * Backs both the adapter and the item click listener; search replaces it with a new list, so
     * SetupPost builds a new adapter to show the replacement.
     */
    private List<ObjProduct> listProduct;
    private PersistentSearchView pSearch;
    private RelativeLayout Rl_load;
    private TextView txt_alert;
    private Typeface fontApp;
    private Context context;
    String mLastQuery = "";
    private Pref pref;
    private App_Setting setting;
    private Typeface Iconfont;
    private Typeface FontApp;
    private TextView ico_back, ico_title;
    private TextView txtback, txttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Context used for the grid manager in findView, the click listener, parsing, the history
        // table and the snackbar direction.
        context=new MyDirection(getBaseContext()).Init();
        pref=new Pref(getBaseContext());
        // Built from the JSON string saved under pref_jsonsetting, or an empty string when none is
        // stored; listener reads DEFAULT_PRODUCT_CELL from it.
        setting=new App_Setting(pref.GetValue("pref_jsonsetting",""));
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colours are stored without the leading '#', so it is prepended: the default "f53600"
        // becomes "#f53600". Color.parseColor throws IllegalArgumentException on a malformed
        // stored value.
        window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. setSystemUiVisibility replaces the
        // whole flag set with this single flag.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {

            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        // Must come before any findViewById call in the helpers below, or they would return null.
        setContentView(R.layout.act_psearch);
        getWindow().getDecorView().setLayoutDirection(new MyDirection(getBaseContext()).GetLayoutDirection());

        fontApp= Pref.GetFontApp(getBaseContext());
        Iconfont=Pref.GetFontAwesome(this);
        FontApp=Pref.GetFontApp(getBaseContext());

        // Order matters. findView binds the views and uses the fonts loaded above. PrepareList
        // then replaces its two-column manager with one sized by GetWidthPager. listener and
        // SetSetting need those bound views, and setPsearch runs last.
        findView();
        PrepareList();
        listener();
        SetSetting();
        setPsearch();
    }
    private void setPsearch()
    {
        pSearch = (org.cryse.widget.persistentsearch.PersistentSearchView) findViewById(R.id.searchview);
        // The root view of the whole window is returned, not the search view's own parent.
        // applyTypeface therefore walks every view on screen.
        ViewGroup childContainer = (ViewGroup) getParentView(pSearch);
        applyTypeface(childContainer, fontApp);

        // applyTypeface also gave the icon views the app font, so the icon font is set on them
        // again here.
        ico_back.setTypeface(Iconfont);
        ico_title.setTypeface(Iconfont);
        // The search is opened and the mic button clicked as soon as the screen appears.
        pSearch.openSearch();
        pSearch.micClick();
        pSearch.setSearchListener(new PersistentSearchView.SearchListener()
        {

            @Override
            public void onSearchEditOpened()
            {
                //Use this to expand the search view
                pSearch.setSuggestionBuilder(new SampleSuggestionsBuilder(ActSearchProduct.this));
                // Hides the empty-result alert while the user is typing a new query.
                if(txt_alert.getVisibility()==View.VISIBLE)
                {
                    txt_alert.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchEditClosed()
            {
                //Use this to collpase the search view
                if (pSearch.isEditing())
                    pSearch.cancelEditing();

                // Drops the suggestion list built in onSearchEditOpened.
                pSearch.clearSuggestions();

            }

            @Override
            public boolean onSearchEditBackPressed()
            {
                // Returns false, so this listener does not claim the back press.
                return false;
            }

            @Override
            public void onSearchExit()
            {
                pSearch.closeSearch();
            }

            // Each submitted query restarts at page 0 through getData, which records it in history
            // before searching.
            @Override
            public void onSearch(String query)
            {
                //Saves the query to the search history and runs the search
                getData(query,0);

            }

            @Override
            public void onSearchTermChanged(String term)
            {
            }

            // Clears suggestions, closes the search, and leaves edit mode if still editing.
            @Override
            public void onSearchCleared() {
                //Called when the clear button is clicked
                pSearch.clearSuggestions();
                pSearch.closeSearch();
                if (pSearch.isEditing())
                    pSearch.cancelEditing();

            }

        });

        // The voice delegate is attached only when recognition is available; otherwise the mic
        // button gets no delegate.
        SetVoiceSetting setVoiceSetting=new SetVoiceSetting(this,SPEECH_REQUEST_CODE,pref);
        if(setVoiceSetting.isVoiceRecognitionAvailable())
        {

            pSearch.setVoiceRecognitionDelegate(setVoiceSetting);
        }


    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving edit mode and hiding the keyboard keeps the soft input from staying open over
        // the next screen.
        if(pSearch.isEditing())
        {
            pSearch.cancelEditing();
            hideSoftKeyboard();
        }
    }

    private void  SetSetting()
    {
        RelativeLayout bar_rl = (RelativeLayout) findViewById(R.id.bar);
        // Each colour key has its own hex fallback, used when the preference is absent.
        bar_rl.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));

        RelativeLayout rl_main= (RelativeLayout) findViewById(R.id.relativeLayout_search);
        rl_main.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_MAIN_BG","eeeeee")));

        //init setting___________________________________________________________
        //color_______________________________________
        txtback.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        // All four bar views share COLOR_GENERAL_ACTIONBAR_TXT, which defaults to white.
        ico_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        txttitle.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        ico_title.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));

    }

    /**
     * Get the root parent view of view
     */
    private static ViewGroup getParentView(View v)
    {
        // Null input gives null, which applyTypeface accepts and ignores.
        return v != null ? (ViewGroup) v.getRootView() : null;
    }

    /**
     * Sets specified typeface on viewGroup recursively
     * If viewGroup has child viewGroup it will be called recursively
     */
    private static void applyTypeface(ViewGroup viewGroup, Typeface typeface)
    {
        // Depth-first walk: nested groups recurse, and leaf views are styled in place.
        if (viewGroup != null)
        {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                if (viewGroup.getChildAt(i) != null)
                {
                    if (viewGroup.getChildAt(i) instanceof ViewGroup)
                    {
                        applyTypeface((ViewGroup) viewGroup.getChildAt(i), typeface);
                    }
                    else
                    {
                        View view = viewGroup.getChildAt(i);
                        // EditText and Button both extend TextView, so each of them is handled
                        // here and also gets size 14.
                        if ((view instanceof TextView))
                        {
                            TextView textView = (TextView) view;
                            textView.setTypeface(typeface);
                            // The size is in scaled pixels (sp) because no unit is passed.
                            textView.setTextSize(14);

                        }
                        else if ((view instanceof EditText))
                        {
                            EditText editText = (EditText) view;
                            editText.setTypeface(typeface);
                            editText.setTextSize(14);

                        }
                        else if ((view instanceof Button))
                        {
                            Button button = (Button) view;
                            button.setTypeface(typeface);
                        }


                    }
                }
            }
        }
    }

    private void listener()
    {

        // Clicks are wired only when DEFAULT_PRODUCT_CELL is 1, which is also the value used when
        // the key is missing.
        if(setting.GetValue("DEFAULT_PRODUCT_CELL",1)==1)
        {
            recyclerViewSearch.addOnItemTouchListener(new RecyclerItemClickListener_Product(context, new RecyclerItemClickListener_Product.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position)
                {
                    if (position < 0 || position >= listProduct.size()) return; // placeholders or a list being replaced
                    // Opens the product page with the clicked object taken from the current list.
                    ActionManager actionManager = new ActionManager(context);
                    actionManager.goProductPageWithObject(listProduct.get(position));
                }

                @Override
                public void onItemClick(View view, int position, List<ObjProduct> list)
                {

                }


            }));
        }

    }

    /**
     * Clears the alert and the list, then shows shimmer placeholders until the asynchronous fetch
     * reports back.
     */
    private void search(String query)
    {
        txt_alert.setVisibility(View.GONE);
        listProduct=new ArrayList<>();
        recyclerViewSearch.showShimmerAdapter();
        FetchData fetchData = new FetchData(this);
        fetchData.setCallBack(new FetchData.onComplete()
        {

            @Override
            public void onDone(String result)
            {
                // A second fresh list is made, so the result of each response stands alone.
                listProduct=new ArrayList<>();
                try
                {
                    // If parsing throws, the catch still binds whatever was added, possibly
                    // nothing, before showing the error snackbar.
                    listProduct.addAll(Parse.getProduct(context,result));
                    SetupPost();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    SetupPost();
                    OfflineError();
                }

                // Placeholders are removed only after the real adapter is set.
                recyclerViewSearch.hideShimmerAdapter();

                // Empty result: for example, a response that parses to zero products shows both
                // Rl_load and the alert text.
                if(listProduct.size()==0)
                {
                    Rl_load.setVisibility(View.VISIBLE);
                    txt_alert.setVisibility(View.VISIBLE);
                }
                else
                {
                    Rl_load.setVisibility(View.GONE);
                    txt_alert.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e)
            {
                OfflineError();
            }
        });

        // The request URL is built from the raw query, and the callbacks above receive the
        // response.
        fetchData.excute(LinkMaker.getSearch(getBaseContext(),query));


    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i)
    {

    }

    private void findView()
    {
        Rl_load = (RelativeLayout) findViewById(R.id.searchview_rl_load);
        txt_alert = (TextView) findViewById(R.id.searchView_txtalarm);
        txt_alert.setTypeface(fontApp);
        Rl_load = (RelativeLayout) findViewById(R.id.searchview_rl_load);
        //my bar________________________________________________________________________
        txtback = (TextView) findViewById(R.id.bar_txt_back);
        txtback.setTypeface(fontApp);
        txttitle = (TextView) findViewById(R.id.bar_txt_title);
        txttitle.setTypeface(fontApp);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Iconfont);
        ico_title = (TextView) findViewById(R.id.bar_img_title);
        ico_title.setTypeface(Iconfont);


        LinearLayout bar_rl_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        bar_rl_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Runs the back logic and then also closes this activity.
                onBackPressed();
                finish();
            }
        });

        // getParent is non-null when this activity is embedded in a parent activity; the parent
        // then handles back, so the back row is hidden.
        if (getParent() != null)
        {
            bar_rl_back.setVisibility(View.GONE);
        }
        else
        {
            bar_rl_back.setVisibility(View.VISIBLE);
        }



        recyclerViewSearch= (ShimmerRecyclerView) findViewById(R.id.recyclerview_search);
        recyclerViewSearch.addItemDecoration(new SpacesItemDecoration(4, 4, 4, 4));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerViewSearch.setLayoutManager(gridLayoutManager);

        // Six placeholder cells are drawn while the shimmer is showing.
        recyclerViewSearch.setDemoChildCount(6);
        // Placeholders stay hidden until the first search starts.
        recyclerViewSearch.hideShimmerAdapter();

        listProduct=new ArrayList<>();
    }
    private void PrepareList()
    {
        // The column count follows the screen size class; see GetWidthPager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,GetWidthPager());
        recyclerViewSearch.setLayoutManager(gridLayoutManager);
    }
    private void SetupPost()
    {

        // A new adapter with cell type TYPE1 is built over the current list on every bind.
        Adp_Product adapterGridV2=new Adp_Product(this, Adp_Product.CELL_TYPE.TYPE1,listProduct);
        recyclerViewSearch.setAdapter(adapterGridV2);
    }

    /**
     * The keyword serves as both fields of the SearchItem; only its title is written to the
     * history table.
     */
    private void getData(String keyword, int StartPage)
    {    SearchItem item = new SearchItem(keyword,keyword);
        SearchHistoryTable historyTable = new SearchHistoryTable(context);
        item.setTitle(keyword);
        historyTable.addItem(item.getTitle());
       search(keyword);
    }
    //online error________________________________________________-
    private void OfflineError()
    {
        // Short snackbar anchored to the screen's main layout, showing the issue_happened string.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.relativeLayout_search), this.getResources().getString(R.string.issue_happened), Snackbar.LENGTH_SHORT);

        // The message view gets the app font and the layout and text direction from MyDirection.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(FontApp);
        MyDirection myDirection=new MyDirection(context);
        textView.setLayoutDirection(myDirection.GetLayoutDirection());
        textView.setTextDirection(myDirection.GetTextDirection());
        snackbar.show();
    }
    private int GetWidthPager()
    {
        // The mask keeps only the size-class bits. A large screen gives 3 columns; small, normal,
        // xlarge and undefined give 2.
        int width = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (width)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                //small screen size
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                //normal screen size
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                //large screen size
                return 3;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                //xlarge screen size
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public void onBackPressed()
    {
        // When launched with call-from-tabhost set to true, back is delegated to the parent
        // activity.
        if (getIntent().hasExtra("call-from-tabhost") && getIntent().getBooleanExtra("call-from-tabhost", false))
        {
            getParent().onBackPressed();
        }
        else
        {
            if (getParent() != null)
            {
                getParent().onBackPressed();
                hideSoftKeyboard();
            }
            else
            {
                // Standalone: an open search is closed and the results hidden before the default
                // back handling finishes the activity.
                if(pSearch.isSearching())
                {
                    pSearch.closeSearch();
                    recyclerViewSearch.setVisibility(View.GONE);
                }
                hideSoftKeyboard();
                super.onBackPressed();
            }
        }


    }

    private void hideSoftKeyboard()
    {
        // The keyboard is hidden only when some view has focus, since its window token is needed.
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(this.getCurrentFocus() != null){
            methodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Puts the voice recognition results into the search view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the speech request started through SetVoiceSetting.
        if (requestCode == SPEECH_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // Existing text triggers closeSearch first, before the recognised phrases are
                // placed into the search box.
                if (!pSearch.getSearchText().equals("")) {
                    pSearch.closeSearch();
                }
                pSearch.populateEditText(results);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Hides the keyboard if any view still holds focus as the activity is torn down.
        hideSoftKeyboard();
    }
}
