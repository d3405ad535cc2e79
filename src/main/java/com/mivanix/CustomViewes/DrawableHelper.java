/*
 * Builds a tinted drawable in steps that must run in order: withDrawable loads the resource,
 * withColor parses the colour, tint wraps the drawable and applies the colour, and get returns the
 * tinted copy, or the plain drawable if tint was never called.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Tints a drawable resource: withContext(c).withDrawable(id).withColor("#rrggbb").tint().get(). */
public class DrawableHelper {

    private final Context context;
    private Drawable drawable;
    private Drawable wrapped;
    /**
     * Stays 0, fully transparent, if tint runs without withColor.
     */
    private int color;

    private DrawableHelper(Context context) {
        this.context = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withDrawable(@DrawableRes int drawableRes) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    public DrawableHelper withColor(String color) {
        this.color = Color.parseColor(color);
        return this;
    }

    public DrawableHelper tint() {
        // mutate gives this drawable its own state, so the tint does not reach other users of the
        // same resource; tint before withDrawable throws a NullPointerException.
        wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return this;
    }

    public Drawable get() {
        return wrapped != null ? wrapped : drawable;
    }
}
