/*
 * Shows a web page whose URL and title arrive as intent extras, with ads turned off. The extras
 * are read before super.onCreate. initializeViews then builds a WebView client that shows the base
 * class's loader when a page starts and removes it when the page finishes, and loads the URL.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyWebViewClient;

public class ResourceDetailsActivity extends TitleAndBackButtonActivity {

    private String title, url;
    private WebView webView;
    private MyWebViewClient webViewClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            url = b.getString(Constants.RESOURCE_DETAILS_URL_EXTRA_ID);
            title = b.getString(Constants.RESOURCE_DETAILS_TITLE_EXTRA_ID);
        }
        // The extras are read first so the title is already set when getTitleName is called.
        super.onCreate(savedInstanceState);
        initializeViews();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_resource_details;
    }

    @Override
    public boolean showAds() {
        return false;
    }

    public void initializeViews() {
        webView = (WebView) findViewById(R.id.resource_activity_details_web_view);
        // Must run before setWebViewClient below, which passes in the field this call fills;
        // otherwise that field would still be null.
        initializeWebViewClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        // Loading begins here, so the client's onPageStarted shows the loader straight away.
        webView.loadUrl(url);
    }

    /**
     * this method will initialize the WebViewClient callbacks
     */
    public void initializeWebViewClient() {
        webViewClient = new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ResourceDetailsActivity.this.removeLoader();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ResourceDetailsActivity.this.showLoader();
            }
        };
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public String getTitleName() {
        return title;
    }
}
