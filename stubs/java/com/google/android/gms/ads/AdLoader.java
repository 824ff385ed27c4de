// Stand-in for Google Mobile Ads' legacy AdLoader (not served here): a load is answered on the
// main thread, failed where the unit id is empty, else with a content ad whose texts say it is an
// ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    private final String adUnitId;
    private NativeContentAd.OnContentAdLoadedListener contentAdListener;
    private AdListener adListener;

    private AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final AdLoader loader;

        public Builder(Context context, String adUnitId) {
            loader = new AdLoader(adUnitId);
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            loader.contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else if (contentAdListener != null) {
                    contentAdListener.onContentAdLoaded(new NativeContentAd("Ad", "An ad would show here", "Open"));
                }
            }
        });
    }
}
