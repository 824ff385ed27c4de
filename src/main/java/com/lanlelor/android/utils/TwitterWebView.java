/*
 * Shows the Twitter authorization page in a WebView and returns the OAuth verifier to the Activity
 * that started it. Each URL the page loads is checked, and the first one containing the configured
 * callback URL ends the activity with RESULT_OK and an "oauth_verifier" extra. Pressing back ends
 * it with result code 1.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlelor.android.qatarnews.R;

public class TwitterWebView extends Activity {

    /**
     * Extra key under which TwitterLibrary passes the authorization URL.
     */
    public static final String URL = "twitter_authorization_url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_authentication);
        WebView webView = (WebView) findViewById(R.id.twitter_authenticate_webview);
        // JavaScript is enabled for the login page, while the app cache and the saving of form
        // data and passwords are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Checks every URL the page loads, including sub-resources, not only top-level
                // navigations.
                checkURL(url);
            }
        });
        Log.d(TwitterWebView.class.getName() , "Loading Url: " + getIntent().getStringExtra(URL));
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    private void checkURL(String url) {
        // Matches the callback URL by substring. The verifier is null if the URL lacks that
        // parameter, and RESULT_OK is still returned.
        if (url.contains(getString(R.string.twitter_callback_url))){
            Uri uri = Uri.parse(url);
            String verifier = uri.getQueryParameter("oauth_verifier");
            Intent i = new Intent();
            i.putExtra("oauth_verifier", verifier);

            Log.d(TwitterWebView.class.getName(), "OK, Url: " + url);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 1 equals RESULT_FIRST_USER, which differs from RESULT_OK (-1) and
        // RESULT_CANCELED (0), so the caller can tell a back-out apart.
        setResult(1);
        super.onBackPressed();
        finish();
    }
}
