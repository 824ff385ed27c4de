package com.dordanor.providers;

/**
 * One analytics provider of the app's analytics module: TypeName names the provider ("GOOGLE" or
 * "localytics"), TypeKey is its tracking id or api key.
 */
public class AnalyticsProvider {

    public String SecretKey;
    public String TypeKey;
    public String TypeName;
}
