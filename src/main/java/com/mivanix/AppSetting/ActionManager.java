/*
 * Builds the intents for the app's screens, the browser, a custom tab and the home launcher,
 * filling in the extras each target screen reads, and sends every one of them through start. start
 * looks through the context's wrapper chain to decide whether a new task is needed, so the same
 * instance can be built from an activity or from the application. Two methods show dialogs instead
 * of starting a screen: the account menu, whose items lead back into the go methods, and the
 * logout confirmation, which clears the stored login keys and broadcasts the change. The dialog
 * methods need a context that can show a window, in practice an activity.
 */
package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorComments;
import com.mivanix.FeaturesZone.Dokan.Views.ActVendorsList;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.FeaturesZone.Order.Views.ActBasket;
import com.mivanix.FeaturesZone.Order.Views.ActOrderDetail;
import com.mivanix.FeaturesZone.Order.Views.ActOrderList;
import com.mivanix.FeaturesZone.Order.Views.Act_PurchasedFiles;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.Product.Views.ActProductCategoryList;
import com.mivanix.FeaturesZone.Product.Views.ActProductComments;
import com.mivanix.FeaturesZone.Product.Views.ActProductList;
import com.mivanix.FeaturesZone.Product.Views.ActSearchProduct;
import com.mivanix.FeaturesZone.Product.Views.ActViewProduct;
import com.mivanix.FeaturesZone.PushNotification.Views.ActInbox;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_CoustomRegister;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.mivanix.aftab8.R;

import org.json.JSONException;

// Central navigation: every screen, link and dialog that a menu, banner, button or link opens.
public class ActionManager {
    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    // Outside an activity (an application or wrapped base context) a new task is needed to start one.
    private void start(Intent intent) {
        // Unwraps ContextWrappers until an Activity or a non-wrapper is reached, e.g. a
        // ContextThemeWrapper around an activity counts as an activity, while the Application,
        // whose base context is not a wrapper, ends the loop as a non-activity.
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper)
            c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is always started from the original context; the unwrapping only decides
        // whether the flag is added.
        context.startActivity(intent);
    }

    public void goExternalBrowserWithUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goWebViewWithUrl(String url) {
        // A Custom Tabs intent with the page title shown; it is an ACTION_VIEW intent, so without
        // a Custom Tabs browser the URL opens in an ordinary browser.
        Intent intent = new CustomTabsIntent.Builder().setShowTitle(true).build().intent;
        intent.setData(Uri.parse(url));
        start(intent);
    }

    public void goExitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_HOME brings the launcher to the front; finishAffinity then
        // closes this task's activities, but only when the stored context is itself an activity,
        // not a wrapper around one.
        intent.addCategory(Intent.CATEGORY_HOME);
        start(intent);
        if (context instanceof Activity)
            ((Activity) context).finishAffinity();
    }

    public void goCustomerLogin() {
        start(new Intent(context, Act_LoginCustomer.class));
    }

    public void goCustomerEditProfile() {
        start(new Intent(context, Act_CoustomRegister.class).putExtra(Act_CoustomRegister.EXTRA_EDIT, true));
    }

    public void goCustomerOrders() {
        start(new Intent(context, ActOrderList.class));
    }

    public void goOrderDetailWithToken(String orderToken) {
        start(new Intent(context, ActOrderDetail.class).putExtra(ActOrderDetail.EXTRA_ORDER_TOKEN, orderToken));
    }

    // The logged-in customer's name with the account's screens and logout.
    public void showUserProfileDialog() {
        // The title comes from the customer JSON kept under pref_infologin2, the same key that
        // showLogoutDialog clears to "".
        ObjCustomer customer = ObjCustomer.GetCustomer(new Pref(context).GetValue("pref_infologin2", ""));
        String[] items = {context.getString(R.string.account_edit_profile), context.getString(R.string.account_my_orders),
                context.getString(R.string.account_purchased_files), context.getString(R.string.account_logout)};
        new AlertDialog.Builder(context)
                .setTitle(customer.GetUsername())
                .setItems(items, (dialog, which) -> {
                    // which is the index into items, so the array order and these branches must
                    // stay in step: 0 edits the profile, 1 lists orders, 2 lists purchased files
                    // and any other index opens the logout dialog.
                    if (which == 0) goCustomerEditProfile();
                    else if (which == 1) goCustomerOrders();
                    else if (which == 2) goPurchasedFiles();
                    else showLogoutDialog();
                })
                .show();
    }

    // Asks, then forgets the login and tells the screens (Login-Changed).
    public void showLogoutDialog() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.account_logout_ask)
                .setPositiveButton(R.string.account_logout, (dialog, which) -> {
                    Pref pref = new Pref(context);
                    // apply updates the values in memory at once, so receivers of the broadcast
                    // below already read the logged-out state, including the cleared Google login
                    // flag and picture URL.
                    pref.SetValue("pref_islogin2", false);
                    pref.SetValue("pref_infologin2", "");
                    pref.SetValue("pref_userlogin", "");
                    pref.SetValue("pref_passlogin", "");
                    pref.SetValue("pref_is_logingoogle", false);
                    pref.SetValue("pref_urlpicgoogle", "");
                    context.sendBroadcast(new Intent(LoginManager.ACTION_LOGIN_CHANGED));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void goProductList(ProductFilter filter) {
        Intent intent = new Intent(context, ActProductList.class);
        // The filter travels as a single extra under ActProductList.EXT_FILTER, so ProductFilter
        // has to be a type putExtra accepts.
        intent.putExtra(ActProductList.EXT_FILTER, filter);
        start(intent);
    }

    // The product page (extras as ActViewProduct reads them: ext_call 1 + ext_id, or 2 + ext_product).
    private Intent productPage(int call) {
        // Every product page intent carries ext_call, which tells the page which of the two other
        // extras to read.
        return new Intent(context, ActViewProduct.class).putExtra("ext_call", call);
    }

    public void goProductPageWithPID(int pid) {
        // The id is sent as a string, e.g. pid 42 becomes "42".
        start(productPage(1).putExtra("ext_id", "" + pid));
    }

    public void goProductPageWithObject(ObjProduct product) {
        try {
            // The full product JSON lets the page show the product without asking for it by id; if
            // serialising fails, the page is opened by id instead.
            start(productPage(2).putExtra("ext_product", product.toJson().toString()));
        } catch (JSONException e) {
            goProductPageWithPID(product.getProductId());
        }
    }

    public void goComments(int postId, String title, String imageUrl) {
        start(new Intent(context, ActProductComments.class).putExtra(ActProductComments.EXTRA_ID, postId)
                .putExtra(ActProductComments.EXTRA_TITLE, title).putExtra(ActProductComments.EXTRA_IMAGE, imageUrl));
    }

    public void goPostPageWithID(int postId) {
        start(new Intent(context, ActViewPost.class).putExtra(ActViewPost.EXT_POST_ID, postId));
    }

    public void goDokanVendorProfile(ObjVendor vendor) {
        // The vendor is passed in its toJson() form under ActVendorComments.Ext_Vendor.
        start(new Intent(context, ActVendorComments.class).putExtra(ActVendorComments.Ext_Vendor, vendor.toJson()));
    }

    // Screens opened by the action codes of menus, banners and buttons (MenuActionManager).
    public void goProductCategories(int parentId) {
        Intent intent = new Intent(context, ActProductCategoryList.class);
        // The key "paretn-id" must stay spelled exactly as ActProductCategoryList reads it.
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
        // The category is passed as a string under cat_id.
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
