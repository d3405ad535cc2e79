/*
 * A text view that draws its own rounded background and one of three faces: text when IDLE, a
 * spinning arc in PROGRESS, and a check or cross in RESULT. performClick moves it to PROGRESS.
 * doResult moves it to RESULT and schedules resultEnd on a main-thread handler. reset returns it
 * to IDLE. Each of these first cancels any pending resultEnd, so only the latest result reaches
 * the listener.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

/**
 * A submit button: shows its label (android:text / setText) on a rounded background; a click turns it into a
 * spinning progress ring, doResult() shows a check (succeeded) or a cross on the result colour (failed), and
 * RESULT_SHOW_MS later the OnResultEndListener is called. reset() brings the label back.
 */
public class SubmitButton extends AppCompatTextView {

    public interface OnResultEndListener {
        void onResultEnd();
    }

    public static final long RESULT_SHOW_MS = 600;
    private static final int IDLE = 0, PROGRESS = 1, RESULT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    /**
     * Bound to the main looper, so resultEnd runs on the UI thread even when doResult is called
     * from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;
    /**
     * strokeColor starts equal to bgColor, so a stroked outline matches the fill until
     * setFontColors changes it.
     */
    private int bgColor = Color.parseColor("#1aac1a"), strokeColor = bgColor, resultColor = Color.RED;
    private Paint.Style bgStyle = Paint.Style.FILL;
    private int state = IDLE;
    /**
     * Becomes true only through doResult(true); performClick and reset clear it.
     */
    private boolean succeed;
    private OnResultEndListener resultEndListener;
    /**
     * Kept in a field so that removeCallbacks can cancel this same instance.
     */
    private final Runnable resultEnd = () -> {
        if (resultEndListener != null)
            resultEndListener.onResultEnd();
    };

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * style FILL draws only the fill and STROKE only the outline; any other style draws both (see
     * onDraw).
     */
    public void setFontColors(Typeface typeface, int textColor, int bgColor, int strokeColor, int resultColor, Paint.Style style) {
        setTypeface(typeface);
        setTextColor(textColor);
        this.bgColor = bgColor;
        this.strokeColor = strokeColor;
        this.resultColor = resultColor;
        this.bgStyle = style;
        invalidate();
    }

    public void setOnResultEndListener(OnResultEndListener listener) {
        resultEndListener = listener;
    }

    @Override
    public boolean performClick() {
        // A click while a result is showing cancels the pending listener call.
        handler.removeCallbacks(resultEnd);
        state = PROGRESS;
        succeed = false;
        invalidate();
        // The state is already PROGRESS when the click listener runs.
        return super.performClick();
    }

    public void doResult(boolean succeeded) {
        succeed = succeeded;
        state = RESULT;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
        handler.removeCallbacks(resultEnd);
        handler.postDelayed(resultEnd, RESULT_SHOW_MS);
    }

    public void reset() {
        handler.removeCallbacks(resultEnd);
        state = IDLE;
        succeed = false;
        postInvalidate();
    }

    public boolean isSucceed() {
        return succeed;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button is drawn at half opacity.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is 2 dp. The rectangle is inset by half a line so the stroke stays inside the
        // view: at density 2 the line is 4 px and the inset is 2 px.
        float line = 2 * density;
        int w = getWidth(), h = getHeight();
        boolean failed = state == RESULT && !succeed;
        rect.set(line / 2, line / 2, w - line / 2, h - line / 2);
        float corner = 6 * density;
        if (bgStyle != Paint.Style.STROKE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(failed ? resultColor : bgColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (bgStyle != Paint.Style.FILL) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line);
            paint.setColor(failed ? resultColor : strokeColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (state == IDLE) {
            // Only IDLE draws the label, painted over the background just drawn.
            super.onDraw(canvas);
            return;
        }
        // The radius is a quarter of the shorter side: a 200x80 view gives r = 20, a ring 40 px
        // across.
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) * 0.25f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Dark ink on a light failure colour. Pure red has luminance about 0.21, so the text
        // colour is kept; a yellow result colour switches to black.
        paint.setColor(failed && ColorUtils.calculateLuminance(resultColor) > 0.5 ? Color.BLACK : getCurrentTextColor());
        if (state == PROGRESS) {
            // Milliseconds within the current second times 0.36 gives 0–360 degrees, one turn per
            // second; at 500 ms the arc starts at 180°.
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 270, false, paint);
            // Requests the next frame, so the arc keeps turning while the state stays PROGRESS.
            postInvalidateOnAnimation();
            return;
        }
        path.reset();
        if (succeed) {
            // The check runs from the left middle down to (cx - r/3, cy + 2r/3), then up to the
            // right.
            path.moveTo(cx - r, cy);
            path.lineTo(cx - r / 3, cy + r * 2 / 3);
            path.lineTo(cx + r, cy - r * 2 / 3);
        } else {
            // The cross is two separate strokes; moveTo starts the second one without a joining
            // line.
            path.moveTo(cx - r * 2 / 3, cy - r * 2 / 3);
            path.lineTo(cx + r * 2 / 3, cy + r * 2 / 3);
            path.moveTo(cx + r * 2 / 3, cy - r * 2 / 3);
            path.lineTo(cx - r * 2 / 3, cy + r * 2 / 3);
        }
        canvas.drawPath(path, paint);
    }
}
