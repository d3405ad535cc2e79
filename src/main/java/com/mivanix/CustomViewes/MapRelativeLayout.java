package com.mivanix.CustomViewes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** Holds a map inside a scrolling page: tells its owner on every touch, so the page lets the map have the gesture. */
public class MapRelativeLayout extends RelativeLayout {
    public interface ondotoch {
        void ondo();
    }

    public ondotoch ondo;

    public MapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ondo != null) ondo.ondo();
        return super.onInterceptTouchEvent(ev);
    }
}
