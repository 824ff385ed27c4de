/*
 * Shows the full text of an article that arrives through a custom push, rendered in a WebView.
 * onCreate takes the MpPush from the intent, switches the locale to the push's language, and
 * requests the article through ServiceManager using the push's value. The callback parses the
 * JSON, wraps the article body in scripts, CSS and body tags, and only then sets up the WebView
 * and loader. Leaving through the back button or system back restores the app's own language, and
 * restarts the app when this activity is the task root.
 */
package com.lanlelor.android.mpnewstemplate;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mp.responses.MpPushResponse;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.WebViewUtils;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.MyWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this activity is responsible to show article details from customPush call
 *
 */
public class NotificationWebViewActivity extends TitleAndBackButtonActivity {

    private ServiceManager service;
    private Loader loader;
    private WebView webView;
    /**
     * Push taken from the intent extras; its languageId, value and title are read in onCreate, in
     * the request and in getTitleName, so it must be present.
     */
    private MpPush push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        service = new ServiceManager(this, true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            push = extras.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
        }
        // The locale is switched before super.onCreate so that the base class's setup runs under
        // the push's language; languageId must parse as an integer or this throws
        // NumberFormatException.
        MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(Integer.parseInt(push.languageId)), this);
        super.onCreate(savedInstanceState);

        // Views are not built here; initializeViews runs from the request callback once the HTML
        // is ready.
        getNotificationHtmlContent();

        //setting back button listeners
        backButton.setOnTouchListener(new DegradeAlphaTouchListener() {

            @Override
            public void viewIsClicked(View v) {
                super.viewIsClicked(v);
                // Restores the locale for the app's saved language id, undoing the switch to the
                // push language made in onCreate.
                MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility
                                .getLanguageId())
                        , NotificationWebViewActivity.this);
                NotificationWebViewActivity.this.finish();
                // When no other activity lies beneath this one in the task, finishing would leave
                // no screen, so the app is restarted.
                if (NotificationWebViewActivity.this.isTaskRoot())
                    MyUtility.restartApp(NotificationWebViewActivity.this);
            }


        });


    }

    @Override
    public void onBackPressed() {
        // Same steps as the back button handler: restore the app locale, finish, and restart the
        // app if this was the task root.
        MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility
                        .getLanguageId())
                , NotificationWebViewActivity.this);
        finish();
        if (isTaskRoot())
            MyUtility.restartApp(this);
    }



    public void getNotificationHtmlContent() {
        service.getArticleDetailesCustomPush(new CallBack() {

            @Override
            public void run(Object... args) {
                Log.i("", "the raw of the article is: " + ((ResponseData) args[0]).output);
                // Only 200 is parsed; 124 shows the no-internet popup, and any other code is
                // ignored, which leaves the screen without content.
                if (((ResponseData) args[0]).responseCode == 200) {
                    try {
                        // This local push shadows the field, which is why the language id below is
                        // read through NotificationWebViewActivity.this.push.
                        MpPushResponse push = MyJsonParser.parseArticleDetailsCustomPush(new JSONObject(((ResponseData) args[0]).output));
                       // The document is built in this order: jQuery script, opening body tag,
                       // font CSS, the styled article body in the push's language, line-spacing
                       // script, closing body tag.
                       String formatedHtml= WebViewUtils.getJQueryScript()
                                + WebViewUtils.getBodyTag()+WebViewUtils.getFontCssText()+
                               WebViewUtils.getStyledHtml(push.Value, Integer.parseInt
                                               (NotificationWebViewActivity.this.push.languageId),
                                       NotificationWebViewActivity.this)
                               +WebViewUtils.getLineSpacingScript()+WebViewUtils.getBodyCloseTag();
                       initializeViews(formatedHtml);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (((ResponseData) args[0]).responseCode == ServiceManager.NO_INTERNET) {
                    MyUtility.showNoInternetPopup(noInternetDialog, NotificationWebViewActivity.this);
                }
            }

        }, push.value, null);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification_web_view;
    }


    /**
     * Creates the loader and enables JavaScript, DOM storage and overview/wide-viewport sizing
     * before any HTML is loaded.
     */
    private void initializeViews(String formattedHtml) {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.webview_loader_view));
        webView = (WebView) findViewById(R.id.webview_activity_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);


        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (NotificationWebViewActivity.this.loader != null) {
                    NotificationWebViewActivity.this.loader.removeLoader();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loader is shown while a page loads and removed once it finishes.
                if (NotificationWebViewActivity.this.loader != null) {
                    NotificationWebViewActivity.this.loader.showLoader();
                }
            }
        });
        // Null or empty HTML loads nothing, so onPageStarted never fires and the loader is never
        // shown.
        if (formattedHtml != null && formattedHtml.length() > 0) {
            // The asset base URL lets relative references in the HTML resolve to files in the
            // app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", formattedHtml, "text/html", "utf-8", null);

        }

    }

    @Override
    public int getAdLayoutId() {
        return R.id.ad_layout;
    }

    @Override
    public String getTitleName() {
        // The title comes from the push itself, so push must already be set whenever the base
        // class asks for it.
        return push.title;
    }
}
