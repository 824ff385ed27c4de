/*
 * Fetches a 300x250 AdFalcon ad and puts its view into the parent layout once the SDK reports a
 * load, reporting each stage to the callbacks under the name "adfalcon". The constructor only
 * stores the activity, key and layout. initializeBanner must run next: it builds the ADFView,
 * looks the parent up by id when none was passed, and starts the request. The SDK then calls
 * onLoadAd, onError or onLeaveApplication; destroy destroys the view and clears the callbacks, so
 * later events report nothing.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.providers.RectAdProvider;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class AdFalconRect extends RectAdProvider implements ADFListener {
    private ADFView adfView;

    public AdFalconRect( Activity activity, String key, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        changeBackground = false;
        // Clears any background the parent had; onLoadAd sets none.
        if( this.parentLayout != null ) {
            this.parentLayout.setBackgroundResource(0);
        }
    }

    @Override
    public void initializeBanner() {
        adfView = new ADFView(mContext);

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        adfView.initialize(Key1, ADFAdSize.AD_UNIT_300x250, this);
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdRequested("adfalcon");
        }
    }

    @Override
    public void onLoadAd(ADFAd ad) {
        // Emptying the parent also detaches adfView if an earlier load added it, since adding a
        // view that still has a parent throws.
        parentLayout.removeAllViews();
        parentLayout.addView(adfView);
        if( providerCallbacks != null ) {
            providerCallbacks.RectLoadSucceeded("adfalcon");
        }
    }

    @Override
    public void onError(ADFAd ad, ADFErrorCode error, String message) {
        if( providerCallbacks != null ) {
            providerCallbacks.RectLoadFailed("adfalcon");
        }
    }

    @Override
    public void onLeaveApplication() {
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdClicked("adfalcon");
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
        providerCallbacks = null;
    }
}
