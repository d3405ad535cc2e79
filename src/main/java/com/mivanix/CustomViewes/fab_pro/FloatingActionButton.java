/*
 * An ImageButton whose background is a StateListDrawable of two oval GradientDrawables. The
 * drawable is rebuilt whenever either colour changes.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

// A round action button: a filled circle in the normal colour (the pressed colour while pressed), its icon centred.
public class FloatingActionButton extends ImageButton {
    /**
     * These defaults apply until setColorNormal or setColorPressed is called.
     */
    private int colorNormal = 0xFFF5363E;
    private int colorPressed = 0xFFC42B32;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER draws the icon at its own size, without scaling.
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must come after the pressed one.
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[]{}, circle(colorNormal));
        setBackground(states);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        // OVAL fills the view bounds, so a view that is not square gets an ellipse.
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}
