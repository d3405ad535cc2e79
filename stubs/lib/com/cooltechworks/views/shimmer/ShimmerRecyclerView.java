// Stand-in for com.cooltechworks.views.shimmer.ShimmerRecyclerView (sharish/ShimmerRecyclerView, not served by any
// registry); a RecyclerView that shows grey placeholder rows while loading: showShimmerAdapter() swaps in
// demo-child-count placeholders, hideShimmerAdapter() puts the adapter set with setAdapter() back.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private final PlaceholderAdapter placeholders = new PlaceholderAdapter();

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDemoChildCount(int count) {
        placeholders.count = count;
        placeholders.notifyDataSetChanged();
    }

    public void showShimmerAdapter() {
        super.setAdapter(placeholders);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        super.setAdapter(adapter);
    }

    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        int count = 10;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());
            float dp = parent.getResources().getDisplayMetrics().density;
            boolean horizontal = ((RecyclerView) parent).getLayoutManager() != null
                    && ((RecyclerView) parent).getLayoutManager().canScrollHorizontally();
            RecyclerView.LayoutParams lp = horizontal
                    ? new RecyclerView.LayoutParams((int) (120 * dp), ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (96 * dp));
            lp.setMargins((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
            v.setLayoutParams(lp);
            // Each placeholder here is a plain grey view that is never animated, unlike the
            // library, whose placeholder rows shimmer across a demo layout.
            v.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            return new ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
