/*
 * Posts either a PNG-compressed bitmap or a file's raw bytes to a URL with Apache HttpClient, and
 * returns the response body as one string, or null on any failure. Both send methods build a new
 * client with 60 s timeouts, store the HttpResponse in a shared field, then read the body line by
 * line. checkStatusCode reads that field afterwards, so it must be called after a send on the same
 * instance and reflects only the most recent one.
 */
package com.lanlelor.android.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanlelor.android.utils.ProgressHttpEntityWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UploadService {

    /**
     * Holds the last response from either send method. Each send resets it to null first, and
     * checkStatusCode reads it later.
     */
    private HttpResponse response;
    /**
     * Used both as the connection timeout and as the socket read (inactivity) timeout.
     */
    private static final int TIMEOUT_MILLISEC = 60000; // = 60 seconds

    // send image to webservice
    public String SendHttpPost(String URL, Bitmap bitmap) {
        // Cleared first so that a failure before execute makes checkStatusCode return 0 rather
        // than an earlier call's code.
        response = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpPost httpPostRequest = new HttpPost(URL);

            // Start time, used only for the round-trip log line below.
            long t = System.currentTimeMillis();

            // Convert bitmap to byte array data
            byte[] data = getBytesFromBitmap(bitmap);
            // The PNG bytes go out as the raw request body. This code sets no content type on it.
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data);
            httpPostRequest.setEntity(byteArrayEntity);
            response = httpClient.execute(httpPostRequest);

            HttpEntity entity = response.getEntity();

            Log.i("Post request", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                Log.i("alex", "not Empty entity");
                InputStream instream = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine strips line terminators, so a multi-line body comes back joined;
                    // for example "a\nb" returns "ab".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    return sb.toString();
                } finally {
                    // Closing in finally releases the stream even if reading throws. That
                    // exception then reaches the outer catch, and the method returns null.
                    instream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when building the request, execute or reading throws, or when the response has
        // no entity.
        return null;
    }

    // send file to webservice
    public String SendFile(String URL, String imagePath, final CallBackWithProgress callback) {
        response = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpPost httpPostRequest = new HttpPost(URL);

            long t = System.currentTimeMillis();

            // send imageFile data
            FileEntity fileEntity = new FileEntity(new File(imagePath), "multipart/form-data");

            // Adapts the wrapper's callback type to the caller's CallBackWithProgress by
            // forwarding each progress value unchanged.
            ProgressHttpEntityWrapper.ProgressCallback progressCallback = new ProgressHttpEntityWrapper.ProgressCallback() {

                @Override
                public void progress(float progress) {
                    callback.progress(progress);
                }
            };
            // Wrapping the file entity lets progress be reported while execute writes the body.
            httpPostRequest.setEntity(new ProgressHttpEntityWrapper(fileEntity, progressCallback));
            response = httpClient.execute(httpPostRequest);

            HttpEntity entity = response.getEntity();

            Log.i("Post request", "HTTPResponse received in [" + (System.currentTimeMillis() - t) + "ms]");
            if (entity != null) {
                Log.i("alex", "not Empty entity");
                InputStream instream = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    return sb.toString();
                } finally {
                    instream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // function to check status code for reponse
    public int checkStatusCode() {
        // Returns 0 when the last send on this instance received no response.
        try {
            // Otherwise this is the status of the most recent send, for example 200 even if
            // reading that response's body failed afterwards.
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("connection", "no connection to the server");
            return 0;
        }
    }

    /**
     * Encodes as lossless PNG, so the quality value of 100 has no effect. The whole image is
     * buffered in memory before sending.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
