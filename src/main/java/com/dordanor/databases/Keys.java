package com.dordanor.databases;

/**
 * Names of the values the library keeps in the "Analytics_Preferences" shared preferences.
 */
public class Keys {

    public static final String ANALYTICS_MODULE = "ANALYTICS_MODULE";
    public static final String CONFIGURATIONS_MODULE = "CONFIGURATIONS_MODULE";
    public static final String ANALYTICS_OBJECT = "ANALYTICS_OBJECT";
}
