/*
 * Runs as an AsyncTask. doInBackground posts the app guid to "Analytics/GetAnalytics" through
 * MpPost, which tries the service URL and then the fallback URL. onPostExecute, on the main
 * thread, checks the answer before storing it. setServiceUrls has to be called before execute,
 * because the post uses the URLs kept in mpPost.
 */
package com.dordanor.management;

import android.content.Context;
import android.os.AsyncTask;

import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.databases.Keys;
import com.dordanor.mpposts.MpPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app's analytics module (its list of analytics providers), stores it under
 * Keys.ANALYTICS_MODULE and then calls NewAnalyticsModuleLoaded. A failed request keeps the
 * stored module and calls nothing.
 */
public class GetAnalyticsModule extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private LoadingConfigurations loadingConfigurations;
    private MpPost mpPost;

    public GetAnalyticsModule(Context context, LoadingConfigurations loadingConfigurations) {
        mContext = context;
        this.loadingConfigurations = loadingConfigurations;
        mpPost = new MpPost(context);
    }

    public void setServiceUrls(String serviceUrl, String fallBackServiceUrl) {
        mpPost.setUrls(serviceUrl, fallBackServiceUrl);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ApplicationGUID", DordaNorUtils.getAppGuid(mContext));
            return mpPost.post("Analytics/GetAnalytics", jsonObject);
        } catch (JSONException e) {
            // "-1" is the same value MpPost.post returns on failure, so onPostExecute handles both
            // cases the same way.
            return "-1";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            // Only an object holding a GetAnalyticsResult array passes this check. "-1" is not an
            // object, so it throws here and nothing is stored.
            new JSONObject(response).getJSONArray("GetAnalyticsResult");
        } catch (JSONException e) {
            return;
        }
        DordaNorUtils.AddInfo(mContext, Keys.ANALYTICS_MODULE, response);
        loadingConfigurations.NewAnalyticsModuleLoaded();
    }
}
