// Stand-in for the Flurry analytics SDK (com.flurry.android), which is not served: it keeps its
// api key, the number of open sessions and the events it is given.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

    public static String apiKey;
    public static int sessions;
    public static final List<String> events = new ArrayList<String>();

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context) {
        sessions++;
    }

    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        sessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
    }

    public static synchronized void logEvent(String eventId) {
        events.add(eventId);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        events.add(eventId + " " + parameters);
    }
}
