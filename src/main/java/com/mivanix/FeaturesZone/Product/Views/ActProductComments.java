/*
 * Lists the comments of one product post, whose id, title and image arrive as intent extras.
 * onCreate themes the window. findView then sets up the list, the floating send button and the bar
 * colours, fillComments fetches the comments and parses them into the adapter, and listener wires
 * the back, send and scroll handling. The send button opens a comment dialog for the same post,
 * slides away while the list scrolls down and comes back when it scrolls up.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.API.Parse;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SpacingItemDecoration;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.CustomViewes.fab_pro.TextDrawer;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Comment;
import com.mivanix.FeaturesZone.Product.Objects.ObjComment;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

public class ActProductComments extends AppCompatActivity {
    /**
     * These keys are read in onCreate; a missing id becomes -1, and a missing title or image
     * becomes null.
     */
    public static final String EXTRA_ID = "ext-post-id";
    public static final String EXTRA_TITLE= "ext-post-title";
    public static final String EXTRA_IMAGE = "ext-post-image";
    /**
     * Shows placeholder rows until hideShimmerAdapter is called in either fetch callback.
     */
    private ShimmerRecyclerView list;
    private FloatingActionButton fab_send;
    private TextView txt_error;
    LinearLayout ln_back;
    private Context context;
    private int postID;
    private String postImage;
    private String postTitle;
    private List<ObjComment> lstComment;
    private Adp_Comment adpComment;
    private Typeface fontApp, TF;
    private MyDirection dir;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dir = new MyDirection(getBaseContext());
        context = dir.Init();
        pref = new Pref(context);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.act_pcomment);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        fontApp = Pref.GetFontApp(context);
        postID = getIntent().getIntExtra(EXTRA_ID, -1);
        postTitle = getIntent().getStringExtra(EXTRA_TITLE);
        postImage = getIntent().getStringExtra(EXTRA_IMAGE);
        findView();
        fillComments();
        listener();

    }

    private void listener() {
        ln_back.setOnClickListener((View v) -> ActProductComments.this.finish());
        fab_send.setOnClickListener((View v) -> NewComment());
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs before this callback's dy is added, so the toggle happens on the
                // first callback after the running total passes 20 px. For example, while the
                // button is shown, dy values of 8, 8 and 8 build a total of 8, 16 and 24, and the
                // next onScrolled hides the button and resets the total to 0.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    hideViews();
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    showViews();
                    controlsVisible = true;
                    scrolledDistance = 0;
                }

                // Only motion that could toggle the button is counted: downward while it is shown,
                // upward while it is hidden. Motion the other way is ignored and does not reset
                // the total.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }
        });
    }

    private void hideViews() {
        // Moves the button below its resting position by its own height plus 50 px, with
        // acceleration on the way out.
        fab_send.animate().translationY(fab_send.getHeight() + 50).setInterpolator(new AccelerateInterpolator(2));

    }

    private void showViews() {
        fab_send.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }
    /**
     * HIDE_THRESHOLD is the pixel total that toggles the button, scrolledDistance is the running
     * total since the last toggle, and controlsVisible records whether the button is shown.
     */
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private void findView() {
        TF = Pref.GetFontApp(context);
        Typeface fontawsome = Pref.GetFontAwesome(ActProductComments.this);
        list=findViewById(R.id.recyclerview_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        list.setHasFixedSize(true);
        list.setLayoutManager(linearLayoutManager);
        SpacingItemDecoration itemDecoration=new SpacingItemDecoration(20);
        list.addItemDecoration(itemDecoration);
        // Forces left-to-right on the list itself, overriding the direction set on the decor view
        // in onCreate.
        list.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        list.setTextDirection(View.TEXT_DIRECTION_LTR);

        fab_send=findViewById(R.id.fab_sendcomment_act_comment);
        fab_send.setImageDrawable(getResources().getDrawable(R.drawable.ic_comment_outline));
        fab_send.setColorNormal(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // The pressed colour is the normal colour's packed int minus 2000.
        fab_send.setColorPressed(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG", "f5363e"))-2000);
        txt_error=findViewById(R.id.txterror_comment);
        txt_error.setTypeface(TF);
        TextView bar_back_ic = findViewById(R.id.bar_back_ic);
        TextView bar_back_txt = findViewById(R.id.bar_back_txt);
        TextView bar_title_ic = findViewById(R.id.bar_title_ic);
        TextView bar_title_txt = findViewById(R.id.bar_title_txt);
        ln_back =  findViewById(R.id.bar_ll_back);
        bar_back_txt.setTypeface(TF);
        bar_back_ic.setTypeface(fontawsome);
        bar_title_txt.setTypeface(TF);
        bar_title_ic.setTypeface(fontawsome);

        RelativeLayout bar = findViewById(R.id.bar);
        bar.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        bar_back_txt.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_back_ic.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_title_txt.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        bar_title_ic.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        View act_comment_main_layout = findViewById(R.id.act_comment_main_layout);
        act_comment_main_layout.setBackgroundColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_MAIN_BG", "eeeeee")));
    }

    /**
     * Starts with an empty list and a shimmer placeholder, then requests the comments for postID.
     * currentSize is passed to the link builder together with 100, and it is always 0 here because
     * the list was just created.
     */
    private void fillComments() {
        lstComment= new ArrayList<>();
        adpComment=new Adp_Comment(ActProductComments.this,lstComment, findViewById(R.id.act_comment_main_layout));
        list.setAdapter(adpComment);
        list.showShimmerAdapter();
        int currentSize = lstComment.size();
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                list.hideShimmerAdapter();
                try {
                    // The parsed comments are appended to the list the adapter already holds, so
                    // notifyDataSetChanged is enough to show them.
                    lstComment.addAll(Parse.getCommentPost(response, postID));
                    adpComment.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure only sets the message text. Whether the message shows is
                    // decided below by the list size, and since nothing was added, it does show.
                    txt_error.setText(R.string.error_in_pursing_data);
                }
                if (lstComment.size() == 0) {
                    txt_error.setVisibility(View.VISIBLE);
                } else {
                    txt_error.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                list.hideShimmerAdapter();
                txt_error.setText(R.string.no_internet);
                txt_error.setVisibility(View.VISIBLE);
            }
        });
        fetchData.excute(LinkMaker.getCommentLINK(getBaseContext(),100,currentSize,postID));
    }

    private void NewComment() {
        // Opens the comment dialog for this post with the title and image from the intent, either
        // of which may be null.
        new DlgSendProductComment(ActProductComments.this,postID,postTitle,postImage,0).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        Typeface fontawsome = Pref.GetFontAwesome(ActProductComments.this);
        TextDrawer red_fab = new TextDrawer(context);
        red_fab.setTypeface(fontawsome);
        red_fab.setTextColor(Color.parseColor("#" + pref.GetValue(
                "COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
        red_fab.setTextSize(25);
        red_fab.setText(context.getResources().getString(R.string.font_awesome_back));
        // Replaces the first menu item's icon with a font glyph drawn by TextDrawer in the
        // action-bar text colour, so menu_back must contain at least one item.
        menu.getItem(0).setIcon(red_fab);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_back) {
            // The back item acts like the system back button; super is still called afterwards for
            // every item.
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

}
