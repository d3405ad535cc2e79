/*
 * Builds the home screen. onCreate localizes the activity through MyDirection, colours the status
 * bar from Pref, inflates act_main and sets the window's layout direction, then finds the views,
 * colours them and fills the page. The slide menus and the page elements both come from the one
 * settings JSON stored under "pref_jsonsetting". Menus go into the left or right drawer, and
 * elements are handed to the Page base through attachElements after setup, initActionBar and
 * initDrawerViews have been given the views. A back press first closes an open drawer, then defers
 * to a tab-host parent when the screen was started as a tab.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.PBSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.PageBuilder.Page.Page;
import com.mivanix.aftab8.R;

/** The home page: action bar, slide menus and the page builder's elements from the shop's settings; also the home tab. */
public class Act_Main extends Page {
    /**
     * The themed, localized wrapper from MyDirection.Init. Slide menus are built with it, while
     * findViewById and the window calls use the activity itself.
     */
    private Context context;
    private Pref pref;
    private DrawerLayout drawer;
    private RelativeLayout rlBar;
    private LinearLayout llContainer, llBarLeft, llBarCenter, llBarRight, llLeftDrawer, llRightDrawer;
    private NestedScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        context = dir.Init();
        pref = new Pref(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Stored colours have no leading '#', so one is prefixed. Color.parseColor throws on a
        // malformed stored value, and "f53600" is used when the key is unset.
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_main);
        // Runs after setContentView so the decor view exists. The direction follows the current
        // language's rtl flag as MyDirection read it at construction.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // This order matters because FindView fills the fields that SetSetting and PrePare read.
        FindView();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        drawer = findViewById(R.id.act_main_drawer);
        rlBar = findViewById(R.id.act_main_bar);
        llBarLeft = findViewById(R.id.act_main_bar_left);
        llBarCenter = findViewById(R.id.act_main_bar_center);
        llBarRight = findViewById(R.id.act_main_bar_right);
        scroll = findViewById(R.id.act_main_scroll);
        llContainer = findViewById(R.id.act_main_ll_container);
        llLeftDrawer = findViewById(R.id.act_main_left_drawer);
        llRightDrawer = findViewById(R.id.act_main_right_drawer);
    }

    private void SetSetting() {
        rlBar.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        scroll.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }

    private void PrePare() {
        String json = pref.GetValue("pref_jsonsetting", "");
        setup(llContainer, scroll);
        initActionBar(llBarLeft, llBarCenter, llBarRight);
        initDrawerViews(drawer, llLeftDrawer, llRightDrawer);
        // Each menu fills its side's drawer at match_parent size. A menu whose position is neither
        // left nor right is not added.
        for (ObjSlideMenu menu : ObjSlideMenu.GetMenu(json)) {
            if (menu.GetPositon() == ObjSlideMenu.Position_Menu_Left)
                llLeftDrawer.addView(new PBSlideMenu(context, menu, drawer, llLeftDrawer), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            else if (menu.GetPositon() == ObjSlideMenu.Position_Menu_Right)
                llRightDrawer.addView(new PBSlideMenu(context, menu, drawer, llRightDrawer), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        attachElements(ObjMainPage.GetElements(json));
    }

    @Override
    public void onBackPressed() {
        // The left drawer is checked first, so only one drawer is closed per press.
        View open = drawer.isDrawerOpen(llLeftDrawer) ? llLeftDrawer : drawer.isDrawerOpen(llRightDrawer) ? llRightDrawer : null;
        // With "call-from-tabhost" set and a parent present, the parent handles back instead of
        // this tab finishing on its own.
        if (open != null)
            drawer.closeDrawer(open);
        else if (getIntent().getBooleanExtra("call-from-tabhost", false) && getParent() != null)
            getParent().onBackPressed();
        else
            super.onBackPressed();
    }
}
