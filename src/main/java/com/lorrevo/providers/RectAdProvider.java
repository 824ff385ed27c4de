package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.classes.RectCallbacks;

/**
 * A rect (300x250) provider: it loads its ad into the parent layout and reports to
 * providerCallbacks. Where changeBackground is set, the parent gets backgroundResource on load.
 */
public abstract class RectAdProvider {

    protected Activity mContext;
    protected String Key1, Key2;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;
    protected boolean changeBackground;
    protected int backgroundResource;
    protected int adWidth, adHeight;
    protected RectCallbacks providerCallbacks;

    public abstract void initializeBanner();

    public void setProviderCallbacks(RectCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }
}
