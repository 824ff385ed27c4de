/*
 * Reads the parameters text as a JSON object, maps each top-level key to its value as text, and
 * logs the action as a Flurry event with that map. appError is not used.
 */
package com.dordanor.providers;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs an in app action on Flurry, with the event parameters when there are any.
 */
public class FlurryAgentHandler {

    public void sendPost(String inAppAction, String appError, String parameters) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            if (parameters != null && parameters.length() > 0) {
                JSONObject json = new JSONObject(parameters);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty, null or unparsable parameters leave the map empty, so the event is logged without
        // parameters; for example, both "" and "{}" give the plain event.
        if (params.isEmpty()) {
            FlurryAgent.logEvent(inAppAction);
        } else {
            FlurryAgent.logEvent(inAppAction, params);
        }
    }
}
