// Stand-in for the AdFalcon SDK's ADFInterstitial (not served here): a load is answered on the
// main thread, failed where the site id is empty; showInterstitialAd() starts the stand-in ad
// screen (com.google.android.gms.ads.AdActivity), and closing it dismisses the ad.
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {

    private final Context context;
    private final String siteId;
    private ADFListener listener;
    private boolean loaded;

    public ADFInterstitial(Context context, String siteId, ADFListener listener, ADFTargetingParams params) {
        this.context = context;
        this.siteId = siteId;
        this.listener = listener;
    }

    public void setListener(ADFListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(siteId);
                if (loaded) {
                    listener.onLoadAd(ADFInterstitial.this);
                } else {
                    listener.onError(ADFInterstitial.this, ADFErrorCode.NO_AVAILABLE_AD, "No fill");
                }
            }
        });
    }

    public void showInterstitialAd() {
        if (!loaded) return;
        loaded = false;
        AdActivity.show(context, new Runnable() {
            @Override
            public void run() {
                listener.onDismissAdScreen(ADFInterstitial.this);
            }
        });
        listener.onPresentAdScreen(this);
    }
}
