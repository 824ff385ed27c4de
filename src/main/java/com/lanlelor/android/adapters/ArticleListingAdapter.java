package com.lanlelor.android.adapters;

import com.synonix.imagedownloader.LruImageCache;

// SKELETON
public class ArticleListingAdapter {

    public static LruImageCache articleImageCache;
}
