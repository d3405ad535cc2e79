/*
 * Checks the WordPress post screens against the shop server: a post list for a category, the post
 * page it opens, and the home page's post-list element. Lists load asynchronously, so counts are
 * polled with idleUntil before rows are tapped. Each tap is judged by the post_id extra of the
 * intent it starts.
 */
package com.mivanix.FeaturesZone.Wordpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.ShopTest;
import com.mivanix.Taps;
import com.mivanix.FeaturesZone.PageBuilder.Elements.PostList.PBE_PostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActPostsList;
import com.mivanix.FeaturesZone.Wordpress.Views.ActViewPost;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlogTest extends ShopTest {

    @Test
    public void postListOfCategoryOpensPost() {
        // cat_id is passed as a String here; the second test passes an int 0, which lists all
        // posts.
        Intent in = new Intent(context(), ActPostsList.class).putExtra("cat_id", "2").putExtra("title", "Guides");
        ActPostsList list = Robolectric.buildActivity(ActPostsList.class, in).setup().get();
        RecyclerView rv = list.findViewById(R.id.act_posts_recycler);
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 2));
        assertEquals("Guides", ((TextView) list.findViewById(R.id.bar_txt_title)).getText().toString());

        Taps.tapRow(rv, 0);
        Intent post = shadowOf(list).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), post.getComponent().getClassName());
        assertEquals(202, post.getIntExtra("post_id", 0));

        // The post page loads its title and HTML from the server. The HTML handed to the WebView
        // must keep the body's markup and reference app_font.ttf.
        ActViewPost page = Robolectric.buildActivity(ActViewPost.class, post).setup().get();
        TextView title = page.findViewById(R.id.act_view_post_title);
        assertTrue(idleUntil(() -> title.getText().toString().equals("How to choose running shoes")));
        String html = shadowOf((WebView) page.findViewById(R.id.act_view_post_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<i>fit</i>") && html.contains("app_font.ttf"));
    }

    @Test
    public void intCategoryZeroListsAllPostsAndHomeElementListsCategory() {
        Intent in = new Intent(context(), ActPostsList.class).putExtra("cat_id", 0);
        ActPostsList list = Robolectric.buildActivity(ActPostsList.class, in).setup().get();
        RecyclerView rv = list.findViewById(R.id.act_posts_recycler);
        assertTrue(idleUntil(() -> rv.getAdapter().getItemCount() == 4));

        // A bare Activity hosts the element so it can be checked outside the home screen. For
        // these Setup arguments it lists two posts, and tapping the second opens post 203.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PBE_PostsList element = new PBE_PostsList(home);
        element.Setup("News", "1", 3);
        RecyclerView homeList = element.findViewById(R.id.pbe_posts_list_recycler);
        assertTrue(idleUntil(() -> homeList.getAdapter().getItemCount() == 2));
        Taps.tapRow(homeList, 1);
        assertEquals(203, shadowOf(home).getNextStartedActivity().getIntExtra("post_id", 0));
    }
}
