// Stand-in for Google Mobile Ads' banner views (not served here): a load is answered on the main
// thread, failed where the unit id is empty, else loaded as a plain view that says it is an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {

    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
    }

    /**
     * Size and unit id can be set again and again here, while Google Mobile Ads throws
     * IllegalStateException on a second set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || adListener == null) return;
                // A missing or empty unit id reports no fill here, while Google Mobile Ads throws
                // IllegalStateException when loadAd is called before a unit id is set.
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adListener.onAdOpened();
                        adListener.onAdLeftApplication();
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(adSize.width < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
                        (int) (adSize.height * density)));
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
