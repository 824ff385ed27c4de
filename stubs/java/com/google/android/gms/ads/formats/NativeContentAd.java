// Stand-in for Google Mobile Ads' legacy NativeContentAd (not served here).
package com.google.android.gms.ads.formats;

public class NativeContentAd {

    private final CharSequence headline, body, callToAction;

    /**
     * Unlike the library's abstract class, this stub can be built directly.
     */
    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}
