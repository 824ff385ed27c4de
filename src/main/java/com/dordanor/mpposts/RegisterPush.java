/*
 * Posts the given id as DeviceToken to "Analytics/RegisterPush", along with the stored device data
 * and app guid. The post runs in the background and its answer is not read.
 */
package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token on the analytics service.
 */
public class RegisterPush extends MpPost {

    public RegisterPush(Context context) {
        super(context);
    }

    public void sendRegisterPushPost(String uniqueId) {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("DeviceToken", uniqueId);
            send("Analytics/RegisterPush", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
