package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;

/**
 * The action codes of the shop's settings, shared by slide-menu items, banners and buttons; each opens one screen
 * through ActionManager with the item's value. ObjSlideMenu hides LOGIN and REGISTER once the customer is logged in.
 */
public class MenuActionManager {
    public static final int CATEGORIES = 1;        // value: parent category id ("" or 0 = top level)
    public static final int CATEGORY_PRODUCTS = 2; // value: category slug
    public static final int PRODUCT = 3;           // value: product id
    public static final int BASKET = 4;
    public static final int SEARCH = 5;
    public static final int LINK = 6;              // value: URL, opened in the browser
    public static final int WEB_PAGE = 7;          // value: URL, opened in the app
    public static final int ORDERS = 8;
    public static final int PURCHASED_FILES = 9;
    public static final int VENDORS = 10;
    public static final int POSTS = 11;            // value: post category ("" = all posts)
    public static final int LOGIN = 12;
    public static final int REGISTER = 13;
    public static final int POST = 14;             // value: post id
    public static final int INBOX = 15;
    public static final int STORES = 16;

    private final Context context;

    public MenuActionManager(Context context) {
        this.context = context;
    }

    public void action(ObjSlideMenuItem item) {
        action(item.action, item.value);
    }

    public void action(int action, String value) {
        ActionManager manager = new ActionManager(context);
        switch (action) {
            case CATEGORIES:
                manager.goProductCategories(toInt(value));
                break;
            case CATEGORY_PRODUCTS:
                ProductFilter filter = new ProductFilter();
                filter.cat_slug = value;
                manager.goProductList(filter);
                break;
            case PRODUCT:
                manager.goProductPageWithPID(toInt(value));
                break;
            case BASKET:
                manager.goBasket();
                break;
            case SEARCH:
                manager.goProductSearch();
                break;
            case LINK:
                manager.goExternalBrowserWithUrl(value);
                break;
            case WEB_PAGE:
                manager.goWebViewWithUrl(value);
                break;
            case ORDERS:
                manager.goCustomerOrders();
                break;
            case PURCHASED_FILES:
                manager.goPurchasedFiles();
                break;
            case VENDORS:
                manager.goVendorsList();
                break;
            case POSTS:
                manager.goPostsList(value);
                break;
            case LOGIN:
                manager.goCustomerLogin();
                break;
            case REGISTER:
                manager.goCustomerRegister();
                break;
            case POST:
                manager.goPostPageWithID(toInt(value));
                break;
            case INBOX:
                manager.goInbox();
                break;
            case STORES:
                manager.goSubDomains();
                break;
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
