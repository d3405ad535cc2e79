/*
 * A Drawable that draws one string, with its own Paint, centred both ways in its bounds. The
 * setters change the paint or the text, then call invalidateSelf so the host redraws. The
 * intrinsic width and height are measured from the current text and text size, so they change with
 * each setter.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

// Draws a short text (an icon-font glyph) as a drawable, e.g. for a menu item's icon.
public class TextDrawer extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as "" so that measuring and drawing work before setText is called.
     */
    private String text = "";

    public TextDrawer(Context context) {
        this.context = context;
        // With CENTER alignment, the x passed to drawText is the middle of the text.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    // Size in sp.
    public void setTextSize(float size) {
        // sp follows the user's font scale: 24 sp at density 3 and scale 1 gives 72 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        // Font spacing is the recommended line height, which covers the whole glyph box.
        return (int) Math.ceil(paint.getFontSpacing());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Ascent is negative and descent positive. With ascent -56 and descent 14, half their sum
        // is -21, so the baseline goes 21 px below the centre and the glyph box ends up centred.
        float baseline = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, b.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the pixels around the glyphs stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
