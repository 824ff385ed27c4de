// Stand-in for Facebook Audience Network's InterstitialAd (not served here): a load is answered
// on the main thread, failed where the placement id is empty; show() starts the stand-in ad
// screen (com.google.android.gms.ads.AdActivity), and closing it dismisses the ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) return;
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || destroyed) return;
        loaded = false;
        AdActivity.show(context, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        if (adListener != null) adListener.onInterstitialDisplayed(InterstitialAd.this);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
