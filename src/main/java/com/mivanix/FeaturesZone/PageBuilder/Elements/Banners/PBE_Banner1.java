/*
 * Builds page-builder banner views from PBObject.Banner data. Setup adds one full-width picture
 * whose height is half the screen width. The static image helper is also used by the other banner
 * layouts, which pass their own cell size and whether to round the corners.
 */
package com.mivanix.FeaturesZone.PageBuilder.Elements.Banners;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.FeaturesZone.PageBuilder.Menu.MenuActionManager;
import com.mivanix.FeaturesZone.PageBuilder.ObjMainPage;
import com.mivanix.FeaturesZone.PageBuilder.PBObject;
import com.mivanix.FeaturesZone.PageBuilder.PBUtilities;
import com.mivanix.Helper.Convert;

/** Type 1: one banner across the page (height half its width). */
public class PBE_Banner1 extends LinearLayout {
    public PBE_Banner1(Activity activity) {
        super(activity);
    }

    public void Setup(PBObject.Banner banner, Activity activity) {
        int width = new PBUtilities().GetwidthScreen(activity);
        addView(image(activity, banner, width, width / 2, false));
    }

    /** A banner's picture (width x height px, with a margin); a touch runs the banner's action. */
    static View image(final Activity activity, final PBObject.Banner banner, int width, int height, boolean rounded) {
        // The 4dp margin on each side is taken out of the given size, so the whole cell stays
        // width × height. For example, width 1080 with a 12px margin gives an image 1056 wide;
        // Math.max keeps sizes from going below 0 for tiny cells.
        int margin = Convert.dpToPx(activity, 4);
        ImageView img = new ImageView(activity);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setContentDescription(banner.title);
        // ObjMainPage turns the banner's pic value into something Glide can load.
        Glide.with(activity).load(ObjMainPage.Convert_pic(activity, banner.pic)).into(img);
        View view = img;
        if (rounded) {
            // For rounded banners, the picture is wrapped in a CardView with an 8dp radius; size,
            // margins and the click listener then go on the card.
            CardView card = new CardView(activity);
            card.setRadius(Convert.dpToPx(activity, 8));
            card.addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view = card;
        }
        LayoutParams lp = new LayoutParams(Math.max(width - 2 * margin, 0), Math.max(height - 2 * margin, 0));
        lp.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(lp);
        view.setOnClickListener(v -> new MenuActionManager(activity).action(banner.action, banner.value));
        return view;
    }
}
