// Stand-in for Google Mobile Ads' AdRequest (not served here).
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    final Location location;
    final Date birthday;

    private AdRequest(Builder builder) {
        location = builder.location;
        birthday = builder.birthday;
    }

    public static class Builder {
        private Location location;
        private Date birthday;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
