/*
 * Turns single taps on a RecyclerView's rows into click callbacks. A GestureDetector that only
 * answers single-tap-up decides whether a touch event finishes a tap. When it does and a row lies
 * under the touch point, the listener gets the four-argument callback with the stored list and
 * adapter, or the two-argument one if no list was given. A handled tap is consumed by returning
 * true from the intercept step.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.Product.Adaptors.Adp_Variation;

import java.util.List;

public class RecyclerItemClickListener_Variation implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    private final Adp_Variation Adp;
    private List<String> lst;

    public RecyclerItemClickListener_Variation(Context context, OnItemClickListener listener, final List<String> _lst, Adp_Variation _Adp) {
        mListener = listener;
        lst = _lst;
        Adp = _Adp;
        // Only onSingleTapUp returns true, so the detector reports true for the up event of a tap
        // but not for scrolls or flings.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e) && lst != null) {
            // getChildPosition gives the position of the tapped row view within the adapter.
            mListener.onItemClick(childView, view.getChildPosition(childView), lst, Adp);
            return true;
        }
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e) && lst == null) {
            mListener.onItemClick(childView, view.getChildPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemClick(View view, int position, List<String> lst, Adp_Variation adp);
    }
}
