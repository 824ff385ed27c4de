package com.dordanor.classes;

/**
 * Preference keys of the last location whose country was looked up.
 */
public class Globals {

    public static final String OLD_COUNTRY = "OLD_COUNTRY";
    public static final String OLD_LATTITUDE = "OLD_LATTITUDE";
    public static final String OLD_LONGITUDE = "OLD_LONGITUDE";
}
