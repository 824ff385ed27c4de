package com.synonix.mycarousel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list of items, several visible at once. A fling moves it by one item, through
 * MyLinearLayoutManager; the listener hears the first visible position each time it comes to rest.
 */
public class MultiItemCarousel extends RecyclerView {

    private MyLinearLayoutManager layoutManager;
    private MyltiItemCarouselListener listener;

    public MultiItemCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new MyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && listener != null) {
                    listener.multiItemCarouselScrolled(getCurrentPosition());
                }
            }
        });
    }

    public void setMultiItemCarouselListener(MyltiItemCarouselListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The item just past the fully shown ones in the fling's direction is brought in: the one
        // partly shown there, or the next when the edge item is whole.
        int target;
        if ((velocityX > 0) == (getLayoutDirection() == LAYOUT_DIRECTION_LTR)) {
            target = layoutManager.findLastVisibleItemPosition();
            if (target == layoutManager.findLastCompletelyVisibleItemPosition()) target++;
        } else {
            target = layoutManager.findFirstVisibleItemPosition();
            if (target == layoutManager.findFirstCompletelyVisibleItemPosition()) target--;
        }
        if (target >= 0) {
            smoothScrollToPosition(target);
        }
        return true;
    }
}
