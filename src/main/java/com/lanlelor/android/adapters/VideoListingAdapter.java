package com.lanlelor.android.adapters;

import android.app.Activity;

import com.lanlelor.android.mp.responses.MpArticle;

import java.util.ArrayList;

/**
 * The rows of a video category: the same rows as an article listing.
 */
public class VideoListingAdapter extends ArticleListingAdapter {

    public VideoListingAdapter(Activity activity, ArrayList<MpArticle> articles) {
        super(activity, articles);
    }
}
