/*
 * Shows four screens (search, category, basket and home) as tabs of a TabActivity, each started
 * from its own intent. onCreate builds a context from MyDirection, loads preferences, the JSON app
 * settings and the font, colours the status bar, and then calls setuptabs. setuptabs adds the tabs
 * in a fixed order and styles the TextView indicators. The field Curent_IdAct holds the selected
 * tab id: ChangeColorbtn sets it, recolours all four indicators and switches the TabHost, and
 * onBackPressed reads it to return to home before the activity can close. The tab indexes 0 to 3
 * come from the addTab order, so the index lookups here must change whenever that order changes.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.DrawableHelper;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.aftab8.R;

public class Act_NavigationButton extends TabActivity {
  
/**
 * Starts as the home id, so the first ChangeColorbtn call at the end of setuptabs opens and
 * highlights home.
 */
private String 
Curent_IdAct="tabId_home";
private Context context;
private App_Setting setting;
private Pref pref;
private Typeface TF;
private TabHost tabHost;
private TabWidget tabwidget;
/**
 * These are the indicator views made by tabView and read back from the TabWidget in setuptabs.
 * ChangeColorbtn writes to all four, so it must not run before setuptabs has assigned them.
 */
private TextView txt_home,txt_buy,txt_category,txt_search;

private long time_cur_back= 0;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
     Log.i("Place","Act_NavigationButton");
    MyDirection myDirection = new MyDirection(this);
    // The context returned by MyDirection is used for preferences, the font and every indicator
    // TextView created in tabView.
    context = myDirection.Init();
	pref=new Pref(context);
	// The settings JSON is read from the preference "pref_jsonsetting", with "" when the key is
	// absent. Its colours drive the tab bar background, the text colours and the icon tints.
	setting= new  App_Setting(pref.GetValue("pref_jsonsetting", ""));
	
	TF=Pref.GetFontApp(context);
	
	//****************************WINDOWS COLOR	
	
          Window window = getWindow();
 
          // let the window draw the system bar backgrounds:
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
 
          // finally change the color
          window.setStatusBarColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
      //********************************
	setContentView(R.layout.act_navigationbtn);
      // The decor view exists only after setContentView, so the direction reported by MyDirection
      // is applied to the whole window at this point.
      getWindow().getDecorView().setLayoutDirection(myDirection.GetLayoutDirection());

     tabHost = getTabHost();
	tabwidget=getTabWidget();

	pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff");
	// setuptabs uses tabHost and tabwidget, so both must be fetched before this call.
	setuptabs();
	}

private void setuptabs() {

	//************* HOME/*************
	Intent intent_home = new Intent(context, Act_Main.class);  
	// Each of the four tab intents sets the same boolean extra before it becomes a tab's content.
	intent_home.putExtra("call-from-tabhost", true);
	TabSpec tabSpec_home = tabHost.newTabSpec("tabId_home");

	// The indicator is tagged with the same id string given to newTabSpec. The click handlers and
	// ChangeColorbtn switch on that tag.
	tabSpec_home.setIndicator(tabView(R.string.main_page, "tabId_home"));
	tabSpec_home.setContent(intent_home);
	//*****************

	
	//*************CATEGORY
	Intent intent_category= new Intent().setClass(this, ActProductCategoryList.class);
	intent_category.putExtra("call-from-tabhost", true);
	TabSpec tabSpec_category = tabHost.newTabSpec("tabId_cat");

	tabSpec_category.setIndicator(tabView(R.string.category, "tabId_cat"));
	tabSpec_category.setContent(intent_category);
	//*****************

	//************* BUY *************
	Intent intent_Buy= new Intent().setClass(this, ActBasket.class);
	intent_Buy.putExtra("call-from-tabhost", true);
	TabSpec tabSpec_Buy = tabHost.newTabSpec("tabId_buy");

	tabSpec_Buy.setIndicator(tabView(R.string.basket, "tabId_buy"));
	tabSpec_Buy.setContent(intent_Buy);
	//*****************   


	//*************SEARCH
	Intent intent_search = new Intent(context, ActSearchProduct.class);
	intent_search.putExtra("call-from-tabhost", true);
	TabSpec tabSpec_search = tabHost.newTabSpec("tabId_search");

	tabSpec_search.setIndicator(tabView(R.string.search, "tabId_search"));
	tabSpec_search.setContent(intent_search);
	//********************
 
	
	tabHost.addTab(tabSpec_search); //0
	
	tabHost.addTab(tabSpec_category);//1
	
	tabHost.addTab(tabSpec_Buy);//2
	
	tabHost.addTab(tabSpec_home);//3
	
	 
	// GetColor takes a key and a hex fallback without "#". The same pattern is used for every tab
	// colour below.
	tabwidget.setBackgroundColor(setting.GetColor("COLOR_GENERAL_TABBAR_BG","ff0000"));
	
	
	
	//*************************************************************SEARCH
	txt_search=(TextView) tabwidget.getChildTabViewAt(0);
	txt_search.setTextSize(10);
	txt_search.setTypeface(TF);
	txt_search.setGravity(Gravity.CENTER);
	
	
	 // This replaces the click listener that the TabWidget set on the indicator. Tapping a tab
	 // therefore switches only through ChangeColorbtn's setCurrentTab, using the id stored in the
	 // view's tag.
	 txt_search.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ChangeColorbtn((String) view.getTag());
		}
	});
	//------------
	//*************************************************************BUY
	txt_buy=(TextView) tabwidget.getChildTabViewAt(2);
	txt_buy.setTextSize(10);
	txt_buy.setTypeface(TF);
	txt_buy.setGravity(Gravity.CENTER);
	
	
	 txt_buy.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ChangeColorbtn((String) view.getTag());
		}
	});
	//------------
	//*************************************************************CATEGORY
	 txt_category=(TextView) tabwidget.getChildTabViewAt(1);
	txt_category.setTextSize(10);
	txt_category.setTypeface(TF);
	txt_category.setGravity(Gravity.CENTER);
	
	
	txt_category.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ChangeColorbtn((String) view.getTag());
		}
	});
	//------------
	
	
	//*************************************************************HOME
	 txt_home=(TextView) tabwidget.getChildTabViewAt(3);
	txt_home.setTextSize(10);
	txt_home.setTypeface(TF);
	txt_home.setGravity(Gravity.CENTER);
	
	txt_home.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			ChangeColorbtn((String) view.getTag());
		}
	});
	//------------
	
	
	 ChangeColorbtn(Curent_IdAct);

	 
	}
	
	
   
