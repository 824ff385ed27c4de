package com.synonix.pulldownpullup;

import android.view.View;

/**
 * Feeds PullDownPullUpViewParent. getView must return a PullDownPullUpView: a new one when
 * convertView is null, otherwise convertView itself bound to position.
 */
public abstract class PullDownPullUpViewBaseAdapter {

    /** Number of pages the parent creates and recycles (the shown page and its spare). */
    public abstract int getCount();

    /** Number of items that can be pulled through. */
    public abstract int getArrayListCount();

    public abstract View getView(View convertView, int position);
}
