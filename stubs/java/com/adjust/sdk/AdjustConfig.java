/*
 * Keeps none of its arguments, where Adjust's configuration holds the app token, environment and
 * log level.
 */
package com.adjust.sdk;

import android.content.Context;

/**
 * Stand-in for Adjust's configuration.
 */
public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
