/*
 * Shows banners in a swiping ViewPager that fills the width and is half the screen width tall. The
 * adapter builds each page on demand with PBE_Banner1.image, rounded and the same size as the
 * pager, and removes it in destroyItem, so a page exists only while the pager holds it.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;

import java.util.List;

/** Type 8: a slider of banners, one page each (height half the page width). */
public class PBE_Banner2 extends RelativeLayout {
    public PBE_Banner2(Activity activity) {
        super(activity);
    }

    public void Setup(final List<PBObject.Banner> banners, final Activity activity) {
        final int width = new PBUtilities().GetwidthScreen(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = PBE_Banner1.image(activity, banners.get(position), width, width / 2, true);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The height matches the pages' width / 2, so each page fills the pager.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, width / 2));
    }
}
