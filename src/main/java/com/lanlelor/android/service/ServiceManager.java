package com.lanlelor.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.utils.CheckInternetConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests to the news service (R.string.service_url) off the main thread, and
 * hands the ResponseData to the callback on the main thread. With checkInternet set, a request made
 * without a connection is not sent and answers NO_INTERNET.
 */
public class ServiceManager {

    public static final int NO_INTERNET = 124;

    private Activity mContext;
    private boolean checkInternet;

    public ServiceManager(Activity context, boolean checkInternet) {
        this.mContext = context;
        this.checkInternet = checkInternet;
    }

    public void getCategories(CallBack callBack) {
        post("GetNewsCategories", "{}", callBack);
    }

    /**
     * json is an ArticleTitleRequest: a page of a category, newer or older than a given article,
     * or of the articles holding a search text.
     */
    public void getArticles(String json, CallBack callBack) {
        post("GetNewsArticles", json, callBack);
    }

    /**
     * The HTML of a custom push; languageId may be null.
     */
    public void getArticleDetailesCustomPush(CallBack callBack, String pushValue, String languageId) {
        JSONObject request = new JSONObject();
        try {
            request.put("ContentItemId", pushValue);
            request.put("LanguageId", languageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("GetNewsPushArticle", request.toString(), callBack);
    }

    public void getShortURL(String json, CallBack callBack) {
        post("GetNewsShortURL", json, callBack);
    }

    public void sendContactUs(String json, CallBack callBack) {
        post("SendNewsContactUs", json, callBack);
    }

    public void uploadDetails(String json, CallBack callBack) {
        post("SendNewsUploadDetails", json, callBack);
    }

    private void post(final String method, final String json, final CallBack callBack) {
        final String url = mContext.getString(R.string.service_url);

        new AsyncTask<Void, Void, ResponseData>() {
            @Override
            protected ResponseData doInBackground(Void... params) {
                if (checkInternet && !new CheckInternetConnection(mContext).isNetworkAvailable()) {
                    ResponseData responseData = new ResponseData();
                    responseData.responseCode = NO_INTERNET;
                    return responseData;
                }
                return new WCFPostHandler().SendHttpPost(json, url + method);
            }

            @Override
            protected void onPostExecute(ResponseData responseData) {
                if (callBack != null) {
                    callBack.run(responseData);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
