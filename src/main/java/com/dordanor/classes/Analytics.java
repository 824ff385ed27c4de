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
    public String Latitude;
    public String Longitude;
}
