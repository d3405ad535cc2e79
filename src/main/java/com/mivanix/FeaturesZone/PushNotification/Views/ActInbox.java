/*
 * The inbox screen lists the stored push messages in reverse of the order the message table
 * returns them. onCreate styles the window and calls FindView before SetSetting, because
 * SetSetting colours the views that FindView looks up. The list is rebuilt from the database in
 * onResume, so it is fresh each time the screen comes back to the front, including after
 * Adp_MsgInbox has changed messages. An empty-state text appears when there are no messages.
 */
package com.mivanix.FeaturesZone.PushNotification.Views;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.PushNotification.Adaptors.Adp_MsgInbox;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.aftab8.R;

import java.util.Collections;
import java.util.List;

// The message inbox: the stored push messages, newest first (Adp_MsgInbox opens, shares and deletes them).
public class ActInbox extends AppCompatActivity {
    private Pref pref;
    private RecyclerView list;
    private TextView txt_back, ico_back, txt_title, txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection m = new MyDirection(getBaseContext());
        m.Init();
        pref = new Pref(getBaseContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added on
        // the line before.
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_inbox);
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());
        FindView();
        SetSetting();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here rather than in onCreate so returning to the screen rereads the
        // database.
        PrePare();
    }

    private void FindView() {
        Typeface t = Pref.GetFontApp(getBaseContext());
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(t);
        ico_back = findViewById(R.id.bar_img_back);
        // The back icon uses the icon font, not the app font.
        ico_back.setTypeface(Pref.GetFontAwesome(this));
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(t);
        txt_empty = findViewById(R.id.act_inbox_txt_empty);
        txt_empty.setTypeface(t);
        list = findViewById(R.id.act_inbox_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The whole back row takes the tap, not just the icon.
        findViewById(R.id.bar_rl_back).setOnClickListener(view -> onBackPressed());
    }

    private void SetSetting() {
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        int txt = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_back.setTextColor(txt);
        ico_back.setTextColor(txt);
        txt_title.setTextColor(txt);
    }

    private void PrePare() {
        DataBase db = new DataBase(this);
        db.open();
        // The database is closed right after reading, since the list is then held in memory.
        List<ObjMessage> messages = db.getMessage_Dao().all();
        db.close();
        // Reversing puts the last row that all() returns at the top.
        Collections.reverse(messages);
        // A new adapter is made on every resume, replacing the old one along with its data.
        list.setAdapter(new Adp_MsgInbox(messages, this));
        // The empty text shows only when the table has no messages.
        txt_empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
