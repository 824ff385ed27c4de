/*
 * Posts the given id as DeviceToken to "Analytics/RemovePush" with the device data and app guid.
 * The post runs in the background and its answer is not read.
 */
package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes a push token from the analytics service.
 */
public class RemovePush extends MpPost {

    public RemovePush(Context context) {
        super(context);
    }

    public void sendRemovePushPost(String uniqueId) {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("DeviceToken", uniqueId);
            send("Analytics/RemovePush", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
