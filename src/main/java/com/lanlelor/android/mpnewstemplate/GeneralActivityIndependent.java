/*
 * Base activity that puts each subclass screen into a shared skeleton layout with an optional
 * banner ad slot, a loader and store-purchase checks. Subclasses supply the body layout and the ad
 * container id, then call getLayoutResourceIdAfterInflation to build the screen. Each resume of
 * the session and each return to foreground opens a fresh store connection. Once connected, it
 * queries owned items, and purchasesReceived then either loads a banner into the ad container or
 * hides it. Configuration callbacks store the Show_Ads flag that sizes the ad slot, and the static
 * isAdsPurchased and isForeground flags are shared by all instances.
 */
package com.lanlelor.android.mpnewstemplate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.LORREVO;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.LoadingConfigurations;
import com.dordanor.classes.MPConfigurations;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.MyIabHelperListener;
import com.lanlelor.android.utils.MyInappPurchaseUtility;
import com.lanlelor.android.utils.MyUtility;

public abstract class GeneralActivityIndependent extends AnalyticsActivity implements LoadingConfigurations, AnalyticsLoaded, MyIabHelperListener {

    /**
     * Guards the three start calls. onCreate sets it after starting them and onBackground clears
     * it, so onForeground repeats them only after a background transition.
     */
    public boolean didAskForConfiguration = false;
    protected boolean inflateViewWithScroll = true;
    private Loader loader;
    public AlertDialog noInternetDialog;
    public Analytics dordaNorObject;

