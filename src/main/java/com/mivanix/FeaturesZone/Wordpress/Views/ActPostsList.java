/*
 * Shows a category's posts, or all posts, in a list. onCreate themes the window, then runs
 * FindView, Listener, SetSetting and PrePare in that order, because the later steps use views the
 * first one finds. PrePare shows a shimmer placeholder, fetches from a LinkMaker link, and refills
 * the `posts` list that the adapter and the tap listener both read. Tapping a row opens that
 * post's page by its id.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.Adp_Post;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Post;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

// Posts of a category: extra "cat_id" (String or int; "", 0 = all posts) and "title".
public class ActPostsList extends AppCompatActivity {
    /**
     * This number is passed to LinkMaker for both the all-posts link and the category link.
     */
    private static final int COUNT = 20;
    private Context context;
    private Pref pref;
    private ShimmerRecyclerView recyclerView;
    private TextView txt_back, ico_back, txt_title, txt_empty;
    private LinearLayout Ln_back;
    /**
     * One list object is shared by the adapter and the tap listener. It is cleared and refilled in
     * place, never replaced, so both always see the current posts.
     */
    private final List<ObjPost> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyDirection m = new MyDirection(getBaseContext());
        // The context returned by MyDirection.Init is the one used for the layout manager, the
        // adapter, the tap listener and the error toast.
        context = m.Init();
        pref = new Pref(getBaseContext());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colors are stored in Pref as hex digits without the leading '#', which is added here;
        // f53600 is used when nothing is stored.
        getWindow().setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600")));
        setContentView(R.layout.act_posts_list);
        getWindow().getDecorView().setLayoutDirection(m.GetLayoutDirection());

        // Order matters: Listener and SetSetting use views that FindView assigns, and PrePare
        // needs recyclerView and txt_empty.
        FindView();
        Listener();
        SetSetting();
        PrePare();
    }

    private void FindView() {
        Typeface t = Pref.GetFontApp(getBaseContext());
        Typeface f = Pref.GetFontAwesome(this);
        txt_back = findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(t);
        ico_back = findViewById(R.id.bar_img_back);
        ico_back.setTypeface(f);
        txt_title = findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(t);
        txt_empty = findViewById(R.id.act_posts_txt_empty);
        txt_empty.setTypeface(t);
        Ln_back = findViewById(R.id.bar_rl_back);
        recyclerView = findViewById(R.id.act_posts_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the posts list itself, still empty here, so it shows rows only after
        // PrePare fills that list.
        recyclerView.setAdapter(new Adp_Post(context, R.layout.cell_post, posts));
    }

    private void Listener() {
        Ln_back.setOnClickListener(view -> onBackPressed());
        // The listener holds the same posts list, so a tap's position indexes the posts the
        // adapter shows. Only the list-taking onItemClick acts; it opens the post page by id.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener_Post(context, new RecyclerItemClickListener_Post.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position, List<ObjPost> lst) {
                new ActionManager(ActPostsList.this).goPostPageWithID(lst.get(position).id);
            }
        }, posts));
    }

    private void SetSetting() {
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        findViewById(R.id.act_posts).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_MAIN_BG", "eeeeee")));
        int txt = Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        txt_back.setTextColor(txt);
        ico_back.setTextColor(txt);
        txt_title.setTextColor(txt);
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the generic posts string.
        txt_title.setText(title == null || title.isEmpty() ? getString(R.string.posts) : title);
    }

    private void PrePare() {
        // get() is used instead of getStringExtra so the extra can be a String or an int;
        // String.valueOf turns an int 12 into "12".
        Object cat = getIntent().getExtras() == null ? null : getIntent().getExtras().get("cat_id");
        String catId = cat == null ? "" : String.valueOf(cat);
        // E.g. cat_id 12 gives "12" and the category link, while a missing extra gives "" and the
        // all-posts link.
        String url = catId.isEmpty() || catId.equals("0") ? LinkMaker.getPostLINK(this, COUNT, 0)
                : LinkMaker.getPostCatLINK(this, COUNT, 0, catId);
        recyclerView.showShimmerAdapter();
        new FetchData(this, url, new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // A new answer replaces the posts shown earlier instead of adding to them.
                posts.clear();
                posts.addAll(ObjPost.GetList(result));
                recyclerView.hideShimmerAdapter();
                // GetList returns an empty list for an empty or unreadable answer, so both cases
                // show the empty text.
                txt_empty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Exception e) {
                // On failure the list and the empty text stay as they were, and only a toast is
                // shown.
                recyclerView.hideShimmerAdapter();
                ToastAlert.makeText(context, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
