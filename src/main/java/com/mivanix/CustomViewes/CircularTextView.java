/*
 * Makes the text view square while measuring, then paints two concentric circles beneath the text:
 * a full-size one in the stroke colour and, inset by the stroke width, one in the solid colour, so
 * a ring of stroke colour shows around the edge. Each setter converts its input, stores it and
 * requests a redraw.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A round badge (the basket count): a filled circle with a ring, the text centred inside. */
public class CircularTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private int solidColor = Color.WHITE;

    public CircularTextView(Context context) {
        this(context, null);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger side wins so the text still fits, e.g. a measured 40 by 24 px becomes 40 by
        // 40.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(solidColor);
        // With the default transparent stroke and zero width, the inner circle covers the outer
        // one and the badge is a plain white disc.
        canvas.drawCircle(cx, cy, radius - strokeWidth, paint);
        super.onDraw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converted from dp to pixels, e.g. 2 dp at density 2.0 gives a 4 px ring.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so callers
        // pass "#rrggbb", "#aarrggbb" or a colour name.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