// a tab's view is its title, tagged with the tab's id (read by the click handlers)
private TextView tabView(int title, String tabId) {
	TextView txt = new TextView(context);
	txt.setText(title);
	txt.setTag(tabId);
	return txt;
}

/**
 * Stores the id, then for each of the four known ids gives the chosen tab the
 * COLOR_GENERAL_TABBAR_SEL text colour and tint and gives the other three
 * COLOR_GENERAL_TABBAR_TXT. An unknown id is stored but changes no colours and no tab. For
 * example, "tabId_buy" highlights the basket and then calls setCurrentTab(2).
 */
private void ChangeColorbtn(String Id)
{	
	Curent_IdAct=Id;
	
	switch (Id) {
	
	  
	case "tabId_search":
		txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL","95ffffff"));
	txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	
	// Only the icon tinting is inside the try. If it throws, the text colours already set remain
	// and the icons keep whatever tint they had. The "#" prefix turns the stored hex values, such
	// as the fallback "ffffff", into strings that a colour parser accepts.
	try
	{
		//change icon
	txt_search.setCompoundDrawablesWithIntrinsicBounds( null,DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_SEL","95ffffff")).withDrawable(R.drawable.ic_search18x18).tint().get(),null,null);
	txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_category18x18).tint().get(),null,null);
	txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_home18x18).tint().get(),null,null);
	txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_basket18x18).tint().get(),null,null);
	}
	catch (Exception e) {
		
		
	}
	break;
	case "tabId_buy":
		txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL","95ffffff"));
	txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	
	try
	{
		//change icon
	txt_buy.setCompoundDrawablesWithIntrinsicBounds( null,DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_SEL","95ffffff")).withDrawable(R.drawable.ic_basket18x18).tint().get(),null,null);
	txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_category18x18).tint().get(),null,null);
	txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_home18x18).tint().get(),null,null);
	txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_search18x18).tint().get(),null,null);
	}
	catch (Exception e) {
		
		
	}
	break;
	case "tabId_home":
		txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL","95ffffff"));
	txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	try
	{
		//change icon
		txt_home.setCompoundDrawablesWithIntrinsicBounds( null,DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_SEL","95ffffff")).withDrawable(R.drawable.ic_home18x18).tint().get(),null,null);
	txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_basket18x18).tint().get(),null,null);
	txt_category.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_category18x18).tint().get(),null,null);
	txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_search18x18).tint().get(),null,null);
	}
	catch (Exception e) {
		
		
	}
	break;
case "tabId_cat":
	txt_category.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_SEL","95ffffff"));
	txt_buy.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_home.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	txt_search.setTextColor(setting.GetColor("COLOR_GENERAL_TABBAR_TXT","ffffff"));
	try
	{
		//change icon
	txt_category.setCompoundDrawablesWithIntrinsicBounds( null,DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_SEL","95ffffff")).withDrawable(R.drawable.ic_category18x18).tint().get(),null,null);
	txt_buy.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_basket18x18).tint().get(),null,null);
	txt_home.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_home18x18).tint().get(),null,null);
	txt_search.setCompoundDrawablesWithIntrinsicBounds(null, DrawableHelper.withContext(this).withColor("#"+setting.GetValue("COLOR_GENERAL_TABBAR_TXT","ffffff")).withDrawable(R.drawable.ic_search18x18).tint().get(),null,null);
	}
	catch (Exception e) {
		
		
	}
	break;	

	}
	
	
	
	// Maps the id to its tab index, which must match the addTab order in setuptabs.
	switch (Curent_IdAct) {
	
	  
	case "tabId_search":
		tabHost.setCurrentTab(0);
	break;
	case "tabId_buy":
		tabHost.setCurrentTab(2);
	break;
	case "tabId_home":
		tabHost.setCurrentTab(3);
	break;
case "tabId_cat":
	tabHost.setCurrentTab(1);	
	break;

	}
	
}	
	 @Override
	 public void onBackPressed() {
	  
	
	 // From the search, category or basket tab, back goes to home (index 3) instead of leaving.
	 // Only on home, or with an unrecognised id, does the default back behaviour run.
	 if(Curent_IdAct.equals("tabId_cat") || Curent_IdAct.equals("tabId_buy") || Curent_IdAct.equals("tabId_search") )
	 {
	ChangeColorbtn("tabId_home");
		tabHost.setCurrentTab(3);	
	 }
	 else
		super.onBackPressed();
	  
	 }
	 
}
