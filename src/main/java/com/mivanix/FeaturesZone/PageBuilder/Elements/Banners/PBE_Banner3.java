/*
 * Lays the banners out in one row, either directly in this layout or inside a horizontal scroller.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;

import java.util.List;

/** Types 6, 7, 66, 77: banners side by side in one row; scrolling (type 6) or sharing the width; rounded (66, 77). */
public class PBE_Banner3 extends LinearLayout {
    public PBE_Banner3(Activity activity) {
        super(activity);
    }

    public void Setup(List<PBObject.Banner> banners, Activity activity, boolean scroll, boolean rounded) {
        // Returning early on an empty list also avoids dividing by zero in width / banners.size().
        if (banners.isEmpty()) return;
        int width = new PBUtilities().GetwidthScreen(activity);
        // When scrolling, cells are squares two-fifths of the screen wide (1080 → 432 × 432).
        // Otherwise the width is shared equally and each cell is half as tall (3 banners → 360 ×
        // 180).
        int cell = scroll ? width * 2 / 5 : width / banners.size();
        // When scrolling, a separate row is filled and then placed inside the scroller.
        LinearLayout row = scroll ? new LinearLayout(activity) : this;
        for (PBObject.Banner banner : banners)
            row.addView(PBE_Banner1.image(activity, banner, cell, scroll ? cell : cell / 2, rounded));
        if (scroll) {
            HorizontalScrollView hs = new HorizontalScrollView(activity);
            hs.setHorizontalScrollBarEnabled(false);
            hs.addView(row);
            addView(hs);
        }
    }
}
