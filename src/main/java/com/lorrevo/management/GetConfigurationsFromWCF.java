/*
 * Sends a blocking HTTP GET, reads the whole response body as text and parses it into a JSON
 * object, returning null when anything fails. The response is kept in a field so that
 * checkStatusCode can read the status of the last request after SendHttpGet returns. Calling
 * checkStatusCode before any request has succeeded returns 0.
 */
package com.lorrevo.management;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class GetConfigurationsFromWCF {

private static final String TAG = "HttpClient";
private static final int TIMEOUT_MILLISEC = 30000;
/**
 * Shared by both methods. It is replaced only when execute returns, so a failed request leaves the
 * previous response in place.
 */
private HttpResponse response;


public JSONObject SendHttpGet(String URL) {

    JSONObject jsonObject = null;

    try {
        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
        HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
        // Limits how long each read may block waiting for data, separately from the connect
        // timeout.
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
        // create HttpClient

        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpGet httpget = new HttpGet(URL);

        long startTime = System.currentTimeMillis();
        response = httpclient.execute(httpget);

        long endTime = System.currentTimeMillis();

        long elapsed = endTime - startTime;
        Log.i(TAG, "HTTPResponse received in [" + elapsed + "ms]");

        HttpEntity entity = response.getEntity();


        if (entity != null) {
            Log.i("HttpDebug", "not Empty entity");
            InputStream instream = entity.getContent();
            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder builder = new StringBuilder();

                // readLine strips line breaks, so the lines are joined without them. JSON allows
                // this between tokens.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line);
                }
                Log.i("success", builder.toString());
                jsonObject = new JSONObject(builder.toString());
            } finally {
                instream.close();
            }
        }
    } catch (Exception e) {


        // Network, stream and JSON parse errors all end here, so the caller gets null and must
        // check for it.
        e.printStackTrace();
    }

    return jsonObject;
}

public int checkStatusCode() {
    int responseLine = 0;
    try {
        // With no stored response this throws, and the catch leaves the result at 0.
        responseLine = response.getStatusLine().getStatusCode();
    } catch (Exception e) {
        e.printStackTrace();
        Log.i("connection", "no connection to the server");
    }

    return responseLine;
}


}
