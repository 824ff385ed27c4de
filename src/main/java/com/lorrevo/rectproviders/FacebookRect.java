/*
 * Shows a Facebook rectangle banner, 250 high, in the parent layout and reports each stage under
 * "facebook". initializeBanner creates the AdView, looks the parent up by id when none was passed,
 * makes this object the listener and starts the load; onAdLoaded then swaps the view into the
 * parent. destroy destroys the view and clears the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.providers.RectAdProvider;

public class FacebookRect extends RectAdProvider implements AdListener {
    private AdView adView;

    public FacebookRect( Activity activity, String key, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        changeBackground = false;
        if( this.parentLayout != null ) {
            this.parentLayout.setBackgroundResource(0);
        }
    }

    @Override
    public void initializeBanner() {
        adView = new AdView(mContext, Key1, AdSize.RECTANGLE_HEIGHT_250);

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        adView.setAdListener(this);
        adView.loadAd();
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdRequested("facebook");
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if( providerCallbacks != null ) {
            providerCallbacks.RectLoadFailed("facebook");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Emptying the parent also detaches adView if an earlier load added it, since adding a
        // view that still has a parent throws.
        parentLayout.removeAllViews();
        parentLayout.addView(adView);
        if( providerCallbacks != null ) {
            providerCallbacks.RectLoadSucceeded("facebook");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdClicked("facebook");
        }
    }

    /**
     * Impressions are not passed on to the callbacks.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public void destroy() {
        if( adView != null ) {
            adView.destroy();
        }
        providerCallbacks = null;
    }
}
