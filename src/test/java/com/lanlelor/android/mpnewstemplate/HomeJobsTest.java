/*
 * Robolectric tests of the home screen's jobs against a stub server: the drawer, the video,
 * article, photo and link lists, search, the categories request and the settings reset. setUp
 * copies the stub data into target/home-data and appends ten videos and twelve photos to that
 * copy's articles.json. It then starts the server on the copy, resets static state, sets the
 * languages and opens DrawerLayoutActivity, waiting for its categories and current fragment. Tests
 * pick entries through drawerEntry, drive lists with touches and selections, pump the main looper
 * through waitFor, and check adapters, started intents and the views the server records. Two
 * nested subclasses of DrawerLayoutActivity count the categories requests and catch the restart
 * intent.
 */
package com.lanlelor.android.mpnewstemplate;

import static android.os.Looper.getMainLooper;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.adapters.ImageCategoryFragmentGridViewAdapter;
import com.lanlelor.android.adapters.ImageDetailsPagerAdapter;
import com.lanlelor.android.fragments.ImageCategoryFragment;
import com.lanlelor.android.fragments.LinkCategoryFragment;
import com.lanlelor.android.fragments.SearchFragment;
import com.lanlelor.android.fragments.VideoFragment;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.start.AppStartTest;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Working copy of the server data; setUp overwrites every file the source holds, so one test's
     * edits to those files do not reach the next.
     */
    private static final File DATA = new File("target/home-data");
    private StubServer server;
    private DrawerLayoutActivity home;

    @Before
    public void setUp() throws Exception {
        // a copy of the server's data, with more videos and photos than a page holds
        try (Stream<Path> files = Files.walk(new File("stubs/server/data").toPath())) {
            // Files.walk gives a directory before its contents, so each directory is created
            // before the files in it are copied.
            for (Path from : (Iterable<Path>) files::iterator) {
                // Maps each source path to the same relative path under DATA:
                // stubs/server/data/news/articles.json becomes
                // target/home-data/news/articles.json.
                Path to = DATA.toPath().resolve(new File("stubs/server/data").toPath().relativize(from));
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Appended after the copy, so only DATA's articles.json grows: ids 405 to 414 give ten
        // videos, a full first page headed by Video 414, and 510 to 521 give twelve photos.
        for (int id = 405; id <= 414; id++) addVideo(id);
        for (int id = 510; id <= 521; id++) {
            addArticle("\"FormId\": 5, \"ContentItemId\": \"" + id + "\", \"Title\": \"Photo " + id
                    + "\", \"Body\": \"\", \"Thumbnail\": \"http://localhost:8765/files/photo-1.png\", \"categoryId\": 3");
        }
        // Views are still recorded under target/stub-store, the STORE that stored() reads.
        server = StubServer.start(DATA, new File("target/stub-store"));
        AppStartTest.resetStatics();
        ArticleDetailsActivityTest.appHasRun();
        // Clears views from earlier tests so stored(...) checks see only this test's.
        stored("views.jsonl").delete();
        // Language 2 is current, and 1 and 2 are stored as the app's languages; the reset test
        // checks that this list ends up empty.
        MyUtility.setLanguageId("2", RuntimeEnvironment.getApplication());
        MyUtility.AddArray(new String[]{"1", "2"}, Constants.APP_LANGUAGES, RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(DrawerLayoutActivity.class).setup().get();
        // cats is filled by the categories request, so once it and a current fragment exist, the
        // drawer and pager can be used.
        waitFor(() -> home.cats != null && home.getCurrentFragment() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void addVideo(int id) throws Exception {
        addArticle("\"FormId\": 4, \"ContentItemId\": \"" + id + "\", \"Title\": \"Video " + id
                + "\", \"Body\": \"\", \"RSSGuid\": \"https://youtu.be/v" + id + "\", \"categoryId\": 2");
    }

    private static void addArticle(String fields) throws Exception {
        // The trimmed file must end with the ] of an array that already holds an item, as the
        // comma is always written: [{...}] becomes [{...},{fields}].
        Path file = DATA.toPath().resolve("news/articles.json");
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
        json = json.substring(0, json.length() - 1) + ",{" + fields + "}]";
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 300 passes of 20 ms real sleep and 50 ms looper time, so at least six seconds
        // before giving up; the condition is checked once more after the loop, and assertTrue
        // fails on it.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View view) {
        // Down at y 10, moves every 40 px from 40 to 400, each stamped y ms after the down, and up
        // at 400 after 500 ms: a 390 px pull from the list's top.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static List<String> titles(List<MpArticle> articles) {
        List<String> titles = new ArrayList<>();
        // Articles whose Title is null are left out, so sizes and indexes taken from this list
        // count titled articles only.
        for (MpArticle article : articles) if (article.Title != null) titles.add(article.Title);
        return titles;
    }

    private MpCategory drawerEntry(String name) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Matches by form name and clicks that row with a null view and an id equal to its
            // position; a name not in the drawer fails the test.
            if (((MpCategory) drawer.getItemAtPosition(i)).getFormName().equals(name)) {
                drawer.performItemClick(null, i, i);
                return (MpCategory) drawer.getItemAtPosition(i);
            }
        }
        throw new AssertionError(name + " is not in the drawer");
    }

    @Test
    public void videoCategoryLoadsRefreshesNewerLoadsOlderAndOpensARow() throws Exception {
        drawerEntry("Videos");
        // The fragment switch and its first load happen asynchronously.
        waitFor(() -> home.getCurrentFragment() instanceof VideoFragment && ((VideoFragment) home.getCurrentFragment()).articlesAdapter != null);
        VideoFragment videos = (VideoFragment) home.getCurrentFragment();
        List<String> first = titles(videos.articlesAdapter.articles);
        // The first page holds ten, newest first, so Video 414, the last one added in setUp,
        // leads.
        assertEquals(10, first.size());
        assertEquals("Video 414", first.get(0));
        assertEquals("Videos", ((TextView) home.findViewById(R.id.category_header_title)).getText().toString());

        // A newer video reaches the server's data before the pull, so the refresh must prepend it:
        // 11 titles, Video 415 first.
        addVideo(415);
        PullToRefreshListView list = videos.getView().findViewById(R.id.article_listing_fragment_list_view);
        pullDown(list);
        waitFor(() -> titles(videos.articlesAdapter.articles).size() == 11);
        assertEquals("Video 415", titles(videos.articlesAdapter.articles).get(0));

        ListView rows = list.getRefreshableView();
        rows.setSelection(rows.getCount() - 2); // the last article
        // Selecting near the end makes the list ask for older items: four more come, 15 in all,
        // the oldest titled Highlights of the cup final.
        waitFor(() -> titles(videos.articlesAdapter.articles).size() == 15);
        assertEquals("Highlights of the cup final", titles(videos.articlesAdapter.articles).get(14));

        // a row plays its video once the home's help was touched away
        rows.performItemClick(null, 1, 1);
        // While the help overlay shows, the click starts nothing; after its parent is tapped, the
        // same click on row 1, the first article, starts YoutubeActivity with Video 415.
        assertNull(shadowOf(home).getNextStartedActivity());
        AppStartTest.tap((View) home.findViewById(R.id.article_detials_help_text).getParent());
        rows.performItemClick(null, 1, 1);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("Video 415", ((MpArticle) video.getParcelableExtra(Constants.ARTICLE_DETAILS_OBJECT_ID)).Title);
    }

    @Test
    public void anEmptyVideoCategoryLoadsItsFirstPageOnPullToRefresh() throws Exception {
        Path file = DATA.toPath().resolve("news/articles.json");
        // All the file's bytes are kept so it can be restored exactly once the empty first load is
        // seen.
        byte[] all = Files.readAllBytes(file);
        JsonArray noVideos = new JsonArray();
        for (JsonElement article : JsonParser.parseString(new String(all, StandardCharsets.UTF_8)).getAsJsonArray()) {
            // Keeps every article whose FormId is not 4, so the video list's first page comes back
            // empty.
            if (article.getAsJsonObject().get("FormId").getAsInt() != 4) noVideos.add(article);
        }
        Files.write(file, noVideos.toString().getBytes(StandardCharsets.UTF_8));
        drawerEntry("Videos");
        waitFor(() -> home.getCurrentFragment() instanceof VideoFragment && ((VideoFragment) home.getCurrentFragment()).articlesAdapter != null);
        VideoFragment videos = (VideoFragment) home.getCurrentFragment();
        assertEquals(0, videos.articlesAdapter.articles.size());

        // With the videos back, a pull on the empty list must load the first page, the same ten as
        // a normal open.
        Files.write(file, all);
        pullDown(videos.getView().findViewById(R.id.article_listing_fragment_list_view));
        waitFor(() -> titles(videos.articlesAdapter.articles).size() == 10);
        assertEquals("Video 414", titles(videos.articlesAdapter.articles).get(0));
    }

    @Test
    public void anArticleRowOpensTheDetailsWithTheListAndItsIndex() throws Exception {
        // The starting fragment is cast to SearchFragment: Local, a SearchFragment, is shown
        // without a drawer pick.
        waitFor(() -> ((SearchFragment) home.getCurrentFragment()).articlesAdapter != null);
        SearchFragment local = (SearchFragment) home.getCurrentFragment();
        ListView rows = ((PullToRefreshListView) local.getView().findViewById(R.id.article_listing_fragment_list_view)).getRefreshableView();
        // the row past the first ad row (the list's own header is row 0)
        MpArticle clicked = (MpArticle) rows.getItemAtPosition(7);
        rows.performItemClick(null, 7, 7);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Lets the bundle find the MpArticle class when it reads the parcelable list from the
        // extras.
        intent.setExtrasClassLoader(MpArticle.class.getClassLoader());
        ArrayList<MpArticle> articles = intent.getParcelableArrayListExtra(Constants.ARTICLE_DETAILS_OBJECT_ID);
        // The whole loaded page of ten is passed, and the index extra is looked up in it; row 7 is
        // not used as the index, since the rows also count the header and an ad row.
        assertEquals(10, articles.size());
        assertEquals(clicked.Title, articles.get(intent.getIntExtra(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID, -1)).Title);
        assertEquals("Local", intent.getStringExtra(Constants.ARTICLE_DETAILS_CATEGORY_NAME));

        // opened within the home's session, the article counts its view
        ActivityController<ArticleDetailsActivity> details = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup();
        waitFor(() -> stored("views.jsonl", "AR_" + clicked.ContentItemId));
        // back from elsewhere, it asks the store anew and lets its earlier connection go
        MyInappPurchaseUtility store = details.get().inAppPurchaseUtility;
        // Pausing then resuming is the way back from elsewhere; the same utility object must then
        // hold no helper.
        details.pause().resume();
        assertNull(store.getIabHelper());
    }

    @Test
    public void aTappedPhotoOpensTheGalleryThereWhichKeepsItsPagesCountsViewsAndSharesThePhoto() throws Exception {
        // The adapter's images and cache are static and outlive earlier tests, so they are cleared
        // before the grid loads.
        ImageCategoryFragmentGridViewAdapter.images = null;
        ImageCategoryFragmentGridViewAdapter.imageCache = null;
        drawerEntry("Photos");
        waitFor(() -> home.getCurrentFragment() instanceof ImageCategoryFragment && home.getCurrentFragment().getView() != null
                && ((GridView) home.getCurrentFragment().getView().findViewById(R.id.image_category_grid_view)).getAdapter() != null);
        GridView grid = home.getCurrentFragment().getView().findViewById(R.id.image_category_grid_view);
        assertEquals(10, grid.getAdapter().getCount());

        // Grid item 1 opens the gallery at the same index 1.
        grid.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra(Constants.IMAGE_PAGER_POSITION, -1));
        ImageDetailsActivity images = Robolectric.buildActivity(ImageDetailsActivity.class, gallery).setup().get();
        ViewPager pager = images.findViewById(R.id.image_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // the grid's next page comes in while the gallery is open
        grid.setSelection(9);
        // Selecting item 9 makes the grid load its next page; after it, the open gallery still has
        // the ten pages it started with.
        waitFor(() -> grid.getAdapter().getCount() > 10);
        pager.setCurrentItem(2);
        assertEquals(10, pager.getAdapter().getCount());
        // With the photos listed from Photo 521 down, page 2 is Photo 519, so moving there stores
        // a view as AR_519.
        waitFor(() -> stored("views.jsonl", "AR_519"));

        // The share is tapped only once the shown photo's bitmap, keyed by its thumbnail URL, is
        // in the pager's memory cache.
        String shown = ImageCategoryFragmentGridViewAdapter.images.get(2).Thumbnail;
        waitFor(() -> ImageDetailsPagerAdapter.imageCache.getBitmapFromMemCache(shown) != null);
        AppStartTest.tap(images.findViewById(R.id.article_social_share_button));
        Intent share = shadowOf(images).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The photo is sent as a stream URI ending in share_image.png.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).toString().endsWith("share_image.png"));
    }

    /** Searches for the text and returns the titles that the search's results list. */
    private static List<String> search(SearchActivity search, String text) throws Exception {
        // Remembers the current results fragment so the wait can tell a new search's fragment from
        // the old one.
        Fragment earlier = search.getSupportFragmentManager().findFragmentById(R.id.search_activity_layout);
        EditText field = search.findViewById(R.id.article_header_search_edit_text);
        field.setText(text);
        // IME_ACTION_DONE on the field starts the search, as the keyboard's done key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Callable<SearchFragment> results = () -> (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_activity_layout);
        // Each search puts a new fragment in search_activity_layout; a different instance with an
        // adapter means the new results are in.
        waitFor(() -> results.call() != earlier && results.call().articlesAdapter != null);
        return titles(results.call().articlesAdapter.articles);
    }

    @Test
    public void searchListsTheArticlesOfTheCurrentCategoryThatHoldTheText() throws Exception {
        // World is picked first, and the expected match is one of its articles.
        drawerEntry("World");
        AppStartTest.tap(home.findViewById(R.id.category_header_search_button));
        // The search button only queues an intent in the shadow, so the test builds SearchActivity
        // from it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Space agency launches a weather satellite"), search(search, "Satellite"));
        // a search with no match shows no results, and none of the earlier search's
        assertEquals(List.of(), search(search, "no such words"));
        // One child in the layout means the earlier results fragment was replaced, not stacked.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.search_activity_layout)).getChildCount());
    }

    @Test
    public void theLinkCategoryListsItsLinksAndOpensOneInTheLinkPage() throws Exception {
        drawerEntry("Links");
        waitFor(() -> home.getCurrentFragment() instanceof LinkCategoryFragment && home.getCurrentFragment().getView() != null);
        ListView rows = ((PullToRefreshListView) home.getCurrentFragment().getView().findViewById(R.id.article_listing_fragment_list_view)).getRefreshableView();
        // Positions start after the list's header views; three links plus any footers make up the
        // adapter's count.
        int first = rows.getHeaderViewsCount();
        waitFor(() -> rows.getAdapter().getCount() == first + 3 + rows.getFooterViewsCount());
        // Builds the second link's row through the adapter to read its title and URL text.
        View row = rows.getAdapter().getView(first + 1, null, rows);
        assertEquals("Prayer times", ((TextView) row.findViewById(R.id.article_listing_item_title)).getText().toString());
        assertEquals("http://localhost:8765/files/index.html#prayer-times", ((TextView) row.findViewById(R.id.article_listing_item_text)).getText().toString());
        // Clicks with that row view, its position and id 0; the home starts LinkDetailsActivity
        // with the row's URL.
        rows.performItemClick(row, first + 1, 0);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(LinkDetailsActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost:8765/files/index.html#prayer-times", link.getStringExtra(Constants.LINK_DETAILS_URL_EXTRA_ID));
    }

    @Test
    public void theDrawerListsItsEntriesAndEachOpensWhatItsTypeNames() throws Exception {
        ListView drawer = home.findViewById(R.id.drawer_list);
        // a drag across the menu button is no tap, and a press its parent takes over leaves it undimmed
        View menu = home.findViewById(R.id.category_header_slide_menu_button);
        long now = SystemClock.uptimeMillis();
        // A down at (1, 1) then a move to x 200 leaves the button before the up, so no click
        // happens and the drawer stays GONE.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 3, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 3, 0));
        assertEquals(View.GONE, drawer.getVisibility());
        // ACTION_CANCEL ends this press as when a parent takes the gesture; the button's alpha
        // must then be back at 1.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_DOWN, 1, 1, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(1f, menu.getAlpha(), 0);
        AppStartTest.tap(menu);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) names.add(((MpCategory) drawer.getItemAtPosition(i)).getFormName());
        // Every one of the 23 entries, in drawer order, as getFormName gives them.
        assertEquals(List.of("Categories", "Local", "World", "Sports", "Videos", "Photos", "Links", "Feedback", "Send feedback",
                "Rate this app", "Follow us on Twitter", "Like us on Facebook", "Tell a friend", "About", "More apps", "Settings", "Change language",
                "Reset settings", "Push notifications", "Purchases", "Remove ads", "Send us your news", "Add a news source"), names);

        drawerEntry("World");
        // World is the pager's second page, index 1, and picking it closes the drawer.
        assertEquals(1, home.categoryPager.getCurrentItem());
        assertEquals(View.GONE, drawer.getVisibility());

        drawerEntry("Send feedback");
        assertEquals(ContactUs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawerEntry("About");
        assertEquals(AboutUs.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawerEntry("More apps");
        // More apps starts an intent with a market search URI as its data, not a screen of the
        // app.
        assertEquals("market://search?q=pub:examplepublisher", shadowOf(home).getNextStartedActivity().getDataString());
        MpCategory source = drawerEntry("Add a news source");
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadSourceActivity.class.getName(), upload.getComponent().getClassName());
        // The upload screen gets the picked category as a parcelable extra.
        assertEquals(source.getFormName(), ((MpCategory) upload.getParcelableExtra(Constants.FRAGMENT_PARCELABLE_OBJECT)).getFormName());

        // the billing stand-in answers unpaid, so the ads stay
        drawerEntry("Remove ads");
        // idle runs the posted purchase answer before isAdsPurchased is read.
        shadowOf(getMainLooper()).idle();
        assertFalse(home.isAdsPurchased);
    }

    @Test
    public void anEmptyAnswerForTheCategoriesIsAskedOnceMore() throws Exception {
        // Both the server's categories file and the cached categories are empty, so the home has
        // no categories and asks the server again.
        Files.write(DATA.toPath().resolve("news/categories.json"), new byte[0]);
        MyUtility.AddInfo(Constants.CACHED_CATEGORIES, "");
        Counting counting = Robolectric.buildActivity(Counting.class).setup().get();
        // After the second request, thirty more passes (0.6 s real, 1.5 s looper time) must bring
        // no third one, and cats stays null.
        waitFor(() -> counting.asked == 2);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(2, counting.asked);
        assertNull(counting.cats);
    }

    /** Counts its requests for the categories. */
    public static class Counting extends DrawerLayoutActivity {
        /**
         * Incremented before the real request, so retries are counted too.
         */
        int asked;

        @Override
        public void getCategoriesFromServer() {
            asked++;
            super.getCategoriesFromServer();
        }
    }

    @Test
    public void resetWipesTheSettingsAndRestartsThroughTheSplash() throws Exception {
        // Built from Resetting so its startActivity is caught; home is replaced so drawerEntry
        // clicks in this activity.
        home = Robolectric.buildActivity(Resetting.class).setup().get();
        waitFor(() -> home.cats != null);
        try {
            // Picking Reset settings reaches startActivity, which throws Restarted; catching it
            // ends the test's run at the restart.
            drawerEntry("Reset settings");
        } catch (Resetting.Restarted expected) {
        }
        // The captured intent goes to Splash with SPLASH_RESET true, and the languages stored in
        // setUp, 1 and 2, are gone.
        Intent restart = ((Resetting) home).restart;
        assertEquals(Splash.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra(Constants.SPLASH_RESET, false));
        assertEquals(0, MyUtility.getArray(Constants.APP_LANGUAGES, home).length);
    }

    /** Stops at the restart, before the reset ends the process. */
    public static class Resetting extends DrawerLayoutActivity {
        /**
         * Unchecked, so it can leave startActivity, which declares no checked exception, and pass
         * through the drawer click up to the test.
         */
        static class Restarted extends RuntimeException {
        }

        Intent restart;

        @Override
        public void startActivity(Intent intent) {
            // Keeps the intent and throws, so no activity is started.
            restart = intent;
            throw new Restarted();
        }
    }
}
