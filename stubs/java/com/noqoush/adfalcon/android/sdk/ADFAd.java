// Stand-in for the AdFalcon SDK's ADFAd (not served here).
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
