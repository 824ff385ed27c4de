/*
 * Receives a banner's events, each tagged with the provider's name, such as "adfalcon".
 */
package com.lorrevo.classes;

public interface BannerCallbacks {

    void LoadSucceeded(String providerName);

    void LoadFailed(String providerName);

    void AdClicked(String providerName);

    void AdRequested(String providerName);
}
