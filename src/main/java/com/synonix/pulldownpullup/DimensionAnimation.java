/*
 * Animates the layout-params height rather than a transform, so the parent lays out again around
 * the view as it shrinks, over Utility.timeForAnimation milliseconds.
 */
package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks a view's layout height to 0, then runs the callback (which may be null).
 */
public class DimensionAnimation {

    private View view;
    private AnimationCallback callback;

    public DimensionAnimation(View view, AnimationCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void collapse() {
        // The start is LayoutParams.height, which must be a pixel size; WRAP_CONTENT is -2 and
        // MATCH_PARENT -1 there.
        ValueAnimator animator = ValueAnimator.ofInt(view.getLayoutParams().height, 0);
        animator.setDuration(Utility.timeForAnimation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                // Setting the params again is what requests a new layout; changing params.height
                // alone would not redraw.
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        animator.start();
    }
}
