package com.synonix.pulldownpullup;

import android.view.View;

/**
 * Told when a page is pulled past the threshold, when its slide-out animation ends and when the
 * first page is added.
 */
public interface PullDownPullUpListener {

    void viewIsPulledUp();

    void viewIsPulledDown();

    void viewAnimationDownIsFinished(View view);

    void viewAnimationUpIsFinished(View view);

    void firstViewIsAdded(View view);
}
