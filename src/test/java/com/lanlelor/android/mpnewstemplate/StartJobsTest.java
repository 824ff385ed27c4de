/*
 * Runs the whole start, splash to home, on the host AppStartTest provides, with a scripted user
 * answering whatever the top screen asks. host.run and host.settle call back into a user function
 * that returns true when it acted; the host records each activity reached in host.path, and
 * answered records what the user did, so tests check both the screens passed and the prompts met,
 * in order.
 */
package com.lanlelor.android.mpnewstemplate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.dordanor.classes.MPConfigurations;
import com.google.android.gms.ads.AdActivity;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.start.AppStartTest;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a user goes through it, on AppStartTest's host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    /**
     * A fresh host per test; this class forwards its own setUp and tearDown to it.
     */
    private final AppStartTest host = new AppStartTest();
    /**
     * What user did, in order: location, ad or language.
     */
    private final List<String> answered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /** No location for now, the first language, and the ad closed with back. */
    private boolean user() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing alert dialog is the location prompt, declined with the negative button.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            answered.add("location");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            return true;
        }
        Activity top = host.top().get();
        // The ad is closed with back, as a user would.
        if (top instanceof AdActivity && !top.isFinishing()) {
            answered.add("ad");
            top.onBackPressed();
            return true;
        }
        View chooser = host.top().get().findViewById(R.id.choose_language_parent_layout);
        // The chooser is answered only while visible on a screen that is not finishing, so a
        // closing splash gets no second tap.
        if (chooser != null && chooser.getVisibility() == View.VISIBLE && !host.top().get().isFinishing()) {
            answered.add("language");
            AppStartTest.tap(host.top().get().findViewById(R.id.choose_language_button_one));
            return true;
        }
        // False tells the host the user did nothing this time.
        return false;
    }

    @Test
    public void aFirstStartGoesThroughTheLanguageChooserStraightHomeAndChangingLanguageRestartsIntoTheHome() throws Exception {
        Activity home = host.run(this::user);
        assertTrue(home instanceof DrawerLayoutActivity);
        // A first start goes from Splash straight to the home, with no ad.
        assertEquals(List.of("Splash", "DrawerLayoutActivity"), host.path);
        assertEquals(List.of("location", "language"), answered);
        assertEquals(1, MyUtility.getLanguageId());
        // Language 1 lays the home out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());

        // the second start reads the splash image the first one cached
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Change language is found by its name among the drawer's categories.
            if (((MpCategory) drawer.getItemAtPosition(i)).getFormName().equals("Change language")) drawer.performItemClick(null, i, i);
        }
        host.path.clear();
        home = host.settle(this::user);
        // The second start, with a language now set, passes through the app-open ad.
        assertEquals(List.of("Splash", "AdIntermediatActivity", "AdActivity", "DrawerLayoutActivity"), host.path);
        assertEquals(2, MyUtility.getLanguageId());
        // Language 2 is English, laid out left to right.
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, home.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void withALanguageChosenTheSplashShowsTheAppOpenAdThenTheHome() throws Exception {
        // With a language set first the chooser never shows, so the user meets only the location
        // prompt and the ad.
        MyUtility.setLanguageId("2", RuntimeEnvironment.getApplication());
        Activity home = host.run(this::user);
        host.print(home);
        // Saves a picture of the home to look at after the run.
        AppStartTest.screenshot(home, new File("target/app-home.png"));
        assertTrue(home instanceof DrawerLayoutActivity);
        assertEquals(List.of("Splash", "AdIntermediatActivity", "AdActivity", "DrawerLayoutActivity"), host.path);
        assertEquals(List.of("location", "ad"), answered);
    }

    @Test
    public void leftWhileItsTimerRunsTheSplashGoesOnOnceBack() throws Exception {
        MyUtility.setLanguageId("2", RuntimeEnvironment.getApplication());
        MyUtility.AddBooleanImmortal(Constants.DID_ASK_FOR_LOCATION, true);
        // the user leaves once the splash image shows, so its timer runs, and is back 3 s later
        int[] away = {0};
        Activity home = host.run(() -> {
            View loading = host.top().get().findViewById(R.id.splash_loading_configuration_layout);
            // The loading layout gone means the splash image is showing.
            boolean shown = loading != null && loading.getVisibility() == View.GONE;
            // Before the image shows, and after coming back, the ordinary user answers.
            if (away[0] == 0 && !shown || away[0] > 30) return user();
            // Pauses once on the first call with the image shown; the next 30 calls count as time
            // away, then the splash is resumed.
            if (away[0] == 0) host.top().pause();
            if (++away[0] > 30) host.top().resume();
            return true;
        });
        assertTrue(home instanceof DrawerLayoutActivity);
        assertEquals(List.of("Splash", "AdIntermediatActivity", "AdActivity", "DrawerLayoutActivity"), host.path);
    }

    @Test
    public void theChooserHoldsTheSplashWhenTheAppOpenAdFailsAndThroughAPause() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        JSONObject configuration = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/analytics/"
                + splash.getString(R.string.app_guid) + ".json").toPath()), StandardCharsets.UTF_8)).getJSONObject("Configuration");
        // Feeds the stub configuration straight in, then reports the app-open ad as failed.
        splash.ConfigurationsLoaded(new MPConfigurations(configuration), false, "");
        splash.InterstitialLoadFailed("FullScreenAppOpen");
        // The failure alone starts nothing while no language is chosen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Two seconds on, the language chooser is on screen instead.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.choose_language_parent_layout).getVisibility());
        // the user leaves and comes back, then the splash's timer fires
        controller.pause().resume();
        // Even after a pause and resume, the timer's launch starts nothing while the chooser still
        // waits for a choice.
        splash.launchNextActivityIntent();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
