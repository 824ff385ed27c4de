/*
 * Shows a Google medium-rectangle ad, 300x250 dp, in a parent view group. The constructor clears
 * the parent's background and sets changeBackground false, so no background is restored later.
 * initializeBanner requests an ad with the shared location and birth date; on a successful load it
 * replaces the parent's content with the ad. Events go to providerCallbacks as rect events tagged
 * "admob"; destroy releases the view and clears the callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.RectAdProvider;

public class AdmobRect extends RectAdProvider {
    private com.google.android.gms.ads.AdView adView;

    public AdmobRect( Activity activity, String key, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        // False here means the parent keeps its cleared background even after an ad loads.
        changeBackground = false;
        if( this.parentLayout != null ) {
            this.parentLayout.setBackgroundResource(0);
        }
    }

    @Override
    public void initializeBanner() {
        adView = new com.google.android.gms.ads.AdView(mContext);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(Key1);

        // The parent is looked up by id only when none was passed to the constructor.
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
                // Failures are logged with the SDK error code and then forwarded as
                // RectLoadFailed.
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
                // Old content stays until a load succeeds; then the ad becomes the parent's only
                // child.
                parentLayout.removeAllViews();
                parentLayout.addView(adView);
                if( providerCallbacks != null ) {
                    providerCallbacks.RectLoadSucceeded("admob");
                }
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is the event reported as a rect click.
                super.onAdOpened();
                if( providerCallbacks != null ) {
                    providerCallbacks.RectAdClicked("admob");
                }
            }
        });

        // Reported after loadAd has been issued and the listener attached.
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
