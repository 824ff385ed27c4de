/*
 * Controls a full-screen loading overlay. initialize must run first with the activity and overlay
 * view: it tints the dots, loads the rotation and makes the overlay's empty area consume touches.
 * showLoader and removeLoader post their view changes to the activity's UI thread, so they can be
 * called from any thread. Both do nothing until initialize has set the view.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lanlelor.android.qatarnews.R;

public class Loader {
    private Animation loaderAnimation;
    private View loaderView;
    private Activity mContext;

    public void initialize(Activity activity, View loaderView) {
        this.mContext = activity;
        this.loaderView = loaderView;
        loaderAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
        MyUtility.applyColorFilter((ImageView) loaderView.findViewById(R.id.loader_primary_dots));
        // swallow touches so nothing underneath the loader reacts
        loaderView.findViewById(R.id.loader_empty_space_layout).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public void showLoader() {
        if (loaderView == null) {
            return;
        }
        // The overlay is shown only when the network is available, so calls made while offline
        // leave it hidden.
        if (MyUtility.isNetworkAvailable(mContext)) {
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    loaderView.setVisibility(View.VISIBLE);
                    loaderView.findViewById(R.id.loader_rotating_layout).startAnimation(loaderAnimation);
                }
            });
        }
    }

    public void removeLoader() {
        if (loaderView == null) {
            return;
        }
        // Removal does not check the network, so an overlay shown earlier is still hidden after
        // connectivity drops.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                loaderView.setVisibility(View.GONE);
                loaderView.findViewById(R.id.loader_rotating_layout).clearAnimation();
            }
        });
    }
}
