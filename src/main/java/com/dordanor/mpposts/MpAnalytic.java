/*
 * sendMpAnalyticPost builds the common post body with newPost, adds the action, error and
 * parameters, and passes it to send, which posts it in the background. The URLs must be set with
 * setUrls first, because MpPost appends the method name to them.
 */
package com.dordanor.mpposts;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an in app action, its error and its parameters to the analytics service.
 */
public class MpAnalytic extends MpPost {

    private String inAppAction;
    private String appError;
    private String parameters;

    public MpAnalytic(Context context, String inAppAction, String appError, String parameters) {
        super(context);
        this.inAppAction = inAppAction;
        this.appError = appError;
        this.parameters = parameters;
    }

    public void sendMpAnalyticPost() {
        try {
            JSONObject jsonObject = newPost();
            jsonObject.put("InAppAction", inAppAction);
            jsonObject.put("AppError", appError);
            jsonObject.put("Parameters", parameters);
            send("Analytics/AddAnalytic", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
