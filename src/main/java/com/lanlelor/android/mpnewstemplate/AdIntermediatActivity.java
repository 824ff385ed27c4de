package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.management.MPInterstitialAdsAppOpen;

/**
 * This class shows the app-open interstitial ad before moving on to the home screen
 */
public class AdIntermediatActivity extends Activity implements InterstitialCallbacks {

    private Handler showAdHandler, timeOutHandler;
    private Runnable showAdRunnable, timouOutRunnable;
    private boolean didLoadAd = false, adLoadFailed = false, adShown = false, minorVersionChanged = false,
            appPaused = false, adClosed = false, adClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_intermediat);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            minorVersionChanged = bundle.getBoolean("minorVersionChanged");
        }
        // The listener is registered before any load callback can arrive, so a load result during
        // startup is not lost.
        MPInterstitialAdsAppOpen.setListener(this);

        timeOutHandler = new Handler();
        // If no ad has been shown when the timer fires, the listener is detached before the ad is
        // destroyed, and the user continues home.
        timouOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    MPInterstitialAdsAppOpen.setListener(null);
                    MPInterstitialAdsAppOpen.destroy();
                    goToHomeScreen();
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pending runnables are cancelled on pause. onResume posts the timeout again, so the
        // 15-second wait restarts on every resume.
        appPaused = true;
        try {
            if (showAdHandler != null) {
                showAdHandler.removeCallbacks(showAdRunnable);
                showAdHandler.removeCallbacksAndMessages(null);
            }
            if (timeOutHandler != null) {
                timeOutHandler.removeCallbacks(timouOutRunnable);
                timeOutHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * this method shows the loaded ad after a short delay
     */
    private void showAd() {
        showAdHandler = new Handler();
        showAdRunnable = new Runnable() {
            @Override
            public void run() {
                MPInterstitialAdsAppOpen.showAd();
            }
        };
        // A loaded ad is shown 2 seconds later, not at once.
        showAdHandler.postDelayed(showAdRunnable, 2 * 1000);
    }

    /**
     * this method redirect the user to the home screen <br>
     * this method is called from:<br>
     * 1-Resuming after the ad was shown or closed<br>
     * 2-If ad loading failed<br>
     * 3-If the ad was not shown before the time out
     */
    private void goToHomeScreen() {
        // The static ad manager lets go of this screen once it leaves.
        MPInterstitialAdsAppOpen.setListener(null);
        Intent intent = new Intent(getApplicationContext(), DrawerLayoutActivity.class);
        // NEW_TASK and CLEAR_TOP, together with finish, keep back navigation from returning to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("minorVersionChanged", minorVersionChanged);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the ad screen is showing
    }

    @Override
    protected void onResume() {
        super.onResume();
        appPaused = false;
        // Coming back from a shown, clicked or closed ad goes straight home instead of waiting
        // again.
        if (adClosed || adShown) {
            goToHomeScreen();
        } else {
            timeOutHandler.postDelayed(timouOutRunnable, 15 * 1000);
            // A load that finished while paused did not show the ad, because of the appPaused
            // check. It is picked up here instead.
            if (MPInterstitialAdsAppOpen.didLoadAd()) {
                showAd();
            }
        }
    }

    @Override
    public void InterstitialLoadSucceeded(String ad) {
        Log.i("","the ad is load succeeded");
        didLoadAd = true;
        if (!appPaused) {
            showAd();
        }
    }

    @Override
    public void InterstitialLoadFailed(String ad) {
        Log.i("","the ad is load failed");
        adLoadFailed = true;
        goToHomeScreen();
    }

    @Override
    public void InterstitialAdClicked(String ad) {
        Log.i("","the ad is clicked");
        // A click counts as shown, so the timeout will not navigate away while the ad's target is
        // open.
        adShown = true;
    }

    @Override
    public void InterstitialAdRequested(String ad) {
        Log.i("","the ad is requested");
    }

    @Override
    public void InterstitialShown(String s) {
        Log.i("","the ad is shown");
        adShown = true;
    }

    @Override
    public void InterstitialClosed(String s) {
        Log.i("","the ad is closed");
        adClosed = true;
    }
}
