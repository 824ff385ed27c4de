/*
 * Renders an ad from an HTML string in a JavaScript-enabled WebView, sized by Utility's banner
 * dimensions and added to the parent view group. initializeBanner adds the view, loads the markup,
 * and then installs a WebViewClient. That client reports a finished page as loaded, any navigation
 * as a click, and load errors as failures, all tagged "mp". Links are opened outside the WebView
 * through an ACTION_VIEW intent. destroy removes and destroys the WebView and clears the
 * callbacks.
 */
package com.lorrevo.providers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrevo.management.Utility;

public class MpAdvertisement extends AdProvider {
    private WebView webView;

    public MpAdvertisement( Activity activity, String scriptDescription, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        ScriptDescription = scriptDescription;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initializeBanner() {
        webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Utility.bannerWidth(mContext), Utility.bannerHeight(mContext));
        webView.setLayoutParams(params);

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup)mContext.findViewById(parentLayoutId);
        }
        this.parentLayout.addView(webView);

        // A null encoding means the markup is not base64; it is read as URL-safe text with %xx
        // escapes.
        webView.loadData(ScriptDescription, "text/html", null);
        if( providerCallbacks != null ) {
            providerCallbacks.AdRequested("mp");
        }
        initializeWebViewCallbacks();
    }

    /**
     * Relies on initializeBanner having created webView first; called earlier, it throws
     * NullPointerException.
     */
    public void initializeWebViewCallbacks() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if( providerCallbacks != null ) {
                    providerCallbacks.LoadSucceeded("mp");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts counts as a click and goes to another app.
                // Returning true stops the WebView from loading it itself.
                if( providerCallbacks != null ) {
                    providerCallbacks.AdClicked("mp");
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(Utility.adjustedUrl(url)));
                mContext.startActivity(intent);
                return (true);
            }

            @Override
            public void onReceivedError( WebView view, int errorCode,  String description,  String failingUrl ) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if( providerCallbacks != null ) {
                    providerCallbacks.LoadFailed("mp");
                }
            }
        });
    }

    public void destroy() {
        if( webView != null ) {
            // The view is detached from the parent before it is destroyed.
            parentLayout.removeView(webView);
            webView.destroy();
        }
        providerCallbacks = null;
    }
}
