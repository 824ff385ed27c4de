// Stand-in for the InMobi SDK's InMobiInterstitial (not served here): a load is answered on the
// main thread, failed where the placement id is 0; show() starts the stand-in ad screen
// (com.google.android.gms.ads.AdActivity), and closing it dismisses the ad.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;

import java.util.Map;

public class InMobiInterstitial {

    private final Context context;
    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Unlike the InMobi SDK, which requests an ad over the network, this stub makes no request at
     * all, so whether the load fills depends on the placement id alone.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = placementId != 0;
                if (ready) {
                    listener.onAdReceived(InMobiInterstitial.this);
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                } else {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus("No fill"));
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdWillDisplay(this);
        AdActivity.show(context, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
        listener.onAdDisplayed(this);
    }

    public interface InterstitialAdListener2 {
        void onAdDismissed(InMobiInterstitial interstitial);

        void onAdDisplayFailed(InMobiInterstitial interstitial);

        void onAdDisplayed(InMobiInterstitial interstitial);

        void onAdInteraction(InMobiInterstitial interstitial, Map<Object, Object> params);

        void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status);

        void onAdLoadSucceeded(InMobiInterstitial interstitial);

        void onAdReceived(InMobiInterstitial interstitial);

        void onAdRewardActionCompleted(InMobiInterstitial interstitial, Map<Object, Object> rewards);

        void onAdWillDisplay(InMobiInterstitial interstitial);

        void onUserLeftApplication(InMobiInterstitial interstitial);
    }
}
