package com.lanlelor.android.mpnewstemplate;

import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;

// SKELETON
public class DrawerLayoutActivity extends CategoryPagerTemplate {

    public void setCurrentRectView(ViewGroup rectView) {
    }

    public void requestRectAd(String reason) {
    }

    public static AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject() {
        return null;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_drawer_layout;
    }
}
