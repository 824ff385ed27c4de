/*
 * Feeds push messages straight into MyFireBaseMessagingService and follows each posted
 * notification's content intent into the screen it opens. Each screen is then checked against stub
 * server content. Every push bundle carries a title, value, type and language; the type picks the
 * screen and the value is the id or link it shows. Separate tests check that the older
 * com.google.android.c2dm.intent.RECEIVE broadcast routes the same way and that a new token
 * reaches the server's store.
 */
package com.lanlelor.android.utils;

import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.shownBody;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivity;
import com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.qatarnews.R;
import com.synonix.pulldownpullup.PullDownPullUpViewParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessagingServiceTest {

    private static final String LINK = "http://localhost:8765/files/photo-1.png";
    private StubServer server;
    private MyFireBaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), ArticleDetailsActivityTest.STORE);
        ArticleDetailsActivityTest.appHasRun();
        // Cleared so the service starts with no analytics manager left over from an earlier test.
        AnalyticsManagerProvider.analyticManager = null;
        service = Robolectric.setupService(MyFireBaseMessagingService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the payload fields the service reads. Only type and value vary between cases; the
     * title and language "2" stay fixed.
     */
    private static Bundle data(String type, String value) {
        Bundle data = new Bundle();
        data.putString("title", "Breaking");
        data.putString("value", value);
        data.putString("type", type);
        data.putString("language", "2");
        return data;
    }

    /** The screen the last notification posted opens. */
    private static Intent lastNotificationIntent() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Takes the newest notification and reads back the intent saved in its PendingIntent. It
        // throws if no notification was posted.
        return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
    }

    private Intent push(String type, String value) {
        service.onMessageReceived(new RemoteMessage(data(type, value)));
        return lastNotificationIntent();
    }

    @Test
    public void eachPushTypeOpensItsScreenWithTheServersContent() throws Exception {
        // Type "1" with id 203 opens NotificationWebViewActivity. That screen fills its web view
        // with HTML data rather than loading a URL, so the check reads getLastLoadDataWithBaseURL.
        NotificationWebViewActivity page = Robolectric.buildActivity(NotificationWebViewActivity.class, push("1", "203")).setup().get();
        WebView pageView = page.findViewById(R.id.webview_activity_web_view);
        await(() -> shadowOf(pageView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(pageView).getLastLoadDataWithBaseURL().data.contains("<p>Space agency launches a weather satellite.</p>"));

        HandlePushActivity handler = Robolectric.buildActivity(HandlePushActivity.class, push("2", "114")).setup().get();
        // Type "2" goes through HandlePushActivity, which finishes at once after starting
        // ArticleDetailsActivity; that started intent is replayed into the article screen.
        assertTrue(handler.isFinishing());
        ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, shadowOf(handler).getNextStartedActivity()).setup().get();
        PullDownPullUpViewParent parent = article.findViewById(R.id.pull_down_pull_up_parent);
        // The article body arrives asynchronously, so the test waits for both a child view and the
        // expected paragraph.
        await(() -> parent.getChildCount() > 0 && shownBody(parent).contains("<p>Airport passenger numbers reach a record.</p>"));
        assertEquals("https://news.example/article/114", article.articleDetails.get(0).MPURL);

        // Type "3" treats the value as a link and loads it directly in WebViewActivity.
        WebViewActivity link = Robolectric.buildActivity(WebViewActivity.class, push("3", LINK)).setup().get();
        assertEquals(LINK, shadowOf((WebView) link.findViewById(R.id.webview_activity_web_view)).getLastLoadedUrl());

        // a push of a type the app doesn't know shows nothing
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts before and after rather than expecting zero, because the earlier pushes in this
        // test already posted notifications.
        int shown = shadowOf(manager).getAllNotifications().size();
        service.onMessageReceived(new RemoteMessage(data("9", "203")));
        assertEquals(shown, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void theLegacyReceiverRoutesAPushTheSameWay() {
        // An ordered broadcast carrying the same bundle as extras. The looper is idled so the
        // receiver runs before the notification is read.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(data("3", LINK)), null);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewActivity link = Robolectric.buildActivity(WebViewActivity.class, lastNotificationIntent()).setup().get();
        assertEquals(LINK, shadowOf((WebView) link.findViewById(R.id.webview_activity_web_view)).getLastLoadedUrl());
    }

    @Test
    public void aNewTokenIsRegisteredOnTheServer() throws Exception {
        // A random suffix makes the token unique, so the store check cannot match a token left by
        // an earlier run.
        String token = "token-" + UUID.randomUUID();
        service.onNewToken(token);
        // Registration happens asynchronously, so await polls until stored finds the token under
        // push-tokens.json.
        await(() -> stored("push-tokens.json", token));
    }
}
