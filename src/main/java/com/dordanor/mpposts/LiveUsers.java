package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device as a live user of the app (register true) or removes it (false).
 */
public class LiveUsers extends MpPost {

    private boolean register;

    public LiveUsers(Context context, boolean register) {
        super(context);
        this.register = register;
    }

    public void sendLiveUserPost() {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("IsLive", register);
            send("Analytics/LiveUser", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
