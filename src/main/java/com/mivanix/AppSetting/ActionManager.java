package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.mivanix.FeaturesZone.Dokan.Views.ActVendorsList;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Order.Views.Act_PurchasedFiles;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.PushNotification.Views.ActInbox;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomRegister;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;

// Central navigation: every screen, link and dialog that a menu, banner, button or link opens.
public class ActionManager {
    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    // Outside an activity (an application or wrapped base context) a new task is needed to start one.
    private void start(Intent intent) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper)
            c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goExternalBrowserWithUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goWebViewWithUrl(String url) {
        Intent intent = new CustomTabsIntent.Builder().setShowTitle(true).build().intent;
        intent.setData(Uri.parse(url));
        start(intent);
    }

    public void goExitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        start(intent);
        if (context instanceof Activity)
            ((Activity) context).finishAffinity();
    }

    // Screens opened by the action codes of menus, banners and buttons (MenuActionManager).
    public void goProductCategories(int parentId) {
        Intent intent = new Intent(context, ActProductCategoryList.class);
        intent.putExtra("paretn-id", parentId);
        start(intent);
    }

    public void goBasket() {
        start(new Intent(context, ActBasket.class));
    }

    public void goProductSearch() {
        start(new Intent(context, ActSearchProduct.class));
    }

    public void goCustomerRegister() {
        start(new Intent(context, Act_CoustomRegister.class));
    }

    public void goPurchasedFiles() {
        start(new Intent(context, Act_PurchasedFiles.class));
    }

    public void goVendorsList() {
        start(new Intent(context, ActVendorsList.class));
    }

    public void goPostsList(String category) {
        Intent intent = new Intent(context, ActPostsList.class);
        intent.putExtra("cat_id", category);
        start(intent);
    }

    public void goInbox() {
        start(new Intent(context, ActInbox.class));
    }

    public void goSubDomains() {
        start(new Intent(context, Act_SubDomain.class));
    }
}
