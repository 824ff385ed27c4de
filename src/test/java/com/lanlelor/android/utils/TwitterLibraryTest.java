/*
 * Walks the Twitter login and tweet flow end to end against the stub server's OAuth endpoints.
 * TwitterLibrary starts the TwitterWebView screen for a result. The test plays the user's approval
 * by fetching the authorization URL itself and handing its redirect to the web view client, then
 * passes the returned verifier back so the library posts the tweet. The tweet text is then looked
 * for among the files under target/stub-store/twitter/tweets.
 */
package com.lanlelor.android.utils;

import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanlelor.android.qatarnews.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterLibraryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logsInThroughTheWebViewAndTweets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // background tasks run at once, so the login starts before the constructor returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // nanoTime makes the text unique, so a tweet file left by an earlier run cannot satisfy
        // the final check.
        String text = "Reading Qatar News " + System.nanoTime();
        boolean[] tweeted = {false};
        TwitterLibrary twitter = new TwitterLibrary(activity, text, activity.getString(R.string.twitter_callback_url));
        twitter.setUiListener(() -> tweeted[0] = true);

        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent login = shadow.getNextStartedActivityForResult().intent;
        TwitterWebView page = Robolectric.buildActivity(TwitterWebView.class, login).setup().get();
        WebView webView = page.findViewById(R.id.twitter_authenticate_webview);
        String authorization = shadowOf(webView).getLastLoadedUrl();
        assertTrue(authorization, authorization.startsWith("http://localhost:8765/twitter/oauth/authorize?oauth_token="));

        // the user approves: the authorization page sends the web view on to the callback
        HttpURLConnection approve = (HttpURLConnection) new URL(authorization).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read and handed to
        // the web view as a browser would.
        approve.setInstanceFollowRedirects(false);
        assertEquals(302, approve.getResponseCode());
        // Passing the redirect target to onLoadResource is what the test expects to make the
        // screen finish with RESULT_OK and a verifier.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, approve.getHeaderField("Location"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        twitter.initializeTwitterVariables(shadowOf(page).getResultIntent().getStringExtra("oauth_verifier"));
        await(() -> tweeted[0]);
        boolean stored = false;
        // listFiles returns null if the folder is missing, which would fail the test with a
        // NullPointerException. The |= keeps the flag true once any file contains the text.
        for (File tweet : new File("target/stub-store/twitter/tweets").listFiles()) {
            stored |= new String(Files.readAllBytes(tweet.toPath()), "UTF-8").contains(text);
        }
        assertTrue(stored);
    }
}
