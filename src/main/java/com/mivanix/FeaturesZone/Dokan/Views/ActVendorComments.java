/*
 * Shows the comments for one vendor, whose JSON arrives in the launching intent under Ext_Vendor.
 * onCreate applies language direction and Pref-stored colours, binds the views and listeners, and
 * attaches an adapter over lst_comment. onResume then calls PrePare every time the screen comes
 * back to the front. PrePare clears the list, parses the vendor again and requests its comments,
 * appending them when the request completes. Tapping the title bar opens DlgSendVendorComment for
 * a logged-in user, and its refresh callback reruns PrePare; otherwise the user is asked to log
 * in.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_CntVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendorComment;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActVendorComments extends AppCompatActivity {
    public static final String Ext_Vendor = "ext_vendor";

    private LinearLayout Ln_back;
    private TextView txt_back;
    private TextView ico_back;
    private Context context;
    private Pref pref;

    private ProgressBar pbar;
    private RecyclerView list;
    private Adp_CntVendor Adp;
    /**
     * Shared with the adapter created in onCreate, so it must be changed in place with clear and
     * addAll; assigning a new list after that would leave the adapter showing the old one.
     */
    private List<ObjVendorComment> lst_comment = new ArrayList<>();

    /**
     * Stays null until PrePare parses the intent extra; the comment dialog and the comments
     * request both read it.
     */
    private ObjVendor obj_vendor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**language_______________________________________________________________________________*/
        MyDirection m = new MyDirection(getBaseContext());
        // The context returned here is used afterwards for strings, requests and the login action,
        // while Pref and fonts are built from getBaseContext.
        context=m.Init();

/**___________________________________________________________________________________default setting*/
        pref = new Pref(getBaseContext());
        App_Setting as = new App_Setting(pref.GetValue("pref_jsonsetting", ""));
/**set status bar color___________________________________________________________________________*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colours are stored as hex digits without the '#', so the default becomes "#f53600";
            // a malformed stored value makes Color.parseColor throw.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        }
          /** set layout , findviewbyid & icon************************************************************/

        setContentView(R.layout.act_comments_vendor);
        // This must come after setContentView, so that the layout is attached to the decor view
        // before the direction is applied.
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());

        // FindView must run first because SetSetting and Lestiner use the fields it assigns; in
        // the other order they would hit null views.
        FindView();
        SetSetting();
        /** event button________________________________________________________________________________*/
        Lestiner();
        // The list is replaced here, before the adapter is built, so that the adapter and PrePare
        // share this exact instance.
        lst_comment = new ArrayList<>();
        Adp = new Adp_CntVendor(ActVendorComments.this, R.layout.cell_adp_cnt_vendor, lst_comment);
        list.setAdapter(Adp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens in onResume rather than onCreate, so comments reload after returning
        // from login or from another screen.
        PrePare();
    }

    /***********************************/
    private void Lestiner() {
        Ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.bar_rl_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored login flag decides the path, and Pref.Pref_IsLogin_Defult is used
                // when nothing has been saved.
                if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult)) {
                    DlgSendVendorComment dlg = new DlgSendVendorComment(ActVendorComments.this, obj_vendor, new DlgSendVendorComment.ondo() {
                        @Override
                        public void refresh() {
                            PrePare();
                        }
                    });
                    // The platform getFragmentManager is used because DlgSendVendorComment extends
                    // android.app.DialogFragment, not the AndroidX one.
                    dlg.show(getFragmentManager(), null);
                } else {
                    AleartDialog();
                }
            }
        });
    }
    private void AleartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActVendorComments.this);
        builder.setMessage(context.getResources().getString(R.string.please_login));
        builder.setPositiveButton(context.getResources().getString(R.string.login),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActionManager m = new ActionManager(context);
                        m.goCustomerLogin();
                    }
                });
        // The cancel label comes from a different R class; the empty handler just lets the dialog
        // close.
        builder.setNegativeButton(context.getResources().getString(com.seldanix.sdk.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /***********************************/
    private void SetSetting() {
        //================================================================================= main bg
        // custom Actionbar color
        ((RelativeLayout) findViewById(R.id.bar_)).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // custom main background
        findViewById(R.id.act_product).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        //## general text color
        ico_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        txt_back.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }
    /***********************************/
    private void PrePare() {
        // Clearing first keeps a reload, whether from onResume or from the dialog's refresh, from
        // appending duplicates.
        lst_comment.clear();

        try {
            // Only a JSONException is caught; after one, obj_vendor keeps whatever an earlier call
            // set, so only a first-time parse failure leaves it null.
            obj_vendor = ObjVendor.GetVendors(new JSONObject(getIntent().getExtras().getString(Ext_Vendor)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj_vendor == null) {
            // With no vendor there is no store id to request, so the screen closes, and the return
            // stops the request below.
            finish();
            return;
        }

        FetchData f = new FetchData(context);
        f.setCallBack(new FetchData.onComplete() {
            @Override
            public void onError(Exception e) {
                // pbar is made visible only in FindView, so it appears only during the first load;
                // both callbacks hide it.
                pbar.setVisibility(View.GONE);
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDone(String result) {
                pbar.setVisibility(View.GONE);
                // New comments are appended to the list the adapter already holds, so a notify
                // call is enough to redraw.
                lst_comment.addAll(ObjVendorComment.GetList(result));
                Adp.notifyDataSetChanged();

            }
        });
        // The request URL is built from the vendor's store id.
        f.excute(LinkMaker.getVendorComments(context, obj_vendor.get_store_id()));

    }

    private void FindView() {
        Typeface t = Pref.GetFontApp(getBaseContext());
        Typeface f = Pref.GetFontAwesome(ActVendorComments.this);

        //================================================================================= recyclerview
        list = (RecyclerView) findViewById(R.id.vendor_comment_recy);

        // The layout is vertical, with the order not reversed.
        LinearLayoutManager l = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        list.setHasFixedSize(true);
        list.setLayoutManager(l);
        list.addItemDecoration(new SpacingItemDecoration(10));
        // The list is forced to LTR whatever direction MyDirection gave the rest of the window.
        list.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        list.setTextDirection(View.TEXT_DIRECTION_LTR);
        //================================================================================= actionbar
        // back
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(t);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        ico_back.setTypeface(f);
        //## title
        ((TextView) findViewById(R.id.bar_txt_title)).setTypeface(t);
        ((TextView) findViewById(R.id.bar_img_title)).setTypeface(f);
        // The whole back container, not only its icon, takes the back tap in Lestiner.
        Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);

        //================================================================================= progress bar
        pbar = (ProgressBar) findViewById(R.id.vendor_comment_pbar);
        pbar.setVisibility(View.VISIBLE);
    }
}
