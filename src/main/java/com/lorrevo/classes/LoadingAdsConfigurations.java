package com.lorrevo.classes;

/**
 * Told when the configuration has been fetched (whether that failed, and whether the ads module
 * has to be fetched again), and when a new ads module is stored.
 */
public interface LoadingAdsConfigurations {

    void NewAdsModuleLoaded();

    void ConfigurationsLoaded(MPConfigurations configurations, Boolean configFailed, Boolean adsChanged);
}
