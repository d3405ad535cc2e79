/*
 * The launcher screen. onCreate applies the language direction, colours the background and calls
 * PrePare, which runs Update and waits for its callback. Both Update callbacks switch to the UI
 * thread. Success goes to goMain. Failure shows a server-error toast and reveals the retry text,
 * whose tap runs PrePare again. goMain opens either the sub-domain chooser or one of two main
 * screens, and finishes the splash so Back does not return to it.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.Update;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.MainPage.Views.Act_NavigationButton;
import com.mivanix.FeaturesZone.MultiDomain.Views.Act_SubDomain;
import com.mivanix.aftab8.R;

// The launcher: syncs the shop's settings, then opens the main screen.
public class ActSplash extends AppCompatActivity {
    private Context context;
    private Pref pref;
    private TextView txtRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        // The context returned by Init, not this activity, is used later for the font and the
        // error toast.
        context = dir.Init();
        pref = new Pref(this);
        setContentView(R.layout.act_splash);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        txtRetry = findViewById(R.id.act_splash_txt_retry);
    }

    private void SetSetting() {
        findViewById(R.id.act_splash).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txtRetry.setTypeface(Pref.GetFontApp(context));
        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrePare();
            }
        });
    }

    private void PrePare() {
        // The retry text is hidden at each attempt, so it is visible only after a failure.
        txtRetry.setVisibility(View.GONE);
        Update update = new Update(this);
        update.setOndone(new Update.onDone() {
            @Override
            public void complete(int messageCode) {
                // The callbacks touch views and start activities, so they are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goMain();
                    }
                });
            }

            @Override
            public void Error(Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastAlert.makeText(context, getString(R.string.error_on_server), ToastAlert.LENGTH_LONG).show();
                        txtRetry.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        update.run();
    }

    private void goMain() {
        App_Setting setting = new App_Setting(this);
        // The chooser opens only when all three hold: the multi-domain feature is valid, the
        // settings have a non-empty sub-domain value, and no store has been saved yet. Once
        // subdomain_store is set, this branch is skipped.
        if (FeatureValidation.isValid("F-multi-domain") && setting.Get_SubDomain().length() > 0
                && pref.GetValue("subdomain_store", "").equals("")) {
            startActivity(new Intent(this, Act_SubDomain.class)); // no store chosen yet
            finish();
            return;
        }
        // Only the T1 value opens Act_NavigationButton; the default and every other value open
        // Act_Main.
        int navigation = setting.GetValue(App_Setting.MAIN_NAVIGATION_BUTTON, App_Setting.MAIN_NAVIGATION_BUTTON_DEFULT);
        Class<?> main = navigation == App_Setting.MAIN_NAVIGATION_BUTTON_T1 ? Act_NavigationButton.class : Act_Main.class;
        startActivity(new Intent(this, main));
        // The splash is finished so Back from the main screen does not land here.
        finish();
    }
}
