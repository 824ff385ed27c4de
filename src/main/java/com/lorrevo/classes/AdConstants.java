package com.lorrevo.classes;

/**
 * The ad server's address, set by the app at start; the fallback is tried when the first fails.
 */
public class AdConstants {

    public static String serviceUrl;
    public static String fallbackServiceUrl;

    public static void setServiceUrls(String serviceUrl, String fallbackServiceUrl) {
        AdConstants.serviceUrl = serviceUrl;
        AdConstants.fallbackServiceUrl = fallbackServiceUrl;
    }
}
