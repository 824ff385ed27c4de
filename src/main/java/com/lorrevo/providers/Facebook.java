/*
 * Shows a Facebook banner in a parent layout and relays its events to providerCallbacks as
 * "facebook"; initializeBanner must run before any result, as it creates the view and resolves the
 * layout.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.management.Utility;

public class Facebook extends AdProvider implements AdListener {
    private AdView adView;

    public Facebook( Activity activity, String key1, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
    }

    @Override
    public void initializeBanner() {
        // Tablets get the banner 90 dp high, other devices the one 50 dp high.
        adView = new AdView(mContext, Key1, Utility.isTablet(mContext) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        // The listener is set before loadAd so the load result reaches this object.
        adView.setAdListener(this);
        adView.loadAd();
        if( providerCallbacks != null ) {
            // Sent right after the request starts, before the load result.
            providerCallbacks.AdRequested("facebook");
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if( providerCallbacks != null ) {
            providerCallbacks.LoadFailed("facebook");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Replaces whatever the layout held with this banner.
        parentLayout.removeAllViews();
        parentLayout.addView(adView);
        if( providerCallbacks != null ) {
            providerCallbacks.LoadSucceeded("facebook");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if( providerCallbacks != null ) {
            providerCallbacks.AdClicked("facebook");
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public void destroy() {
        if( adView != null ) {
            adView.destroy();
        }
        // Later SDK events find no callbacks and report nothing.
        providerCallbacks = null;
    }
}
