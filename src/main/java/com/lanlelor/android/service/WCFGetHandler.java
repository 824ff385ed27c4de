/*
 * Sends an HTTP GET whose payload travels in a request header named by the caller, and wraps the
 * outcome in a ResponseData holding the status code, reason phrase and body text. Each call builds
 * a new client with 30 s timeouts and keeps the response and body builder in fields.
 * checkStatusCode reads those fields after the call, so they always describe the latest request on
 * the instance. No exception reaches the caller: failures come back as ResponseData values.
 */
package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class WCFGetHandler {

    /**
     * Used both as the connection timeout and as the socket read timeout.
     */
    private static final int TIMEOUT_MILLISEC = 30000; // = 30 seconds
    private StringBuilder output;
    private HttpResponse response;
    private ResponseData responseData = null;
    private static final String TAG = "HttpClient";

    //this function is used to send the request the service on the server
    public ResponseData SendHttpGet(String param, String URL, String key) {
        // Reset so that a response without an entity yields null output rather than the previous
        // call's text.
        output = null;

        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    TIMEOUT_MILLISEC);
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGetRequest = new HttpGet(URL);

            Log.i("", "the post object from get " + param);
            httpGetRequest.setHeader("Accept", "application/json");
            httpGetRequest.setHeader("Content-type", "application/json");
            
            long t = System.currentTimeMillis();
            // The payload goes in a header named key, not in the URL or a body. For example, key
            // "token" and param "abc" send the header token: abc.
            httpGetRequest.setHeader(key, param);
            response = httpClient.execute(httpGetRequest);
            HttpEntity entity = response.getEntity();

            Log.i(TAG, "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                InputStream instream = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            instream));
                    output = new StringBuilder();
                    String line = null;
                    // Lines are appended without separators, so the line breaks in the body are
                    // lost.
                    while ((line = reader.readLine()) != null) {
                        output.append(line);
                    }
                    Log.i("", "the output of the get is: " + output.toString());
                } finally {
                    instream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both also drops a partly read body, so the caller never receives a partial
            // output.
            response = null;
            output = null;
        }

        // The result is built even after an exception, a read error in the body too; with no
        // response it always reads -1 and "time out", whatever the cause.
        responseData = new ResponseData();
        if (response != null) {
            responseData.responseCode = response.getStatusLine().getStatusCode();
            responseData.errorMessage = response.getStatusLine().getReasonPhrase();
        } else {
            responseData.responseCode = -1;
            responseData.errorMessage = "time out";
            responseData.output = null;
        }
        // A response with no entity keeps its status code and reason phrase, but its output stays
        // null.
        if (output != null) {
            responseData.output = output.toString();
        }
        return responseData;
    }

    // function to check status code for reponse
    public int checkStatusCode() {
        // Returns 0 when the last request on this instance failed before its whole response was
        // read.
        try {
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            return 0;
        }
    }
}
