package com.lanlelor.android.mpnewstemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synonix.imagedownloader.ImageLoadedAndSetToView;
import com.synonix.imagedownloader.MYImageView;
import com.synonix.imagedownloader.MyImageViewConfiguration;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.lorrevo.management.MPInterstitialAdsAppOpen;
import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.TextManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.MyIabHelperListener;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.utils.PermissionUtils;
import com.lanlelor.android.widgets.ProximaNovaSemiBoldTextView;

/**
 * Launch screen. It waits for both the configurations and the splash image before moving on, and
 * the last of the two to arrive starts navigation. It checks the store to decide on the app-open
 * ad and can stop at a language chooser, an upgrade popup or a no-connection popup.
 */
public class Splash extends AnalyticsActivity implements MyIabHelperListener, InterstitialCallbacks, LoadingConfigurations, AnalyticsLoaded, ImageLoadedAndSetToView {
    private LinearLayout loadingLayout, chooseLanguageParentLayout;
    private MPConfigurations mpConfiguration;
    private boolean isReset = false;
    /**
     * Set once valid configurations arrive. imageDownloadedAndSetToView and InterstitialLoadFailed
     * only navigate when this is true.
     */
    private boolean configurationsReceived = false;
    private boolean minorVersionChanged = false;
    /**
     * While true, launchNextActivityIntent and imageDownloadedAndSetToView do nothing. It is set
     * while the language chooser or a popup is up, and once navigation has started.
     */
    private boolean stopEveryThing = false;
    /**
     * Set while paused. A launch asked for meanwhile sets launchMissed, and onResume asks again.
     */
    private boolean paused = false, launchMissed = false;
    protected String adsSku;
    //splash image
    private MYImageView splashView;
    private MyImageViewConfiguration config;
    public AlertDialog upgradePopup;

    //handler to go to the next activity
    private Handler goToNextActivityHandler;
    private Runnable handlerRunnable;

    /**
     * Only the first image callback counts. Whichever of this flag and configurationsReceived
     * becomes true second calls goToNextActivity(2000).
     */
    private boolean splashSet = false;
    private ProximaNovaSemiBoldTextView languageButtonOne, languageButtonTwo;
    private ProximaNovaSemiBoldTextView languageTextOne, languageTextTwo;
    /**
     * Starts true, so the app-open ad branch in goToNextActivity stays off until the store reports
     * no ad-removal purchase through purchasesReceived(false).
     */
    public boolean isAdsPurchased = true;
    protected MyInappPurchaseUtility inAppPurchaseUtility;

    /**
     * Once the app-open ad fails, goToNextActivity skips AdIntermediatActivity and launches the
     * main screen directly.
     */
    private boolean adLoadFailed = false; //check if the new ad load failed

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //the order of initiation is important to make
        // sure the inapp purchases class is initiated
        QueryStoreForPurchases();

