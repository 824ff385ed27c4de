/*
 * Checks that each web page screen loads the URL it receives in its intent extra. It also checks
 * that WebViewActivity wraps a PDF link in the embedded document viewer address instead of loading
 * it directly. Each case builds its screen fresh through the loaded helper.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanlelor.android.raw.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static final String PAGE = "http://localhost:8765/files/index.html";

    @Before
    public void setUp() {
        ArticleDetailsActivityTest.appHasRun();
    }

    /**
     * Builds and sets up the given screen with only the URL extra, then returns the last URL its
     * web view was asked to load. The extra key and the web view id differ per screen, so both are
     * passed in.
     */
    private static String loaded(Class<? extends Activity> screen, String urlKey, String url, int webViewId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(urlKey, url);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void eachPageLoadsTheUrlItIsGivenAndAPdfGoesThroughTheDocumentViewer() {
        assertEquals(PAGE, loaded(LinkDetailsActivity.class, Constants.LINK_DETAILS_URL_EXTRA_ID, PAGE, R.id.link_activity_details_web_view));
        assertEquals(PAGE, loaded(ResourceDetailsActivity.class, Constants.RESOURCE_DETAILS_URL_EXTRA_ID, PAGE, R.id.resource_activity_details_web_view));
        assertEquals(PAGE, loaded(WebViewActivity.class, Constants.WEBVIEW_ACTIVITY_URL, PAGE, R.id.webview_activity_web_view));
        // The .pdf address is appended unencoded after url= in the viewer address, as this
        // expected string shows.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://localhost:8765/files/report.pdf",
                loaded(WebViewActivity.class, Constants.WEBVIEW_ACTIVITY_URL, "http://localhost:8765/files/report.pdf", R.id.webview_activity_web_view));
    }
}
