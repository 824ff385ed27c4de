// Stand-in for the InMobi SDK's InMobiBanner (not served here): a load is answered on the main
// thread, failed where the placement id is 0, else the banner shows a plain text that says it is
// an ad.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

public class InMobiBanner extends FrameLayout {

    private final long placementId;
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (placementId == 0) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus("No fill"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                // A click reports an interaction and leaving the app, but this stub never calls
                // onAdDisplayed, onAdDismissed or onAdRewardActionCompleted, which the SDK uses
                // for opened content and rewards.
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdInteraction(InMobiBanner.this, Collections.<Object, Object>emptyMap());
                        listener.onUserLeftApplication(InMobiBanner.this);
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onAdLoadSucceeded(InMobiBanner.this);
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdDismissed(InMobiBanner banner);

        void onUserLeftApplication(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);
    }
}
