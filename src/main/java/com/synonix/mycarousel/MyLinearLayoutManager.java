package com.synonix.mycarousel;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the scroll duration scale with distance, so that moving one visible item width always takes
 * the same time.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    /** Reference to the `Context`. */
    private Context mContext;

    public MyLinearLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.mContext = context;
    }

    public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    /** The duration we start off with. */
    private final int duration = 200;

    /**
     * Overrides the default behaviour for `smoothScrollToPosition` to enable
     * the `RecyclerView` to scroll by one currently visible view width.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // Positions at or past the item count are ignored and no scroller is started.
        if (position >= getItemCount()) return;

        // The first attached child's width is the distance that takes exactly one `duration` to
        // scroll.
        int viewWidth = recyclerView.getChildAt(0).getWidth();

        SmoothScroller scroller = new SmoothScroller(recyclerView.getContext(), viewWidth);

        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * The actual `SmoothScroller` that enables use to alter the scroll duration.
     */
    private class SmoothScroller extends LinearSmoothScroller {

        /** The distance to subscroll. */
        private final float distanceInPixels;

        public SmoothScroller(Context context, int distanceInPixels) {
            super(context);
            this.distanceInPixels = distanceInPixels;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the layout manager so the scroller learns which direction leads to the
            // target.
            return MyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * The high magic happens here. This function enables us to alter
         * the scroll duration depending on the distance we have left to
         * subscroll.
         */
        @Override
        protected int calculateTimeForScrolling(int dx) {

            // Time grows linearly with distance. With a 400 px child and dx 1000, the time is 1000
            // / 400 * 200 = 500 ms. The division is in float because `distanceInPixels` is a
            // float.
            return (int)(dx / distanceInPixels * duration);
        }

    }
}
