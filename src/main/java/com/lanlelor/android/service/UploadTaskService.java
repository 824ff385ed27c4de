/*
 * Runs a file upload off the UI thread: doInBackground posts filePath to the configured service
 * URL plus "Upload" and passes the response string, or null on failure, to the callback.
 */
package com.lanlelor.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanlelor.android.qatarnews.R;

public class UploadTaskService extends AsyncTask<Void, Void, Void> {


    private Activity mContext;
    private String filePath;
    private CallBackWithProgress callback;

    public UploadTaskService(Activity context, String filePath, CallBackWithProgress callBack) {
        super();
        this.mContext = context;
        this.filePath = filePath;
        this.callback = callBack;
    }

    @Override
    protected Void doInBackground(Void... params) {
        UploadService uploadService = new UploadService();
        String url = mContext.getString(R.string.service_url) + "Upload";
        String jsonResponseString = uploadService.SendFile(url,filePath,callback);
        // run is called on the background thread, so any UI work in the callback has to be posted
        // to the UI thread.
        callback.run(jsonResponseString);
        return null;
    }
}
