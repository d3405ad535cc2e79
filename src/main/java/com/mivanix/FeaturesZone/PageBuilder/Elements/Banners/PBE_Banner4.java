/*
 * Stacks rows vertically, with two half-width cells per row, each half as tall as it is wide.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;

import java.util.List;

/** Types 4 and 44: banners two to a row; type 44 (featured) gives the first banner a whole row. */
public class PBE_Banner4 extends LinearLayout {
    /**
     * Fixed at construction; the one-argument constructor leaves it false.
     */
    private final boolean featured;

    public PBE_Banner4(Activity activity) {
        this(activity, false);
    }

    public PBE_Banner4(Activity activity, boolean featured) {
        super(activity);
        this.featured = featured;
        setOrientation(VERTICAL);
    }

    public void Setup(List<PBObject.Banner> banners, Activity activity) {
        int width = new PBUtilities().GetwidthScreen(activity);
        LinearLayout row = null;
        for (int i = 0; i < banners.size(); i++) {
            if (featured && i == 0) {
                // The featured banner fills the width and is half as tall.
                addView(PBE_Banner1.image(activity, banners.get(0), width, width / 2, true));
                continue;
            }
            // Starts a new row when there is none yet or the current one already holds two. Five
            // plain banners give rows of 2, 2 and 1; featured with five gives one full row, then 2
            // and 2.
            if (row == null || row.getChildCount() == 2) {
                row = new LinearLayout(activity);
                addView(row);
            }
            // Each cell is width / 2 by width / 4, before the margins are taken off.
            row.addView(PBE_Banner1.image(activity, banners.get(i), width / 2, width / 4, true));
        }
    }
}
