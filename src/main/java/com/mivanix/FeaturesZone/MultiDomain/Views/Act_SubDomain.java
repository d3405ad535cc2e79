/*
 * Lists the sub-domains stored in the app's JSON settings and, when one is tapped, saves it as the
 * active sub-domain and restarts the app at the splash screen. onCreate sets the window's
 * fullscreen flag and layout direction, then calls findview before Lestiner, because the touch
 * listener is attached to the RecyclerView that findview looks up. The parsed list is kept in the
 * lst field, which both the adapter and the click handler read by position. Pref serves both to
 * read settings and to write the chosen sub-domain.
 */
package com.mivanix.FeaturesZone.MultiDomain.Views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.MultiDomain.Objects.Obj_SubDomain;
import com.mivanix.FeaturesZone.Splash.Views.ActSplash;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener;
import com.mivanix.aftab8.R;

import java.util.List;

public class Act_SubDomain extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Pref pref;
    private List<Obj_SubDomain> lst;
    /**
     * Intent extra key, set to true on the intent that restarts the splash screen after a choice.
     */
    public static final String Is_Subdomain="is_subdomain";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection md=new MyDirection(this.getBaseContext());
        md.Init();
        pref = new Pref(this.getBaseContext());
        // The fullscreen flag is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        setContentView(R.layout.act_sub_domain);
        // Applies the direction computed by MyDirection.Init to the whole window.
        this.getWindow().getDecorView().setLayoutDirection(md.GetLayoutDirection());
        findview();
        Lestiner();
        // Settings are read from the JSON kept under pref_jsonsetting.
        App_Setting appSetting=new App_Setting(pref.GetValue("pref_jsonsetting",""));
        // The click listener reads lst only when a tap happens, so it sees this list even though
        // it was registered earlier.
        lst = Obj_SubDomain.GET_Convert(appSetting.Get_SubDomain().toString());
        Adp_SubDomain adp=new Adp_SubDomain(this,lst);
        recyclerView.setAdapter(adp);
    }
    private void Lestiner() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row position indexes lst directly, which relies on the adapter showing lst
                // in the same order.
                selectDomain(lst.get(position));
            }
        }));



    }

    private void selectDomain(Obj_SubDomain domain) {
        // switching to another sub-domain clears the stored login
        if(!pref.GetValue("subdomain_url","").equals(domain.GetSubDomain()))
        {
            pref.SetValue("pref_islogin2",false);
            pref.SetValue("pref_infologin2","");
            pref.SetValue("pref_userlogin","");
            pref.SetValue("pref_passlogin","");
        }
        // The URL, store id and store name are written on every choice, including a re-pick of the
        // current sub-domain.
        pref.SetValue("subdomain_url",domain.GetSubDomain());
        pref.SetValue("subdomain_store",domain.GetUniqid());
        pref.SetValue("subdomain_store_name",domain.name);
        Intent intent=new Intent(this, ActSplash.class);
        // CLEAR_TOP drops activities above an existing splash instance, and finish() closes this
        // picker, so the splash starts again with the new sub-domain stored.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Is_Subdomain,true);
        startActivity(intent);
        finish();
    }

    private void findview() {
        Typeface typeface=Pref.GetFontApp(this.getBaseContext());
        TextView tv=(TextView)this.findViewById(R.id.bar_txt);
        tv.setTypeface(typeface);
        // Colours are kept as hex without the leading '#', which is added here before parsing.
        tv.setTextColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        recyclerView=(RecyclerView) this.findViewById(R.id.recyclerview_act_sdomain);
        LinearLayoutManager llm=new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        RelativeLayout rl_bar=(RelativeLayout)this.findViewById(R.id.bar);
        rl_bar.setBackgroundColor(Color.parseColor("#"+pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
    }
}
