package com.lanlelor.android.mpnewstemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdActivity;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.start.AppStartTest;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a user goes through it, on AppStartTest's host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobsTest {

    private final AppStartTest host = new AppStartTest();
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
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            answered.add("location");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            return true;
        }
        Activity top = host.top().get();
        if (top instanceof AdActivity && !top.isFinishing()) {
            answered.add("ad");
            top.onBackPressed();
            return true;
        }
        View chooser = host.top().get().findViewById(R.id.choose_language_parent_layout);
        if (chooser != null && chooser.getVisibility() == View.VISIBLE && !host.top().get().isFinishing()) {
            answered.add("language");
            AppStartTest.tap(host.top().get().findViewById(R.id.choose_language_button_one));
            return true;
        }
        return false;
    }

    @Test
    public void aFirstStartGoesThroughTheLanguageChooserStraightHomeAndChangingLanguageRestartsIntoTheHome() throws Exception {
        Activity home = host.run(this::user);
        assertTrue(home instanceof DrawerLayoutActivity);
        assertEquals(List.of("Splash", "DrawerLayoutActivity"), host.path);
        assertEquals(List.of("location", "language"), answered);
        assertEquals(1, MyUtility.getLanguageId());
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());

        // the second start reads the splash image the first one cached
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MpCategory) drawer.getItemAtPosition(i)).getFormName().equals("Change language")) drawer.performItemClick(null, i, i);
        }
        host.path.clear();
        home = host.settle(this::user);
        assertEquals(List.of("Splash", "AdIntermediatActivity", "AdActivity", "DrawerLayoutActivity"), host.path);
        assertEquals(2, MyUtility.getLanguageId());
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, home.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void withALanguageChosenTheSplashShowsTheAppOpenAdThenTheHome() throws Exception {
        MyUtility.setLanguageId("2", RuntimeEnvironment.getApplication());
        Activity home = host.run(this::user);
        host.print(home);
        AppStartTest.screenshot(home, new File("target/app-home.png"));
        assertTrue(home instanceof DrawerLayoutActivity);
        assertEquals(List.of("Splash", "AdIntermediatActivity", "AdActivity", "DrawerLayoutActivity"), host.path);
        assertEquals(List.of("location", "ad"), answered);
    }
}
