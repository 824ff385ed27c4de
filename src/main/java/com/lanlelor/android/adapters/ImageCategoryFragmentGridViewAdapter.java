package com.lanlelor.android.adapters;

import com.lanlelor.android.mp.responses.MpArticle;
import com.synonix.imagedownloader.LruImageCache;

import java.util.ArrayList;

// SKELETON
public class ImageCategoryFragmentGridViewAdapter {

    public static ArrayList<MpArticle> images;
    public static LruImageCache imageCache;
}
