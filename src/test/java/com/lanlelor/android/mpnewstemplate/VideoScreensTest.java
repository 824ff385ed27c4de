/*
 * Drives the video screens under Robolectric against a stub server. Each test builds the intent
 * that the video category's list would send, runs the player activity and checks where the media
 * ends up. A fresh stub server runs for every test. appHasRun from the article details tests is
 * called before each one, and any wait on background work goes through that class's await helper.
 */
package com.lanlelor.android.mpnewstemplate;

import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.mp.responses.FileDetails;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.raw.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own stub server instance.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Serves the stubs/server/data folder and shares the STORE folder with
        // ArticleDetailsActivityTest.
        server = StubServer.start(new File("stubs/server/data"), ArticleDetailsActivityTest.STORE);
        ArticleDetailsActivityTest.appHasRun();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras the video category's list gives a tapped video. */
    private static Intent fromVideoCategory(Class<?> screen, MpArticle video) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Constants.IS_FROM_VIDEO_CATEGORY, true)
                .putExtra(Constants.ARTICLE_DETAILS_CATEGORY_TYPE, "2")
                .putExtra(Constants.ARTICLE_DETAILS_OBJECT_ID, video)
                .putExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME, "Videos");
    }

    @Test
    public void aYoutubeVideoPlaysInTheYoutubePlayerAndAVimeoOneInTheWebView() throws Exception {
        // categoryArticles(4) supplies the fixture list. Index 1 is taken as the YouTube item and
        // index 0 as the Vimeo item, so reordering that fixture breaks this test.
        ArrayList<MpArticle> videos = ArticleDetailsActivityTest.categoryArticles(4);
        MpArticle youtube = videos.get(1), vimeo = videos.get(0);

        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, fromVideoCategory(YoutubeActivity.class, youtube)).setup().get();
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // The player loads on its own schedule, so the test polls until the fragment's player
        // holds the expected video id rather than asserting at once.
        await(() -> "bbbbbbbbbbb".equals(fragment.player().videoId));

        ActivityController<VimeoActivity> screen = Robolectric.buildActivity(VimeoActivity.class, fromVideoCategory(VimeoActivity.class, vimeo)).setup();
        VimeoActivity page = screen.get();
        RelativeLayout parent = page.findViewById(R.id.vimeo_parent_layout);
        // The web view is found by position, not by id: it is the first child of the last child
        // added to the parent layout. Any change to that nesting or to the order children are
        // added breaks this lookup.
        WebView web = (WebView) ((ViewGroup) parent.getChildAt(parent.getChildCount() - 1)).getChildAt(0);
        // The Vimeo page loads the article's RSSGuid as its URL.
        assertEquals(vimeo.RSSGuid, shadowOf(web).getLastLoadedUrl());
        assertEquals("Videos", ((TextView) page.findViewById(R.id.article_header_title)).getText().toString());
        // leaving the screen pauses the page (and its video), coming back resumes it
        screen.pause();
        // Pausing and resuming the controller must reach the WebView's own onPause and onResume.
        assertTrue(shadowOf(web).wasOnPauseCalled());
        screen.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void aYoutubeFileThatFailsOpensItsAlternatePathInTheVideoView() throws Exception {
        FileDetails file = new FileDetails();
        // A watch URL with an empty video id, which the test expects to fail so that the alternate
        // file on the stub server is used instead.
        file.FilePath = "https://www.youtube.com/watch?v=";
        file.AltFilePath = "http://localhost:8765/files/metro.mp4";
        // A plain activity is only the launcher here, so the intent that handleVideoClick starts
        // can be read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailsAdapter.handleVideoClick("Metro", from, file, false);
        // The intent the adapter started is replayed into the carousel player, which is expected
        // to finish itself and start VideoLocalActivity.
        YoutubeFromCarouselActivity player = Robolectric.buildActivity(YoutubeFromCarouselActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        await(player::isFinishing);
        Intent local = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoLocalActivity.class.getName(), local.getComponent().getClassName());
        VideoLocalActivity video = Robolectric.buildActivity(VideoLocalActivity.class, local).setup().get();
        // The local player's URI must equal AltFilePath, which shows the fallback took the
        // alternate path and not FilePath.
        assertEquals(file.AltFilePath, shadowOf((VideoView) video.findViewById(R.id.local_video_view)).getVideoURIString());
    }
}
