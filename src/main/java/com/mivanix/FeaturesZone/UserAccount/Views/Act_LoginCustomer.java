/*
 * Runs a customer sign-in screen that accepts a typed username and password, offers Google
 * Sign-In, and links to registration and password recovery. onCreate reads the app settings JSON
 * from Pref, tints the status bar from the banner image and inflates the layout. It then calls
 * FindView, Listener, SetSetting and InitSignGoogle in that order, because the later three use the
 * views and typeface that FindView assigns. Both sign-in paths pass a hidden AdvancedWebView to
 * LoginManager, and a completed sign-in finishes the activity through afterLogin.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SubmitButton;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.mivanix.FeaturesZone.UserAccount.Objects.Obj_SettingSMS;
import com.mivanix.Helper.ColorFinder;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_LoginCustomer extends AppCompatActivity {
    SubmitButton btn_login, btn_new_account, btn_signin_google;
    AdvancedWebView loginWebView;
    EditText edt_mail, edt_pas;
    int new_registered;
    Pref pref;
    App_Setting setting;
    ImageView imgBanner;
    TextView txt_forget;
    Context context;
    String Woo2App_GoogleLoginKey = "", bannerURL = "", bgURL = "";
    /**
     * Set to true after a successful Google sign-in in this activity instance; googleSignin checks
     * it and shows a toast instead of launching the sign-in screen again.
     */
    boolean logingoogle = false;
    private GoogleSignInClient mGoogleSignInClient;
    GoogleSignInAccount googleAccountData;
    MyDirection dir;
    ScrollView scrollView;
    Typeface TF, Iconfont;
    /**
     * The two request codes let onActivityResult tell the Google sign-in result apart from the
     * registration screen's return.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    public static final int RC_REGISTER = 9002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(this);
        // Later pref, toast, Glide and resource lookups use the context returned by dir.Init()
        // rather than the activity itself.
        context = dir.Init();
        pref = new Pref(context);
        // Settings come from the JSON string stored under "pref_jsonsetting"; loginPage supplies
        // the banner and background image URLs.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
        // If either key is missing, JSONException leaves the URLs at their initial values and
        // onCreate carries on.
        try {
            bannerURL = setting.loginPage.getString("banner");
            bgURL = setting.loginPage.getString("background");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Window window = getWindow();
        // The window must draw system bar backgrounds for setStatusBarColor in the callback below
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        ColorFinder colorFinder = new ColorFinder(context);
        // The status bar color comes from the dominant color that ColorFinder finds in the encoded
        // banner URL, using ZERO_ZERO_PIX mode.
        colorFinder.findDominantColorFromURL(HelperClass.Encode_Url(bannerURL), ColorFinder.DominantColorMode.ZERO_ZERO_PIX,
                dominantColor -> window.setStatusBarColor(dominantColor));
        setContentView(R.layout.login);
        // The layout direction is applied after setContentView, so it reaches the inflated views
        // under the decor view.
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        FindView();
        Listener();
        SetSetting();
        InitSignGoogle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signin Google
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
        // Resbonse Register
        if (requestCode == RC_REGISTER) {
            // When registration left the user signed in, onBackPressed sees pref_islogin2 as true
            // and takes the normal back path, closing this screen instead of exiting the app.
            if (pref.GetValue("pref_islogin2", false)) {
                onBackPressed();
            }
        }
    }

    private void InitSignGoogle() {
        Woo2App_GoogleLoginKey = setting.GetValue("woo2app_googleloginkey", "");
        // The Google button appears only when the F-google-login feature is valid and a key is
        // configured. The key is requested as the ID-token audience, so the returned account
        // carries the token that handleGoogleData posts to the server.
        if (FeatureValidation.isValid("F-google-login") && (!Woo2App_GoogleLoginKey.equals(""))) {
            btn_signin_google.setVisibility(View.VISIBLE);
            try {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(Woo2App_GoogleLoginKey)
                        .requestEmail()
                        .build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            } catch (Exception e) {
            }
        } else {
            btn_signin_google.setVisibility(View.GONE);
        }
    }

    private void googleSignin() {
        if (!logingoogle) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN);
        } else {
            Toast.makeText(context, "قبلا وارد حساب کاربری تان شده بودید", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled; the catch resets
            // the button so the user can try again.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // A null account is reported with the enter_google_api_key message and stops here.
            if (account == null) {
                Toast.makeText(context, getResources().getString(R.string.enter_google_api_key), Toast.LENGTH_LONG).show();
                return;
            }
            googleAccountData = account;
            handleGoogleData();
        } catch (ApiException e) {
            Log.w("Place", "signInResult:failed code=" + e.getMessage());
            btn_signin_google.reset();
            Toast.makeText(getApplicationContext(), "خطا در لاگین گوگل", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Posts the Google ID token to the customer Google endpoint and branches on the integer
     * "error" field of the JSON reply. 1 means success, -2 means user not found, -3 shows the
     * current_password message, and any other value shows a server error.
     */
    private void handleGoogleData() {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") == 1) {
                        // On success the raw reply, the logged-in flag, the Google account id as
                        // password and the email as user name are stored, so later launches and
                        // onBackPressed see the user as signed in.
                        pref.SetValue("pref_infologin2", result);
                        pref.SetValue("pref_islogin2", true);
                        pref.SetValue("pref_passlogin", googleAccountData.getId());
                        pref.SetValue("pref_userlogin", googleAccountData.getEmail());
                        pref.SetValue("pref_is_logingoogle", true);
                        // accounts without a profile picture have no photo url
                        pref.SetValue("pref_urlpicgoogle", googleAccountData.getPhotoUrl() != null
                                ? googleAccountData.getPhotoUrl().toString() : "");
                        logingoogle = true;

                        // getInt throws if the reply lacks "new_registered"; the catch below then
                        // reports a server error even though the prefs above were already written.
                        new_registered = jsonObject.getInt("new_registered");
                        btn_signin_google.doResult(true);
                        // The callback ignores LoginManager's result code and finishes the
                        // activity whatever it returns.
                        LoginManager loginManager = new LoginManager(Act_LoginCustomer.this, new LoginManager.LoginCallBack() {
                            @Override
                            public void onDone(int result) {
                                afterLogin();
                            }
                        });
                        loginManager.loginWithUserPass(googleAccountData.getEmail(), googleAccountData.getId(), loginWebView, false, true, true);

                    } else if (jsonObject.getInt("error") == -2) {
                        btn_signin_google.doResult(false);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getInt("error") == -3) {
                        btn_signin_google.doResult(false);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();
                    } else {
                        btn_signin_google.doResult(false);
                        Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    btn_signin_google.doResult(false);
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                btn_signin_google.doResult(false);
                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        // The callback is registered before excute so that onDone or onError can receive the
        // reply.
        fetchData.excute(LinkMaker.Link_POST_Customer_Google(context), LinkMaker.ValuePair_POST_customer(googleAccountData.getIdToken()));
    }

    private void Listener() {
        btn_signin_google.setOnClickListener(v -> googleSignin());
        txt_forget.setOnClickListener(v -> {
            Dialog_ForgetPass dialog = new Dialog_ForgetPass(Act_LoginCustomer.this);
            dialog.show();
        });
        btn_new_account.setOnClickListener(v -> {
            // The button is reset before launching so it is usable again on return; the result
            // comes back under RC_REGISTER.
            btn_new_account.reset();
            Intent intent = new Intent(context, Act_CoustomRegister.class);
            startActivityForResult(intent, RC_REGISTER);
        });
        btn_login.setOnClickListener(v -> {
            // Empty fields stop the attempt early, and reset returns the button from its pressed
            // state so the user can retry.
            if (edt_mail.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_username), Toast.LENGTH_SHORT).show();
                btn_login.reset();
                return;
            }
            if (edt_pas.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                btn_login.reset();
                return;
            }
            LoginManager loginManager = new LoginManager(this, new LoginManager.LoginCallBack() {
                @Override
                public void onDone(int result) {
                    // Result codes map to toasts: 1 success, -1 server error, -2 unknown user, -3
                    // the current_password message. Any other value matches no case, so nothing is
                    // shown and doResult is not called.
                    switch (result) {
                        case 1:
                            // A success does not finish here. doResult(true) marks the button, and
                            // the result-end listener below calls afterLogin once the button
                            // signals that its result has ended.
                            btn_login.doResult(true);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_succ), Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            btn_login.doResult(false);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            btn_login.doResult(false);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_not_found), Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            btn_login.doResult(false);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.current_password), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            // The typed credentials are passed as entered, without trimming, together with the
            // hidden web view.
            loginManager.loginWithUserPass(edt_mail.getText().toString(), edt_pas.getText().toString(), loginWebView, true, true, true);
        });
        btn_login.setOnResultEndListener(() -> {
            // Only a succeeded result closes the screen; reset runs on both outcomes, so after a
            // failure the button is ready for another attempt.
            if (btn_login.isSucceed())
                afterLogin();
            btn_login.reset();
        });
        // The Google button only resets here, because its success path finishes the activity
        // through LoginManager's callback.
        btn_signin_google.setOnResultEndListener(() -> btn_signin_google.reset());
    }


    private void SetSetting() {
        // Colors are stored as hex digits without the leading '#', which is added before parsing;
        // a malformed stored value makes Color.parseColor throw IllegalArgumentException.
        int COLOR_TEXTBOX_TEXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_TextBox_TEXT", "1aac1a"));
        int COLOR_LOGINBUTTON_BG = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_BG", "1aac1a"));
        int COLOR_LOGINBUTTON_TEXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGINBUTTON_TEXT", "ffffff"));
        int COLOR_REGISTER_BGBTN = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_BG_Register_BTN", "1aac1a"));
        int COLOR_REGISTER_TEXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_REGISTER_TEXT", "ffffff"));
        int COLOR_FORGERPASS_TEXT = Color.parseColor("#" + pref.GetValue("COLOR_LOGIN_FORGETPPASS_TEXT", "000000"));
        txt_forget.setTextColor(COLOR_FORGERPASS_TEXT);
        edt_mail.setTextColor(COLOR_TEXTBOX_TEXT);
        edt_mail.setHintTextColor(COLOR_TEXTBOX_TEXT);
        // SRC_ATOP tints the field's background drawable, such as its underline, with the same
        // color as the text.
        edt_mail.getBackground().setColorFilter(COLOR_TEXTBOX_TEXT, PorterDuff.Mode.SRC_ATOP);
        edt_pas.setTextColor(COLOR_TEXTBOX_TEXT);
        edt_pas.setHintTextColor(COLOR_TEXTBOX_TEXT);
        edt_pas.getBackground().setColorFilter(COLOR_TEXTBOX_TEXT, PorterDuff.Mode.SRC_ATOP);
        edt_mail.setHintTextColor(COLOR_TEXTBOX_TEXT);
        edt_pas.setHintTextColor(COLOR_TEXTBOX_TEXT);
        // TF is assigned in FindView, so SetSetting must run after it or the buttons get a null
        // typeface.
        btn_login.setFontColors(TF, COLOR_LOGINBUTTON_TEXT, COLOR_LOGINBUTTON_BG, COLOR_LOGINBUTTON_BG, Color.YELLOW, Paint.Style.FILL);
        btn_new_account.setFontColors(TF, COLOR_REGISTER_TEXT, COLOR_REGISTER_BGBTN, COLOR_REGISTER_BGBTN, Color.YELLOW, Paint.Style.FILL);
        btn_signin_google.setFontColors(TF, COLOR_REGISTER_TEXT, COLOR_REGISTER_BGBTN, COLOR_REGISTER_BGBTN, Color.YELLOW, Paint.Style.FILL);
        Glide.with(context).load(bannerURL).into(imgBanner);
        // The background image is loaded into a custom target and set as the window background,
        // not into a view.
        Glide.with(context).load(bgURL).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getWindow().setBackgroundDrawable(resource);
            }
        });
        // When registration is enabled, the username hint becomes the field title from the
        // registration form settings stored under "pref_register_frm".
        if (FeatureValidation.isValid("F-register"))
            edt_mail.setHint(new Obj_SettingSMS(pref.GetValue("pref_register_frm", "")).GetTitleFiald(context));
    }

    /*****
     * init var
     ***************/
    void FindView() {
        TF = Pref.GetFontApp(context);
        Iconfont = Pref.GetFontAwesome(context);
        // The back control is a TextView drawn with the icon font, not an image.
        TextView txt_back = (TextView) findViewById(R.id.img_back);
        txt_back.setTypeface(Iconfont);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The scroll view id comes from the com.rey.material library's R class rather than the
        // app's own.
        scrollView = (ScrollView) findViewById(com.rey.material.R.id.scroll);
        imgBanner = (ImageView) findViewById(R.id.img_banner);
        edt_mail = (EditText) findViewById(R.id.edt_mail);
        edt_mail.setTypeface(TF);
        edt_pas = (EditText) findViewById(R.id.edt_pas);
        edt_pas.setTypeface(TF);
        txt_forget = (TextView) findViewById(R.id.login_txt_forgetpas);
        txt_forget.setTypeface(TF);
        // This web view is created in code and never added to the layout; LoginManager receives it
        // for both sign-in paths.
        loginWebView = new AdvancedWebView(context);
        btn_login = (SubmitButton) findViewById(R.id.btn_login);
        btn_signin_google = (SubmitButton) findViewById(R.id.btn_signin_google);
        btn_new_account = (SubmitButton) findViewById(R.id.btn_new_account);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The banner is sized to half the screen width, a 2:1 ratio; on a display 1080 px wide it
        // becomes 540 px tall.
        int height = displayMetrics.widthPixels / 2;
        imgBanner.getLayoutParams().height = height;
    }


    /****
     * Navigate
     *** **********/
    void afterLogin() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the settings require sign-in to enter (ENTER_WITH_LOGIN) and the user is not signed
        // in, back exits the whole app through ActionManager. Otherwise it behaves as a normal
        // back press.
        if (setting.GetValue("ENTER_WITH_LOGIN", false) && !pref.GetValue("pref_islogin2", false)) {
            ActionManager actionManager = new ActionManager(this);
            actionManager.goExitApp();
        } else {
            super.onBackPressed();
        }
    }
}
