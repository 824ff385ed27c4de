package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token together with the push server it is used on.
 */
public class MadarRegisterPush extends MpPost {

    public MadarRegisterPush(Context context) {
        super(context);
    }

    public void sendRegisterPushPost(String deviceToken, String serverUrl) {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("DeviceToken", deviceToken);
            jsonObject.put("PushServerURL", serverUrl);
            send("Analytics/RegisterPush", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
