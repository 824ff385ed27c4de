/*
 * Robolectric tests that drive the article details screen against a stub server, reading back the
 * views that server records as files under its store. setUp starts a fresh server, stores what the
 * splash would leave and clears static state, so each test begins as a new process would. tearDown
 * stops the server and puts the rect ad's static settings back. Tests fetch a category's newest
 * articles through ServiceManager and open the details with them in an intent. They then pump the
 * main looper with await until asynchronous work lands, and check the shown page, pulls, counted
 * views, carousel targets and the share intent. Several helpers are public static, and
 * HomeJobsTest reuses stored and appHasRun.
 */
package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubePlayerView;

import com.dordanor.management.DordaNorUtils;
import com.lorrevo.management.MPADRect;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.MyJsonParser;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.start.AppStartTest;
import com.lanlelor.android.utils.MyUtility;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.mycarousel.MultiItemCarousel;
import com.synonix.pulldownpullup.PullDownPullUpView;
import com.synonix.pulldownpullup.PullDownPullUpViewParent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    /**
     * Directory the stub server writes into; stored() resolves analytics files below it, so it
     * must match the second argument given to StubServer.start here and in HomeJobsTest.
     */
    public static final File STORE = new File("target/stub-store");
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Serves the files under stubs/server/data and records into STORE; started per test and
        // stopped in tearDown, so no server outlives its test.
        server = StubServer.start(new File("stubs/server/data"), STORE);
        appHasRun();
        // as in a new process: no activity of an earlier test still counts as started (or the
        // session, which counts the views, never starts), and no view counted yet
        AppStartTest.resetStatics();
        // Every test writes to the same log, so deleting it lets stored("views.jsonl", ...) match
        // only views counted by the current test.
        stored("views.jsonl").delete();
        // These static fields outlive a single test in the same JVM, so they are set to a known
        // state: no cached articles, and isRectPurchased true.
        ArticleDetailsActivity.articleCache = null;
        ArticleDetailsActivity.isRectPurchased = true;
    }

    /** What the splash screen leaves: the theme colour, the location allowed, the configuration's
     * minor version (kept under no storage key, as the screens give none), so nothing is reset. */
    public static void appHasRun() {
        MyUtility.storePrimaryColor("20", "40", "60");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Concatenating null gives the key text old_minor_versionnull, and the value 4 is stored
        // under that key.
        DordaNorUtils.AddInfo(RuntimeEnvironment.getApplication(), "old_minor_version" + null, "4");
    }

    @After
    public void tearDown() {
        // Stopped before the ad settings are reset; the ad reset does not depend on the server.
        server.stop();
        // the rect ad's settings are static: leave them as the ad SDK starts
        MPADRect.destroyAd();
        MPADRect.setAdRes(null);
        MPADRect.resetAdBackgroundResourceId();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, while each pass also advances the looper's simulated
        // time by 100 ms, so background threads get real time to answer and their posted callbacks
        // still run.
        long giveUp = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Checked only after a false condition, so a condition already true returns without
            // idling, and a false one fails with timed out once ten seconds have passed.
            assertTrue("timed out", System.currentTimeMillis() < giveUp);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A category's newest page, as its list gets it from the server. */
    public static ArrayList<MpArticle> categoryArticles(int formId) throws Exception {
        // A bare set-up Activity only gives ServiceManager a context; no list screen is shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        // Request body for the newest page: empty search, not loading more, starting from item 0;
        // formId 1 gives {"FormId":1,"SearchText":"","IsLoadMore":0,"StartingItemId":0}. The
        // callback keeps its first argument as the ResponseData.
        new ServiceManager(activity, true).getArticles("{\"FormId\":" + formId + ",\"SearchText\":\"\",\"IsLoadMore\":0,\"StartingItemId\":0}", args -> answer.set((ResponseData) args[0]));
        await(() -> answer.get() != null);
        // The parsed list is copied into an ArrayList, the type putParcelableArrayListExtra takes.
        return new ArrayList<>(MyJsonParser.parseArticlesNewService(new JSONObject(answer.get().output), null, null, false).list);
    }

    public static ArticlesDetailsHolder shownPage(PullDownPullUpViewParent parent) {
        // The page on screen is the parent's last child, whose tag holds its
        // ArticlesDetailsHolder; with no children getChildAt(-1) gives null, so callers await a
        // child first.
        return (ArticlesDetailsHolder) parent.getChildAt(parent.getChildCount() - 1).getTag();
    }

    public static String shownBody(PullDownPullUpViewParent parent) {
        // Reads the HTML last loaded into the page's body web view through its Robolectric shadow,
        // so the body text is checked without rendering.
        return shadowOf(shownPage(parent).body).getLastLoadDataWithBaseURL().data;
    }

    /** Drags the shown page from y0 to y1 in 40 px steps and lets go. */
    private static void drag(PullDownPullUpViewParent parent, int y0, int y1) {
        // Touches go to the shown page's scroll view, where a finger would land, not to the
        // parent.
        View scroll = ((PullDownPullUpView) parent.getChildAt(parent.getChildCount() - 1)).getScrollView();
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        // y1 - y0 must be a multiple of 40, or y never equals y1 + step and the loop does not end;
        // from 450 to 10 the moves are 410, 370, ... 50, 10, eleven in all, then the loop stops at
        // -30.
        int step = y1 > y0 ? 40 : -40;
        for (int y = y0 + step; y != y1 + step; y += step) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            // A second of looper time after each move lets the pull's animations and posted work
            // run before the next move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    public static File stored(String name) {
        // Path is STORE/analytics/<app_guid>/<name>, with app_guid read from the app's string
        // resources.
        return new File(STORE, "analytics/" + RuntimeEnvironment.getApplication().getString(R.string.app_guid) + "/" + name);
    }

    public static boolean stored(String name, String text) throws Exception {
        File file = stored(name);
        // False while the file does not exist yet, so await can poll it before the server has
        // written; otherwise the whole file is read as UTF-8 and searched for the text.
        return file.isFile() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(text);
    }

    @Test
    public void aListItemOpensItsArticleWhichPullsToTheNextAndPreviousCountsViewsAndShares() throws Exception {
        // Index 1 is opened so a pull can move both forward to 2 and back to 1.
        ArrayList<MpArticle> articles = categoryArticles(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class)
                .putParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articles)
                .putExtra(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID, 1)
                .putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, "Local")
                .putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, "1");
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        PullDownPullUpViewParent parent = activity.findViewById(R.id.pull_down_pull_up_parent);
        // Pages are added to the parent asynchronously after setup.
        await(() -> parent.getChildCount() > 0);
        assertTrue(shownBody(parent).contains(articles.get(1).Body));
        assertEquals(articles.get(1).Title, shownPage(parent).title.getText().toString());
        // A view is recorded as AR_ followed by the content item id.
        await(() -> stored("views.jsonl", "AR_" + articles.get(1).ContentItemId));
        // ads are not bought: the rect ad fills the carousel's first place
        ViewGroup adPlace = (ViewGroup) shownPage(parent).adLayout;
        await(() -> !(adPlace.getChildAt(0) instanceof MYImageView));

        // Dragging up from 450 to 10 pulls to the next article, so currentIndex goes from 1 to 2;
        // the drag back down returns it to 1.
        drag(parent, 450, 10);
        assertEquals(2, parent.currentIndex);
        assertTrue(shownBody(parent).contains(articles.get(2).Body));
        assertEquals(articles.get(2).Title, shownPage(parent).title.getText().toString());
        drag(parent, 10, 450);
        assertEquals(1, parent.currentIndex);
        assertTrue(shownBody(parent).contains(articles.get(1).Body));

        // a push opens the details once more, with its own article, before the user comes back
        MpPush push = new MpPush();
        push.title = "Breaking";
        push.value = articles.get(0).ContentItemId;
        push.type = "2";
        push.languageId = "2";
        // This second details activity is set up but kept in no variable; the share below is still
        // tapped on the first activity, whose subject must still be article 1's title.
        Robolectric.buildActivity(ArticleDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class)
                .putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, true).putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push)).setup();

        tap(activity.findViewById(R.id.article_social_share_button));
        // The share starts asynchronously, so the test waits until a started intent is queued
        // before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(articles.get(1).Title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text carries a link on the stub server's host.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://localhost:8765/ns/"));
    }

    /** A finger moving dx px across the view in 50 ms. */
    private static void swipe(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        // Starts near the right for a leftward swipe and near the left for a rightward one, so the
        // finger stays inside the view; dx -60 runs from 250 to 190.
        int x = dx < 0 ? 250 : 50;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves 10 ms apart, each a further fifth of dx: for dx 200 from 50 the x values
            // are 90, 130, 170, 210, 250, and the up comes at 250 after 50 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, 50, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the carousel item at position and returns the screen it starts. */
    private static Intent tapCarouselItem(ArticleDetailsActivity activity, MultiItemCarousel carousel, int position) throws Exception {
        // The carousel has a view holder only for laid-out positions, so it scrolls there first;
        // the clicked item's started intent is then taken from the shadow's queue.
        carousel.scrollToPosition(position);
        await(() -> carousel.findViewHolderForAdapterPosition(position) != null);
        carousel.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theCarouselOpensTheGalleryOfTheArticlesImagesAndThePlayerOfEachVideo() throws Exception {
        ArrayList<MpArticle> articles = categoryArticles(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class)
                .putParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, articles);
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        PullDownPullUpViewParent parent = activity.findViewById(R.id.pull_down_pull_up_parent);
        await(() -> parent.getChildCount() > 0);
        MultiItemCarousel carousel = shownPage(parent).multiItemCarousel;
        // the rect ad's place, then the article's four files
        assertEquals(5, carousel.getAdapter().getItemCount());

        // a swipe, short or long, moves one item in its direction (in a right-to-left language
        // the next item lies to the left, so the finger moves right)
        int next = carousel.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 1 : -1;
        // A 60 px swipe and a 200 px swipe each advance exactly one item, and 60 px the other way
        // steps back: positions go 0, 1, 2, 1.
        swipe(carousel, 60 * next);
        assertEquals(1, carousel.getCurrentPosition());
        swipe(carousel, 200 * next);
        assertEquals(2, carousel.getCurrentPosition());
        swipe(carousel, -60 * next);
        assertEquals(1, carousel.getCurrentPosition());

        // Carousel position 3 counts the ad's place, yet the gallery opens at pager index 1 of
        // only two pages, so the gallery's index counts the article's images alone.
        Intent gallery = tapCarouselItem(activity, carousel, 3);
        assertEquals(ImageDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra(Constants.IMAGE_PAGER_POSITION, -1));
        ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, gallery).setup().get();
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The player view is added to the frame asynchronously as its last child, hence the wait
        // before reading its video id.
        Intent youtube = tapCarouselItem(activity, carousel, 2);
        assertEquals(YoutubeFromCarouselActivity.class.getName(), youtube.getComponent().getClassName());
        YoutubeFromCarouselActivity player = Robolectric.buildActivity(YoutubeFromCarouselActivity.class, youtube).setup().get();
        FrameLayout frame = player.findViewById(R.id.youtube_carousel_frame_layout);
        await(() -> frame.getChildAt(frame.getChildCount() - 1) instanceof YouTubePlayerView);
        assertEquals("ccccccccccc", ((YouTubePlayerView) frame.getChildAt(frame.getChildCount() - 1)).videoId);

        // The local video plays from the stub server's files path, checked on the VideoView's
        // shadow.
        Intent local = tapCarouselItem(activity, carousel, 4);
        assertEquals(VideoLocalActivity.class.getName(), local.getComponent().getClassName());
        VideoLocalActivity video = Robolectric.buildActivity(VideoLocalActivity.class, local).setup().get();
        assertEquals("http://localhost:8765/files/metro.mp4", shadowOf((VideoView) video.findViewById(R.id.local_video_view)).getVideoURIString());
    }
}
