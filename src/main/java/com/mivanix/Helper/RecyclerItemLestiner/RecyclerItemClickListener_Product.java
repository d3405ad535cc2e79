/*
 * Turns single taps on RecyclerView rows into product item-click callbacks by intercepting touch
 * events and recognizing each tap with a GestureDetector. When a product list was passed to the
 * constructor, the overload that receives that list is called; otherwise the two-argument overload
 * runs. A matched tap is consumed by returning true, leaving onTouchEvent empty.
 */
package com.mivanix.Helper.RecyclerItemLestiner;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import java.util.List;

public class RecyclerItemClickListener_Product implements RecyclerView.OnItemTouchListener {
    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    /**
     * Null unless the three-argument constructor was used, and the null routes taps to the
     * overload without a list.
     */
    private List<ObjProduct> lst=null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemClick(View view, int position, List<ObjProduct> lst);
    }

    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes the detector's onTouchEvent report true when a single tap
            // lifts, which onInterceptTouchEvent checks before firing a callback.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public RecyclerItemClickListener_Product(Context context, OnItemClickListener listener, List<ObjProduct> mlst) {
        mListener = listener;

        lst=mlst;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {


        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector is reached only after a row was found under the touch point and a listener
        // exists, because && stops at the first false.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e) && lst!=null) {
            mListener.onItemClick(childView, view.getChildPosition(childView),lst);
            return true;
        }
        else if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e) && lst==null) {
            mListener.onItemClick(childView, view.getChildPosition(childView));
            return true;
        }
        else
            return false;
    }

    /**
     * Handling is finished during interception, so this receives nothing it must act on.
     */
    @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
}
