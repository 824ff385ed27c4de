package com.lanlelor.android.utils;

import android.webkit.WebViewClient;

/**
 * The web view client of the app's web pages, which keeps the pages in the web view.
 */
public class MyWebViewClient extends WebViewClient {
}
