/*
 * Shows one post fetched by its id. onCreate themes the window, then runs FindView, SetSetting and
 * PrePare in that order. PrePare asks for the post through LinkMaker.getPostByID. On success, show
 * fills the bar title, the post title and the header image, and puts the post's HTML into a
 * WebView, wrapped by HTMLBuilder in the app font and the language's direction. The progress bar
 * is hidden when the request succeeds and when it fails.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

// A post page (ActionManager.goPostPageWithID): extra "post_id" (int).
public class ActViewPost extends AppCompatActivity {
    /**
     * Callers use this key for the post id. A missing id reads as 0, and the request still goes
     * out.
     */
    public static final String EXT_POST_ID = "post_id";
    private Context context;
    private MyDirection dir;
    private Pref pref;
    private TextView txt_back, ico_back, txt_title, post_title;
    private LinearLayout Ln_back;
    private ImageView post_img;
    private WebView webView;
    private ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dir is kept as a field because show needs its layout direction later to build the HTML.
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(getBaseContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_view_post);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());

        // SetSetting configures the WebView that FindView assigns, and PrePare's callbacks use
        // pbar and the other views, so this order must stay.
        FindView();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        Typeface t = Pref.GetFontApp(getBaseContext());
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(t);
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Pref.GetFontAwesome(this));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(t);
        post_title = findViewById(R.id.act_view_post_title);
        post_title.setTypeface(t);
        post_img = findViewById(R.id.act_view_post_img);
        webView = findViewById(R.id.act_view_post_web);
        pbar = findViewById(R.id.act_view_post_pbar);
        Ln_back = findViewById(R.id.bar_rl_back);
        Ln_back.setOnClickListener(view -> onBackPressed());
    }

    private void SetSetting() {
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        int txt = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_back.setTextColor(txt);
        ico_back.setTextColor(txt);
        txt_title.setTextColor(txt);
        // The WebView's default text encoding is set to UTF-8, matching the UTF-8 that show passes
        // with the HTML.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    private void PrePare() {
        // getIntExtra returns 0 when the extra is missing or is not an int.
        new FetchData(this, LinkMaker.getPostByID(this, getIntent().getIntExtra(EXT_POST_ID, 0)), new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                pbar.setVisibility(View.GONE);
                try {
                    // The answer must be an object with a "post" object inside. A non-JSON answer
                    // or a missing "post" shows the parsing toast. Fields missing inside "post"
                    // take their defaults through GetPost.
                    show(ObjPost.GetPost(new JSONObject(result).getJSONObject("post")));
                } catch (JSONException e) {
                    // The progress bar is already hidden at this point, so the page stays empty
                    // apart from the toast.
                    ToastAlert.makeText(context, getResources().getString(R.string.error_in_pursing_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                pbar.setVisibility(View.GONE);
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(ObjPost post) {
        txt_title.setText(post.title);
        post_title.setText(post.title);
        Glide.with(this).load(post.image).into(post_img);
        // 15 is the body font size in px. The font name is the file HTMLBuilder loads from
        // assets/fonts/.
        String html = HTMLBuilder.SetFontHtml(dir.GetLayoutDirection(), Pref.GetNameFontApp(getBaseContext()), post.content, "15");
        // The shop's base URL lets relative links and images in the content resolve against the
        // shop. The null history URL leaves no history entry.
        webView.loadDataWithBaseURL(LinkMaker.GetUrlBase(this), html, "text/html; charset=utf-8", "UTF-8", null);
    }
}
