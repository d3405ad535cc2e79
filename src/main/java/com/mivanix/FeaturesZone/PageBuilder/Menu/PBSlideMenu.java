/*
 * Drawer content view that shows one slide menu: an account header, an optional row of account
 * actions and a list of menu items. The constructor inflates the layout for the menu's mode, looks
 * up and colours the views, wires the click handlers, fills the data, then registers two broadcast
 * receivers. fillData is rerun whenever the login state changes and rebuilds the header and the
 * item list. The item click handler indexes the list that fillData last stored in Lst_RMenu, and
 * the receivers are unregistered when the view leaves its window.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacesItemDecoration;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener;
import com.mivanix.aftab8.R;

import java.util.List;

public class PBSlideMenu extends LinearLayout {
    LinearLayout ln_avatar;
    RoundRectView rv_avatar;
    ImageView imgHeaderBg;
    private final ObjSlideMenu menu;
    TextView txtOrders, txtLogout, txtEdit;
    RecyclerView rvMenu;
    RelativeLayout rlHeader;
    TextView txtAvatarIcon, txtUser, txtUserInfo;
    private final DrawerLayout drawerLayout;
    private final View parent;
    /**
     * A login change rebuilds the whole view content, including a new item list and adapter, so
     * items hidden for logged-in users appear or vanish.
     */
    BroadcastReceiver brcLoginStateChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fillData();
        }
    };
    List<ObjSlideMenuItem> Lst_RMenu;
    public static final String Action_Refresh_Anim_Menu = "Action_Refresh_Anim_Menu";
    /**
     * Replays the list's entry animation without rebuilding the list; it needs the adapter that
     * fillData set.
     */
    BroadcastReceiver brcrefanim = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rvMenu.getAdapter().notifyDataSetChanged();
            rvMenu.scheduleLayoutAnimation();
        }
    };

    /**
     * findViews must run first because setListeners and fillData use the view fields; the
     * receivers are registered last so a broadcast cannot reach fillData before the views exist.
     */
    public PBSlideMenu(final Context context, ObjSlideMenu menu, DrawerLayout drawerLayout, View parent) {
        super(context);
        this.menu = menu;
        this.parent = parent;
        this.drawerLayout = drawerLayout;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Mode 5001 and any unknown mode, including 0, both use layout 1.
        switch (menu.mode) {
            case ObjSlideMenu.MENU_MODE_1:
                inflater.inflate(R.layout.pb_slide_menu_layout_1, this, true);
                break;
            case ObjSlideMenu.MENU_MODE_2:
                inflater.inflate(R.layout.pb_slide_menu_layout_2, this, true);
                break;
            case ObjSlideMenu.MENU_MODE_3:
                inflater.inflate(R.layout.pb_slide_menu_layout_3, this, true);
                break;
            default:
                inflater.inflate(R.layout.pb_slide_menu_layout_1, this, true);
                break;
        }
        findViews();
        setListeners();
        fillData();
        // Registration happens only here, so once onDetachedFromWindow has unregistered them, a
        // view attached again gets no more broadcasts.
        context.registerReceiver(brcLoginStateChanged, new IntentFilter("Login-Changed"));
        context.registerReceiver(brcrefanim, new IntentFilter(Action_Refresh_Anim_Menu));
    }

    /**
     * The layouts differ by mode, so the avatar container, the user texts and the edit, logout and
     * orders texts may be missing and are null-checked. The header, the list, the avatar icon and
     * ln_avatar are used without checks and must exist in all three layouts.
     */
    private void findViews() {


        ln_avatar = findViewById(R.id.pb_slide_menu_layout1_avatar);
        rv_avatar = findViewById(R.id.pb_slide_menu_rview_avatar);
        rlHeader = findViewById(R.id.pb_slide_menu_rl_header);
        imgHeaderBg = findViewById(R.id.pb_slide_menu_img_header_bg);
        txtAvatarIcon = findViewById(R.id.pb_slide_menu_txt_avatar);
        txtUser = findViewById(R.id.pb_slide_menu_txt_user_title);
        txtUserInfo = findViewById(R.id.pb_slide_menu_txt_user_info);
        rvMenu = findViewById(R.id.pb_slide_menu_rcv);
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(0, 0, 5, 5);
        rvMenu.addItemDecoration(itemDecoration);
        txtLogout = findViewById(R.id.pb_slide_menu_txt_logout);
        txtEdit = findViewById(R.id.pb_slide_menu_txt_edit);
        txtOrders = findViewById(R.id.pb_slide_menu_txt_orders);

        Pref pref = new Pref(getContext());
        // Colours are stored as hex without the leading '#', which is added here; the default
        // "ffffff" becomes "#ffffff". Color.parseColor throws on a value it cannot parse.
        int TXT = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int BG = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        int bg = Color.parseColor("#" + pref.GetValue("COLOR_MENU_BG", "eeeeee"));
        Typeface font = Pref.GetFontAwesome(getContext());
        txtAvatarIcon.setTypeface(Pref.GetFontApp(getContext()));
        RelativeLayout rl_avatar = findViewById(R.id.pb_slide_menu_rl_avatar);
        if (rl_avatar != null) {
            rl_avatar.setBackgroundColor(TXT);
        }

        if (txtUserInfo != null) {
            txtUserInfo.setTypeface(Pref.GetFontApp(getContext()));
            txtUserInfo.setTextColor(TXT);
        }
        if (txtUser != null) {
            txtUser.setTypeface(Pref.GetFontApp(getContext()));
            txtUser.setTextColor(TXT);
        }

        if (txtOrders != null) {
            txtOrders.setTextColor(TXT);
            txtOrders.setTypeface(font);
        }
        if (txtLogout != null) {
            txtLogout.setTextColor(TXT);
            txtLogout.setTypeface(font);
        }
        if (txtEdit != null) {
            txtEdit.setTextColor(TXT);
            txtEdit.setTypeface(font);
        }
        // The header takes the action-bar background and the avatar icon reuses it as its text
        // colour, while the header texts and action labels take the action-bar text colour.
        rlHeader.setBackgroundColor(BG);
        rvMenu.setBackgroundColor(bg);
        txtAvatarIcon.setTextColor(BG);
        LangSetting lgs = new LangSetting(getContext());
        String language = lgs.getCurrentLang().lang;


    }

    /**
     * Every call resets the texts to the guest values and then overrides them for a logged-in
     * user, so it can safely be rerun by the login receiver.
     */
    private void fillData() {
        String name = getResources().getString(R.string.guest_user);
        String wellcome = getContext().getResources().getString(R.string.wellcome);
        String urlAvatar = "";

        Pref pref = new Pref(getContext());

        // The same login preference decides the item filter in GetItems, so header and list stay
        // consistent after a rebuild.
        Boolean islogin = pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult);
        if (islogin) {
            ObjCustomer customer = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", ""));
            name = customer.GetUsername();
            if (pref.GetValue("pref_is_logingoogle", false)) {
                urlAvatar = customer.GetAvatarGoogle(getContext());
            } else {
                urlAvatar = customer.GetAvatarGravatar();
            }
            // The parent of the orders text is toggled, so the whole container around it shows or
            // hides, not only the label.
            if (txtOrders != null) {
                ((View) txtOrders.getParent()).setVisibility(VISIBLE);
            }

            ln_avatar.setVisibility(VISIBLE);
            if (rv_avatar != null) {
                rv_avatar.setVisibility(VISIBLE);
            }
        } else {
            if (txtOrders != null) {
                ((View) txtOrders.getParent()).setVisibility(GONE);
            }
            ln_avatar.setVisibility(GONE);
            if (rv_avatar != null) {
                rv_avatar.setVisibility(GONE);
            }
        }

        if (txtUser != null) {
            txtUser.setText(name);
        }
        if (txtUserInfo != null) {
            txtUserInfo.setText(wellcome);
        }


        // The header can be hidden by the menu's "show_account" flag even for a logged-in user;
        // the texts above are still filled.
        if (menu.Flag_Show_MAcount()) {
            rlHeader.setVisibility(VISIBLE);
        } else {
            rlHeader.setVisibility(GONE);
        }
        Glide.with(this).load(menu.accountBg).into(imgHeaderBg);
        //get menu item
        Lst_RMenu = menu.GetItems(getContext());
        Adp_ItemMenu adp = new Adp_ItemMenu(getContext(), menu.getCellType(), Lst_RMenu);
        MyDirection myDirection = new MyDirection(getContext());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvMenu.setLayoutManager(layoutManager);

        //set Layout Direction
        rvMenu.setLayoutDirection(myDirection.GetLayoutDirection());

        //Add Animation
        LayoutAnimationController controller;
        // The animation resources are looked up by name at run time, so they must exist under
        // exactly these names in the app package.
        if (menu.GetPositon() == ObjSlideMenu.Position_Menu_Right) {
            controller = AnimationUtils.loadLayoutAnimation(getContext(),
                    getResources().getIdentifier("layout_animation_from_right", "anim",
                            getContext().getPackageName()));
            rvMenu.setLayoutDirection(LAYOUT_DIRECTION_RTL);
            rvMenu.setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            controller = AnimationUtils.loadLayoutAnimation(getContext(),
                    getResources().getIdentifier("layout_animation_from_left", "anim",
                            getContext().getPackageName()));
            rvMenu.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            rvMenu.setTextDirection(TEXT_DIRECTION_LTR);
        }
        // The animation controller is set before the adapter and scheduled after it, so the new
        // rows run the entry animation on this rebuild.
        rvMenu.setLayoutAnimation(controller);
        rvMenu.setAdapter(adp);
        rvMenu.scheduleLayoutAnimation();
    }

    private void setListeners() {

        // The handler reads Lst_RMenu only when a click happens, so it always uses the list from
        // the latest fillData; after the action runs, the drawer closes on the parent view.
        rvMenu.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MenuActionManager aMgr = new MenuActionManager(getContext());
                        aMgr.action(Lst_RMenu.get(position));
                        drawerLayout.closeDrawer(parent);
                    }
                })
        );
        // A guest tapping the header only closes the drawer, while a logged-in user gets the
        // profile dialog and the drawer stays open.
        rlHeader.setOnClickListener((view) -> {
            Pref pref = new Pref(getContext());
            boolean isLogined = pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult);
            if (!isLogined) {
                drawerLayout.closeDrawer(parent);
                return;
            }

            ActionManager manager = new ActionManager(getContext());
            manager.showUserProfileDialog();
        });
        // Each action label only gets a handler when the chosen layout contains it.
        if (txtEdit != null)
            txtEdit.setOnClickListener(view -> {
                ActionManager actionManager = new ActionManager(getContext());
                actionManager.goCustomerEditProfile();
            });
        if (txtLogout != null)
            txtLogout.setOnClickListener(view -> {
                ActionManager actionManager = new ActionManager(getContext());
                actionManager.showLogoutDialog();
            });
        if (txtOrders != null)
            txtOrders.setOnClickListener(view -> {
                ActionManager actionManager = new ActionManager(getContext());
                actionManager.goCustomerOrders();
            });
    }

    /**
     * Unregisters from the view's own context, the same context the constructor registered with,
     * which keeps the receivers from outliving the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(brcLoginStateChanged);
        getContext().unregisterReceiver(brcrefanim);
    }


}
