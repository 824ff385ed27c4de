package com.synonix.pulldownpullup;

/** Run once when an animation ends. */
public interface AnimationCallback {

    void run();
}
