/*
 * Common activity base that builds each screen around a skeleton layout. The skeleton is chosen by
 * scroll mode and text direction, with the subclass body inflated into it and keyboard-hiding
 * touch listeners spread over the whole tree. It also drives ads from purchase state. On resume or
 * foreground it connects to the billing service, and IabHelperConnected then queries inventory for
 * the remove-ads SKU. purchasesReceived records the result and then shows and loads the banner or
 * hides it. Analytics configurations decide the stored Show_Ads flag and can reset the app or
 * prompt an upgrade.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.lorrevo.classes.InterstitialNames;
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

public abstract class GeneralActivity extends AnalyticsActivity implements LoadingConfigurations, AnalyticsLoaded, MyIabHelperListener
{

	protected MyInappPurchaseUtility inAppPurchaseUtility;

	protected String adsSku;

	/**
	 * Read during onCreate, so a subclass must set it in a field initializer or before calling
	 * super.onCreate.
	 */
	protected boolean inflateViewWithScroll = true;

	public Analytics dordaNorObject;

	/**
	 * Starts true, so loadInterstitial and banner loading do nothing until the store reports that
	 * no purchase exists.
	 */
	public boolean isAdsPurchased = true;

	public AlertDialog noInternetDialog;

	private Loader loader;

	/**
	 * Static, so one value is shared by every activity instance. onForeground and onBackground
	 * toggle it.
	 */
	protected static boolean isForeground;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("", "the general activity is now called");
		// Window features must be requested before content is set, so this precedes super.onCreate
		// and the layout building below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The remove-ads SKU is the package name followed by a string resource suffix. It is
		// compared against inventory purchases.
		adsSku = getApplicationContext().getPackageName() + getString(R.string.remove_ads_key);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Builds the whole view tree inside onCreate. Subclass overrides such as
		// getLayoutResourceId run before the subclass's own onCreate body, so fields it assigns
		// there are still unset.
		getLayoutResourceIdAfterInflation();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	public void setNoInternetDialog(AlertDialog noInternetDialog)
	{
		this.noInternetDialog = noInternetDialog;
	}

	public void getLayoutResourceIdAfterInflation()
	{
		long time = System.currentTimeMillis();
		FrameLayout mainFrame = new FrameLayout(getApplicationContext());
		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout activityBase = new RelativeLayout(getApplicationContext());

		activityBase.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Picks one of four skeletons, crossing scroll versus no scroll with left-to-right versus
		// right-to-left for the current language.
		if (inflateViewWithScroll)
		{
			if (MyUtility.isLeftToRight(MyUtility.getLanguageId()))
			{
				View.inflate(getApplicationContext(), R.layout.activity_skeleton, activityBase);
			}
			else
			{
				View.inflate(getApplicationContext(), R.layout.activity_skeleton_rtl, activityBase);
			}

		}
		else
		{
			if (MyUtility.isLeftToRight(MyUtility.getLanguageId()))
			{
				View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll, activityBase);
			}
			else
			{
				View.inflate(getApplicationContext(), R.layout.activity_skeleton_without_scroll_rtl, activityBase);
			}
		}

		RelativeLayout parent = (RelativeLayout) activityBase.findViewById(R.id.body_layout);

		// Zero means the subclass supplies no body, and the skeleton's body_layout stays empty.
		if (getLayoutResourceId() != 0)
		{
			View.inflate(this, getLayoutResourceId(), parent);
		}

		setContentView(mainFrame);

		mainFrame.addView(activityBase);

		// Installs the keyboard-hiding listener on every non-EditText view in the tree. Touch
		// listeners that subclasses set later replace it on those views, because a view keeps only
		// one.
		setupUI(mainFrame);

		Log.i("", "time to inflate the layouts: " + (System.currentTimeMillis() - time));

		// The banner area is sized only if the flag stored by an earlier ConfigurationsLoaded
		// allows ads and this screen wants them.
		if (MyUtility.GetBooleanInfo("Show_Ads") && showAds())
		{
			adjustAdLayout(true);
		}
		else
		{
			adjustAdLayout(false);
		}
		// Runs last, so loader_view already exists in the attached content.
		initializeLoaderView();
	}

	public void initializeLoaderView()
	{
		loader = new Loader();
		loader.initialize(this, findViewById(R.id.loader_view));
	}

	protected abstract int getLayoutResourceId();

	public boolean showAds()
	{
		return true;
	}

	public abstract int getAdLayoutId();

	public void setupUI(View view)
	{
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText))
		{

			view.setOnTouchListener(new View.OnTouchListener()
			{

				public boolean onTouch(View v, MotionEvent event)
				{
					v.setSoundEffectsEnabled(false);
					hideSoftKeyboard();
					// Returning false lets the touch continue to the view's own handling after the
					// keyboard is hidden.
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup)
		{

			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	public void hideSoftKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus, and the resulting exception is
			// swallowed by the catch below.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{

		}
	}

	protected int getLanguageId()
	{
		return MyUtility.getLanguageId();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The network is checked on every resume, so the no-internet popup can appear each time
		// the screen returns.
		if (!MyUtility.isNetworkAvailable(this))
		{
			MyUtility.showNoInternetPopup(noInternetDialog, this);
		}
		MyUtility.CancelNotification(this);
	}

	public void QueryStoreForPurchases()
	{
		// The earlier connection is let go first, so connections don't pile up.
		if (inAppPurchaseUtility != null)
		{
			inAppPurchaseUtility.unBindFromService();
		}
		inAppPurchaseUtility = new MyInappPurchaseUtility(this);
		inAppPurchaseUtility.initializeConnection(this);
	}

	public boolean getPurchasedItemsToCheckForAds()
	{
		// Always returns true. The real answer arrives later through purchasesReceived, and
		// nothing happens when no purchase utility exists yet.
		if (inAppPurchaseUtility != null)
		{

			inAppPurchaseUtility.queryForPurchasedItems(new IabHelper.QueryInventoryFinishedListener()
			{
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inventory)
				{
					if (result.isFailure())
					{
						Log.i("", "the error is here " + result.getMessage());
						purchasesReceived(false);
					}
					else
					{
						// Counts as purchased only when a purchase exists for adsSku and its state
						// is 0.
						if (inventory.getPurchase(adsSku) != null && inventory.getPurchase(adsSku).getPurchaseState() == 0)
						{
							Log.i("", "an ad is purchased ");
							purchasesReceived(true);
						}
						else
						{
							purchasesReceived(false);
							Log.i("", "an ad is not purchased");
						}
					}
				}
			});

		}
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		LORREVO.destroyAd();

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A pause with the screen off is treated as the app going to the background.
		if (!powerManager.isScreenOn())
		{
			onBackground();
		}

	}

	public void showLoader()
	{
		loader.showLoader();
	}

	public void removeLoader()
	{
		loader.removeLoader();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (inAppPurchaseUtility != null)
		{
			inAppPurchaseUtility.unBindFromService();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The billing helper gets the result first. super sees it unless a helper exists and
		// handles it.
		if (inAppPurchaseUtility == null || !inAppPurchaseUtility.getIabHelper().handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			Log.d("", "onActivityResult handled by IABUtil.");
		}

	}

	@Override
	public void NewAnalyticsModuleLoaded()
	{

	}

	@Override
	public void dataBaseLoaded(Analytics dordaNorObject, boolean locationSent)
	{
		this.dordaNorObject = dordaNorObject;
	}

	@Override
	public void ConfigurationsLoaded(MPConfigurations configurations, Boolean isMinorVersionChanged, String response)
	{
		super.ConfigurationsLoaded(configurations, isMinorVersionChanged, response);
		if (configurations != null)
		{
			// Stored statically, so other screens such as ContactUs read the same configurations.
			AnalyticsActivity.setMpConfigs(configurations);
			Log.i("", "configurations are loaded: " + configurations.getTimelineRectAdFlag() + " " + configurations.getTimelineBannerAdFlag() + " " + isMinorVersionChanged);
			if (isMinorVersionChanged)
			{
				minorVersionChanged();
			}
			if (MyUtility.isMajorVersionChanged(this, configurations.getMajorVersion()))
			{
				MyUtility.showUpgradePopup(upgradePopup, this);
			}

			try
			{
				// The module count arrives as a string. "3" enables ads and "0" or null disables
				// them, while a non-numeric value is ignored and leaves the stored flag unchanged.
				if (configurations.getAdModuleCount() != null && Integer.parseInt(configurations.getAdModuleCount()) > 0)
				{
					MyUtility.AddBooleanInfo("Show_Ads", true);
				}
				else
				{
					MyUtility.AddBooleanInfo("Show_Ads", false);
					if (showAds())
					{
						adjustAdLayout(false);
					}
				}
			}
			catch (NumberFormatException e)
			{

			}
		}
	}

	protected void minorVersionChanged()
	{
		com.lanlelor.android.utils.Log.i("", "the reset app is called from:" + this.getClass().getName());
		MyUtility.resetAppForMinorVersion(this);
	}

	@Override
	public void IabHelperConnected()
	{
		// A live billing connection immediately triggers the inventory query that ends in
		// purchasesReceived.
		getPurchasedItemsToCheckForAds();
		Log.i("", "the iab helper is connected: ");
	}

	@Override
	public void IabHelperNotAvailable()
	{
		// An unavailable store counts as not purchased, so ads may load.
		purchasesReceived(false);
	}

	public void purchasesReceived(boolean isAdPurchased)
	{
		isAdsPurchased = isAdPurchased;
		// Not purchased: if online and the screen allows ads, the layout is shown and a banner
		// loaded; if offline, the layout is left as it was. Purchased: the banner is always
		// hidden.
		if (!isAdsPurchased)
		{
			Log.i("", "we are here loading an ad " + showAds());
			if (MyUtility.isNetworkAvailable(this))
			{
				if (showAds())
				{
					findViewById(getAdLayoutId()).setVisibility(View.VISIBLE);
					LORREVO.setLayoutResourceId(getAdLayoutId());
					LORREVO.loadNewAd(this);
					Log.i("", "we are here loading an ad");
				}
				else
				{
					hideBannerAdLayout();
				}
			}
		}
		else
		{
			hideBannerAdLayout();
		}
	}

	public void hideBannerAdLayout()
	{
		((LinearLayout) findViewById(getAdLayoutId())).setVisibility(View.GONE);
	}

	public void adjustAdLayout(boolean isShowing)
	{
		LinearLayout adLayout = (LinearLayout) findViewById(getAdLayoutId());
		if (adLayout != null)
		{
			ViewGroup.LayoutParams layoutParams = adLayout.getLayoutParams();

			if (isShowing)
			{
				if (MyUtility.isTablet(this))
				{
					// Height is the banner constant times screen density, truncated to int. For
					// example, a height of 50 at density 2.0 gives 100 pixels.
					layoutParams.height = (int) (Constants.BANNER_HEIGHT_TABLET * MyUtility.getDensity());
				}
				else
				{
					layoutParams.height = (int) (Constants.BANNER_HEIGHT_NORMAL * MyUtility.getDensity());
				}
			}
			else
			{
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			adLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void myOnResume()
	{
		super.myOnResume();
		Log.i("", "the myOnResume is called ");
		// Each resume rebuilds the purchase utility and queries the store again, then tries an
		// interstitial with the current flag.
		QueryStoreForPurchases();
		loadInterstitial();
	}

	@Override
	protected void onForeground()
	{
		super.onForeground();
		isForeground = true;

        //start MPADRect object
        MPADRect.start(this);

        //start Multiple Provider Ad Object
        LORREVO.start(this);

        //start interstitial Ad Object
        MPINTERSTITIALADS.start(this);
		// The interstitial uses whatever isAdsPurchased holds now. On a first start that is still
		// true, so nothing loads until a later call.
		loadInterstitial();
		QueryStoreForPurchases();

		Log.e("", "the foreground is being called ");
	}

	protected void loadInterstitial() {
		if (!isAdsPurchased) {
			// The interstitial is fetched full screen but held back from display.
			MPINTERSTITIALADS.setLoadAdsButDontShow(true);
			MPINTERSTITIALADS.setSize("FullScreen");
			MPINTERSTITIALADS.loadNewAd(this);
		}
	}

	@Override
	protected void onBackground()
	{
		isForeground = false;
        // Only the interstitial named by InterstitialNames.FACEBOOKINTERSTITIAL is destroyed.
        // Banner ads are destroyed separately in onPause.
        MPINTERSTITIALADS.destroyAd(InterstitialNames.FACEBOOKINTERSTITIAL);

	}
}
