// Stand-in for com.github.florent37.shapeofview.shapes.RoundRectView (the old florent37 ShapeOfView package, not
// served by any registry); hands on to the served io.github.florent37:shapeofview 1.4.7, whose attributes
// (app:shape_roundRect_*) it takes in layouts.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.util.AttributeSet;

public class RoundRectView extends io.github.florent37.shapeofview.shapes.RoundRectView {
    public RoundRectView(Context context) {
        super(context);
    }

    public RoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
