/*
 * Posts a JSON string as a UTF-8 body to a URL and returns a ResponseData holding the status code,
 * reason phrase and body text. Each call builds a client with 10 s timeouts and stores the
 * response and body in fields, and checkStatusCode reads the stored response afterwards. No
 * exception reaches the caller: failed requests come back with code -1 and the message "time out".
 */
package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class WCFPostHandler {

    /**
     * Used both as the connection timeout and as the socket read timeout.
     */
    private static final int TIMEOUT_MILLISEC = 10000; // = 10 seconds
    private StringBuilder output;
    private HttpResponse response;
    private ResponseData responseData = null;

    //this function is used to send the request the service on the server
    public ResponseData SendHttpPost(String param, String URL) {
        // Reset so that a response with no entity reports null output rather than the previous
        // call's text.
        output = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

            Log.i("", "the post object is ya alex: " + param);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpPost httpPostRequest = new HttpPost(URL);
            httpPostRequest.setHeader("Accept", "application/json");
            httpPostRequest.setHeader("Content-type", "application/json");
            long t = System.currentTimeMillis();
            // The body is the UTF-8 encoding of param. If the charset lookup fails, the general
            // catch below handles it.
            httpPostRequest.setEntity(new ByteArrayEntity(
                    param.getBytes("UTF8")));
            // The same JSON is also sent in a header named "json", so the request carries the
            // payload twice.
            httpPostRequest.setHeader("json", param);
            response = httpClient.execute(httpPostRequest);
            HttpEntity entity = response.getEntity();

            Log.i("Post request", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                InputStream instream = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    output = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        output.append(line);
                    }
                    Log.i("success", output.toString());
                } finally {
                    instream.close();
                }

            }
        } catch(ConnectTimeoutException e){
            e.printStackTrace();
            responseData = new ResponseData();
            responseData.responseCode = -1;
            responseData.errorMessage = "time out";
            responseData.output = null;
            return responseData;
        }catch (Exception e) {
            response = null;
        }

        // Other exceptions end up here, a read error in the body too, with no response: they give
        // the same -1 and "time out" as a real timeout. The body is only set when a response
        // exists.
        responseData = new ResponseData();
        if (response != null) {
            responseData.responseCode = response.getStatusLine().getStatusCode();
            responseData.errorMessage = response.getStatusLine().getReasonPhrase();
            // With a response present, null output means the response had no entity.
            responseData.output = output != null ? output.toString() : null;
        } else {
            responseData.responseCode = -1;
            responseData.errorMessage = "time out";
            responseData.output = null;
        }
        return responseData;
    }

    // function to check status code for reponse
    public int checkStatusCode() {
        try {
            // Returns 0 when the last request on this instance failed before its whole response was
            // read.
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            return 0;
        }
    }
}
