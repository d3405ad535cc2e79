/*
 * Displays one message full-screen. The title comes from the "title" extra, and the "content"
 * extra is wrapped by HTMLBuilder with the app font and then rendered in a WebView. Layout
 * direction, typefaces and action-bar colors are applied before the content loads.
 */
package com.mivanix.FeaturesZone.PushNotification.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.aftab8.R;

public class ActViewMsg extends AppCompatActivity {
    private TextView title;
    private WebView webView;
    private Typeface TF;
    private Typeface Iconfont;
    private Pref pref;
    private TextView txt_back;
    private TextView ico_back;
    private RelativeLayout bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection dir = new MyDirection(this);
        dir.Init();
        setContentView(R.layout.act_view_msg);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        TF = Pref.GetFontApp(getApplicationContext());
        Iconfont = Pref.GetFontAwesome(this);
        pref = new Pref(getApplicationContext());

        FindView();
        setSetting();
    }



    /**
     * Must run before setSetting, which uses every field assigned here.
     */
    private void FindView() {
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Iconfont);

        bar = (RelativeLayout) findViewById(R.id.bar);
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.WebView);
    }

    private void setSetting() {
        // Colors are stored as hex without a leading '#', and defaults apply when a key is unset.
        // Color.parseColor throws IllegalArgumentException on a malformed stored value.
        bar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        txt_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        ico_back.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        title.setText(getIntent().getStringExtra("title"));
        title.setTypeface(TF);
        String html = HTMLBuilder.SetFontHtml(1, Pref.GetNameFontApp(getBaseContext()), getIntent().getStringExtra("content"), "15");
        // loadData reads its input as a data URI, where '%' starts an escape and '#' ends the
        // data. '%' is replaced first so the %23 added afterwards is not re-escaped. For example,
        // "50% #1" becomes "50%25 %231".
        webView.loadData(html.replace("%", "%25").replace("#", "%23"), "text/html; charset=utf-8", "UTF-8");
    }

}
