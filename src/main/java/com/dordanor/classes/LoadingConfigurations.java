package com.dordanor.classes;

public interface LoadingConfigurations {

    /**
     * called when a new analytics module (the list of providers) is stored.
     */
    void NewAnalyticsModuleLoaded();

    /**
     * called when the configurations arrive from the server.
     * @param mpConfigurations the configurations.
     * @param minorVersionChanged true when the minor version differs from the last stored one, and so
     *                            the analytics module is fetched again.
     * @param response the server's answer as text.
     */
    void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean minorVersionChanged, String response);

    void ConfigurationsError(String errorCode, String errorMessage);
}
