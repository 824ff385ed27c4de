package com.lanlelor.android.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlelor.android.mpnewstemplate.AdIntermediatActivity;
import com.lanlelor.android.mpnewstemplate.DrawerLayoutActivity;
import com.lanlelor.android.mpnewstemplate.Splash;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.utils.MyUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

import stubserver.StubServer;

/**
 * The start: the stub server, then the app as Android hosts it (the Application, the launcher
 * activity of the manifest, each activity it starts), the main looper run until the app settles,
 * answering as a user would what it asks; prints the resumed screen and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private StubServer server;
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    public final List<String> path = new ArrayList<>();
    public final List<String> answered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
        resetStatics();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startsThroughTheLanguageChooserToTheHomeWithTheServersCategories() throws Exception {
        Activity home = run();
        print(home);
        screenshot(home, new File("target/app-start.png"));
        assertTrue(home instanceof DrawerLayoutActivity);
        assertEquals(Splash.class.getSimpleName(), path.get(0));
        assertTrue(answered.contains("language"));
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.contains("Local"));
        assertTrue(texts.contains("Airport passenger numbers reach a record"));
        List<String> drawer = new ArrayList<>();
        ViewGroup list = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < ((android.widget.ListView) list).getAdapter().getCount(); i++) {
            drawer.add(((com.lanlelor.android.mp.responses.MpCategory) ((android.widget.ListView) list).getAdapter().getItem(i)).getFormName());
        }
        assertEquals(List.of("Categories", "Local", "World", "Sports", "Videos", "Photos"), drawer.subList(0, 6));
    }

    @Test
    public void withALanguageChosenTheSplashShowsTheAppOpenAdThenTheHome() throws Exception {
        MyUtility.setLanguageId("2", RuntimeEnvironment.getApplication());
        Activity home = run();
        print(home);
        assertEquals(List.of("Splash", "AdIntermediatActivity", "DrawerLayoutActivity"), path);
        assertEquals(List.of("location", "ad"), answered);
        assertTrue(home instanceof DrawerLayoutActivity);
    }

    /** Static state the app keeps between its runs in one JVM. */
    public static void resetStatics() throws Exception {
        com.lorrevo.classes.Constants.adb = null;
        com.lorrevo.classes.Constants.cdb = null;
        set(com.lorrevo.management.MPInterstitialAdsAppOpen.class, "admobInterstitialManager", null);
        set(com.lanlelor.android.mpnewstemplate.ApplicationSessionActivity.class, "startedActivities", 0);
        // the file provider's roots, kept from the first test that asked, under that test's folders
        set(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts the launcher activity and runs the app until nothing new happens for 3 s. */
    public Activity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        int quiet = 0;
        for (int step = 0; step < 600 && quiet < 30; step++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet++;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
                quiet = 0;
            } else if (actAsUser()) {
                quiet = 0;
            }
        }
        return top().get();
    }

    private ActivityController<? extends Activity> top() {
        return live.get(live.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : live) {
                if (c.get().getClass() == type) c.get().finish();
            }
        }
        ActivityController<? extends Activity> previous = live.isEmpty() ? null : top();
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        path.add(type.getSimpleName());
        live.add(Robolectric.buildActivity(type, intent).setup());
        for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
            if (c.get().isFinishing() && c != top()) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                live.remove(c);
            } else if (c == previous) {
                c.stop();
            }
        }
    }

    /** Answers as a user: no location for now, the first language, and closes the ad. */
    private boolean actAsUser() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            if (dialog instanceof AlertDialog) {
                answered.add("location");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                // The ad stand-in is a dialog where the real ad is an activity over the screen,
                // which pauses the screen and resumes it when closed.
                answered.add("ad");
                dialog.dismiss();
                top().pause().resume();
            }
            return true;
        }
        View chooser = top().get().findViewById(R.id.choose_language_parent_layout);
        if (chooser != null && chooser.getVisibility() == View.VISIBLE && !top().get().isFinishing()) {
            answered.add("language");
            tap(top().get().findViewById(R.id.choose_language_button_one));
            return true;
        }
        return false;
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private void print(Activity activity) {
        System.out.println("Path: " + String.join(" -> ", path) + " (answered: " + String.join(", ", answered) + ")");
        System.out.println("Resumed activity: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
