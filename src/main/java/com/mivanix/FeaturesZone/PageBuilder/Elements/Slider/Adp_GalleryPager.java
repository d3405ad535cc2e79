/*
 * Serves a list of fragments to a ViewPager. addFragment appends, getItem returns the fragment at
 * a position and getCount the list size.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Slider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

// The pages of an image pager, one fragment each, in the order they are added.
public class Adp_GalleryPager extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public Adp_GalleryPager(FragmentManager fm) {
        // With this behaviour only the current page's fragment is resumed; the others stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
