package com.lorrevo.management;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.databases.ConfigDBHandler;

import org.json.JSONObject;

/**
 * Fetches the app's ads module (its ads of every size) from the ad server into Constants.adb and
 * stores its version, then tells the listener. When the call fails the stored ads stay.
 */
public class GetAdsModule extends AsyncTask<Void, Void, Void> {

    private Activity mContext;
    private LoadingAdsConfigurations listener;

    public GetAdsModule(Activity context, LoadingAdsConfigurations listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONObject json = GetMPConfiguration.get(mContext, "ads/GetAdsModule");
        if (json != null) {
            Constants.adb.addAds(new Gson().fromJson(String.valueOf(json.optJSONArray("Ads")), Advertisement[].class));
            Constants.cdb.updateField(ConfigDBHandler.COLUMN_ADSVERSION, json.optString("AdsVersion"));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.NewAdsModuleLoaded();
        }
    }

    public void stopCurrentTask() {
        listener = null;
        cancel(true);
    }
}
