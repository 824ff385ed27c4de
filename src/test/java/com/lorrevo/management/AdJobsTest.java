/*
 * Tests the ad classes against the stub server. These are the banner, rect, interstitial and
 * app-open managers, which fill a container or start the ad activity from a server-supplied
 * provider list. Also covered are the jobs that fetch the configuration and ads module into two
 * databases. Every callback interface is answered by a Proxy recorder that appends one string per
 * call to events, so most assertions compare the exact order of requests, failures and successes.
 * setUp sets the app's meta-data, points both service URLs at the stub server, clears the static
 * database handles and gives each test an empty FrameLayout as its activity's content.
 */
package com.lorrevo.management;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdActivity;
import com.lorrevo.classes.AdConstants;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.rectproviders.AdmobNativeExpressRect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * DOWN uses port 1 as an address that refuses connections, for the fallback and offline cases.
     */
    private static final String SERVER = "http://localhost:8765/", DOWN = "http://localhost:1/";
    /**
     * Filled by every recorder proxy. Tests clear it before a phase when only the calls that
     * follow matter.
     */
    private final List<Object> events = new ArrayList<>();
    private StubServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/server/data"), new File("target/stub-store"));
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.lanlelor.android.mpguid", "8d2f4a6c-3b1e-4f7a-9c5d-0e6b7a1f2c34");
        // Sets application meta-data on the mutable package info, so a metaData lookup for this
        // package returns this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // Both the primary and the fallback service URL point at the stub server; the ads module
        // test changes them later.
        AdConstants.setServiceUrls(SERVER, SERVER);
        // Cleared so each test begins without database handles from an earlier one; the ads module
        // test assigns its own.
        Constants.adb = null;
        Constants.cdb = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerFillsTheContainerFromTheServerListMovingOnFromAFailingProvider() throws Exception {
        LORREVO.setLayout(container);
        LORREVO.setListener(recorder(BannerCallbacks.class));
        LORREVO.start(activity);
        LORREVO.loadNewAd(activity);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The exact order shows both providers were requested before either answered, and that
        // admob's failure left facebook's banner in the container.
        assertEquals(asList("AdRequested admob", "AdRequested facebook", "LoadFailed admob", "LoadSucceeded facebook"), events);
        // on to the html ad: a tap on its link opens the viewer and the ad stays in place
        LORREVO.iterate();
        LORREVO.iterate();
        LORREVO.iterate();
        WebView html = (WebView) container.getChildAt(0);
        // A true return means the web view client handled the link itself, which it does by
        // starting an ACTION_VIEW intent.
        assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "http://localhost:8765/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // past the end of the list, a destroy within the second before the rotation starts over stops it
        LORREVO.iterate();
        LORREVO.destroyAd();
        events.clear();
        // Two seconds of idled looper time cover the scheduled restart. An empty container and no
        // events show that destroyAd cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, container.getChildCount());
        assertEquals(asList(), events);
    }

    @Test
    public void rectFillsTheContainerFromTheServerListMovingOnFromAFailingProvider() throws Exception {
        MPADRect.setLayout(container);
        MPADRect.setListener(recorder(RectCallbacks.class));
        MPADRect.start(activity);
        MPADRect.loadNewAd(activity);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Here adfalcon is requested first and fails, and admob fills the container, the reverse
        // of the banner's outcome.
        assertEquals(asList("RectAdRequested adfalcon", "RectAdRequested admob", "RectLoadFailed adfalcon", "RectLoadSucceeded admob"), events);
        MPADRect.destroyAd();
        // the native express ad requests the unit it is given, here one with no fill
        AdmobNativeExpressRect nativeRect = new AdmobNativeExpressRect(activity, "", 0, container);
        nativeRect.setProviderCallbacks(recorder(RectCallbacks.class));
        nativeRect.initializeBanner();
        waitFor(() -> events.contains("RectLoadFailed admob"));
    }

    @Test
    public void interstitialIsShownOnlyOnItsCount() throws Exception {
        MPINTERSTITIALADS.restart();
        // With a count of 3, the first three showAdWithCounter calls only raise the stored counter
        // to 1, 2 and 3. The fourth starts AdActivity and resets the counter to 0.
        MPINTERSTITIALADS.setCount(3);
        MPINTERSTITIALADS.setLoadAdsButDontShow(true);
        MPINTERSTITIALADS.setListener(recorder(InterstitialCallbacks.class));
        MPINTERSTITIALADS.start(activity);
        MPINTERSTITIALADS.loadNewAd(activity);
        waitFor(() -> events.contains("InterstitialLoadSucceeded Admob Interstitial"));
        for (int i = 1; i <= 3; i++) {
            MPINTERSTITIALADS.showAdWithCounter(activity);
            assertEquals(i, Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT));
        }
        // No activity was started, so neither the load nor the first three counted calls showed
        // the ad.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MPINTERSTITIALADS.showAdWithCounter(activity);
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(events.contains("InterstitialShown Admob Interstitial"));
        assertEquals(0, Utility.GetIntInfo(activity, Constants.INTERSTITIAL_COUNT));
        MPINTERSTITIALADS.restart();
        // a second load before the first ad came runs one timer, which loads the first ad
        InterstitialManager manager = new InterstitialManager(activity);
        manager.setInterstitialListener(recorder(InterstitialCallbacks.class));
        manager.showAdWhenLoad(false);
        manager.loadAd("FullScreen");
        manager.loadAd("FullScreen");
        // events is cleared after both loadAd calls, so only what the looper then runs is counted:
        // one request and one success.
        events.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("InterstitialAdRequested Admob Interstitial", "InterstitialLoadSucceeded Admob Interstitial"), events);
        // past the end of the list, a destroy within the second before the cycle starts over stops it
        for (int i = 0; i < 4; i++) manager.iterateThroughAds();
        manager.destroy();
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(events.contains("InterstitialAdRequested Admob Interstitial"));
    }

    @Test
    public void appOpenAdLoadsAndShows() throws Exception {
        // The static manager is cleared by reflection, so the app-open ad starts without one left
        // by an earlier test.
        Field manager = MPInterstitialAdsAppOpen.class.getDeclaredField("admobInterstitialManager");
        manager.setAccessible(true);
        manager.set(null, null);
        MPInterstitialAdsAppOpen.setSize("FullScreenAppOpen");
        MPInterstitialAdsAppOpen.setListener(recorder(InterstitialCallbacks.class));
        MPInterstitialAdsAppOpen.start(activity);
        MPInterstitialAdsAppOpen.loadNewAd(activity);
        waitFor(MPInterstitialAdsAppOpen::didLoadAd);
        MPInterstitialAdsAppOpen.showAd();
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(asList("InterstitialLoadSucceeded Admob Interstitial", "InterstitialShown Admob Interstitial"), events);
        // The static listener is cleared so that this recorder, tied to this test's events list,
        // is not called in later tests.
        MPInterstitialAdsAppOpen.setListener(null);
    }

    @Test
    public void adsModuleIsFetchedAgainOnlyWhenItsVersionChangedAndStaysWhenTheServerIsDown() throws Exception {
        Constants.adb = new AdvertisementDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        Constants.cdb = new ConfigDBHandler(activity, null, null, Constants.DATABASE_VERSION);
        // Fresh handlers were just assigned, so no 320x50 ads are stored yet.
        assertNull(Constants.adb.getAllAds("320x50"));
        // The recorder turns the three-argument ConfigurationsLoaded call into "configFailed
        // adsChanged"; here the fetch did not fail and the ads changed.
        assertEquals("ConfigurationsLoaded false true", configure());
        new GetAdsModule(activity, recorder(LoadingAdsConfigurations.class)).execute();
        // The ads module callback's argument list is empty or null, which the recorder writes as "
        // null". After it, five 320x50 ads are stored.
        waitFor(() -> events.contains("NewAdsModuleLoaded null"));
        assertEquals(5, Constants.adb.getAllAds("320x50").length);
        // a changed address is stored as given
        MPConfigurations stored = Constants.cdb.getConfigs();
        stored.setAddress("West Bay, Doha");
        // updateConfig reports one row updated.
        assertEquals(1, Constants.cdb.updateConfig(stored));
        assertEquals("West Bay, Doha", stored.getAddress());
        assertEquals("West Bay, Doha", Constants.cdb.getConfigs().getAddress());
        // the fallback URL answers when the first does not
        AdConstants.setServiceUrls(DOWN, SERVER);
        // DOWN first and the stub server second: the config does not fail, and the ads are not
        // reported as changed.
        assertEquals("ConfigurationsLoaded false false", configure());
        AdConstants.setServiceUrls(DOWN, DOWN);
        // With both URLs down the config fails, but the 320x50 ads fetched earlier remain.
        assertEquals("ConfigurationsLoaded true false", configure());
        assertNotNull(Constants.adb.getAllAds("320x50"));
    }

    /** Runs GetMPConfiguration and answers its callback as "ConfigurationsLoaded configFailed adsChanged". */
    private Object configure() throws Exception {
        events.clear();
        new GetMPConfiguration(activity, recorder(LoadingAdsConfigurations.class)).execute();
        waitFor(() -> !events.isEmpty());
        return events.get(0);
    }

    /** A listener that notes each call as "method firstArgument", plus the rest for ConfigurationsLoaded. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // For example, a failure callback with the argument "admob" is recorded as "LoadFailed
            // admob". A three-argument call records its second and third arguments, and a call
            // with no arguments records " null".
            events.add(method.getName() + (args == null ? " null" : args.length == 3 ? " " + args[1] + " " + args[2] : " " + args[0]));
            // Returning null suits void callbacks; a proxied method with a primitive return type
            // would throw a NullPointerException.
            return null;
        });
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 polls at 50 ms each, about 10 s, each followed by an idle of the main looper.
        // The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
