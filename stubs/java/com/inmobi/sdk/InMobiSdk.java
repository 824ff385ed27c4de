// Stand-in for the InMobi SDK's InMobiSdk (not served here): nothing to set up, and the targeting
// goes nowhere.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {

    public enum LogLevel { DEBUG }

    public static void init(Context context, String accountId) {
    }

    public static void setLocation(Location location) {
    }

    public static void setAge(int age) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