        // Id of the ad-removal purchase: the package name followed by the remove_ads_key string.
        adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            //isReset indicates that this activity was started on purpose
            //dont redirect except if this is actually the first intent in the application
            isReset = extra.getBoolean(Constants.SPLASH_RESET);
        }

        //enable crashlytics collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // When other activities of this task lie below the splash, it closes at once unless
        // started with SPLASH_RESET. It returns before setContentView, so startSplash never runs.
        if (!isTaskRoot()) {
            if (!isReset) {
                finish();
                return;
            }
        }

        // Runs only when permission is granted or was already asked for, and only on reset starts.
        // Otherwise analytics is started through checkIfLocationIsGiven in startSplash.
        sessionStart = new ApplicationSessionActivity.SessionStartedListener() {
            @Override
            public void onSessionStarted() {
                Log.e("ApplicationSession", "Starting session. ");
                //session started and we allow or already allowed
                //then initiate the analytics and update it with the token
                if (PermissionUtils.checkLocationPermissionGranted(Splash.this) ||
                        MyUtility.GetBooleanImmortal(Constants.DID_ASK_FOR_LOCATION)) {
                    if (isReset) {
                        initializeAnalyticsSdk();
                        analyticsManager.loadLocation();
                    }

                }


            }
        };

        setOnSessionStartedListener(sessionStart);

        //start the adsUtility
        //in case LORREVO is needed
        LORREVO.start(this);

        //start the banner ad
        MPADRect.start(this);

        //start the full screen ad
        MPINTERSTITIALADS.start(this);

        com.lanlelor.android.utils.Log.i("", "who is first: configurations are now called start");

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // Created on the main thread, so handlerRunnable runs on the UI thread.
        goToNextActivityHandler = new Handler();
        handlerRunnable = new Runnable() {
            @Override
            public void run() {
                launchNextActivityIntent();
            }
        };

        startSplash();
    }

    /**
     * Analytics starts at once if location was asked for before or is already granted. Otherwise
     * it starts after the dialog's cancel button or in onRequestPermissionsResult.
     */
    public void checkIfLocationIsGiven() {
        if (MyUtility.GetBooleanImmortal(Constants.DID_ASK_FOR_LOCATION)) {
            //already asked for location so no need to prompt
            //reinitialize analytics which will grab the token
            initializeAnalyticsSdk();
        } else if (PermissionUtils.checkLocationPermissionGranted(this)) {
            //already has the permission
            initializeAnalyticsSdk();
        } else {
            askForLocation();
        }
    }

    private void askForLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.location_text));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 112 must match the case handled in onRequestPermissionsResult.
                PermissionUtils.askForLocation(Splash.this, 112);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //cancel the dialog
                initializeAnalyticsSdk();
                dialog.dismiss();
            }
        });

        // Not cancelable, so leaving the dialog always goes through one of the two buttons, and
        // both lead to initializeAnalyticsSdk.
        builder.setCancelable(false);
        AlertDialog alert = builder.show();
        TextView v = (TextView) alert.findViewById(android.R.id.message);
        v.setGravity(Gravity.CENTER_HORIZONTAL);
        int paddingDP = (int) getResources().getDimension(R.dimen.splash_major_update_text_padding);
        v.setPadding(0, paddingDP, 0, paddingDP);
    }

    /******
     * in app purchase section
     ***********/
    public void QueryStoreForPurchases() {
        inAppPurchaseUtility = new MyInappPurchaseUtility(this);
        inAppPurchaseUtility.initializeConnection(this);
    }

    /**
     * Always returns true. The real answer arrives later through purchasesReceived, and nothing is
     * queried if inAppPurchaseUtility is null.
     */
    public boolean getPurchasedItemsToCheckForAds() {
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                    // A failed query counts as not purchased, so the app-open ad is still tried.
                    if (result.isFailure()) {
                        Log.i("", "the error is here " + result.getMessage()); // Handle failure
                        purchasesReceived(false);
                    } else if (inv.getPurchase(adsSku) != null && inv.getPurchase(adsSku).getPurchaseState() == 0) {
                        Log.i("", "an ad is purchased ");
                        purchasesReceived(true);
                    } else {
                        purchasesReceived(false);
                        Log.i("", "an ad is not purchased");
                    }
                }
            });
        }

        return true;
    }

    /**
     * Goes through AdIntermediatActivity only when an app-open ad unit exists, its load has not
     * failed and ads are not purchased. Otherwise handlerRunnable launches the main screen after
     * delayTime ms.
     */
    private void goToNextActivity(long delayTime) {


        //check if there is an ad for the new app open, if there is not any  skip
        //wait for the given delay
        //start the new activity
        if (MPInterstitialAdsAppOpen.hasAdUnit() && !adLoadFailed && !isAdsPurchased) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Like launchNextActivityIntent, nothing happens while the chooser or a popup
                    // holds the splash.
                    if (stopEveryThing) return;
                    // While paused, or once the ad has failed, launchNextActivityIntent takes over:
                    // it waits for onResume, or opens the main screen without the ad.
                    if (paused || adLoadFailed) {
                        launchNextActivityIntent();
                        return;
                    }
                    // Frees the splash bitmap before leaving. The views are removed as well, so
                    // the recycled bitmap is never drawn; drawing a recycled bitmap throws.
                    if (splashView.getImageBitmap() != null)
                        splashView.getImageBitmap().recycle();

                    FrameLayout contentFrameLayout = (FrameLayout) Splash.this.findViewById(android.R.id.content); // Find the root view

                    contentFrameLayout.removeAllViews();

                    Intent intent = new Intent(Splash.this, AdIntermediatActivity.class);
                    intent.putExtra("minorVersionChanged", minorVersionChanged);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    Splash.this.overridePendingTransition(0, 0);
                    finish();
                }
            }, delayTime);
        } else {
            goToNextActivityHandler.postDelayed(handlerRunnable, delayTime);
        }

    }

    protected void startSplash() {
        splashView = (MYImageView) findViewById(R.id.splashview);
        loadingLayout = (LinearLayout) findViewById(R.id.splash_loading_configuration_layout);
        // The loading layout shows until the first splash image has been set, which is when
        // imageDownloadedAndSetToView stores the initial-start flag.
        if (!MyUtility.getInitialStart()) {
            //initial start not completed yet
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            //first start that was completed successfully
            loadingLayout.setVisibility(View.GONE);
        }
        config = new MyImageViewConfiguration();
        config.folderName = "mpnewstemplate";
        config.identifier = Constants.SPLASH_IMAGE;
        config.isDiskCacheEnabled = true;
        splashView.setImageConfiguration(config);
        splashView.setImageLoadedIntoViewListener(this);
        //check if the picture exists in the cache
        if (splashView.checkIfImageExistsInCache()) {
            com.lanlelor.android.utils.Log.i("", "the splash status: image exists in cache");
            splashView.setVisibility(View.VISIBLE);
            splashView.loadImageFromStorage();
            if (!MyUtility.isNetworkAvailable(this)) {
                goToNextActivity(3000);
            }
        } else {
            if (!MyUtility.isNetworkAvailable(this)) {
                //there is no network to load the images
                showNoConnectionPopup(this);
            }
        }
        checkIfLocationIsGiven();

    }

    public void initializeLanguageViews() {
        languageButtonOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_one);
        languageButtonTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_button_two);
        languageTextOne = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_one_text_view);
        languageTextTwo = (ProximaNovaSemiBoldTextView) findViewById(R.id.choose_language_row_two_text_view);
        chooseLanguageParentLayout = (LinearLayout) findViewById(R.id.choose_language_parent_layout);
    }

    @Override
    public void InterstitialAdClicked(String adName) {

    }

    @Override
    public void NewAnalyticsModuleLoaded() {

    }

    @Override
    public void dataBaseLoaded(Analytics analytics, boolean locationSent) {

    }


    /**
     * stopEveryThing is set before launching, so later calls from a timer or a tap are ignored.
     */
    public void launchNextActivityIntent() {
        //this forces the execution of something to be in the next page only for what we want
        // if we click on the screen to go to the next page then wait
        // there wont be a second click that is taken in account
        if (!stopEveryThing) {
            // Asked for while paused, the launch waits for onResume.
            if (paused) {
                launchMissed = true;
                return;
            }
            //release all the images in order to
            // make the old screen have enough memory for the new activity
            stopEveryThing = true;
            if (splashView.getImageBitmap() != null)
                splashView.getImageBitmap().recycle();
            ((FrameLayout) findViewById(android.R.id.content)).removeAllViews();

            Intent myIntent = new Intent(getApplicationContext(), DrawerLayoutActivity.class);
            // NEW_TASK with CLEAR_TOP starts DrawerLayoutActivity from the application context and
            // clears any copy already above it.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("minorVersionChanged", minorVersionChanged);
            startActivity(myIntent);
            this.overridePendingTransition(0, 0);
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A launch that came while paused is asked for again.
        if (launchMissed) {
            launchMissed = false;
            goToNextActivity(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A delayed launch that fires while the activity is in the background waits for onResume.
        paused = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * The chooser shows only when has_initial_language is on, exactly two languages are stored and
     * no language has been chosen (id 0). Entries are parsed with Integer.parseInt, so a
     * non-numeric entry throws NumberFormatException.
     */
    public boolean checkIfInitialLanguageScreenEnabled() {
        final String[] appLanguages = MyUtility.getArray(Constants.APP_LANGUAGES, this);

        if (getResources().getBoolean(R.bool.has_initial_language) && appLanguages.length == 2 && MyUtility.getLanguageId() == 0) {
            //stop the application to load
            // initialize the language views
            stopEveryThing = true;
            initializeLanguageViews();

            //change the visibility of the layouts in order to execute the choose language layout
            chooseLanguageParentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            splashView.setVisibility(View.GONE);

            //change the choose language title
            languageTextOne.setText(TextManager.getChooseYourLanguage(this,
                    Integer.parseInt(appLanguages[0])));
            languageTextTwo.setText(TextManager.getChooseYourLanguage(this, Integer.parseInt(appLanguages[1])));
            //change the button colors
            languageButtonOne.setBackgroundColor(MyUtility.getPrimaryColor());
            languageButtonTwo.setBackgroundColor(MyUtility.getPrimaryColor());

            //change the text of the buttons
            languageButtonOne.setText(TextManager.getLanguage(this, Integer.parseInt(appLanguages[0])));
            languageButtonTwo.setText(TextManager.getLanguage(this, Integer.parseInt(appLanguages[1])));

            //add touch listener
            languageButtonOne.setOnTouchListener(new DegradeAlphaTouchListener() {
                @Override
                public void viewIsClicked() {
                    super.viewIsClicked();
                    // Must be cleared before launchNextActivityIntent, which does nothing while
                    // the flag is true.
                    stopEveryThing = false;
                    MyUtility.setLanguageId(appLanguages[0], Splash.this);
                    launchNextActivityIntent();
                }
            });

            languageButtonTwo.setOnTouchListener(new DegradeAlphaTouchListener() {
                @Override
                public void viewIsClicked() {
                    super.viewIsClicked();
                    stopEveryThing = false;
                    MyUtility.setLanguageId(appLanguages[1], Splash.this);
                    launchNextActivityIntent();
                }
            });

            return true;
        } else {
            return false;
        }
    }

    /**
     * A null minor version is treated as a failed load. Otherwise the configurations are stored,
     * and after 2000 ms either the language chooser shows or the first configured language becomes
     * the default.
     */
    @Override
    public void ConfigurationsLoaded(final MPConfigurations configs, Boolean minorVersionChanged, String response) {
        //check if the configs values are matching
        // in order to go to the next AnalyticsActivity

        if (configs.getMinorVersion() == null) {
            stopEveryThing = true;
            showNoConnectionPopup(this);
            return;

        } else {

            setMpConfigs(configs);

            mpConfiguration = configs;
            this.minorVersionChanged = minorVersionChanged;
            //configs received no need to load new ones
            configurationsReceived = true;

            //store the color into shared preferences
            MyUtility.storePrimaryColor(configs.getPCR(), configs.getPCG(), configs.getPCB());


            // Stored for checkIfInitialLanguageScreenEnabled, which reads the same key.
            MyUtility.AddArray(configs.getLanguage(), Constants.APP_LANGUAGES, this);

            //if the splash was not set then we should set it to the splash url
            if (!splashSet) {
                com.lanlelor.android.utils.Log.i("", "the splash status: downloading image from internet ");
                //set the imageurl to the splash image
                splashView.setImageUrl(this.getString(R.string.splash_url_path) + configs.getMainLogo());
            }

            //check if the user would like to change the language after few seconds
            Handler removeSplashHandler = new Handler();
            removeSplashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!checkIfInitialLanguageScreenEnabled() && MyUtility.getLanguageId() == 0) {
                        //initial language is not enabled
                        //and no other initial language was send
                        //set the language of the application by default to the first one
                        MyUtility.setLanguageId(configs.getLanguage()[0], Splash.this);
                    }
                }
            }, 2000);
        }

        com.lanlelor.android.utils.Log.i("", "who is first: configurations are now called " + configs.getMajorVersion());

        // A major version change stops navigation and leaves only the upgrade popup.
        boolean majorUpdateNeeded = MyUtility.isMajorVersionChanged(this, configs.getMajorVersion());

        if (majorUpdateNeeded) {
            //stop the back end of the application
            stopEveryThing = true;
            //show the dialog
            MyUtility.showUpgradePopup(upgradePopup, this);

        } else {
            // The very first load only records NOT_INITIAL_START. A minor-version reset applies
            // only on later starts, and it returns before any navigation.
            if (!MyUtility.GetBooleanImmortal(Constants.NOT_INITIAL_START)) {
                MyUtility.AddBooleanImmortal(Constants.NOT_INITIAL_START, true);
            } else {
                if (minorVersionChanged) {
                    MyUtility.resetAppForMinorVersion(this);
                    //reset the application in case its a minor release
                    return;

                }
            }


            // If the image is not set yet, imageDownloadedAndSetToView navigates once it arrives.
            if (splashSet) {
                goToNextActivity(2000);
            }
        }

    }

    @Override
    public void ConfigurationsError(String errorCode, String errorMessage) {
    }

    /**
     * The OK button calls finish() on this Splash, not on the activity passed in. The dialog is
     * skipped if that activity is already finishing.
     */
    public void showNoConnectionPopup(final Activity activity) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.no_internet));
            builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish(); //close the activity
                }
            });

            builder.setCancelable(false);

            AlertDialog alert = activity.isFinishing() ? null : builder.show();
            if (alert != null) {
                TextView v = (TextView) alert.findViewById(android.R.id.message);
                v.setGravity(Gravity.CENTER_HORIZONTAL);
                int paddingDP = (int) activity.getResources().getDimension(R.dimen.splash_major_update_text_padding);
                v.setPadding(0, paddingDP, 0, paddingDP);
            }
        }
    }

    @Override
    public void imageDownloadedAndSetToView(Object object, boolean isLoaded, boolean isCached) {
        // Set on every callback, whatever isLoaded says.
        MyUtility.setInitialStart(true);

        //the splash is already loaded, or the chooser or a popup holds the splash
        if (!splashSet && !stopEveryThing) {
            //finish the splash
            showViews();
            com.lanlelor.android.utils.Log.i("", "who is first: splash is now called ");

            com.lanlelor.android.utils.Log.i("", "the splash status: loaded the image into view " + splashSet);

            splashSet = true;
            if (configurationsReceived) {
                goToNextActivity(2000);
            }
        }
    }

    public void showViews() {
        // The view changes are posted to the UI thread, whatever thread the callback comes on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //showing the image after it has been loaded
                //and accepting action from the user after the splash is set
                splashView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /***
     * interstitial new ad listeners
     ****/
    @Override
    public void InterstitialAdRequested(String name) {

    }

    /**
     * With configurations in hand, the app goes on to the main screen without the ad, after the
     * splash wait and never past the language chooser.
     */
    @Override
    public void InterstitialLoadFailed(String name) {
        adLoadFailed = true;
        if (configurationsReceived) {
            goToNextActivity(2000);
        }
    }

    @Override
    public void InterstitialShown(String name) {

    }

    @Override
    public void InterstitialLoadSucceeded(String name) {

    }

    @Override
    public void InterstitialClosed(String name) {

    }

    @Override
    public void IabHelperConnected() {
        getPurchasedItemsToCheckForAds();
        Log.i("", "the iab helper is connected: ");
    }

    @Override
    public void IabHelperNotAvailable() {
        purchasesReceived(false);
    }

    /**
     * The app-open ad is set up and loaded only when ads are not purchased and the network is
     * available.
     */
    public void purchasesReceived(boolean isAdsPurchased) {
        this.isAdsPurchased = isAdsPurchased;
        //check if there is internet connection in order to set the new timer for new ad
        if (!isAdsPurchased && MyUtility.isNetworkAvailable(this)) {
            MPInterstitialAdsAppOpen.setSize("FullScreenAppOpen");
            MPInterstitialAdsAppOpen.setListener(this);
            MPInterstitialAdsAppOpen.start(this);
            MPInterstitialAdsAppOpen.loadNewAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //dispose the inapp purchases if needed not disposed already
        if (inAppPurchaseUtility != null)
            inAppPurchaseUtility.unBindFromService();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (inAppPurchaseUtility != null && !inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Analytics is started whatever the answer. A denial, or an empty result when the
            // request was dismissed, records that location was asked, so the dialog is not shown
            // again. A grant loads the location.
            case 112:
                initializeAnalyticsSdk();
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    MyUtility.AddBooleanImmortal(Constants.DID_ASK_FOR_LOCATION, true);
                } else if (grantResults.length == 0) {
                    //user dismissed it
                    MyUtility.AddBooleanImmortal(Constants.DID_ASK_FOR_LOCATION, true);
                } else {
                    //user accepted
                    analyticsManager.loadLocation();
                }
                return;
        }
    }

    /**
     * Static, so it can run against any activity. The OK button opens the store and closes that
     * activity.
     */
    public static void migrateApp(final Activity mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.migrate_to_madar);
        builder.setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyUtility.launchMarketForMadar(mContext);
                //close the app
                mContext.finish();
            }
        });
        builder.setCancelable(false);
        AlertDialog alert = builder.show();
        final TextView messageBox = (TextView) alert.findViewById(android.R.id.message);
        messageBox.setGravity(Gravity.CENTER_HORIZONTAL);
        // Posted so the layout params exist once the message view is laid out. Only FrameLayout
        // params get the margins.
        messageBox.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = messageBox.getLayoutParams();
                int marginInDP = (int) mContext.getResources().getDimension(R.dimen.splash_major_update_text_padding);
                if (lp instanceof FrameLayout.LayoutParams) {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;

                    params.leftMargin = marginInDP;
                    params.rightMargin = marginInDP;
                    messageBox.setLayoutParams(lp);
                }
            }
        });
    }

}
