/*
 * Turns vertical drags on a MYScrollView into height changes of the top or bottom layout of a
 * PullDownPullUpView, and also offsets the scroll view with setY so it moves along with the
 * layout. ACTION_DOWN seeds the reference point, and each ACTION_MOVE past the sensitivity resizes
 * the layout picked by the first movement. ACTION_UP or ACTION_CANCEL either hands a tall enough
 * layout to the abstract release callbacks or animates the scroll view while both layouts
 * collapse. MYScrollView keeps this listener when it is set and reads dYBottomPullSensitivity to
 * decide when to intercept moves.
 */
package com.synonix.pulldownpullup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class PullDownPullUpOnTouchListenerWithTranslation implements View.OnTouchListener {


    private PullDownPullUpView parentView;
    /**
     * Yo is the reference Y of the last applied step, measured upward from the window bottom; dY
     * is the current distance from it.
     */
    private float Yo,  dY;
    /**
     * During a drag, layout heights stay below pullThreashold; a release action needs a height of
     * at least heightThreashold.
     */
    private float pullThreashold, heightThreashold, valueToIncrement = 6;

    private Activity mContext;
    private boolean shouldAnimateTopLayout = false, shouldAnimateBottomLayout = false;
    /**
     * Minimum absolute dY, in pixels, before a move changes a layout;
     * MYScrollView.onInterceptTouchEvent uses the same threshold.
     */
    public int dYBottomPullSensitivity = 8;

    private boolean viewIsAtInitialPosition = false;
    private float dYDividingFactor = 2.5f;


    /**
     * @param context the hosting activity
     * @param p the view holding the top and bottom layouts
     */
    public PullDownPullUpOnTouchListenerWithTranslation(Context context, final PullDownPullUpView p) {


        mContext = (Activity) context;
        pullThreashold = mContext.getResources().getDimension(R.dimen.pull_threashold);
        heightThreashold = mContext.getResources().getDimension(R.dimen.height_threashold);
        parentView = p;
        // Scales the base of 8 by Utility.getDensity, so a density of 2.0 gives 16 pixels.
        dYBottomPullSensitivity = (int) (Utility.getDensity(mContext) * dYBottomPullSensitivity);
    }





    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // Measured from the window bottom, so a finger moving down lowers YFly and gives a
        // negative dY.
        float YFly = Utility.GetWindowHeight(mContext) - event.getRawY();

        Log.i("", "the view class is: " + v.getClass().getName());
        int action = event.getAction() & MotionEvent.ACTION_MASK;


        switch (action) {
            case MotionEvent.ACTION_DOWN:

                ( (MYScrollView) v).initializeScrollBothDirection();

                // Pulling is armed only while the parent view sits at Y 0.
                if (parentView.getY() == 0) {
                    viewIsAtInitialPosition = true;
                }

                Yo = YFly;
                // Returning false lets the scroll view handle the press as usual.
                return false;


            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:


                viewIsAtInitialPosition = false;
                (  (MYScrollView) v).resetDirectionScrollValues();
                dY = 0;
                Yo = 0;
                shouldAnimateTopLayout = false;
                shouldAnimateBottomLayout = false;


                int topHeight = parentView.getTopLayout().getHeight(), bottomHeight = parentView.getBottomLayout().getHeight();
                // A release action happens only on ACTION_UP, if either layout reached
                // `heightThreashold`. Otherwise, and on ACTION_CANCEL, everything returns to rest.
                if (action == MotionEvent.ACTION_UP && (bottomHeight >= heightThreashold || topHeight >= heightThreashold) )
                {

                    decideWhatEventIsTriggered(topHeight, bottomHeight);
                }
                else {


                    // While both layouts collapse, a TranslateAnimation is started on the scroll
                    // view, whose Y was changed with setY during the drag.
                    TranslateAnimation translateAnimation = new TranslateAnimation(parentView.getScrollView(), Utility.timeForAnimation, 0, null);
                    translateAnimation.animate();

                    DimensionAnimation topLayoutObject = new DimensionAnimation(parentView.getTopLayout(), null);
                    topLayoutObject.collapse();


                    DimensionAnimation bottomLayoutObject = new DimensionAnimation(parentView.getBottomLayout(), null);
                    bottomLayoutObject.collapse();
                }

                return false;
            case MotionEvent.ACTION_MOVE:

                MYScrollView scrollView = (MYScrollView) v;
                Log.i("", "the scroll Direction is: " + scrollView.enablePullDown +" up " + scrollView.enablePullUp + " both" + scrollView.enablePullBothWays );

                // Yo is 0 after ACTION_UP or ACTION_CANCEL, so the first move only seeds the reference.
                if (Yo == 0) {
                    Yo = YFly;
                    if (parentView.getY() == 0) {
                        scrollView.initializeScrollBothDirection();

                        viewIsAtInitialPosition = true;
                    }

                    return true;
                }



                if (!viewIsAtInitialPosition) {

                    return false;
                }

                // the first movement decides which layout is pulled
                if (!shouldAnimateBottomLayout && !shouldAnimateTopLayout) {
                    dY = YFly - Yo;
                    if (dY == 0) return true;
                    // A negative dY (finger moving down) pulls the top layout, and a positive dY
                    // pulls the bottom one. The choice holds until ACTION_UP or ACTION_CANCEL.
                    if (dY < 0) {
                        shouldAnimateTopLayout = true;
                    } else {
                        shouldAnimateBottomLayout = true;
                    }
                }
                dY = YFly - Yo;

                if (Math.abs(dY) > dYBottomPullSensitivity) {
                    Log.i("", "the value of the booleans: " + shouldAnimateBottomLayout + shouldAnimateTopLayout + dY + " " + YFly + " " + Yo);
                    // Moving the reference to the current point makes each step depend only on the
                    // distance since the last applied step.
                    Yo = YFly;

                    if (shouldAnimateTopLayout && ( scrollView.enablePullDown || scrollView.enablePullBothWays)) {

                        valueToIncrement = getValueToIncrement(Math.abs(dY));

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getTopLayout().getLayoutParams();
                        if (dY > 0) {

                            // A finger moving up (dY > 0) shrinks the top layout, and moving down
                            // grows it; a step that would leave the range [0, pullThreashold) is
                            // dropped, not clamped.
                            if (params.height - valueToIncrement < pullThreashold && params.height - valueToIncrement >= 0)
                                params.height = (int) (params.height - valueToIncrement);
                        } else {

                            if (params.height + valueToIncrement < pullThreashold && params.height + valueToIncrement >= 0)
                               params.height = (int) (params.height + valueToIncrement);
                        }
                        parentView.getTopLayout().setLayoutParams(params);
                        // Shifts the scroll view down by the top layout's new height, and
                        // consuming the move keeps it from scrolling at the same time.
                        parentView.getScrollView().setY(params.height);
                        return true;
                    }
                    else if (shouldAnimateBottomLayout && (scrollView.enablePullUp || scrollView.enablePullBothWays ) ){

                        valueToIncrement = getValueToIncrement(Math.abs(dY));


                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentView.getBottomLayout().getLayoutParams();
                        if (dY > 0) {
                            // A finger moving up grows the bottom layout within the range [0,
                            // pullThreashold).
                            if (params.height + valueToIncrement < pullThreashold && params.height + valueToIncrement >= 0)
                                params.height = (int) (params.height + valueToIncrement);
                            parentView.getBottomLayout().setLayoutParams(params);
                            Log.i("", "the values are jordan: " + parentView.getScrollView().getY() + "  " + parentView.getBottomLayout().getHeight() + "  " + parentView.getScrollView().getHeight());

                            // The negative offset shifts the scroll view up by the bottom layout's
                            // height; returning false still lets the scroll view handle the move.
                            parentView.getScrollView().setY(-params.height);

                            return false;
                        } else {
                            // A finger moving down shrinks the bottom layout, and the move is
                            // consumed.
                            if (params.height - valueToIncrement < pullThreashold && params.height - valueToIncrement >= 0)
                                params.height = (int) (params.height - valueToIncrement);
                        }
                        parentView.getBottomLayout().setLayoutParams(params);

                        Log.i("", "the values are jordan: " + parentView.getScrollView().getY() + "  " + parentView.getBottomLayout().getHeight() + "  " + parentView.getScrollView().getHeight());


                        parentView.getScrollView().setY(-params.height);
                        return true;


                    }

                    // Neither layout may move in the chosen direction, so the scroll view scrolls
                    // normally.
                    return false;


                } else {
                    Log.i("", "the scroll view height is: " + v.getHeight());

                    // Moves within the sensitivity are consumed without changing anything.
                    return true;
                }

        }
        return false;
    }


    /**
     * Called only when a layout has reached heightThreashold. The bottom release fires unless the
     * parent's currentIndex is the last adapter item, and the top release fires unless
     * currentIndex is 0. At those ends the scroll view is animated and the layout collapses
     * instead. When both heights or neither height is positive, nothing happens.
     */
    public void decideWhatEventIsTriggered(int topHeight, int bottomHeight) {
        if (topHeight <= 0 && bottomHeight > 0) {
            if ((  (PullDownPullUpViewParent) parentView.getParent()).currentIndex !=
                    ( (PullDownPullUpViewParent) parentView.getParent()).getAdapter().getArrayListCount() - 1) {
                bottomLayoutIsReleased(parentView.getBottomLayout());
            } else {
                TranslateAnimation translateAnimation = new TranslateAnimation(parentView.getScrollView(), Utility.timeForAnimation, 0, null);
                translateAnimation.animate();

                DimensionAnimation bottomLayoutObject = new DimensionAnimation(parentView.getBottomLayout(), null);
                bottomLayoutObject.collapse();

            }
        } else if (topHeight > 0 && bottomHeight <= 0) {
            if ((  (PullDownPullUpViewParent) parentView.getParent()).currentIndex != 0) {
                topLayoutIsReleased(parentView.getTopLayout());
            } else {
                TranslateAnimation translateAnimation = new TranslateAnimation(parentView.getScrollView(), Utility.timeForAnimation, 0, null);
                translateAnimation.animate();

                DimensionAnimation topLayoutObject = new DimensionAnimation(parentView.getTopLayout(), null);
                topLayoutObject.collapse();

            }
        }

    }

    public int getValueToIncrement(float distance) {
        // Turns a drag distance into a height step: distances up to 100 are divided by 2.5 and
        // longer ones by 3.5, so 10 gives 4 and 150 gives 42.
        return (int) (distance / ( (distance > 100) ? dYDividingFactor + 1 : dYDividingFactor) );
    }


    /**
     * Subclasses define what a release past heightThreashold does for each layout; the scroll view
     * offset is not reset before these calls.
     */
    public abstract void topLayoutIsReleased(View view);
    public abstract void bottomLayoutIsReleased(View view);
}
