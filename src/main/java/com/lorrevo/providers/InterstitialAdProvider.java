/*
 * Holds the activity, two keys, a type name and a callbacks object for subclasses, which fill
 * these fields themselves and implement showAd.
 */
package com.lorrevo.providers;

import android.app.Activity;

import com.lorrevo.classes.InterstitialCallbacks;

/**
 * An interstitial provider; TypeName names it in every callback.
 */
public abstract class InterstitialAdProvider {

    protected Activity mContext;
    protected String Key1, Key2;
    protected String TypeName;
    protected InterstitialCallbacks providerCallbacks;

    public void setProviderCallbacks(InterstitialCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }

    public abstract void showAd();
}
