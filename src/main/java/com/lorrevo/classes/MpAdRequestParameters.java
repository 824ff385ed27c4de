package com.lorrevo.classes;

import android.location.Location;

import java.util.Date;

/**
 * Targeting data sent with every ad request; either may be null.
 */
public class MpAdRequestParameters {

    public static Location location;
    public static Date birthDate;
}
