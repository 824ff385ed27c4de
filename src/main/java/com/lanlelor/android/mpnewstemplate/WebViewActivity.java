/*
 * Shows one web page in a WebView, taking the address and header title from the launching intent,
 * or the address from the push object when the activity was opened from a push. onCreate reads the
 * extras and, for a push, sets the push's locale before super.onCreate, so that locale is in place
 * before the parent's setup runs. initializeViews then configures the WebView and starts the load,
 * and a Loader overlay is shown on each page start and removed on each page finish. Both the
 * header back button and the system back key blank the page, restore the app's own locale after a
 * push, finish, and restart the app if this activity was the task root.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.MyWebViewClient;

import java.lang.reflect.InvocationTargetException;

public class WebViewActivity extends TitleAndBackButtonActivity {

    /**
     * Created in initializeViews and driven only by the WebViewClient callbacks below.
     */
    private Loader loader;
    private WebView webView;
    private String url;
    private String title = "";
    private boolean isFromPush = false;
    private MpPush push;
    /**
     * Stays true only when the intent has no extras; with extras, getBoolean returns false for a
     * missing key, so ads are off unless the flag is set.
     */
    private boolean showAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString(Constants.WEBVIEW_ACTIVITY_URL);
            title = extras.getString(Constants.WEBVIEW_ACTIVITY_TITLE);
            isFromPush = extras.getBoolean(Constants.ARTICLE_DETAILS_FROM_PUSH);
            push = extras.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
            showAds = extras.getBoolean(Constants.WEBVIEW_SHOW_ADS);
        }
        // The push carries its language id as a string, which is parsed to an int and mapped to a
        // locale string.
        if (isFromPush) {
            MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(Integer.parseInt(push.languageId)), this);
        }
        super.onCreate(savedInstanceState);
        initializeViews();
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {
            @Override
            public void viewIsClicked(View view) {
                super.viewIsClicked(view);
                // Loading about:blank replaces the current page before the activity closes.
                destroyWebView();
                if (isFromPush) {
                    MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), WebViewActivity.this);
                }
                finish();
                // If nothing sits below this activity in its task, for example when it was opened
                // straight from a notification, finishing would leave no screen, so the app is
                // restarted.
                if (isTaskRoot()) {
                    MyUtility.restartApp(WebViewActivity.this);
                }
            }
        });

    }

    @Override
    public boolean showAds() {
        return showAds;
    }

    @Override
    public void onBackPressed() {
        destroyWebView();
        if (isFromPush) {
            MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), WebViewActivity.this);
        }
        finish();
        if (isTaskRoot()) {
            MyUtility.restartApp(WebViewActivity.this);
        }
    }

    private void initializeViews() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.webview_loader_view));
        webView = (WebView) findViewById(R.id.webview_activity_web_view);
        // JavaScript and DOM storage are enabled for pages that need them, and wide viewport with
        // overview mode lays a page out at its full width and then zooms out to fit the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loader != null) {
                    loader.removeLoader();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loader != null) {
                    loader.showLoader();
                }
            }
        });
        // For a push, the push's value replaces any URL that came in the extras.
        if (isFromPush) {
            if (push != null) {
                url = push.value;
            }
        }
        // A null or empty address loads nothing.
        if (url != null && url.length() > 0) {
            // PDFs are shown through the Google Docs viewer
            if (url.endsWith(".pdf")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

    @Override
    public String getTitleName() {
        return title;
    }

    /**
     * Shared by the back button and onBackPressed, and safe to call before initializeViews has set
     * the field.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();

        // Pause once more through reflection
        try {
            // Looks up WebView.onPause by name and calls it on the same view; any lookup or call
            // failure is caught and ignored, leaving the direct pause above in place.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes what onPause suspended on the same WebView.
        webView.onResume();
    }
}
