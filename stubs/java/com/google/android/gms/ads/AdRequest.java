// Stand-in for Google Mobile Ads' AdRequest (not served here).
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Both setters drop their argument in this stub, unlike the real builder, which carries it in
     * the request.
     */
    public static class Builder {

        public Builder setLocation(Location location) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
