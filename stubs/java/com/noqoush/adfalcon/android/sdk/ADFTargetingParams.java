// Stand-in for the AdFalcon SDK's ADFTargetingParams (not served here); the targeting goes
// nowhere.
package com.noqoush.adfalcon.android.sdk;

public class ADFTargetingParams {

    public void setAge(int age) {
    }

    public void setLocationLatitude(double latitude) {
    }

    public void setLocationLongitude(double longitude) {
    }
}
