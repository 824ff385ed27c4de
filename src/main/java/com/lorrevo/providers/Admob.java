/*
 * Shows a Google Mobile Ads smart banner in a parent view group, but only when Google Play
 * services is available. initializeBanner builds the view and sends a request with the shared
 * location and birth date. Its listener puts the ad into the parent only after a successful load.
 * Requested, failed, loaded and clicked events go to providerCallbacks tagged "admob". destroy
 * releases the ad view and drops the callbacks, which silences later listener events.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.lorrevo.classes.MpAdRequestParameters;

public class Admob extends AdProvider {
    private com.google.android.gms.ads.AdView adView;

    /**
     * The parent can be passed in directly or found later by id; a non-null parentLayout takes
     * priority over parentLayoutId.
     */
    public Admob( Activity activity, String key1, int parentLayoutId, ViewGroup parentLayout ) {
        this.mContext = activity;
        this.Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
    }

    public void initializeBanner() {
        GoogleApiAvailabilityLight availabilityLight = GoogleApiAvailabilityLight.getInstance();
        int status = availabilityLight.isGooglePlayServicesAvailable(mContext);

        // Any status other than SUCCESS skips the request and reports LoadFailed at once, with no
        // AdRequested event.
        if( status == ConnectionResult.SUCCESS ) {
            adView = new com.google.android.gms.ads.AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Key1);

            // The lookup by id happens here rather than in the constructor, so a parent passed as
            // null can still be found once the activity layout is in place.
            if( this.parentLayout == null ) {
                this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .setLocation(MpAdRequestParameters.location)
                    .setBirthday(MpAdRequestParameters.birthDate)
                    .build();
            adView.loadAd(adRequest);

            // Each listener method forwards to providerCallbacks only while it is set, so events
            // arriving after destroy are dropped.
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
                        providerCallbacks.LoadFailed("admob");
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The parent's earlier content stays visible until a load succeeds; then it is
                    // cleared so the banner is the only child.
                    parentLayout.removeAllViews();
                    parentLayout.addView(adView);
                    if( providerCallbacks != null ) {
                        providerCallbacks.LoadSucceeded("admob");
                    }
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad is the event reported as a click.
                    super.onAdOpened();
                    if( providerCallbacks != null ) {
                        providerCallbacks.AdClicked("admob");
                    }
                }
            });

            // Reported after loadAd has been issued, and only on the Play services path.
            if( providerCallbacks != null ) {
                providerCallbacks.AdRequested("admob");
            }
        }else {
            if( providerCallbacks != null ) {
                providerCallbacks.LoadFailed("admob");
            }
        }
    }

    public void destroy() {
        if( adView != null ) {
            adView.destroy();
        }
        providerCallbacks = null;
    }
}
