package com.mivanix.CustomViewes;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.FeaturesZone.MainPage.Views.DialogLoading;

/** A screen that can cover itself with a small loading dialog while it waits for the shop. */
public class SuperActivity extends AppCompatActivity {

    private DialogLoading loading;

    public void showLoading() {
        if (loading == null)
            loading = new DialogLoading(this);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null)
            loading.hide();
    }

    @Override
    protected void onDestroy() {
        if (loading != null)
            loading.dismiss();
        super.onDestroy();
    }
}
