/*
 * ScrollView that tracks whether its content sits at the top or the bottom edge, so that a pull
 * listener can grow a layout above or below it. onOverScrolled sets enablePullDown at the top edge
 * and enablePullUp at the bottom edge. initializeScrollBothDirection sets enablePullBothWays when
 * the content exactly fills the view. The touch listener reads these public flags during a gesture
 * and clears them on release. A vertical move larger than the pull listener's sensitivity is
 * intercepted, so the gesture goes to this view's OnTouchListener instead of a child.
 */
package com.synonix.pulldownpullup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class MYScrollView extends ScrollView {

    private ScrollViewIsScrolled scrollListener;

    public PullDownPullUpOnTouchListenerWithTranslation pullListener;

    /**
     * Direction flags, cleared by resetDirectionScrollValues on each release; while
     * disableTopAndBottomLayout is set, onOverScrolled keeps all of them off.
     */
    public boolean enablePullUp = false, enablePullDown = false, enablePullBothWays = false, disableTopAndBottomLayout = false;

    /**
     * Raw Y of the last event seen by onInterceptTouchEvent; -1 means no event has been seen yet.
     */
    public float lastEventY = -1;

    public MYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MYScrollView(Context context) {
        super(context);
    }

    public MYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewIsScrolledListener(ScrollViewIsScrolled scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        if (scrollListener != null) {
            scrollListener.scrollIsScrolled(x, y, oldx, oldy);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        Log.i("", "the scroll is scrolled: " + clampedY);
        // clampedY with scrollY 0 means the content was pushed past its top, so only a downward
        // pull is allowed; clampedY with a positive scrollY means the bottom edge was hit.
        if (disableTopAndBottomLayout) {
            resetDirectionScrollValues();
        } else if (clampedY && scrollY == 0) {
            enablePullUp = false;
            enablePullDown = true;
        } else if (clampedY && scrollY > 0) {
            enablePullDown = false;
            enablePullUp = true;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // ScrollView scrolls to a child when it gains focus; ignoring focus requests from a
        // WebView keeps the scroll position from jumping.
        if (focused instanceof WebView) {
            return;
        }
        super.requestChildFocus(child, focused);
    }

    public void resetDirectionScrollValues() {
        enablePullDown = false;
        enablePullUp = false;
        enablePullBothWays = false;
    }

    public void initializeScrollBothDirection() {
        // Equal heights mean the content fills the view exactly and cannot scroll, so pulls in
        // both directions are allowed.
        if (getChildAt(getChildCount() - 1).getHeight() == getHeight() && !disableTopAndBottomLayout) {
            enablePullBothWays = true;
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        if (listener instanceof PullDownPullUpOnTouchListenerWithTranslation) {
            pullListener = (PullDownPullUpOnTouchListenerWithTranslation) listener;
        }
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.i("", "the event happening is: " + event.getAction());
        if (lastEventY == -1) {
            lastEventY = event.getRawY();
        }

        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {

            initializeScrollBothDirection();

            // pullListener must already be set through setOnTouchListener before a move arrives
            // here. Returning true takes the gesture from the children, so the pull listener
            // receives the remaining moves.
            if (Math.abs(event.getRawY() - lastEventY) > pullListener.dYBottomPullSensitivity) {
                if (enablePullBothWays) {
                    lastEventY = event.getRawY();
                    return true;
                }
            }

        } else {
            // Each event other than a move refreshes the reference, so the next move is measured
            // from it.
            lastEventY = event.getRawY();
        }
        return super.onInterceptTouchEvent(event);
    }


    public boolean canScroll() {
        View child = getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            // Content taller than the view minus its padding is scrollable.
            return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

}
