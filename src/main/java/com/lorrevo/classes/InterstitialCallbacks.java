/*
 * Receives an interstitial's events from request through load, click, showing and closing, each
 * tagged with the name of the provider reporting it.
 */
package com.lorrevo.classes;

public interface InterstitialCallbacks {

    void InterstitialLoadSucceeded(String providerName);

    void InterstitialLoadFailed(String providerName);

    void InterstitialAdClicked(String providerName);

    void InterstitialAdRequested(String providerName);

    void InterstitialShown(String providerName);

    void InterstitialClosed(String providerName);
}
