package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;

/**
 * A banner provider: it loads its ad into the parent layout (given, or looked up by id) and
 * reports to providerCallbacks.
 */
public abstract class AdProvider {

    protected Activity mContext;
    protected String Key1, Key2, ScriptDescription;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;
    protected BannerCallbacks providerCallbacks;

    public abstract void initializeBanner();

    public void setProviderCallbacks(BannerCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }
}
