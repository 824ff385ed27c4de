/*
 * Animates the view's Y property, its top plus translation, to toY over duration milliseconds,
 * then runs the callback from onAnimationEnd.
 */
package com.synonix.pulldownpullup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides a view to a Y position, then runs the callback (which may be null).
 */
public class TranslateAnimation {

    private View view;
    private long duration;
    private float toY;
    private AnimationCallback callback;

    public TranslateAnimation(View view, long duration, float toY, AnimationCallback callback) {
        this.view = view;
        this.duration = duration;
        this.toY = toY;
        this.callback = callback;
    }

    public void animate() {
        // Only the end value is given, so the slide starts wherever the view is now, including
        // mid-way through an earlier slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.Y, toY);
        animator.setDuration(duration);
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
