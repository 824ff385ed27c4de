package com.lorrevo.management;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lorrevo.classes.AdConstants;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.ConfigDBHandler;

import org.json.JSONObject;

/**
 * Fetches the app's configuration from the ad server into Constants.cdb, then tells the listener
 * whether that failed (it gets the stored configuration then) and whether the ads module on the
 * server differs from the stored one.
 */
public class GetMPConfiguration extends AsyncTask<Void, Void, Boolean> {

    private Activity mContext;
    private LoadingAdsConfigurations listener;
    private MPConfigurations configurations;
    private boolean adsChanged;

    public GetMPConfiguration(Activity context, LoadingAdsConfigurations listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Calls the ad server for this app, trying the fallback URL when the first fails. Returns
     * null without a connection or an answer.
     */
    static JSONObject get(Activity context, String call) {
        if (!Utility.isConnectedToInternet(context)) {
            return null;
        }
        String query = call + "?guid=" + Uri.encode(Utility.getAppGuid(context));
        for (String url : new String[]{AdConstants.serviceUrl, AdConstants.fallbackServiceUrl}) {
            GetConfigurationsFromWCF wcf = new GetConfigurationsFromWCF();
            JSONObject json = wcf.SendHttpGet(url + query);
            if (json != null && wcf.checkStatusCode() == 200) {
                return json;
            }
        }
        return null;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        JSONObject json = get(mContext, "ads/GetMPConfiguration");
        if (json == null) {
            configurations = Constants.cdb.getConfigs();
            return true;
        }
        configurations = new Gson().fromJson(json.toString(), MPConfigurations.class);
        String storedAdsVersion = Constants.cdb.findField(ConfigDBHandler.COLUMN_ADSVERSION);
        adsChanged = storedAdsVersion == null || !storedAdsVersion.equals(configurations.getAdsVersion());
        // GetAdsModule stores the new ads version once it has stored the ads
        configurations.setAdsVersion(storedAdsVersion);
        Constants.cdb.addConfig(configurations);
        return false;
    }

    @Override
    protected void onPostExecute(Boolean configFailed) {
        if (listener != null) {
            listener.ConfigurationsLoaded(configurations, configFailed, adsChanged);
        }
    }

    public void stopCurrentTask() {
        listener = null;
        cancel(true);
    }
}
