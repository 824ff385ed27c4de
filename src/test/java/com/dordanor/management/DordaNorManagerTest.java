/*
 * Robolectric tests that drive DordaNorManager and MpPost against a stub server reached at URL.
 * The server is started once for the class with the stub data folder and STORE, where it keeps
 * what it receives. Each test starts work, then polls with await, which idles the main looper,
 * until the Listener's fields or a stored file show the outcome. Google Analytics and Flurry
 * results are read from fields on their classes: trackers and hits, sessions, apiKey and events.
 * Before each test the GUID is placed in the app's metadata.
 */
package com.dordanor.management;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.dordanor.databases.Keys;
import com.dordanor.mpposts.MpPost;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DordaNorManagerTest {

    private static final String GUID = "8d2f4a6c-3b1e-4f7a-9c5d-0e6b7a1f2c34";
    private static final String URL = "http://localhost:8765/";
    /**
     * It outlives each test and each run, so tests tag their data with fresh UUIDs to find only
     * their own records.
     */
    private static final File STORE = new File("target/stub-store");
    private static StubServer server;

    private Application app;
    /**
     * JUnit makes a new test instance per method, so each test starts with a fresh Listener at
     * zero.
     */
    private Listener listener = new Listener();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), STORE);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.lanlelor.android.mpguid", GUID);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    private DordaNorManager manager(String guid) {
        DordaNorManager manager = new DordaNorManager(app, listener, guid, true);
        manager.setServiceUrls(URL, URL);
        manager.setConfigurationsListener(listener);
        return manager;
    }

    @Test
    public void startDeliversTheServersConfigurationsAndStartsItsProviders() throws Exception {
        // Read first, so the check holds whatever sessions earlier tests left open.
        int flurrySessions = FlurryAgent.sessions;
        manager(GUID).startAnalyticsSessions();
        await(() -> listener.modulesLoaded == 1);

        // The stub's configurations give minor version 4 and languages 1 and 2; on this first load
        // the version counts as changed.
        assertEquals("4", listener.configs.getMinorVersion());
        assertArrayEquals(new String[]{"1", "2"}, listener.configs.getLanguage());
        assertTrue(listener.versionChanged);

        // lastHit gives the newest hit of that tracker, so the session start must be the last
        // thing sent to it.
        assertTrue(lastHit("UA-60831842-1").contains("APP_FOREGROUND"));
        assertEquals("QN6HX9TJ3F7VXI5NQ8JT", FlurryAgent.apiKey);
        assertEquals(flurrySessions + 1, FlurryAgent.sessions);
    }

    @Test
    public void theVersionChangeIsDecidedAgainstTheKeptMinorVersion() throws Exception {
        DordaNorManager manager = manager(GUID);
        manager.startAnalyticsSessions();
        await(() -> listener.modulesLoaded == 1);
        manager.startAnalyticsSessions();
        // The second start loads configurations again, so loads reaches 2, but with 4 now kept it
        // reports no change and does not load the modules again.
        await(() -> listener.loads == 2);
        assertFalse(listener.versionChanged);
        assertEquals(1, listener.modulesLoaded);

        // A manager that does not update the minor version keeps seeing the change.
        DordaNorUtils.AddInfo(app, "old_minor_versionnull", "3");
        // With updating off, the kept 3 is never replaced by the server's 4, so both later starts
        // report a change and 3 is still kept at the end.
        manager.setupdateMinorVersion(false);
        manager.startAnalyticsSessions();
        // A reported change loads the modules again, so modulesLoaded reaches 2.
        await(() -> listener.modulesLoaded == 2);
        manager.startAnalyticsSessions();
        await(() -> listener.loads == 4);
        assertTrue(listener.versionChanged);
        assertEquals("3", DordaNorUtils.GetInfo(app, "old_minor_versionnull"));
    }

    @Test
    public void configurationsComeFromTheFallbackUrlAndAnUnknownAppGetsAnError() throws Exception {
        DordaNorManager manager = manager(GUID);
        // The first URL points at a local port nothing is expected to listen on, so the request
        // must go to the second.
        manager.setServiceUrls("http://localhost:1/", URL);
        manager.startAnalyticsSessions();
        await(() -> listener.loads == 1);
        assertEquals("4", listener.configs.getMinorVersion());

        // A random GUID is unknown to the stub, which answers 404; that is passed to
        // ConfigurationsError as the code.
        manager(UUID.randomUUID().toString()).startAnalyticsSessions();
        await(() -> listener.error != null);
        assertEquals("404", listener.error);
    }

    @Test
    public void stopEndsTheProvidersSessions() throws Exception {
        DordaNorManager manager = manager(GUID);
        manager.startAnalyticsSessions();
        await(() -> listener.modulesLoaded == 1);
        // Counted after start, so the drop by one is down to stopAnalyticsSessions alone.
        int flurrySessions = FlurryAgent.sessions;

        manager.stopAnalyticsSessions();
        // No await: stopping acts before the call returns.
        assertTrue(lastHit("UA-60831842-1").contains("APP_BACKGROUND"));
        assertEquals(flurrySessions - 1, FlurryAgent.sessions);
    }

    @Test
    public void anEventReachesTheServerAndTheProviders() throws Exception {
        DordaNorManager manager = manager(GUID);
        manager.startAnalyticsSessions();
        await(() -> listener.modulesLoaded == 1);

        String action = "ACTION_" + UUID.randomUUID();
        manager.sendNormalAnalytic(action, "no error", Collections.singletonMap("source", "test"));
        JsonObject event = awaitLine("events.jsonl", action);
        assertEquals("no error", event.get("AppError").getAsString());
        // Parameters arrive as a JSON string inside the event rather than as a nested object.
        assertEquals("{\"source\":\"test\"}", event.get("Parameters").getAsString());
        assertTrue(lastHit("UA-60831842-1").contains(action));
        // Flurry records the action, a space, then the parameter map's toString.
        assertTrue(FlurryAgent.events.contains(action + " {source=test}"));

        // A provider of another type is passed over; those after it and the server still get the event.
        DordaNorUtils.AddInfo(app, Keys.ANALYTICS_MODULE, "{\"GetAnalyticsResult\":[{\"SecretKey\":\"\",\"TypeKey\":\"K\",\"TypeName\":\"OTHER\"},"
                + "{\"SecretKey\":\"\",\"TypeKey\":\"UA-60831842-1\",\"TypeName\":\"GOOGLE\"}]}");
        String next = "ACTION_" + UUID.randomUUID();
        manager.sendNormalAnalytic(next, "", null);
        awaitLine("events.jsonl", next);
        assertTrue(lastHit("UA-60831842-1").contains(next));
    }

    @Test
    public void aPostToAServerThatNeverAnswersGivesUpAndGoesToTheFallbackUrl() throws Exception {
        // The socket is never accepted, so a connection completes in its backlog but no reply ever
        // comes; the post must time out and use the fallback.
        try (ServerSocket stalled = new ServerSocket(0)) {
            MpPost post = new MpPost(app);
            post.setUrls("http://localhost:" + stalled.getLocalPort() + "/", URL);
            String action = "ACTION_" + UUID.randomUUID();
            JSONObject json = new JSONObject().put("ApplicationGUID", GUID).put("InAppAction", action);
            // post runs on its own thread so that a hang fails get after 30 seconds instead of
            // blocking the run.
            FutureTask<String> task = new FutureTask<>(() -> post.post("Analytics/AddAnalytic", json));
            new Thread(task).start();
            task.get(30, TimeUnit.SECONDS);
            assertEquals(200, post.statusCode);
            awaitLine("events.jsonl", action);
        }
    }

    @Test
    public void aLiveUserIsRegisteredAndRemoved() throws Exception {
        DordaNorManager manager = manager(GUID);
        // Read with no await right after construction, so dataBaseLoaded has already supplied the
        // Analytics by then.
        String deviceId = listener.analytics.DeviceId;
        manager.registerLiveUser();
        // kept parses the file as an object keyed by device id, and gives an empty object while
        // the file is missing.
        await(() -> kept("live-users.json").has(deviceId));
        manager.removeLiveUser();
        await(() -> !kept("live-users.json").has(deviceId));
    }

    @Test
    public void aViewCountReachesTheServer() throws Exception {
        String item = "AR_" + UUID.randomUUID();
        // The third argument is only found somewhere in the line; the others come back as Count,
        // ItemGUID and ItemType.
        manager(GUID).sendSocializeViewItemCount(2, "7", item, "article");
        JsonObject view = awaitLine("views.jsonl", item);
        assertEquals(2, view.get("Count").getAsInt());
        assertEquals("7", view.get("ItemGUID").getAsString());
        assertEquals("article", view.get("ItemType").getAsString());
    }

    @Test
    public void aPushTokenIsRegistered() throws Exception {
        String token = "token-" + UUID.randomUUID();
        manager(GUID).registerPush(token);
        await(() -> kept("push-tokens.json").has(token));
    }

    @Test
    public void theCachedConfigurationsAreTheLastOnesLoaded() throws Exception {
        DordaNorManager manager = manager(GUID);
        // Before any load getCachedConfigurations already returns an object, whose minor version
        // is null.
        assertNull(manager.getCachedConfigurations().getMinorVersion());
        manager.startAnalyticsSessions();
        await(() -> listener.loads == 1);
        assertEquals("logo.png", manager.getCachedConfigurations().getMainLogo());
    }

    @Test
    public void theLocationIsLoadedAndSentWithThePosts() throws Exception {
        // Fine location is granted and the network provider turned off, leaving the GPS last-known
        // fix, stamped with the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(25.2854);
        location.setLongitude(51.531);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        DordaNorManager manager = manager(GUID);
        manager.loadLocation();
        await(() -> listener.locationSent);
        assertEquals(25.2854, listener.analytics.getGeoLatitude(), 0);

        String action = "ACTION_" + UUID.randomUUID();
        manager.sendNormalAnalytic(action, "", null);
        JsonObject event = awaitLine("events.jsonl", action);
        assertEquals(25.2854, event.get("GeoLatitude").getAsDouble(), 0);
        assertEquals(51.531, event.get("GeoLongitude").getAsDouble(), 0);
    }

    /**
     * Keeps the newest hit of the last tracker with that id; String.valueOf turns no hit into
     * "null", so contains checks fail instead of throwing.
     */
    private static String lastHit(String trackingId) {
        String hit = null;
        for (Tracker tracker : GoogleAnalytics.getInstance(null).trackers) {
            if (tracker.trackingId.equals(trackingId) && !tracker.hits.isEmpty()) {
                hit = tracker.hits.get(tracker.hits.size() - 1).toString();
            }
        }
        return String.valueOf(hit);
    }

    private static File stored(String name) {
        return new File(STORE, "analytics/" + GUID + "/" + name);
    }

    private static JsonObject kept(String name) throws Exception {
        File file = stored(name);
        if (!file.isFile()) return new JsonObject();
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Polls the file until a line contains value, keeping the last such line, then checks that it
     * belongs to GUID. The one-slot array carries the match out of the lambda, which can only use
     * effectively final locals.
     */
    private static JsonObject awaitLine(String name, String value) throws Exception {
        JsonObject[] found = new JsonObject[1];
        await(() -> {
            if (!stored(name).isFile()) return false;
            for (String line : Files.readAllLines(stored(name).toPath(), StandardCharsets.UTF_8)) {
                if (line.contains(value)) found[0] = JsonParser.parseString(line).getAsJsonObject();
            }
            return found[0] != null;
        });
        assertEquals(GUID, found[0].get("ApplicationGUID").getAsString());
        return found[0];
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        long giveUp = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked only after a failed poll, so a condition met at the last
            // poll still passes.
            assertTrue("timed out", System.currentTimeMillis() < giveUp);
            // Sleeping lets server and worker threads progress; idling then runs main-looper
            // tasks, so callbacks posted there reach the Listener.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Records the manager's callbacks for tests to poll: load and module-load counts, the latest
     * configurations, version flag and error code, and the analytics and location flag.
     */
    private static class Listener implements LoadingConfigurations, AnalyticsLoaded {
        MPConfigurations configs;
        boolean versionChanged;
        int loads;
        int modulesLoaded;
        String error;
        Analytics analytics;
        boolean locationSent;

        @Override
        public void NewAnalyticsModuleLoaded() {
            modulesLoaded++;
        }

        @Override
        public void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean versionChanged, String response) {
            configs = mpConfigurations;
            this.versionChanged = versionChanged;
            loads++;
        }

        @Override
        public void ConfigurationsError(String errorCode, String errorMessage) {
            error = errorCode;
        }

        @Override
        public void dataBaseLoaded(Analytics analytics, boolean loacationSent) {
            this.analytics = analytics;
            locationSent = loacationSent;
        }
    }
}
