/*
 * Returns the default display's width in pixels for the given activity, filling a new
 * DisplayMetrics on each call.
 */
package com.mivanix.FeaturesZone.PageBuilder;

import android.app.Activity;
import android.util.DisplayMetrics;

public class PBUtilities {
    public int GetwidthScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
