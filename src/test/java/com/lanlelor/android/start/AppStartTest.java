/*
 * Runs the app from its launcher activity the way the platform would, keeping its own back stack
 * of ActivityControllers, and reports where the start ends up. run launches the manifest's launch
 * intent and hands over to settle. settle repeatedly idles the main looper, starts whatever the
 * app asked for, pops finished top activities and lets a caller-supplied user act. launch and
 * closeFinishedTop issue pause, stop, restart and destroy in the order Android uses. The helpers
 * run, settle, top, tap, visibleTexts, print and screenshot are public.
 */
package com.lanlelor.android.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * activity of the manifest, each activity it starts), the main looper run until the app settles;
 * prints the resumed activity and its visible texts and saves its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private StubServer server;
    /**
     * The simulated back stack, bottom first; the last entry is the top. Only launch and
     * closeFinishedTop change it.
     */
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    /**
     * Simple class names of every activity launched, in order; start asserts on it.
     */
    public final List<String> path = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
        // Must run before any activity is built, so nothing reads values left by an earlier test.
        resetStatics();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // A user that never acts, so the run only follows the app's own starts and finishes.
        Activity top = run(() -> false);
        print(top);
        screenshot(top, new File("target/app-start.png"));
        // a first start waits on the splash for the user's answer about location
        assertEquals(List.of("Splash"), path);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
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

    /**
     * Writes a field through reflection regardless of its access. The null receiver works only
     * because each field set this way is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Starts the launcher activity and runs the app until nothing new happens for 3 s; between
     * the steps the user may act (and says whether it did).
     */
    public Activity run(BooleanSupplier user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle(user);
    }

    /** Runs the app on from where it is, following what it starts, until it settles. */
    public Activity settle(BooleanSupplier user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        // Stops after 30 consecutive quiet steps, about 3 s of looper time at 100 ms each, or
        // after 600 steps in all, whichever comes first. 600 steps are 60 s of looper time plus 12
        // s of real sleep.
        for (int step = 0; step < 600 && quiet < 30; step++) {
            // The short real sleep gives background threads, such as calls to the stub server,
            // time to post their results.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet++;
            // Only one started intent is taken per step, so several starts queued together are
            // followed one step apart.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Any progress, whether a launch, a pop or a user action, resets the quiet count. Only
            // 30 full steps with nothing happening end the loop.
            if (next != null) {
                launch(next);
                quiet = 0;
            } else if (closeFinishedTop()) {
                quiet = 0;
            } else if (user.getAsBoolean()) {
                quiet = 0;
            }
        }
        return top().get();
    }

    /** Android's part when the top activity finishes: it goes and the one below comes back. */
    private boolean closeFinishedTop() {
        // Needs at least two entries, so a finishing bottom activity is left in place and the loop
        // carries on.
        if (live.size() < 2 || !top().get().isFinishing()) {
            return false;
        }
        ActivityController<? extends Activity> finished = live.remove(live.size() - 1);
        // Mirrors the platform's order: the finished activity pauses, the one below restarts and
        // resumes, and only then is the finished one stopped and destroyed.
        finished.pause();
        top().restart().resume();
        finished.stop().destroy();
        return true;
    }

    public ActivityController<? extends Activity> top() {
        // Throws IndexOutOfBoundsException when nothing has been launched yet.
        return live.get(live.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        // An implicit intent has no component, so it is dropped rather than resolved, and it never
        // appears in path.
        if (intent.getComponent() == null) {
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // With CLEAR_TOP, every live instance of the target class is finished; the cleanup loop
        // below then tears them down and removes them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (ActivityController<? extends Activity> c : live) {
                if (c.get().getClass() == type) c.get().finish();
            }
        }
        ActivityController<? extends Activity> previous = live.isEmpty() ? null : top();
        // A previous top that is already finishing is not paused here; the cleanup loop pauses,
        // stops and destroys it instead.
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        path.add(type.getSimpleName());
        // setup runs create, start, postCreate, resume and visible, so the new activity is resumed
        // before the older one is stopped.
        live.add(Robolectric.buildActivity(type, intent).setup());
        // Iterates over a copy because entries are removed. Finished entries below the top are
        // torn down unless already destroyed. The previous top, if still alive, is stopped now
        // that the new activity is shown.
        for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
            if (c.get().isFinishing() && c != top()) {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                live.remove(c);
            } else if (c == previous) {
                c.stop();
            }
        }
    }

    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at point (1,1), 50 ms apart, form a tap near the view's
        // top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown, or that has no on-screen area, contributes nothing, and
        // neither do its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return texts;
        }
        // Empty texts are skipped. The walk is depth first, so texts come out in layout order.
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

    public void print(Activity activity) {
        System.out.println("Path: " + String.join(" -> ", path));
        System.out.println("Resumed activity: " + activity.getClass().getName());
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog has its own window outside the activity's decor view, so its texts are added
        // separately, after the activity's.
        if (dialog != null && dialog.isShowing()) {
            texts.addAll(visibleTexts(dialog.getWindow().getDecorView()));
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity. For example, a 1080-pixel-wide decor and a
            // 900-pixel-wide dialog shift it right by 90.
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
