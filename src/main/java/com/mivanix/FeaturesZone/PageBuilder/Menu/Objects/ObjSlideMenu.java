/*
 * Turns the page-builder JSON into slide-menu descriptions and their items. GetMenu is the only
 * code that builds an instance: each element of the "menu" array keeps its position, raw item
 * JSON, header flag, header background and mode. GetItems re-parses that item JSON for each call,
 * drops the login and register entries while the login preference is set, and returns the rest
 * sorted. getCellType maps mode and position to the adapter's cell style.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Adp.Adp_ItemMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjSlideMenu {
    /**
     * Compared with the mode field here and by the drawer view that chooses a layout; a menu with
     * no "mode" key keeps 0, which matches none of these and falls to each switch's default.
     */
    public static final int MENU_MODE_1 = 5001;
    public static final int MENU_MODE_2 = 5002;
    public static final int MENU_MODE_3 = 5003;
    /**
     * Values read from the "position" key; in this class only Position_Menu_Right changes a
     * result, and any other value is treated as a left menu by getCellType.
     */
    public static final int Position_Menu_Hide = -1;
    public static final int Position_Menu_Right = 1;
    public static final int Position_Menu_Left = 2;
    public static final int Position_MenuFlot_Right = 3;
    public static final int Position_MenuFlot_Left = 4;
    private static final String Menu = "menu";
    private static final String Menu_Items = "items";
    private static final String Menu_Mode = "mode";
    private static final String Menu_Items_Order = "order";
    private static final String Menu_Items_Action = "action";
    private static final String Menu_Items_Value = "value";
    private static final String Menu_Items_Title = "title";
    private static final String Menu_Items_Pic = "pic";
    private static final String Menu_Position = "position";
    private static final String Menu_ShowAccountInfo = "show_account";
    private static final String Menu_AccountBG = "bg";
    private final int positon;
    /**
     * Raw text of the item array, kept unparsed so each GetItems call builds new item objects
     * against the current login state.
     */
    private final String items;
    /**
     * Always set by GetMenu, to false when "show_account" is absent or null, so Flag_Show_MAcount
     * does not return null for menus built there.
     */
    private Boolean showAccountInfo;
    public String accountBg;
    public int mode;

    private ObjSlideMenu(int positon, String items) {
        this.positon = positon;
        this.items = items;
    }


    public int GetPositon() {
        return positon;
    }

    /**
     * The login filter reads the preference on every call, so calling this again after a login or
     * logout gives a different list from the same stored JSON.
     */
    public List<ObjSlideMenuItem> GetItems(Context context) {
        List<ObjSlideMenuItem> L = new ArrayList<>();
        Pref pref = new Pref(context);
        try {
            JSONArray jitems = new JSONArray(items);
            for (int i = 0; i < jitems.length(); i++) {
                JSONObject jitem = jitems.getJSONObject(i);
                // The picture is converted before the filter runs, so it is converted even for an
                // item that is then dropped.
                String pic = ObjMainPage.Convert_pic(context, jitem.getString(Menu_Items_Pic));
                // items with action 12 or 13 are hidden once the user is logged in
                if (!(pref.GetValue("pref_islogin2", false) && (Integer.parseInt(jitem.getString(Menu_Items_Action)) == MenuActionManager.LOGIN || (Integer.parseInt(jitem.getString(Menu_Items_Action)) == MenuActionManager.REGISTER)))) {
                    L.add(new ObjSlideMenuItem(Integer.parseInt(jitem.getString(Menu_Items_Action)),
                            jitem.getString(Menu_Items_Value),
                            jitem.getString(Menu_Items_Title),
                            pic,
                            Integer.parseInt(jitem.getString(Menu_Items_Order))));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sorting uses the items' natural ordering and runs even after a JSONException, so a
        // partly parsed list still comes back sorted.
        Collections.sort(L);
        return L;
    }

    /**
     * Only JSONException is caught: a bad element stops the loop, but the menus parsed before it
     * are still returned, and an empty list means the "menu" array was missing, empty or failed on
     * its first element.
     */
    public static List<ObjSlideMenu> GetMenu(String JSON) {
        List<ObjSlideMenu> L = new ArrayList<>();
        try {
            JSONObject menu = new JSONObject(JSON);
            JSONArray jmenu = menu.getJSONArray(Menu);
            for (int i = 0; i < jmenu.length(); i++) {
                JSONObject jel = jmenu.getJSONObject(i);
                // The position is stored as a string and parsed here, so "1" becomes
                // Position_Menu_Right.
                ObjSlideMenu objSlideMenu = new ObjSlideMenu(Integer.parseInt(jel.getString(Menu_Position)),
                        jel.getJSONArray(Menu_Items).toString());
                if (!jel.isNull(Menu_ShowAccountInfo)) {
                    // Any nonzero number turns the header on, for example 2 gives true and 0 gives
                    // false.
                    objSlideMenu.showAccountInfo = (jel.getInt(Menu_ShowAccountInfo) != 0);
                } else {
                    objSlideMenu.showAccountInfo = false;
                }
                if (!jel.isNull(Menu_AccountBG)) {
                    objSlideMenu.accountBg = jel.getString(Menu_AccountBG);
                }
                if (!jel.isNull(Menu_Mode)) {
                    objSlideMenu.mode = jel.getInt(Menu_Mode);
                }

                L.add(objSlideMenu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return L;
    }

    public Boolean Flag_Show_MAcount() {
        return showAccountInfo;
    }

    /**
     * Multiplies by the screen density, for example 8 dp at density 2.0 gives 16 px.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Example: mode 5001 at position 4 gives CELL_1_LEFT, because only position 1 selects the
     * right-hand cell; an unknown mode or 0 gives CELL_1_RIGHT whatever the position.
     */
    public Adp_ItemMenu.MENU_CELL_TYPE getCellType() {
        Adp_ItemMenu.MENU_CELL_TYPE type;
        switch (mode) {
            case MENU_MODE_1:
                if (positon == ObjSlideMenu.Position_Menu_Right) {
                    type = Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_RIGHT;
                } else {
                    type = Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_LEFT;
                }
                break;
            case MENU_MODE_2:
                type = Adp_ItemMenu.MENU_CELL_TYPE.CELL_2;
                break;
            case MENU_MODE_3:
                type = Adp_ItemMenu.MENU_CELL_TYPE.CELL_3;
                break;
            default:
                type = Adp_ItemMenu.MENU_CELL_TYPE.CELL_1_RIGHT;
                break;
        }
        return type;
    }


}
