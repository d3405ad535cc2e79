package com.mivanix.AppSetting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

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

    // By name until Act_LoginCustomer compiles (the account work brings it and replaces this one).
    public void goCustomerLogin() {
        start(new Intent().setClassName(context, "com.mivanix.FeaturesZone.UserAccount.Views.Act_LoginCustomer"));
    }
}