    /**
     * Static and true until a store answer arrives, so it reads as purchased before the first
     * query finishes or when no query runs.
     */
    public static boolean isAdsPurchased = true;
    protected String adsSku;
    protected MyInappPurchaseUtility inAppPurchaseUtility;
    /**
     * Static, so it holds the last foreground or background transition seen by any instance, not
     * just this one.
     */
    protected static boolean isForeground;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The remove-ads product id is the package name with the string resource appended; the
        // purchase query looks this id up in the inventory.
        adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LORREVO.start(this);
        MPADRect.start(this);
        MPINTERSTITIALADS.start(this);
        // Marks the starts as done so the first onForeground after creation does not run them
        // again.
        didAskForConfiguration=true;
    }


    public void setNoInternetDialog(AlertDialog noInternetDialog) {
        this.noInternetDialog = noInternetDialog;
    }

    /**
     * method to be called to add the descendant's activity XML file to be showed
     */
    public void getLayoutResourceIdAfterInflation() {
        // The subclass layout is inflated into body_layout of the shared skeleton; a
        // getLayoutResourceId of 0 leaves the body empty.
        setContentView(R.layout.activity_skeleton);
        RelativeLayout bodyLayout = (RelativeLayout) this.findViewById(R.id.body_layout);
        if (getLayoutResourceId() != 0)
            View.inflate(this, getLayoutResourceId(), bodyLayout);
        // The slot gets a fixed banner height only when both the stored Show_Ads flag and the
        // subclass's showAds are true; otherwise it wraps its content.
        if (MyUtility.GetBooleanInfo("Show_Ads") && showAds())
            adjustAdLayout(true);
        else
            adjustAdLayout(false);
        // Must run after setContentView, because the loader binds to loader_view in the skeleton;
        // showLoader and removeLoader need this step to have run first.
        initializeLoaderView();

    }


    public void initializeLoaderView() {
        loader = new Loader();
        loader.initialize(this, findViewById(R.id.loader_view));
    }

    /**
     * Method used to setup UI Listeners for hiding keyboard when touch anywhere
     *
     * @param view : root view
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Every non-EditText view, containers included, gets this listener, which replaces any
            // touch listener it already had.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    v.setSoundEffectsEnabled(false);
                    hideSoftKeyboard();
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // The recursion covers the whole subtree, so EditTexts nested anywhere keep their
                // behaviour while every other view hides the keyboard on touch.
                setupUI(innerView);
            }
        }
    }

    /**
     * Method for hiding the soft keyboard
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null; that exception, like any
            // other, is swallowed and the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * Base ID method used by subclasses
     *
     * @return subclass layout resource file
     */
    abstract protected int getLayoutResourceId();


    /**
     * Method used by subclasses to get language chosen from shared preferences
     *
     * @return language ID
     */
    protected int getLanguageId() {
        return MyUtility.getLanguageId();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The popup is shown on every resume while offline, using whatever dialog
        // setNoInternetDialog stored.
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.showNoInternetPopup(noInternetDialog, this);
        }
        MyUtility.CancelNotification(this);
    }

    //in-app purchases

    public void QueryStoreForPurchases() {
        Log.i("", "the current rect ad purchases initialization");

        // The earlier connection is let go first, so connections don't pile up.
        if (inAppPurchaseUtility != null)
            inAppPurchaseUtility.unBindFromService();
        // This activity is passed as the MyIabHelperListener: IabHelperConnected then queries
        // purchases, and IabHelperNotAvailable treats ads as not bought.
        inAppPurchaseUtility = new MyInappPurchaseUtility(this);
        inAppPurchaseUtility.initializeConnection(this);
    }


    @Override
    protected void myOnResume() {
        super.myOnResume();
        Log.i("", "quering the store from myOnResume");

        // This runs as well as onForeground's query; each call releases the previous connection
        // first.
        QueryStoreForPurchases();
    }

    public boolean getPurchasedItemsToCheckForAds() {
        Log.i("", "the current rect ad purchases request");

        // With no connection yet, nothing is queried and purchasesReceived is not called, yet the
        // method still returns true.
        if (inAppPurchaseUtility != null) {
            inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener() {

                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    Log.i("", "the current rect ad purchases received");

                    // A failed query counts as not purchased, so ads still load. A successful one
                    // counts as bought only with a purchase record for adsSku in state 0; a
                    // missing record or any other state also loads ads.
                    if (result.isFailure()) {
                        Log.i("", "the error is here " + result.getMessage());
                        purchasesReceived(false);

                    } else if (inventory.getPurchase(adsSku) != null
                            && inventory.getPurchase(adsSku).getPurchaseState() == 0) {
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


    @Override
    protected void onPause() {
        super.onPause();
        // The banner is torn down on every pause.
        LORREVO.destroyAd();

        // Only a pause with the screen off is treated here as going to background.
        if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            onBackground();
        }
    }


    public void showLoader() {
        loader.showLoader();
    }

    public void removeLoader() {
        loader.removeLoader();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the store connection opened by QueryStoreForPurchases; if none was opened,
        // nothing is released.
        if (inAppPurchaseUtility != null)
            inAppPurchaseUtility.unBindFromService();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results reach super unless a store connection exists and its helper handled them.
        if (inAppPurchaseUtility == null || !inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else Log.d("", "onActivityResult handled by IABUtil.");

    }


    protected void minorVersionChanged() {
        MyUtility.resetAppForMinorVersion(this);
    }

    @Override
    protected void onForeground() {
        super.onForeground();
        isForeground = true;
        // Skipped right after onCreate, which already set the flag; once onBackground has cleared
        // it, the three starts run again.
        if (!didAskForConfiguration) {
            LORREVO.start(this);
            MPADRect.start(this);
            MPINTERSTITIALADS.start(this);
            didAskForConfiguration = true;
        }
        // Every return to foreground opens a fresh connection and so checks the purchase again.
        QueryStoreForPurchases();
        Log.e("", "the foreground is being called ");

    }

    @Override
    protected void onBackground() {
        isForeground = false;
        didAskForConfiguration = false;
        // Only the interstitial is destroyed here; the banner is destroyed in onPause.
        MPINTERSTITIALADS.destroyAd();

    }

    @Override
    public void NewAnalyticsModuleLoaded() {

    }

    @Override
    public void dataBaseLoaded(Analytics dordaNorObject, boolean locationSent) {
        this.dordaNorObject = dordaNorObject;
    }

    @Override
    public void ConfigurationsError(String error, String mpServerError) {
        super.ConfigurationsError(error, mpServerError);

    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations conf, Boolean isMinorVersionChanged, String response) {
        super.ConfigurationsLoaded(conf, isMinorVersionChanged, response);
        Log.i("", "quering the store from myOnResume");

        if (conf != null) {
            setMpConfigs(conf);
            Log.i("", "configurations are loaded: " + conf.getTimelineRectAdFlag() + " " + conf.getTimelineBannerAdFlag());

            if (isMinorVersionChanged)
                minorVersionChanged();

            if (MyUtility.isMajorVersionChanged(this, conf.getMajorVersion())) {
                MyUtility.showUpgradePopup(upgradePopup, this);
            }
            try {
                // A count of "2" stores Show_Ads true, while "0", a negative number or a null
                // count stores false. A non-numeric value such as "x" throws
                // NumberFormatException, which is swallowed and leaves the stored flag as it was.
                if (conf.getAdModuleCount() != null && Integer.parseInt(conf.getAdModuleCount()) > 0)
                    MyUtility.AddBooleanInfo("Show_Ads", true);
                else {
                    MyUtility.AddBooleanInfo("Show_Ads", false);
                    // Collapses an already sized slot to WRAP_CONTENT at once, since the stored
                    // flag is otherwise read only on the next inflation.
                    if (showAds())
                        adjustAdLayout(false);
                }

            } catch (NumberFormatException e) {

            }
        }
    }

    @Override
    public void IabHelperConnected() {
        // The boolean result is ignored; the outcome arrives later through purchasesReceived.
        getPurchasedItemsToCheckForAds();
        Log.i("", "the iab helper is connected: ");

    }

    @Override
    public void IabHelperNotAvailable() {
        // Without billing, ads are handled as not bought.
        purchasesReceived(false);
    }

    public void purchasesReceived(boolean isPurchased) {
        // Written before the branch, so the static flag matches the latest answer either way.
        isAdsPurchased = isPurchased;
        if (!isPurchased) {
            Log.i("", "we are here loading an ad " + showAds());

            // Offline, neither branch runs: the slot keeps its current visibility and no ad is
            // loaded.
            if (MyUtility.isNetworkAvailable(this)) {
                if (showAds()) {
                    // The slot is made visible before the ad loads into it, which undoes an
                    // earlier hideBannerAdLayout.
                    findViewById(getAdLayoutId()).setVisibility(View.VISIBLE);
                    LORREVO.setLayoutResourceId(getAdLayoutId());
                    LORREVO.loadNewAd(this);
                    Log.i("", "we are here loading an ad");

                } else
                    hideBannerAdLayout();

            }

        } else {
            hideBannerAdLayout();
        }

    }

    public void hideBannerAdLayout() {
        // Expects the ad container to be a LinearLayout; if the view is not found, nothing
        // changes.
        LinearLayout adLayout = (LinearLayout) this.findViewById(getAdLayoutId());
        if (adLayout != null)
            adLayout.setVisibility(View.GONE);

    }


    /**
     * Ads are shown by default; a subclass returns false to keep the slot collapsed and hidden.
     */
    public boolean showAds() {
        return true;
    }

    /**
     * Method used to call subclasses layout ID to place ads in there specific layout
     *
     * @return subclass layout ID
     */
    abstract public int getAdLayoutId();


    /**
     * Has ad --> height = banner height scaled by density, No ad --> WRAP_CONTENT
     */
    public void adjustAdLayout(boolean setHeight) {
        LinearLayout adLayout = (LinearLayout) this.findViewById(getAdLayoutId());
        if (adLayout != null) {
            ViewGroup.LayoutParams param = adLayout.getLayoutParams();
            if (setHeight) {
                if (MyUtility.isTablet(this)) {
                    // The banner constant times the screen density gives the height in pixels; the
                    // int cast truncates, so a product of 67.5 becomes 67.
                    param.height = (int) (Constants.BANNER_HEIGHT_TABLET * MyUtility.getDensity());
                } else
                    param.height = (int) (Constants.BANNER_HEIGHT_NORMAL * MyUtility.getDensity());
            } else {
                // WRAP_CONTENT lets an empty slot take up no fixed space.
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // Setting the params again requests a new layout, so the height change takes effect.
            adLayout.setLayoutParams(param);

        }
    }


}
