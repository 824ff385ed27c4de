// Stand-in for the AdFalcon SDK's ADFListener (not served here).
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {

    void onLoadAd(ADFAd ad);

    void onError(ADFAd ad, ADFErrorCode error, String message);

    void onPresentAdScreen(ADFAd ad);

    void onDismissAdScreen(ADFAd ad);

    void onLeaveApplication();
}
