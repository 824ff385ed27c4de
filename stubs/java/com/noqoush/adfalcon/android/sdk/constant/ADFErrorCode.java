// Stand-in for the AdFalcon SDK's ADFErrorCode (not served here).
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
    NO_AVAILABLE_AD
}
