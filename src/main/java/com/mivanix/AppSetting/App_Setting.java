/*
 * Holds the app's settings document as JSON and answers typed lookups against it. The document
 * comes either from the preference entry pref_jsonsetting or from a string passed in. Each
 * constructor parses the whole text into mainJson, then copies each known section into its own
 * field. A missing, null or wrongly typed section keeps the empty object or array that field
 * starts with. The getters read those fields and return a caller-supplied or fixed fallback
 * whenever a key is absent or of the wrong type, so callers never receive a JSONException. The
 * static constants are key names, many paired with a _DEFULT fallback, that callers pass to these
 * getters.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Color;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App_Setting {
    public static final String variables="variables";
    /**
     * Private path pieces used only by getCategoryLevelSelling and getCategoryLevelNew: fetch_cats
     * holds product_category_page, whose level objects carry the newer and selling flags.
     */
    private static final String CAT_PAGE="product_category_page";
    private static final String CAT_NEWER="newer";
    private static final String CAT_SELL="selling";
    /**
     * Key and fallback are declared as a pair; the fallback is a String, so it goes with the
     * String overload of GetValue.
     */
    public static final String MINIMUM_PURCHASE_AMOUNT ="minimum_purchase_amount", MINIMUM_PURCHASE_AMOUNT_DEFULT ="0";
    public static final String Flag_Show_Verion ="flag_show_verion" ;
    public static final boolean Flag_Show_Verion_Defult =false ;
    public static final String Update_Android_VerCode ="android_ver_code" ;
    public static final String Update_Android_Reg ="android_update_req" ;
    public static final String Update_Android_Url ="android_update_url" ;
    public static final String Update_Description ="description_update" ;
    public static final String DEFAULT_PRODUCT_CELL = "DEFAULT_PRODUCT_CELL";
    public static final String DISPLAY_BTN_SHARE = "display_btn_share";
    public static final String FORCE_LOGIN ="ENTER_WITH_LOGIN" ;
    public static final boolean FORCE_LOGIN_DEFULT=false ;
    public static final String BUY_WITH_LOGIN ="BUY_WITH_LOGIN" ;
    public static final Boolean BUY_WITH_LOGIN_DEFULT=false ;

    public static final String CATEGORY_SELECT_BTN = "category_select_btn";
    /**
     * These options are string values such as "1" and "0", so they pair with the String overload
     * of GetValue rather than the int one.
     */
    public static final String CATEGORY_SELECT_BTN_VISIBLE = "1";
    public static final String CATEGORY_SELECT_BTN_GONE = "0";
    public static final String CATEGORY_SELECT_BTN_DEFULT=CATEGORY_SELECT_BTN_VISIBLE;

    public static final String CATEGORY_THEM = "category_them";
    public static final String CATEGORY_THEM_LINER = "1";
    public static final String CATEGORY_THEM_GRID = "2";
    public static final String CATEGORY_THEM_DEFULT=CATEGORY_THEM_LINER;

    public static final String WOO2APP_GOOGLELOGIN_KEY = "woo2app_googleloginkey", WOO2APP_GOOGLELOGIN_KEY_DEFULT ="";

    /**
     * Colour fallbacks are hex digits without a leading "#"; GetColor adds it before
     * Color.parseColor, so each must be six or eight hex digits or parsing throws.
     */
    public static final String COLOR_GENERAL_TABBAR_BG ="COLOR_GENERAL_TABBAR_BG", COLOR_GENERAL_TABBAR_BG_DEFULT="ff0000";
    public static final String COLOR_GENERAL_TABBAR_TXT ="COLOR_GENERAL_TABBAR_TXT",COLOR_GENERAL_TABBAR_TXT_DEFULT="ffffff";
    public static final String COLOR_GENERAL_TABBAR_SEL="COLOR_GENERAL_TABBAR_SEL", COLOR_GENERAL_TABBAR_SEL_DEFULT ="95ffffff";

    public static final String COLOR_CELL_CAT_BG = "COLOR_CELL_CAT_BG",COLOR_CELL_CAT_BG_DEFULT="ffffff";
    public static final String COLOR_CELL_CAT_TXT ="COLOR_CELL_CAT_TXT",  COLOR_CELL_CAT_TXT_DEFULT="000000";
    public static final String COLOR_UNAVAILABLE_PRODUCT="UNAVAILABLE_PRODUCT_COLOR", COLOR_UNAVAILABLE_PRODUCT_DEFULT ="000000";

    public static final String COLOR_BTN_CELLPRODUCT_ADD_BG = "BG_BTN_BASKET_CELL", COLOR_BTN_CELLPRODUCT_ADD_BG_DEFULT ="1aac1a";
    public static final String COLOR_BTN_CELLPRODUCT_ADD_TXT = "TXT_BTN_BASKET_CELL", COLOR_BTN_CELLPRODUCT_ADD_TXT_DEFULT="ffffff";

    public static final String COLOR_BTN_CELLPRODUCT_PLUS_BG = "BG_BTN_INCREASE_CELL", COLOR_BTN_CELLPRODUCT_PLUS_BG_DEFULT="f5363e";
    public static final String COLOR_BTN_CELLPRODUCT_PLUS_TXT = "TXT_INCREASE_CELL", COLOR_BTN_CELLPRODUCT_PLUS_TXT_DEFULT ="ffffff";

    public static final String MAIN_NAVIGATION_BUTTON = "NAVIGATION_BUTTON" ;
    public static final int MAIN_NAVIGATION_BUTTON_T1 = 1 ;
    /**
     * The fallback -1 differs from the only named style value, 1, so a lookup that finds no entry
     * can be told apart from that style.
     */
    public static final int MAIN_NAVIGATION_BUTTON_DEFULT = -1 ;

    /**
     * Keys read from the product_page section through productPageVisibility, each expected to hold
     * a boolean.
     */
    public static final String Product_Vis_Image ="image" ;
    public static final String Product_Vis_Relataed ="related_product" ;
    public static final String Product_Vis_Title ="title" ;
    public static final String Product_Vis_Score ="score" ;
    public static final String Product_Vis_SKU ="sku" ;
    public static final String Product_Vis_FullDescrption ="full_description" ;
    public static final String Product_Vis_ShortDescription ="short_description";
    public static final String Product_Vis_Comment ="comment" ;
    public static final String Product_Vis_CatName ="category_name" ;
    public static final String Product_Vis_Search ="search" ;
    public static final String Product_Vis_Price ="price" ;
    public static final String Product_Vis_Store_Name ="author" ;
    public static final String Product_Vis_Fav ="fav";
    public static final String Product_Vis_Attrobute ="attribute";
    public static final String Product_Vis_BarCode ="btn_barcode" ;
    public static final String Product_Vis_Basket ="cart";
    public static final String Product_Vis_Share ="btn_share" ;
    public static final String Product_Vis_AddBuy_Bottom ="add_cart" ;
    public static final String Product_Vis_AddBuy_Middle ="middle_add_cart" ;

    public static final String WALLET_MIN_TOPUP_AMOUNT="min_topup_amount" ;
    public static final String WALLET_MAX_TOPUP_AMOUNT="max_topup_amount" ;
    public static final String WALLET_PRODUCT_TITLE="product_title" ;
    public static final String WALLET_PRODUCT_ID="product_id" ;

    public static final String Display_Score_In_Menu="display_score_in_menu" ;
    public static final String Display_Marketer_Code ="display_marketer_code" ;
    public static final String Marketer_Title ="marketer_title" ;

    public static final String DEFAULT_PRODUCT_IMAGES ="default_product_images";

    public static final String save_order_form="save_order_form" ;

    public static final String Score_Value_For_Inviter="score_value_for_inviter" ;
    public static final String Type_Make_Code="type_make_code" ;
    public static final String Score_User_Title="score_user_title" ;
    public static final String Score_Type="score_type" ;

    /**
     * Keys inside the popup section: enable is read by Popup_visibility and html by Popup_content.
     */
    public static final String Popup_enable="enable" ;
    public static final String Popup_html="html" ;

    /**
     * Keys read from the orderDetail section through orderDetailVisibility, each expected to hold
     * a boolean.
     */
    public static final String Det_Vis_ProList ="order_product_list" ;
    public static final String Det_Vis_WTrans ="shipping_method" ;
    public static final String Det_Vis_NumOrder ="order_id" ;
    public static final String Det_Vis_TotalPrice ="order_price_all" ;
    public static final String Det_Vis_TotalAmount ="order_final_price" ;
    public static final String Det_Vis_Status ="order_status" ;
    public static final String Det_Vis_PayMethod ="order_payment_method" ;
    public static final String Det_Vis_Code ="order_code" ;
    public static final String Det_Vis_Time ="order_time" ;
    public static final String Det_Vis_Date ="order_date" ;
    public static final String Det_Vis_Transport ="order_shipping_price" ;
    public static final String Det_Vis_Off ="order_discount" ;
    public static final String Det_Vis_Tax ="order_tax" ;
    public static final String Det_Vis_Benefit ="order_product_benefit" ;
    public static final String Det_Vis_FloatingBtn ="save_order" ;
    public static final String Det_Vis_Family ="order_family_name" ;
    public static final String Det_Vis_Phone ="order_phone" ;
    public static final String Det_Vis_Country ="order_country" ;
    public static final String Det_Vis_City ="order_city" ;
    public static final String Det_Vis_State ="order_state" ;
    public static final String Det_Vis_PostalCode ="order_post_code" ;
    public static final String Det_Vis_Address ="order_address" ;
    public static final String Det_Vis_More ="description" ;

    public static final String Icode_Title ="inviter_title" ;
    public static final String Icode_Description ="inviter_description" ;
    public static final String Icode_Enable_After_Register ="enable_after_register" ;

    public static final String CALLTOPRICE_TELL ="calltoprice_tell" ;
    public static final String CALLTOPRICE_PRICE ="calltoprice_price" ;




    public static final String CAT_PAYMENT_RULES ="payment_rules" ;
    public static final String CAT_ORDER_RULES ="order_rules" ;
    public static final String CAT_REGISTER_RULES ="register_rules" ;



    /**
     * Every section starts as an empty container, so a section missing from the document still
     * answers lookups with fallbacks instead of failing on a null field.
     */
    private JSONObject mainJson = new JSONObject() ;
    private JSONArray setting_shop = new JSONArray() ;
    private JSONArray subdomains = new JSONArray() ;
    private JSONObject update = new JSONObject() ;
    private JSONObject icode = new JSONObject() ;
    private JSONObject wallet = new JSONObject() ;
    private JSONObject limit_cart = new JSONObject() ;
    private JSONObject product_page = new JSONObject() ;
    private JSONObject primary = new JSONObject() ;
    private JSONObject order_setting = new JSONObject() ;
    private JSONObject orderDetail = new JSONObject() ;
    private JSONObject cats = new JSONObject() ;
    /**
     * These three sections are public and can be read or replaced by other classes directly,
     * outside the getters.
     */
    public JSONObject loginPage = new JSONObject() ;
    public JSONObject intro = new JSONObject() ;
    public JSONObject price_view = new JSONObject() ;
    private JSONObject popup = new JSONObject() ;

    public static final int PRODUCT_CELL_ORIGINAL=1;
    public static final int PRODUCT_CELL_TWO=2;


    /**
     * Reads the settings text saved under pref_jsonsetting and splits it into sections the same
     * way the String constructor does.
     */
    public App_Setting(Context mContext) {
        //-- دریافت اطلاعات ذخیره شده در تنظیمات
        Pref prf = new Pref(mContext);
        String json = prf.GetValue("pref_jsonsetting", "");

        //-- تبدیل رشته متنی به جی سان
        try {
            // If the text does not parse as a JSON object, the error is swallowed and mainJson
            // stays empty, so every section below keeps its empty starting value.
            mainJson = new JSONObject(json);
        } catch (Exception e) {
        }
        try {
            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // skips the read. Each section has its own try, so one section of the wrong type, such
            // as an object where an array is expected, leaves only that field at its starting
            // value.
            if(!mainJson.isNull("shop_setting"))
                setting_shop = mainJson.getJSONArray("shop_setting");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("subdomains"))
                subdomains = mainJson.getJSONArray("subdomains");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("update"))
                update = mainJson.getJSONObject("update");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("inviter"))
                icode = mainJson.getJSONObject("inviter");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("product_page"))
                product_page = mainJson.getJSONObject("product_page");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("primary_setting"))
                primary = mainJson.getJSONObject("primary_setting");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("zarinstudio_orderDetail"))
                orderDetail = mainJson.getJSONObject("zarinstudio_orderDetail");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("fetch_cats"))
                cats = mainJson.getJSONObject("fetch_cats");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("wallet"))
                wallet = mainJson.getJSONObject("wallet");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("limit_cart"))
                limit_cart = mainJson.getJSONObject("limit_cart");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("order_setting"))
                order_setting = mainJson.getJSONObject("order_setting");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("intro"))
                intro = mainJson.getJSONObject("intro");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("zarinstudio_loginPage"))
                loginPage = mainJson.getJSONObject("zarinstudio_loginPage");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("price_view"))
                price_view = mainJson.getJSONObject("price_view");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("popup"))
                popup = mainJson.getJSONObject("popup");
        } catch (Exception e) {
        }


    }
    /**
     * Builds the same sections from settings text supplied directly instead of from preferences;
     * section names and fallbacks match the Context constructor.
     */
    public App_Setting(String mSetting) {
        //-- تبدیل رشته متنی به جی سان
        try {
            mainJson = new JSONObject(mSetting);
        } catch (Exception e) {
        }

        try {
            mainJson = new JSONObject(mSetting);
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("shop_setting"))
                setting_shop = mainJson.getJSONArray("shop_setting");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("subdomains"))
                subdomains = mainJson.getJSONArray("subdomains");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("update"))
                update = mainJson.getJSONObject("update");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("inviter"))
                icode = mainJson.getJSONObject("inviter");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("product_page"))
                product_page = mainJson.getJSONObject("product_page");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("primary_setting"))
                primary = mainJson.getJSONObject("primary_setting");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("zarinstudio_orderDetail"))
                orderDetail = mainJson.getJSONObject("zarinstudio_orderDetail");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("fetch_cats"))
                cats = mainJson.getJSONObject("fetch_cats");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("wallet"))
                wallet = mainJson.getJSONObject("wallet");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("limit_cart"))
                limit_cart = mainJson.getJSONObject("limit_cart");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("order_setting"))
                order_setting = mainJson.getJSONObject("order_setting");
        } catch (Exception e) {
        }


        try {
            if(!mainJson.isNull("intro"))
                intro = mainJson.getJSONObject("intro");
        } catch (Exception e) {
        }

        try {
            if(!mainJson.isNull("zarinstudio_loginPage"))
                loginPage = mainJson.getJSONObject("zarinstudio_loginPage");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("price_view"))
                price_view = mainJson.getJSONObject("price_view");
        } catch (Exception e) {
        }
        try {
            if(!mainJson.isNull("popup"))
                popup = mainJson.getJSONObject("popup");
        } catch (Exception e) {
        }

    }

    // مقدار دریافت عدد از تنظیمات
    public int GetValue(String Key, int defValue) {
        // Scans every shop_setting entry for one whose "key" equals Key and takes its "value" as
        // an int. The loop does not stop at a match, so with duplicate keys the last one wins:
        // entries {key:a,value:3} then {key:a,value:7} give 7. org.json coerces a numeric string,
        // so "7" also reads as 7. An entry without "key", or a match whose value cannot be read as
        // an int, is logged and skipped. An empty array returns defValue.
        int result = defValue;
        for (int i = 0; i < setting_shop.length(); i++) {
            JSONObject obj;
            try {
                obj = setting_shop.getJSONObject(i);
                if (obj.getString("key").equals(Key)) {
                    result = obj.getInt("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }
    /**
     * Same last-match-wins scan as the int overload. getBoolean accepts JSON true/false and the
     * strings "true"/"false" in any case; any other value is logged and skipped. A null defValue
     * comes back as null when nothing matches.
     */
    public Boolean GetValue(String Key, Boolean defValue) {
        Boolean result = defValue;
        for (int i = 0; i < setting_shop.length(); i++) {
            JSONObject obj;
            try {
                obj = setting_shop.getJSONObject(i);
                if (obj.getString("key").equals(Key)) {
                    result = obj.getBoolean("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Same last-match-wins scan; getString turns a stored number or boolean into its text, so a
     * stored 5 is returned as "5".
     */
    public String GetValue(String Key, String defValue) {
        String result = defValue;
        for (int i = 0; i < setting_shop.length(); i++) {
            JSONObject obj;
            try {
                obj = setting_shop.getJSONObject(i);
                if (obj.getString("key").equals(Key)) {
                    result = obj.getString("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Same scan reading a long; a numeric string is coerced, and a fractional number is cut to its
     * whole part, so 9.8 gives 9.
     */
    public Long GetValue(String Key, Long defValue) {
        Long result = defValue;
        for (int i = 0; i < setting_shop.length(); i++) {
            JSONObject obj;
            try {
                obj = setting_shop.getJSONObject(i);
                if (obj.getString("key").equals(Key)) {
                    result = obj.getLong("value");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    // مقدار دریافت رنگ
    public int GetColor(String Key, String defValue) {
        // The fallback is parsed first, so result holds a colour even if the scan fails. This
        // parse sits outside the try, so a fallback that is not valid hex throws
        // IllegalArgumentException to the caller.
        defValue = "#" + defValue;
        int result = Color.parseColor(defValue);
        try {
            // Unlike GetValue, one try wraps the whole loop, so an entry lacking "key" ends the
            // scan early; among matches read before that, the last still wins. Example:
            // COLOR_CELL_CAT_TXT stored as "ff0000" becomes "#ff0000" and is parsed below. A
            // stored value that parseColor rejects lands in the catch, and the fallback colour
            // parsed above is returned.
            for (int i = 0; i < setting_shop.length(); i++) {
                JSONObject obj = setting_shop.getJSONObject(i);
                if (obj.getString("key").equals(Key)) {
                    defValue = "#" + obj.getString("value");
                }

            }
            result = Color.parseColor(defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    // دریافت دامنه ها
    public JSONArray Get_SubDomain() {
        // Returns the array held by this instance itself, so changes a caller makes to it are seen
        // by later calls on the same object.
        return subdomains;
    }

    /**
     * Reads a boolean straight from product_page; a missing key or a non-boolean value is logged
     * and gives false.
     */
    public boolean productPageVisibility(String key){
        boolean status=false;
        try {
            status=product_page.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Returns "" when the key is absent, so callers cannot tell an empty stored value from a
     * missing one; get_price_view_setting below behaves the same way on price_view.
     */
    public String get_order_setting(String key){
        String status="";
        try {
            status=order_setting.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    public String get_price_view_setting(String key){
        String status="";
        try {
            status=price_view.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Like Get_Update and Get_Icode, this returns the section object held by this instance, not a
     * separate object.
     */
    public JSONObject Get_Wallet() {
        return wallet;
    }
    public JSONObject Get_Update() {
        return update;
    }
    public boolean orderDetailVisibility(String key){
        boolean status=false;
        try {
             status=orderDetail.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Reads a boolean from the popup section, normally with Popup_enable; a miss gives false.
     */
    public boolean Popup_visibility(String key){
        boolean status=false;
        try {
             status=popup.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
    public String Popup_content(String key){
        String status="";
        try {
             status=popup.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    // دریافت اطلاعات دعوت اعضا
    public JSONObject Get_Icode() {
        return icode;
    }

    /**
     * isNull is checked first, so an absent or null flag returns false without logging; only a
     * value that is present but not boolean reaches the catch.
     */
    public Boolean Get_Buy_From_Unit_Store() {
        try {
            if (!limit_cart.isNull("buy_from_unit_store")) {
                return limit_cart.getBoolean("buy_from_unit_store");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    public Boolean Get_Empty_Cart_After_Reopen() {
        try {
            if (!limit_cart.isNull("empty_cart_after_reopen")) {
                return limit_cart.getBoolean("empty_cart_after_reopen");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two-level lookup primary_setting[key][value]. It returns defulat when either level is
     * missing or null, or when the outer entry is not an object, and it drops the exception
     * without logging. Example: with primary {"cart":{"title":"Bag"}},
     * getPrimaryString("cart","title","x") gives "Bag" and getPrimaryString("cart","icon","x")
     * gives "x".
     */
    public String  getPrimaryString(String key,String value,String defulat){
        try {
            if (!primary.isNull(key)) {
                 JSONObject obj=primary.getJSONObject(key);
                if (!obj.isNull(value))
                {
                     return obj.getString(value);
                }

            }
        } catch (JSONException e) {
        }
        return defulat;
    }
    /**
     * Same two-level path; an inner value that is neither boolean nor "true"/"false" text makes
     * getBoolean throw, and defulat is returned.
     */
    public Boolean  getPrimaryBoolean(String key, String value, boolean defulat){
        try {
            if (!primary.isNull(key)) {
                JSONObject obj=primary.getJSONObject(key);
                if (!obj.isNull(value))
                {
                    return obj.getBoolean(value);
                }

            }
        } catch (JSONException e) {
        }
        return defulat;
    }

    /**
     * Same two-level path; a numeric string is coerced to int, and anything else non-numeric falls
     * back to defulat.
     */
    public int getPrimaryInt(String key, String value, int defulat) {
        try {
            if (!primary.isNull(key)) {
                JSONObject obj = primary.getJSONObject(key);
                if (!obj.isNull(value)) {
                    return obj.getInt(value);
                }

            }
        } catch (JSONException e) {
        }
        return defulat;
    }


    /**
     * Follows fetch_cats, then product_category_page, then level_N, and reads its selling flag;
     * for example, level 3 reads product_category_page.level_3.selling. A level outside 1–4
     * matches no case, so the flag is read from product_category_page itself. Any missing step is
     * logged and gives false.
     */
    public Boolean getCategoryLevelSelling(int level){
        Boolean res=false;
        try {
            JSONObject jcat=cats.getJSONObject(CAT_PAGE);
            switch (level){
                case 1:
                    jcat=jcat.getJSONObject("level_1");
                    break;
                case 2:
                    jcat=jcat.getJSONObject("level_2");
                    break;
                case 3:
                    jcat=jcat.getJSONObject("level_3");
                    break;
                case 4:
                    jcat=jcat.getJSONObject("level_4");
                    break;
            }
            res=jcat.getBoolean(CAT_SELL);
          } catch (JSONException e) {
            e.printStackTrace();
        }

       return  res;
    }


    /**
     * Same path as getCategoryLevelSelling, but it reads the newer flag instead of selling.
     */
    public Boolean getCategoryLevelNew(int level){
        Boolean res=false;
        try {
            JSONObject jcat=cats.getJSONObject(CAT_PAGE);
            switch (level){
                case 1:
                    jcat=jcat.getJSONObject("level_1");
                    break;
                case 2:
                    jcat=jcat.getJSONObject("level_2");
                    break;
                case 3:
                    jcat=jcat.getJSONObject("level_3");
                    break;
                case 4:
                    jcat=jcat.getJSONObject("level_4");
                    break;
            }
            res=jcat.getBoolean(CAT_NEWER);
          } catch (JSONException e) {
            e.printStackTrace();
        }

       return  res;
    }
    /**
     * Reads mainJson[objKey][key] directly, bypassing the section fields, so it can reach any
     * top-level object; a miss is logged and gives "".
     */
    public String getString(String objKey,String key){
        String res="";
            try {
               res= mainJson.getJSONObject(objKey).getString(key);
           } catch (JSONException e) {
                e.printStackTrace();
           }
        return  res;
    }
    /**
     * Same direct path; a miss gives 0, which is indistinguishable from a stored 0.
     */
    public int getInt(String objKey,String key){
        int res=0;
        try {
            res= mainJson.getJSONObject(objKey).getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  res;
    }
    /**
     * A miss returns null rather than false, so callers must check for null before unboxing to a
     * boolean.
     */
    public Boolean getBoolean(String objKey,String key){
        Boolean res=null;
        try {
            res=mainJson.getJSONObject(objKey).getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  res;
    }


}
