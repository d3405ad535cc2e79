// Stand-in for com.dhims.timerview.TimerTextView (dhimant1990/TimerTextView, not served by any registry);
// the app uses it only as a TextView (inflated from layouts, typeface set), so it adds nothing to TextView.
package com.dhims.timerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView {
    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
