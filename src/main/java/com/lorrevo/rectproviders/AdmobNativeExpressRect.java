/*
 * Shows a Google native express ad in a parent view group, in a rectangle sized by the inherited
 * adWidth and adHeight. initializeBanner builds the view and requests an ad with the shared
 * location and birth date. On a successful load it replaces the parent's content with the ad and
 * first applies the inherited backgroundResource, because changeBackground is set. Events go to
 * providerCallbacks as rect events tagged "admob"; destroy releases the view and clears the
 * callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.RectAdProvider;

public class AdmobNativeExpressRect extends RectAdProvider {
    private NativeExpressAdView adView;

    public AdmobNativeExpressRect( Activity activity, String key, int parentLayoutId, ViewGroup parentLayout ) {
        this.mContext = activity;
        Key1 = key;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        // With changeBackground true, a loaded ad puts backgroundResource back on the parent;
        // until then the background stays cleared.
        this.changeBackground = true;
        if( this.parentLayout != null ) {
            this.parentLayout.setBackgroundResource(0);
        }
    }

    public void initializeBanner() {
        adView = new NativeExpressAdView(mContext);
        // adWidth and adHeight are read at this point, so values assigned after initializeBanner
        // do not affect this view.
        adView.setAdSize(new AdSize(adWidth, adHeight));
        adView.setAdUnitId(Key1);

        // Resolved by id only when no parent was passed in.
        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate)
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("", "failed to load add with error " + errorCode);
                if( providerCallbacks != null ) {
                    providerCallbacks.RectLoadFailed("admob");
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The background is set only on success, so a failed load leaves it cleared and
                // the old content in place.
                parentLayout.removeAllViews();
                if( changeBackground ) {
                    parentLayout.setBackgroundResource(backgroundResource);
                }
                parentLayout.addView(adView);
                if( providerCallbacks != null ) {
                    providerCallbacks.RectLoadSucceeded("admob");
                }
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is reported as a rect click.
                super.onAdOpened();
                if( providerCallbacks != null ) {
                    providerCallbacks.RectAdClicked("admob");
                }
            }
        });

        // No Play services check comes before the request, so RectAdRequested is reported whenever
        // callbacks are set.
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdRequested("admob");
        }
    }

    public void destroy() {
        if( adView != null ) {
            adView.destroy();
        }
        providerCallbacks = null;
    }
}
