/*
 * Shows one page-builder post block. Setup inflates the header and RecyclerView into this view,
 * points the "more" link at ActPostsList with the same category and title, picks the cell and
 * layout manager from layoutType, and starts one FetchData request for COUNT posts. The adapter
 * and the touch listener share the posts list, which onDone fills. The block hides itself when the
 * request fails or returns no posts. Setup belongs once after construction, since each call
 * inflates the layout again.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.PostList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Wordpress.Adaptors.Adp_Post;
import com.mivanix.FeaturesZone.Wordpress.Objects.ObjPost;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.Helper.RecyclerItemLestiner.RecyclerItemClickListener_Post;
import com.mivanix.aftab8.R;

import java.util.ArrayList;
import java.util.List;

/** Types 2001-2004: the newest posts (queryValue "") or a post category's posts, with a title and a link to all of them.
 *  Layout 1: a horizontal strip of cards, 2: a list of rows, 3: a two-column grid of cards, 4: a list of cards. */
public class PBE_PostsList extends LinearLayout {
    /**
     * Number of posts asked for in the request that fills this block.
     */
    private static final int COUNT = 6;
    private final Activity activity;
    /**
     * Shared by reference with Adp_Post and the click listener, so what onDone adds is what both
     * see; the list stays empty until the request returns.
     */
    private final List<ObjPost> posts = new ArrayList<>();

    public PBE_PostsList(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
    }

    public void Setup(final String title, final String queryValue, int layoutType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.pbe_posts_list, this, true);
        TextView txtTitle = v.findViewById(R.id.pbe_posts_list_title);
        txtTitle.setText(title);
        txtTitle.setTypeface(Pref.GetFontApp(activity));
        TextView txtMore = v.findViewById(R.id.pbe_posts_list_more);
        txtMore.setTypeface(Pref.GetFontApp(activity));
        txtMore.setTextColor(Color.parseColor("#" + new Pref(activity).GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        // queryValue is passed as cat_id unchanged, including the empty value used for the newest
        // posts.
        txtMore.setOnClickListener(view -> activity.startActivity(new Intent(activity, ActPostsList.class)
                .putExtra("cat_id", queryValue).putExtra("title", title)));

        RecyclerView list = v.findViewById(R.id.pbe_posts_list_recycler);
        // With nested scrolling off, the list moves with the page that holds it instead of
        // scrolling on its own.
        list.setNestedScrollingEnabled(false);
        // Only layout 2 uses the row cell; 1, 3, 4 and any other value use the card cell.
        int cell = layoutType == 2 ? R.layout.cell_post : R.layout.cell_post_card;
        // Layout 1 scrolls horizontally and 3 is a two-column grid; every other value, including 2
        // and 4, gives a vertical list.
        if (layoutType == 1)
            list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        else if (layoutType == 3)
            list.setLayoutManager(new GridLayoutManager(activity, 2));
        else
            list.setLayoutManager(new LinearLayoutManager(activity));
        final Adp_Post adapter = new Adp_Post(activity, cell, posts);
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener_Post(activity, new RecyclerItemClickListener_Post.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            // Only this callback acts: it opens the post at the tapped position of the list handed
            // to the listener, which is posts.
            @Override
            public void onItemClick(View view, int position, List<ObjPost> lst) {
                new ActionManager(activity).goPostPageWithID(lst.get(position).id);
            }
        }, posts));

        // A null or empty query asks for the newest posts; any other value is sent as the post
        // category.
        String url = queryValue == null || queryValue.isEmpty() ? LinkMaker.getPostLINK(activity, COUNT, 0)
                : LinkMaker.getPostCatLINK(activity, COUNT, 0, queryValue);
        new FetchData(activity, url, new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                // Results are appended to whatever posts already holds, then notifyDataSetChanged
                // redraws every cell.
                posts.addAll(ObjPost.GetList(result));
                adapter.notifyDataSetChanged();
                // A reply that parses to no posts hides the block, just as a failed request does.
                setVisibility(posts.isEmpty() ? GONE : VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                setVisibility(GONE);
            }
        });
    }
}
