/*
 * Sends a JSON object as the body of an HTTP POST and returns the response body as text. The last
 * response is kept in a field, so checkStatusCode reports on the most recent SendHttpPost call and
 * should be called after it on the same instance. A failed request or a response with no entity
 * yields "-1".
 */
package com.dordanor.management;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class PostAnalytic {

    private static final int TIMEOUT_MILLISEC = 10000;
    private HttpResponse response;

    /**
     * this method is used to send the post request to the server and receive the
     * resposne
     */
    public String SendHttpPost(JSONObject jsonObject, String Url) {
        // Cleared first so that, if this call fails, checkStatusCode does not report the status of
        // an earlier post.
        response = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // The connect and read timeouts are both TIMEOUT_MILLISEC, so each step may wait up to
            // 10000 ms (10 seconds).
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
            Log.i("", "the post object is: " + jsonObject.toString());
            HttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(Url);

            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            long t = System.currentTimeMillis();

            // The JSON is sent as UTF-8 bytes in the body and is also copied into a "json" header
            // below.
            httpPost.setEntity(new ByteArrayEntity(jsonObject.toString()
                    .getBytes("UTF8")));
            httpPost.setHeader("json", jsonObject.toString());
            response = httpClient.execute(httpPost);
            // Get hold of the response entity (-> the data):
            HttpEntity entity = response.getEntity();
            Log.i("Post request", "HTTPResponse received in ["
                    + (System.currentTimeMillis() - t) + "ms]");

            // A null entity skips the reading and falls through to the "-1" return.
            if (entity != null) {
                Log.i("mazen", "not Empty entity");

                InputStream instream = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(instream));

                    StringBuilder sb = new StringBuilder();

                    String line = null;

                    // readLine strips line breaks, so a body of two lines "a" and "b" comes back
                    // as "ab".
                    while ((line = reader.readLine()) != null) {

                        sb.append(line);
                    }
                    Log.i("success", sb.toString());
                    return sb.toString();
                } finally {

                    // Runs even if reading throws; that exception is then caught below and "-1" is
                    // returned.
                    instream.close();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * this function is used to extract the status code from the response and
     * return if it was a successful post or not.
     */
    public int checkStatusCode() {
        try {
            // Returns 0 before any post and after a failed execute, because response is then null.
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            return 0;
        }
    }

}
