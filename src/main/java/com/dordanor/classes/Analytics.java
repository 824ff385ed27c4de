package com.dordanor.classes;

/**
 * The device data sent with every post, kept as JSON under Keys.ANALYTICS_OBJECT.
 */
public class Analytics {

    public String DeviceId;
    public String DeviceModel;
    public String OSVersion;
    public String AppVersion;
    public String Language;
    public String Country;
    public double GeoLatitude;
    public double GeoLongitude;

    public String getCountry() {
        return Country;
    }

    public double getGeoLatitude() {
        return GeoLatitude;
    }

    public double getGeoLongitude() {
        return GeoLongitude;
    }
}
