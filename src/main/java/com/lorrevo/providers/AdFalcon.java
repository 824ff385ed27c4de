/*
 * Shows an AdFalcon banner in a parent layout and relays its events to providerCallbacks as
 * "adfalcon". initializeBanner must run first, as it creates the view and resolves the layout that
 * onLoadAd fills.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.management.Utility;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalcon extends AdProvider implements ADFListener {
    private ADFView adfView;

    /**
     * The parent layout may be null; it is then found by id when the banner is initialized.
     */
    public AdFalcon( Activity activity, String key1, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key1;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
    }

    @Override
    public void initializeBanner() {
        adfView = new ADFView(mContext);

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        // Tablets, as Utility.isTablet judges, get the 728x90 unit, other devices 320x50.
        adfView.initialize(Key1, Utility.isTablet(mContext) ? ADFAdSize.AD_UNIT_728x90 : ADFAdSize.AD_UNIT_320x50, this);
        if( providerCallbacks != null ) {
            // Reported as soon as the request is made, before any load result.
            providerCallbacks.AdRequested("adfalcon");
        }
    }

    @Override
    public void onLoadAd(ADFAd ad) {
        // Clears the layout first so it holds only this banner.
        parentLayout.removeAllViews();
        parentLayout.addView(adfView);
        if( providerCallbacks != null ) {
            providerCallbacks.LoadSucceeded("adfalcon");
        }
    }

    @Override
    public void onError(ADFAd ad, ADFErrorCode error, String message) {
        if( providerCallbacks != null ) {
            providerCallbacks.LoadFailed("adfalcon");
        }
    }

    @Override
    public void onLeaveApplication() {
        if( providerCallbacks != null ) {
            providerCallbacks.AdClicked("adfalcon");
        }
    }

    @Override
    public void onPresentAdScreen(ADFAd ad) {
    }

    @Override
    public void onDismissAdScreen(ADFAd ad) {
    }

    public void destroy() {
        if( adfView != null ) {
            adfView.destroy();
        }
        // Events arriving after destroy find no callbacks and are not reported.
        providerCallbacks = null;
    }
}
