// Stand-in for the InMobi SDK's InMobiSdk (not served here): it keeps the account id and the
// targeting it is given.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

public class InMobiSdk {

    public enum LogLevel { NONE, ERROR, DEBUG }

    static String accountId;
    static Location location;
    static int age;
    static LogLevel logLevel = LogLevel.NONE;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static void setLocation(Location location) {
        InMobiSdk.location = location;
    }

    public static void setAge(int age) {
        InMobiSdk.age = age;
    }

    public static void setLogLevel(LogLevel logLevel) {
        InMobiSdk.logLevel = logLevel;
    }
}
