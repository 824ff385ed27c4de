package com.dordanor.mpposts;

import android.content.Context;
import android.os.AsyncTask;

import com.dordanor.management.DordaNorUtils;
import com.dordanor.management.PostAnalytic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A post to the analytics service: it goes to the service URL, and to the fallback URL when the
 * first one does not answer with 200. Each post carries the stored device data and the app guid.
 */
public class MpPost {

    protected Context mContext;
    private String serviceUrl;
    private String fallBackServiceUrl;
    public int statusCode;

    public MpPost(Context context) {
        mContext = context;
    }

    public void setUrls(String serviceUrl, String fallBackServiceUrl) {
        this.serviceUrl = serviceUrl;
        this.fallBackServiceUrl = fallBackServiceUrl;
    }

    /**
     * Blocking: returns the answer, or "-1" when neither URL answered with 200.
     */
    public String post(String method, JSONObject jsonObject) {
        for (String url : new String[]{serviceUrl, fallBackServiceUrl}) {
            PostAnalytic postAnalytic = new PostAnalytic();
            String response = postAnalytic.SendHttpPost(jsonObject, url + method);
            statusCode = postAnalytic.checkStatusCode();
            if (statusCode == 200) {
                return response;
            }
        }
        return "-1";
    }

    /**
     * Posts in the background; posts run one after the other in the order they are sent.
     */
    protected void send(final String method, final JSONObject jsonObject) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return post(method, jsonObject);
            }
        }.execute();
    }

    protected JSONObject newPost() throws JSONException {
        JSONObject jsonObject = new JSONObject(DordaNorUtils.toJson(DordaNorUtils.getAnalyticsObject(mContext)));
        jsonObject.put("ApplicationGUID", DordaNorUtils.getAppGuid(mContext));
        return jsonObject;
    }
}
