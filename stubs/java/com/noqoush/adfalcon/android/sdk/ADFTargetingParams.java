// Stand-in for the AdFalcon SDK's ADFTargetingParams (not served here).
package com.noqoush.adfalcon.android.sdk;

public class ADFTargetingParams {

    int age;
    double latitude, longitude;

    public void setAge(int age) {
        this.age = age;
    }

    public void setLocationLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationLongitude(double longitude) {
        this.longitude = longitude;
    }
}
