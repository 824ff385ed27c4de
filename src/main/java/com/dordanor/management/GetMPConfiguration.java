package com.dordanor.management;

import android.content.Context;
import android.os.AsyncTask;

import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.dordanor.databases.Keys;
import com.dordanor.mpposts.MpPost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app's configurations, caches them under Keys.CONFIGURATIONS_MODULE + storageKey and
 * hands them to ConfigurationsLoaded, or calls ConfigurationsError when no configurations arrive.
 */
public class GetMPConfiguration extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private LoadingConfigurations loadingConfigurations;
    private boolean updateMinorVersion;
    private String applicationGuid;
    private String storageKey;
    private MpPost mpPost;

    public GetMPConfiguration(Context context, LoadingConfigurations loadingConfigurations,
                              boolean updateMinorVersion, String applicationGuid, String storageKey) {
        mContext = context;
        this.loadingConfigurations = loadingConfigurations;
        this.updateMinorVersion = updateMinorVersion;
        this.applicationGuid = applicationGuid;
        this.storageKey = storageKey;
        mpPost = new MpPost(context);
    }

    public void setServiceUrls(String serviceUrl, String fallBackServiceUrl) {
        mpPost.setUrls(serviceUrl, fallBackServiceUrl);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ApplicationGUID", applicationGuid);
            return mpPost.post("Analytics/GetMPConfiguration", jsonObject);
        } catch (JSONException e) {
            return "-1";
        }
    }

    @Override
    protected void onPostExecute(String response) {
        MPConfigurations mpConfigurations;
        try {
            mpConfigurations = new MPConfigurations(new JSONObject(response));
        } catch (JSONException e) {
            loadingConfigurations.ConfigurationsError(String.valueOf(mpPost.statusCode), response);
            return;
        }
        DordaNorUtils.AddInfo(mContext, Keys.CONFIGURATIONS_MODULE + storageKey, response);

        // The minor version is compared with the one kept from the last load (none on the first
        // load), so a change both tells the screens and makes the manager fetch the analytics
        // module again. The new versions are kept only when updateMinorVersion is set, so a later
        // load still sees the change.
        String minorVersion = mpConfigurations.getMinorVersion();
        boolean minorVersionChanged = minorVersion != null
                && !minorVersion.equals(DordaNorUtils.GetInfo(mContext, "old_minor_version" + storageKey));
        if (updateMinorVersion && minorVersion != null) {
            DordaNorUtils.AddInfo(mContext, "old_minor_version" + storageKey, minorVersion);
            DordaNorUtils.AddInfo(mContext, "old_major_version" + storageKey, mpConfigurations.getMajorVersion());
        }
        loadingConfigurations.ConfigurationsLoaded(mpConfigurations, minorVersionChanged, response);
    }
}
