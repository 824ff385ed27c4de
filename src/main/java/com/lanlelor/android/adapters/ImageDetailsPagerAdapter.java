package com.lanlelor.android.adapters;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.lanlelor.android.mp.responses.MpArticle;
import com.synonix.imagedownloader.LruImageCache;

import java.util.ArrayList;
import java.util.List;

// SKELETON
public class ImageDetailsPagerAdapter extends PagerAdapter {

    public static LruImageCache imageCache;

    public ImageDetailsPagerAdapter(Activity activity, List<MpArticle> images, boolean isFromCarousel) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
