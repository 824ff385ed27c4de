/*
 * Drives single screens of the app under Robolectric against a stub server that is started fresh
 * for each test and writes what it receives under target/stub-store. Each test builds one
 * activity, types or taps through the shared helpers (tap and await come from
 * ArticleDetailsActivityTest), then checks the latest toast, the intents started, a dialog or the
 * files the server stored. MyUtility.majorVersionChanged is static state shared by all tests, so
 * it is cleared before and after each one and again between the two halves of the version test.
 */
package com.lanlelor.android.mpnewstemplate;

import static android.os.Looper.getMainLooper;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.await;
import static com.lanlelor.android.mpnewstemplate.ArticleDetailsActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordanor.classes.MPConfigurations;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.TabbedMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Folder the stub server writes received requests into; tests search its news/contact-us and
     * news/uploads subfolders for their own request by a unique email rather than by counting
     * files.
     */
    private static final File STORE = new File("target/stub-store");
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Serves the canned responses under stubs/server/data and records into STORE; a new server
        // per test means the contact test stopping it does not affect the next test.
        server = StubServer.start(new File("stubs/server/data"), STORE);
        // The flag is static, so a value left by one test would otherwise steer the next.
        MyUtility.majorVersionChanged = false;
    }

    @After
    public void tearDown() {
        server.stop();
        MyUtility.majorVersionChanged = false;
    }

    /**
     * Fills a fresh MpCategory from JSON such as {"FormId":1,"FormName":"Local"}, to be passed to
     * a screen as its parcelable category extra.
     */
    private static MpCategory category(String json) {
        return (MpCategory) MyUtility.fromJson(json, new MpCategory());
    }

    /**
     * Sets the three fields shared by the contact and you-report forms, then taps send; checks run
     * on the tap, so a refused field is already the latest toast when this returns.
     */
    private static void fillForm(Activity form, String name, String email, String description) {
        ((EditText) form.findViewById(R.id.ureport_details_name_value)).setText(name);
        ((EditText) form.findViewById(R.id.ureport_details_email_value)).setText(email);
        ((EditText) form.findViewById(R.id.ureport_details_description_value)).setText(description);
        tap(form.findViewById(R.id.ureport_send_button));
    }

    @Test
    public void searchTextAddsTheSearchFragmentWithTheTextAndCategory() {
        // The category travels as the parcelable extra, and the search fragment must pass its
        // FormId on unchanged.
        Intent intent = new Intent().putExtra(Constants.FRAGMENT_PARCELABLE_OBJECT, category("{\"FormId\":1,\"FormName\":\"Local\"}"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText text = search.findViewById(R.id.article_header_search_edit_text);
        text.setText("metro");
        // The search is started by the keyboard's done action, not by a button.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Fragment transactions run on the main looper, so it is idled before the fragment is
        // looked up.
        shadowOf(getMainLooper()).idle();

        Fragment fragment = search.getSupportFragmentManager().findFragmentById(R.id.search_activity_layout);
        assertEquals("metro", fragment.getArguments().getString(Constants.SEARCH_TEXT_EXTRA_ID));
        assertEquals(1, ((MpCategory) fragment.getArguments().getParcelable(Constants.FRAGMENT_PARCELABLE_OBJECT)).getFormId());
    }

    @Test
    public void contactFormRefusesBadFieldsAndSendsAGoodOne() throws Exception {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        // Each bad field is tried alone with the other two valid, so each toast answers for
        // exactly one rule: a two-letter name, an email with no top-level domain, a two-letter
        // description.
        fillForm(contact, "Mo", "mona@example.com", "Hello");
        assertEquals(contact.getString(R.string.ureport_invalid_name), ShadowToast.getTextOfLatestToast());
        fillForm(contact, "Mona", "mona@example", "Hello");
        assertEquals(contact.getString(R.string.ureport_invalid_email), ShadowToast.getTextOfLatestToast());
        fillForm(contact, "Mona", "mona@example.com", "Hi");
        assertEquals(contact.getString(R.string.ureport_invalid_description), ShadowToast.getTextOfLatestToast());

        // nanoTime makes the email unique, so the loop below can pick this send out from any
        // stored earlier.
        String email = "mona" + System.nanoTime() + "@example.com";
        fillForm(contact, "Mona", email, "The bus stop moved");
        // A successful send empties the form, so an empty name field shows the request has
        // finished.
        await(() -> ((EditText) contact.findViewById(R.id.ureport_details_name_value)).getText().length() == 0);
        boolean stored = false;
        // The stored form must carry this email and also the MajorVersion field the screen adds to
        // it.
        for (File form : new File(STORE, "news/contact-us").listFiles()) {
            String json = new String(Files.readAllBytes(form.toPath()), "UTF-8");
            stored |= json.contains(email) && json.contains("\"MajorVersion\"");
        }
        assertTrue(stored);

        // a form the server can't take stays, with a message
        server.stop();
        // With the server down the send fails; the form keeps its fields for a retry, as the name
        // check below confirms.
        fillForm(contact, "Mona", email, "The bus stop moved");
        // The failure comes back asynchronously, so the test waits for the failure toast instead
        // of reading it at once.
        await(() -> contact.getString(R.string.ureport_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mona", ((EditText) contact.findViewById(R.id.ureport_details_name_value)).getText().toString());
    }

    @Test
    public void theArticleHeadersBackButtonClosesTheScreen() {
        AticleTemplate screen = Robolectric.buildActivity(AticleTemplate.class).setup().get();
        // Back in the article header finishes the activity.
        tap(screen.findViewById(R.id.article_header_back_button));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutOpensTheWebsiteTheEmailAndTheContactForm() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // Visit us opens the app's own web view, with the website string as its URL extra.
        tap(about.findViewById(R.id.visit_us_layout));
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(about.getString(R.string.app_website), web.getStringExtra(Constants.WEBVIEW_ACTIVITY_URL));

        tap(about.findViewById(R.id.publish_ad_layout));
        // The mailto intent is wrapped under EXTRA_INTENT, as a chooser does, so it is read from
        // there.
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", email.getData().getScheme());

        tap(about.findViewById(R.id.contact_us_layout));
        assertEquals(ContactUs.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tellAFriendSharesBySmsEmailAndOtherApps() {
        TellAFriendIndependentActivity taf = Robolectric.buildActivity(TellAFriendIndependentActivity.class).setup().get();
        String link = taf.getString(R.string.app_play_store_url);

        tap(taf.findViewById(R.id.tell_a_friend_sms));
        // Each share is started for a result with its own request code, 106 for SMS, 107 for email
        // and 108 for other apps, and the test pins those codes.
        IntentForResult sms = shadowOf(taf).getNextStartedActivityForResult();
        assertEquals(106, sms.requestCode);
        assertEquals("smsto", sms.intent.getData().getScheme());
        assertTrue(sms.intent.getStringExtra("sms_body").contains(link));

        tap(taf.findViewById(R.id.tell_a_friend_email));
        IntentForResult email = shadowOf(taf).getNextStartedActivityForResult();
        assertEquals(107, email.requestCode);
        assertEquals("mailto", email.intent.getData().getScheme());

        tap(taf.findViewById(R.id.tell_a_friend_other_apps));
        IntentForResult other = shadowOf(taf).getNextStartedActivityForResult();
        assertEquals(108, other.requestCode);
        // Other apps goes through a wrapping intent whose inner share intent carries the store
        // link in EXTRA_TEXT.
        Intent share = other.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    /** Sends a you-report of a video that the player reads as lasting duration ms (null: one it
     * can't open) and returns the details the server kept. */
    private static JSONObject sendVideoReport(String name, Integer duration) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 1 KB file of zeros in app-specific storage, so the file provider can give the form a
        // uri for it.
        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        Files.write(video.toPath(), new byte[1024]);
        // The extra is the same kind of JSON the pick screen hands to this form; uri holds a plain
        // file path.
        Intent details = new Intent(app, UreportDetailsActivity.class).putExtra(Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID,
                "{\"fileName\":\"" + name + "\",\"fileType\":\"mp4\",\"uri\":\"" + video.getPath() + "\",\"type\":\"Video\"}");
        UreportDetailsActivity form = Robolectric.buildActivity(UreportDetailsActivity.class, details).setup().get();
        // Without registered media info the shadow player can't open the source, which is how the
        // null case stands for an unreadable video.
        if (duration != null) {
            // Keyed by the same content uri the form derives from the file, so the player it
            // creates finds the info: 4000 gives a 4000 ms video with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(form, MyUtility.getUriFromFileProvider(form, video)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        String email = "mona" + System.nanoTime() + "@example.com";
        fillForm(form, "Mona", email, "Flooded street");
        // The form finishes after a successful upload, so this waits for the request to complete.
        await(form::isFinishing);
        for (File upload : new File(STORE, "news/uploads").listFiles()) {
            // Each upload is a .json details file beside a binary; non-json files become an empty
            // string, which never holds the email.
            String json = upload.getName().endsWith(".json") ? new String(Files.readAllBytes(upload.toPath()), "UTF-8") : "";
            if (json.contains(email)) return new JSONObject(json);
        }
        // Reached only when no stored details hold this email.
        throw new AssertionError("no details with " + email);
    }

    @Test
    public void youReportUploadsAPickedImageAndItsDetailsPastItsChecks() throws Exception {
        UreportActivity ureport = Robolectric.buildActivity(UreportActivity.class).setup().get();
        // Picking starts an ACTION_GET_CONTENT request for a result, which the test then answers
        // itself.
        tap(ureport.findViewById(R.id.ureport_pick_image));
        IntentForResult pick = shadowOf(ureport).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File photo = new File(ureport.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg");
        // 5 MB of zeros, which the form refuses at send; the same file is cut to 100 KB further
        // down, which it accepts.
        Files.write(photo.toPath(), new byte[5 * 1024 * 1024]);
        Uri picked = MyUtility.getUriFromFileProvider(ureport, photo);
        // the provider's stream, which Robolectric can't close on this JVM
        shadowOf(ureport.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        // Delivering the result makes the screen read the file and start the details form with a
        // JSON description of it.
        shadowOf(ureport).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent details = shadowOf(ureport).getNextStartedActivity();
        assertEquals(UreportDetailsActivity.class.getName(), details.getComponent().getClassName());
        JSONObject file = new JSONObject(details.getStringExtra(Constants.UREPORT_DETAILS_OBJECT_EXTRA_ID));
        assertEquals("Image", file.getString("type"));
        assertEquals("jpg", file.getString("fileType"));

        UreportDetailsActivity form = Robolectric.buildActivity(UreportDetailsActivity.class, details).setup().get();
        String email = "mona" + System.nanoTime() + "@example.com";
        // The name check comes before the size check: with a short name the toast is about the
        // name, and only with a valid name is the 5 MB file refused.
        fillForm(form, "Mo", email, "Flooded street");
        assertEquals(form.getString(R.string.ureport_invalid_name), ShadowToast.getTextOfLatestToast());
        fillForm(form, "Mona", email, "Flooded street");
        assertEquals(form.getString(R.string.ureport_upload_file_size), ShadowToast.getTextOfLatestToast());

        // Rewrites the path the details JSON points at, so the next send sees 100 KB without
        // rebuilding the form.
        Files.write(new File(file.getString("uri")).toPath(), new byte[100 * 1024]);
        fillForm(form, "Mona", email, "Flooded street");
        await(form::isFinishing);
        assertEquals(form.getString(R.string.ureport_upload_succeeded), ShadowToast.getTextOfLatestToast());
        boolean stored = false;
        for (File upload : new File(STORE, "news/uploads").listFiles()) {
            if (upload.getName().endsWith(".json") && new String(Files.readAllBytes(upload.toPath()), "UTF-8").contains(email)) {
                JSONObject sent = new JSONObject(new String(Files.readAllBytes(upload.toPath()), "UTF-8"));
                // The sent type is upper-cased to IMAGE, and the binary is stored as GUIDRef plus
                // .bin, whose length must match the 100 KB written.
                assertEquals("IMAGE", sent.getString("FileType"));
                assertEquals(100 * 1024, new File(upload.getParentFile(), sent.getString("GUIDRef") + ".bin").length());
                stored = true;
            }
        }
        assertTrue(stored);

        // a video goes with its length, and the player that read it is let go; one the player
        // can't open goes without
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each media player created from here on, so the first one can be checked after
        // the video report.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Duration is sent as a string of milliseconds.
        assertEquals("4000", sendVideoReport("clip.mp4", 4000).getString("Duration"));
        // END is the state after release, so the form released the player it used to read the
        // length.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // A video the player can't open is still sent, with Duration 0.
        assertEquals("0", sendVideoReport("broken.mp4", null).getString("Duration"));
    }

    @Test
    public void addSourceOpensItsCategoryPage() throws Exception {
        Intent intent = new Intent().putExtra(Constants.FRAGMENT_PARCELABLE_OBJECT, category("{\"FormId\":1,\"FormName\":\"Add a news source\",\"FormTypeId\":\"113\"}"));
        UploadSourceActivity source = Robolectric.buildActivity(UploadSourceActivity.class, intent).setup().get();
        Fragment page = source.getSupportFragmentManager().findFragmentById(R.id.tell_a_friend_activity);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.article_listing_fragment_list_view)).getRefreshableView();
        // Header rows come first in the adapter, so the first article sits at the header count;
        // the wait ends once a data row exists beyond the headers and footers.
        int first = list.getHeaderViewsCount();
        await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Airport passenger numbers reach a record", ((TextView) row.findViewById(R.id.article_listing_item_title)).getText().toString());
        // Tapping the row opens resource details with the article title as an extra.
        list.performItemClick(row, first, 0);
        Intent opened = shadowOf(source).getNextStartedActivity();
        assertEquals(ResourceDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Airport passenger numbers reach a record", opened.getStringExtra(Constants.RESOURCE_DETAILS_TITLE_EXTRA_ID));
    }

    @Test
    public void majorVersionShowsTheMigratePopupAndMinorWipesAndRestarts() throws Exception {
        // Starts from the stub's own configuration and changes only MajorVersion, so each half
        // differs from the served data in that field alone.
        JSONObject configuration = new JSONObject(server.read("analytics/" + RuntimeEnvironment.getApplication().getString(R.string.app_guid) + ".json")).getJSONObject("Configuration");
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        // A MajorVersion of 32 makes AboutUs show the migrate popup.
        about.ConfigurationsLoaded(new MPConfigurations(configuration.put("MajorVersion", "32")), false, "");
        ShadowAlertDialog popup = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(about.getString(R.string.migrate_to_madar), popup.getMessage().toString());
        // The positive button's work is posted, so the looper is idled before checking the store
        // intent and that the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.lanlelor.android.madar", shadowOf(about).getNextStartedActivity().getDataString());
        assertTrue(about.isFinishing());

        // Cleared so whatever the first half left in the flag does not steer the second
        // configuration.
        MyUtility.majorVersionChanged = false;
        // Seeds a language, cached categories and the not-initial-start flag, to see which the
        // reset clears and which it keeps.
        MyUtility.setLanguageId("1", about);
        MyUtility.AddInfo(Constants.CACHED_CATEGORIES, "{\"Categories\":[]}");
        MyUtility.AddBooleanImmortal(Constants.NOT_INITIAL_START, true);
        Restarting restarting = Robolectric.buildActivity(Restarting.class).setup().get();
        try {
            // Restarting throws from startActivity, so this call ends at the restart and the throw
            // is caught here.
            restarting.ConfigurationsLoaded(new MPConfigurations(configuration.put("MajorVersion", "31")), true, "");
        } catch (Restarting.Restarted expected) {
        }
        // After 31 the category cache is emptied and the initial-start flag cleared, but the
        // chosen language survives; the restart goes to Splash with SPLASH_RESET set.
        assertEquals("", MyUtility.GetInfo(Constants.CACHED_CATEGORIES));
        assertTrue(!MyUtility.GetBooleanImmortal(Constants.NOT_INITIAL_START));
        assertEquals(1, MyUtility.getLanguageId());
        assertEquals(Splash.class.getName(), restarting.restart.getComponent().getClassName());
        assertTrue(restarting.restart.getBooleanExtra(Constants.SPLASH_RESET, false));
    }

    @Test
    public void migrateScreenOpensTheNewAppInTheStore() {
        MigrateToMadarActivity migrate = Robolectric.buildActivity(MigrateToMadarActivity.class).setup().get();
        // The migrate screen shows its dialog on start; accepting opens the store page and
        // finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.lanlelor.android.madar", shadowOf(migrate).getNextStartedActivity().getDataString());
        assertTrue(migrate.isFinishing());
    }

    /** Stops at the restart, before the reset ends the process. */
    public static class Restarting extends AboutUs {
        /**
         * Unwinds out of ConfigurationsLoaded at the restart, so the test resumes right after it.
         */
        static class Restarted extends RuntimeException {
        }

        /**
         * The intent the screen tried to start, kept for the test to check.
         */
        Intent restart;

        @Override
        public void startActivity(Intent intent) {
            restart = intent;
            throw new Restarted();
        }
    }

    @Test
    public void tabbedHomeShowsTheServersCategoriesAsTabs() throws Exception {
        TabbedLayoutActivity home = Robolectric.buildActivity(TabbedLayoutActivity.class).setup().get();
        LinearLayout tabs = home.findViewById(R.id.tabbed_menu_layout);
        // Tabs are built once the categories arrive from the server, so the test waits for all
        // four.
        await(() -> tabs.getChildCount() == 4);
        String[] names = {"Local", "World", "Sports", "Videos"};
        for (int i = 0; i < 4; i++) {
            // Each tab's label is its second child.
            assertEquals(names[i], ((TextView) ((TabbedMenuItem) tabs.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        // Tapping the third tab pages to index 2 and retitles the header.
        tap(tabs.getChildAt(2));
        assertEquals(2, home.categoryPager.getCurrentItem());
        assertEquals("Sports", ((TextView) home.findViewById(R.id.category_header_title)).getText().toString());

        // a server that gave fewer than four categories gets a tab for each
        MyUtility.AddInfo(Constants.CACHED_CATEGORIES, "{\"Categories\": [{\"FormId\": 1, \"FormName\": \"Local\", \"FormTypeId\": \"1\", \"OrderNum\": 1},"
                + " {\"FormId\": 2, \"FormName\": \"World\", \"FormTypeId\": \"1\", \"OrderNum\": 2}]}");
        // With two categories in the cache the next home builds its tabs from it straight away,
        // one per category, with no wait.
        LinearLayout fewer = Robolectric.buildActivity(TabbedLayoutActivity.class).setup().get().findViewById(R.id.tabbed_menu_layout);
        assertEquals(2, fewer.getChildCount());
    }
}
