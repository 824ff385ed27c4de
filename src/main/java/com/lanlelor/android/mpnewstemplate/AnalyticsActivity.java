/*
 * Ties the app's session lifecycle to analytics and ad SDKs. On create it builds one analytics
 * manager and registers start and stop callbacks. A started session starts analytics and loads
 * location only when location permission is granted. A stopped session drops the Facebook
 * interstitial, stops analytics and reports the app as backgrounded. Loaded or cached
 * configurations are stored in static fields and turned into flags that pick banner or rectangle
 * ads for article screens.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.dordanor.management.DordaNorManager;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.PermissionUtils;

import java.util.HashMap;

public class AnalyticsActivity extends ApplicationSessionActivity implements LoadingConfigurations, AnalyticsLoaded {

    /**
     * Static, so the latest configuration and the flags derived from it are shared by every
     * activity instance; setMpConfigs is the only writer in this class.
     */
    public static MPConfigurations mpConfigs;
    protected static boolean hideBannerInArticleDetailes;
    public static boolean showHideRectAndBannerInArticleListing,
            showRectHideBannerInArticleListing, showBannerHideRectInArticleListing;
    protected SessionStartedListener sessionStart;
    protected SessionStoppedListener sessionStop;
    /**
     * updateMinorVersionInSdk is read only when the manager is first created, so a later change
     * does not reach an existing manager. isFromBackground is set by the session-start callback
     * and cleared in onPause.
     */
    protected boolean updateMinorVersionInSdk = true, isFromBackground = false;
    protected DordaNorManager analyticsManager;

    public AlertDialog upgradePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // every screen counts its views, not only the one its session started on
        initAnalyticSdk();
        sessionStart = new SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                onForeground();
                Log.e("ApplicationSession", "Starting session.");
                // Without location permission nothing is started here: no analytics session, no
                // foreground event and no live-user registration.
                if (PermissionUtils.checkLocationPermissionGranted(AnalyticsActivity.this)) {
                    initializeAnalyticsSdk();
                    analyticsManager.loadLocation();
                }
            }
        };
        sessionStop = new SessionStoppedListener() {
            @Override
            public void onSessionStopped() {
                onBackground();
                Log.e("ApplicationSession", "Ending session. ");
                // The manager is created if needed before use, since this callback may run without
                // the permission-gated start ever having happened.
                initAnalyticSdk();
                analyticsManager.stopAnalyticsSessions();
                analyticsManager.sendNormalAnalytic("APP_BACKGROUND", "", new HashMap<String, String>());
                analyticsManager.removeLiveUser();
            }
        };
        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations configurations, Boolean minorVersionChanged, String response) {
        // A null configuration is ignored, so the previously stored values stay in place.
        if (configurations != null) {
            setMpConfigs(configurations);
        }
    }

    @Override
    public void ConfigurationsError(String errorCode, String errorMessage) {

    }

    @Override
    public void NewAnalyticsModuleLoaded() {
    }

    @Override
    public void dataBaseLoaded(Analytics analytics, boolean locationSent) {
    }

    protected void initAnalyticSdk() {
        if (analyticsManager == null) {
            analyticsManager = new DordaNorManager(this, this, getString(R.string.app_guid), true);
            analyticsManager.setServiceUrls(getString(R.string.service_url), getString(R.string.fallback_service_url));
            analyticsManager.setupdateMinorVersion(updateMinorVersionInSdk);
        }
    }

    protected void initializeAnalyticsSdk() {
        initAnalyticSdk();
        analyticsManager.setConfigurationsListener(this);
        analyticsManager.startAnalyticsSessions();
        analyticsManager.sendNormalAnalytic("APP_FOREGROUND", "", new HashMap<String, String>());
        analyticsManager.registerLiveUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsManager != null) {
            MPConfigurations mpConfigurations = analyticsManager.getCachedConfigurations();
            // The hide-article flag is checked for null because setMpConfigs lowercases it
            // unconditionally.
            if (mpConfigurations != null && mpConfigurations.getHideArticleBannerAdFlag() != null) {
                setMpConfigs(mpConfigurations);
            }
        }
        if (MyUtility.isPhoneSilent()) { // google ads
            MobileAds.setAppMuted(true);
        } else {
            MobileAds.setAppMuted(false);
        }

        // The listeners are set again on every resume, so the callbacks stay bound to this
        // activity.
        setOnSessionStartedListener(sessionStart);
        setOnSessionStoppedListener(sessionStop);
        AppEventsLogger.activateApp(this); // Facebook
        Adjust.onResume();
        // When the session-start callback has fired since the last onPause, myOnResume is skipped
        // for this resume; onPause then resets the flag so the next resume runs it.
        if (!isFromBackground) {
            myOnResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this); // for Facebook
        Adjust.onPause();
        isFromBackground = false;
    }

    protected void onForeground() {
        isFromBackground = true;
    }

    protected void onBackground() {
        MPINTERSTITIALADS.destroyAd(InterstitialNames.FACEBOOKINTERSTITIAL);
    }

    protected void myOnResume() {
        if (MyUtility.majorVersionChanged) {
            MyUtility.showUpgradePopup(upgradePopup, this);
        }
    }

    /**
     * Anything other than true, in any case, counts as false. Trace with banner flag B and rect
     * flag R. Neither true gives showHide true and showRect false, leaving showBanner unchanged. R
     * false with B true gives showRect true. R true with B false gives showBanner true. Both true
     * leaves all three false.
     */
    public static void setMpConfigs(MPConfigurations mpConfigs) {
        AnalyticsActivity.mpConfigs = mpConfigs;
        hideBannerInArticleDetailes = Boolean.parseBoolean(mpConfigs.getHideArticleBannerAdFlag().toLowerCase());
        if (Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase())
                || Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
            showHideRectAndBannerInArticleListing = false;
            if (!Boolean.parseBoolean(mpConfigs.getTimelineRectAdFlag().toLowerCase())) {
                showRectHideBannerInArticleListing = true;
                showBannerHideRectInArticleListing = false;
            } else {
                showRectHideBannerInArticleListing = false;
                if (!Boolean.parseBoolean(mpConfigs.getTimelineBannerAdFlag().toLowerCase())) {
                    showBannerHideRectInArticleListing = true;
                } else {
                    showBannerHideRectInArticleListing = false;
                }
            }
        } else {
            showHideRectAndBannerInArticleListing = true;
            showRectHideBannerInArticleListing = false;
        }
    }
}
