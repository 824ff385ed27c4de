package com.lanlelor.android.mp.responses;

/**
 * The HTML content of a custom push.
 */
public class MpPushResponse {
    public String Value;
}
