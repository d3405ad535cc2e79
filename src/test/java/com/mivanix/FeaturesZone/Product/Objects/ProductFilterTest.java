/*
 * Checks how ProductFilter builds its list URL. The filter with the most specific setting wins:
 * product ids first, then tag, then category, and otherwise all products, with 10 items per page
 * and the newest first by default.
 */
package com.mivanix.FeaturesZone.Product.Objects;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductFilterTest {

    @Test
    public void urlFollowsIdsThenTagThenCategoryThenAll() {
        Context c = RuntimeEnvironment.getApplication();
        ProductFilter f = new ProductFilter();
        String all = f.getUrl(c, 2);
        assertTrue(all, all.contains("?zarinstudio_product_all&count=10&page=2&") && all.contains("orderby=date&order=DESC"));
        // Setting a category switches the URL to the category action.
        f.cat_slug = "shirts";
        assertTrue(f.getUrl(c, 1).contains("?zarinstudio_product_cat&count=10&page=1&cat=shirts&"));
        f.tag = "sale";
        String tag = f.getUrl(c, 1);
        // A tag replaces the category in the URL.
        assertTrue(tag, tag.contains("&tag=sale&") && !tag.contains("cat=shirts"));
        f.set_pids(Arrays.asList(3, 5));
        // With ids set, the related action is used and the page and ordering parts are dropped.
        assertTrue(f.getUrl(c, 1).endsWith("?zarinstudio_related&ids=3,5"));
    }
}
