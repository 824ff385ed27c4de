/*
 * Shows articles full screen in a pull-up/pull-down pager. The articles come either from the
 * parcelable list in the launch intent or from a single placeholder article built from push data.
 * onCreate only reads the extras and inflates the screen. purchasesReceived builds the layout at
 * once if a primary color is already stored; otherwise it shows the loading layout and sets
 * isInitialLaunch, so ConfigurationsLoaded builds it later. Page-change callbacks from the pull
 * parent register a view for the current article and reload a rectangle ad into the carousel of
 * the pager's last child. The share button shortens the current article's URL through the service
 * and caches the result per content id.
 */
package com.lanlelor.android.mpnewstemplate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.synonix.mycarousel.MultiItemCarousel;
import com.synonix.mycarousel.MyltiItemCarouselListener;
import com.synonix.pulldownpullup.PullDownPullUpListener;
import com.synonix.pulldownpullup.PullDownPullUpViewParent;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.management.MPADRect;
import com.lorrevo.management.MPINTERSTITIALADS;
import com.dordanor.classes.MPConfigurations;
import com.lanlelor.android.adapters.ArticleDetailsAdapter;
import com.lanlelor.android.mp.requests.ShortURL;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mp.responses.ShareType;
import com.lanlelor.android.raw.ArticlesDetailsHolder;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.service.CallBack;
import com.lanlelor.android.service.ResponseData;
import com.lanlelor.android.service.ServiceManager;
import com.lanlelor.android.utils.DegradeAlphaTouchListener;
import com.lanlelor.android.utils.Loader;
import com.lanlelor.android.utils.LruArticleCache;
import com.lanlelor.android.utils.MyUtility;
import com.lanlelor.android.widgets.ProximaNovaBoldTextView;

import java.util.ArrayList;

/**
 * responsible for showing the article details in a full screen
 * mode using a pull down pull up view parent
 *
 */
public class ArticleDetailsActivity extends ArticleSocialTemplate implements PullDownPullUpListener, MyltiItemCarouselListener
 {
	
	/*
	 * the article details array that has the objects that will be displayed
	 * in the current screen
	 */
    public ArrayList<MpArticle> articleDetails ;
	
	/*
	 * the requested index of the article details view pager.
	 * in order to show to the user the start view point
	 */
	private int requestedIndex = 0;
	
	/*
	 * if the article is requested from push
	 */
	private boolean fromPush = false;
	
	/*
	 * the category name that is forwarded to it and shown in the header
	 */
	public String categoryName = "";
	
	/*
	 * the category type that is forwarded to it and used when registering the article views
	 */
	public String categoryType;
	
	/*
	 * when the app is opened from push then we need to create dummy
	 * article object that will receive the push data and the headline
	 * and the content id and then it will be added to a list of
	 * the article details instead of the regular article 
	 * that is opened from the read more action
	 */
	private MpArticle pushArticle;
	
	
	/*
	 * the push object to forward it to its adapter
	 */
	private MpPush push;
	
	
	
	/**
	 * Taken from isUpdated in ConfigurationsLoaded; for push launches the minor-version update is
	 * run from onBackPressed instead of at once.
	 */
	private boolean minorVersionChanged = false;
	
	/*
	 * the Rect ads are only loaded while the back button is not hit
	 */
	private boolean backIsHit;
	
	
	/*
	 * since the article details and its sdk is initialized 
	 * before the MPconfiguration is received so we check the 
	 * isInitialLaunch so we can open the layout of the details
	 * when the mpConfigurations is loaded. 
	 */
	private boolean isInitialLaunch = false;
	
	
	private boolean onlyOnce = true;
	
	/*
	 * a boolean that allows the showing of the Rect advertisement when the app
	 * is opened from push notifications
	 */
	public boolean enableRectLoadOnBackgroundFromPush = false;
	
	/*
	 * this is the loading view of any web service that is called
	 */
	private Loader loader;
	
	/**
	 * Created in initializeLayout, so sharing through getShortenedUrl works only after the layout
	 * has been built.
	 */
	private ServiceManager service;
	
	
	/*
	 * the context help view on the center of the app
	 */
	private View helpView;
	
	
	/*
	 * this is the loading layout added till the getting of the mpconfiguration 
	 * messages 
	 */
	private LinearLayout loadingLayout, contentLayout;
	
	
	private int oldCarouselPosition = 0;
	
	
	/*
	 * pull down pull up view parent
	 */
	private PullDownPullUpViewParent pullDownPullUpViewParent;
	
	/*
	 * this represents the article cache which has data about the loaded articles for now
	 */
	public static LruArticleCache articleCache;
	
	
	private boolean adRequestedFromCarousel = true;
	
	/**
	 * Static and shared across instances; it starts true, so no rect ad loads until
	 * purchasesReceived copies the real purchase state into it.
	 */
	public static boolean isRectPurchased = true; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//to receive the requested index of the article
		Bundle extras = getIntent().getExtras();
		// Created before the extras are read, so it exists even without a push; only its Title and
		// ContentItemId are filled, and only when a push object arrives.
		pushArticle = new MpArticle();
		// get the article category name
		if(extras != null)
		{
			extras.setClassLoader(MpArticle.class.getClassLoader());
			// It is null when the intent carries no list under this key.
			articleDetails = extras.getParcelableArrayList(Constants.ARTICLE_DETAILS_OBJECT_ID);
			// get the requested index of the article not found than be the first index
			requestedIndex = extras.getInt(Constants.ARTICLE_DETAILS_CURRENT_INDEX_ID);
			// get the status of the from push object to show that this object is from push
			fromPush = extras.getBoolean(Constants.ARTICLE_DETAILS_FROM_PUSH);
			//forward the push object to the adapter
			push = extras.getParcelable(Constants.ARTICLE_DETAILS_PUSH_OBJECT);
			// getString gives null when the key is absent, which is why initializeLayout checks
			// for null before setting the header title.
			categoryName = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_NAME);
			categoryType = extras.getString(Constants.ARTICLE_DETAILS_CATEGORY_TYPE);
			if(push != null)
			{
				extras.setClassLoader(MpPush.class.getClassLoader());
				// The push title and value become the placeholder article; its Body is cleared
				// later in inflatePullUpPullDownView.
				pushArticle.Title = push.title;
				pushArticle.ContentItemId = push.value;
			}
		}
		
		/*
		 * added since it is loaded by default from 
		 * on create of base activity
		 */
		
		if(fromPush)
		{
			// A languageId that is not numeric makes Integer.parseInt throw NumberFormatException
			// here.
			if(push!=null)
				MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(Integer.parseInt(push.languageId)), this);
			// Cleared only for push launches, and before super.onCreate runs; the update is then
			// triggered in onBackPressed when minorVersionChanged is set.
			updateMinorVersionInSdk=false;
		}
		
		// Static, so it is created once per process and shortened URLs stay cached across later
		// instances of this activity.
		if(articleCache == null) 
		{
			articleCache = new LruArticleCache(Constants.ARTICLE_DETAILS_STRING_CACHE_SIZE);
		}
		
		// Called only after the extras, locale and flag above are set, so the base class sees them
		// during its own setup.
		super.onCreate(savedInstanceState);
		//initialize the content and the loading layout
		setContentView(R.layout.activity_article_details);
		// purchasesReceived and ConfigurationsLoaded switch between these two layouts by
		// visibility.
		loadingLayout = (LinearLayout) findViewById(R.id.article_details_loading_configuration_layout);
		contentLayout = (LinearLayout) findViewById(R.id.article_details_content_layout);
		
	}
	
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_article_details;
	}


	
	/**
	 * Runs from onForeground and myOnResume; for unpurchased push launches it preloads a
	 * full-screen ad without showing it, and showAdWithCounter in onBackPressed displays it later.
	 */
	protected void loadInterstitial() {
		//the fullscreen is only used in that version of the sdk
		if(!isAdsPurchased && fromPush)
		{
			MPINTERSTITIALADS.setLoadAdsButDontShow(true);
        	MPINTERSTITIALADS.setSize("FullScreen");
        	MPINTERSTITIALADS.loadNewAd(this);
		}
	}
	
	
	/**
	 * this method initializes the layout of the article details
	 * when the ads, configuration and the analytics are initialize
	 * 
	 */
	public void initializeLayout()
	{
		// Reset first, so a later ConfigurationsLoaded does not build the layout a second time.
		isInitialLaunch = false;
		
		/*
		 * initialize the elements of the header
		 * similar to home activity
		 */
		initHeader();
		
		/*
		 * initialize the pull up pull down parent
		 */
		inflatePullUpPullDownView();
		
		/*
		 * add the id of the context help to the layout
		 */
		if(!MyUtility.getArticleDetailsHelp() && !fromPush)
			addHelpLayout();
		/*
		 * adjust the social view function
		 */
		headerSocialShareButton.setOnTouchListener(new DegradeAlphaTouchListener() {
			@Override
			public void viewIsClicked(View v) {
				super.viewIsClicked(v);
				if((articleDetails != null && articleDetails.size() > 0) || push != null)
				{
					try
					{
						// An index beyond the list throws IndexOutOfBoundsException, which is
						// caught, so the tap then does nothing.
						getShortenedUrl(articleDetails.get(pullDownPullUpViewParent.currentIndex).MPURL);
					}catch(IndexOutOfBoundsException e){}
					
				}
			}
		});
		

		//initialize the service manager
		service = new ServiceManager(ArticleDetailsActivity.this, true);
		
		//do not show the comment and like icons
		hideSomeSocialiseIcons();
		
		//loader view is initialized
		initializeLoader();
		
		// Replaces the listener set in initHeader, which only finishes the activity; going through
		// onBackPressed also runs the ad, locale and cleanup steps.
		headerSocialBackButton.setOnTouchListener(new DegradeAlphaTouchListener() {
			
			@Override
			public void viewIsClicked(View v) {
				super.viewIsClicked(v);
				onBackPressed();
			}
			
		});
		
		if(categoryName!=null && !categoryName.equals(""))
			headerSocialTitle.setText(categoryName);
		
	}
	
	/**
	 * responsible for the action on back pressed
	 */
	@Override
	public void onBackPressed() {
		
		// Order matters: the interstitial is shown, the web view is blanked, and for push launches
		// the locale goes back to the app's stored language before the activity closes.
		MPINTERSTITIALADS.showAdWithCounter(this);
		
		destroyWebViewOnExit();
		//set the locale to the current language
		if(fromPush)
			MyUtility.setLocale(MyUtility.getStringLocaleDependingOnLanguage(MyUtility.getLanguageId()), this);
		// From here on, showRectAdvertisement skips loading rect ads for this instance.
		backIsHit = true;
		MPADRect.destroyAd();
		if(fromPush && minorVersionChanged)
			minorVersionChanged();
		super.onBackPressed();
		
		// Checked after super.onBackPressed; when this activity was the only one in its task, the
		// app is restarted so the user does not drop out of it.
		if(isTaskRoot()) MyUtility.restartApp(ArticleDetailsActivity.this);
	}
	
	/**
	 * this method initializes the loader that is used
	 * to cover any requests for the web services
	 * 
	 */
	public void initializeLoader()
	{
		loader = new Loader();
		loader.initialize(ArticleDetailsActivity.this, findViewById(R.id.loader_view));
	}
	
	/**
	 * this function is 
	 * responsible for retrieving a shortened url
	 * of the MPURL 
	 * @param 
	 * 	urlNotShortened: the url that is not shorten to be shortened
	 *  and be replaces by it before sharing the link 
	 */
	private void getShortenedUrl(String urlNotShortened)
	{
		
		// The cache key is MPURL_CACHE, "_" and the content id; for example, id 123 gives a key
		// ending in "_123". A miss calls the service, and a hit shares at once.
		if(articleCache.getStringFromMemCache(Constants.MPURL_CACHE+"_"+articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId) == null)
		{
			loader.showLoader();
			ShortURL shortUrl = new ShortURL();
			shortUrl.URL = urlNotShortened;
			service.getShortURL(MyUtility.toJson(shortUrl), new CallBack() {
				
				@Override
				public void run(Object... params) {
					// The loader is removed for every response code, including failures.
					loader.removeLoader();
					//on successful retrieval of the shortened url
					if(((ResponseData)params[0]).responseCode == 200)
					{
						//retrieve new shortened url
						String shortenedURL = ((ResponseData)params[0]).output;
						// The output is only used on code 200; quotes and backslashes are
						// stripped, so a JSON string such as "ab\/c" becomes ab/c.
						if(shortenedURL != null)
						{
							shortenedURL = shortenedURL.replace("\"", "").replace("\\", "");
							//store the article's shortened link to cache
							articleCache.addStringToMemoryCache(Constants.MPURL_CACHE+"_"+articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId, shortenedURL);
							
							MyUtility.startShareIntent(ArticleDetailsActivity.this, articleDetails.get(pullDownPullUpViewParent.currentIndex).Title, shortenedURL, ShareType.Text, null);
						}
					}else if(((ResponseData)params[0]).responseCode == ServiceManager.NO_INTERNET)
					{
						// Code 124 shows the no-internet popup; any other code only removes the
						// loader.
						MyUtility.showNoInternetPopup(noInternetDialog, ArticleDetailsActivity.this);
					}
				}
			});
		}else
		{
			// Cache hit: shares the stored short link with no network call.
			MyUtility.startShareIntent(ArticleDetailsActivity.this, articleDetails.get(pullDownPullUpViewParent.currentIndex).Title, articleCache.getStringFromMemCache(Constants.MPURL_CACHE+"_"+articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId), ShareType.Text, null);
		}
	}

	
	/**
	 * this function is responsible for hiding the like and comment
	 * buttons from the social showing bar
	 */
	private void hideSomeSocialiseIcons()
	{
		// GONE rather than INVISIBLE, so the hidden buttons take no space in the header.
		headerSocialLikeButton.setVisibility(View.GONE);
		headerSocialCommentButton.setVisibility(View.GONE);
	}
	
	/**
	 * responsible for adding the help view to the content of the activity
	 * and set a text to the help and after that
	 * adding event listener after touching that will remove the context help
	 */
	private void addHelpLayout()
	{
		//add the context helper to the root view
		helpView = LayoutInflater.from(ArticleDetailsActivity.this).inflate(R.layout.widget_article_details_help, null);
		((FrameLayout) findViewById(android.R.id.content)).addView(helpView);
		
		ProximaNovaBoldTextView helpText = ((ProximaNovaBoldTextView)helpView.findViewById(R.id.article_detials_help_text));
		helpText.setText(getString(R.string.article_details_help));
		
		//if the language is right to left so the gravity is right
		if(!MyUtility.isLeftToRight(MyUtility.getLanguageId()))
			helpText.setGravity(Gravity.RIGHT);
		
		// The first touch removes the overlay and saves the flag, so initializeLayout never adds
		// it again. Returning false lets the same touch reach the views below.
		helpView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				//remove the help layout from the root
				
				if(helpView != null)
				{
					MyUtility.setArticleDetailsHelp(true);
					((FrameLayout) findViewById(android.R.id.content)).removeView(helpView);
					helpView = null;
				}
				
				return false;
			}
			
		});
	}
	
	/**
	 * this function is responsible for initializing the pull up pull down view parent
	 * 
	 */
	public void inflatePullUpPullDownView()
	{
		// Builds the pager only once; a second initializeLayout call keeps the adapter that is
		// already there.
		if(pullDownPullUpViewParent == null || pullDownPullUpViewParent.getAdapter() ==null)
		{
			pullDownPullUpViewParent = new PullDownPullUpViewParent(ArticleDetailsActivity.this);
			// The instance used from here on is the one from the inflated layout.
			pullDownPullUpViewParent = (PullDownPullUpViewParent) findViewById(R.id.pull_down_pull_up_parent);
			/*
			 * set the pull up listeners to become handled
			 */
			pullDownPullUpViewParent.setPullListener(this);
			
			/*
			 * set the current selected index
			 */
			pullDownPullUpViewParent.setCurrentIndex(requestedIndex);
			
			if(!fromPush)
			pullDownPullUpViewParent.setAdapter(new ArticleDetailsAdapter(this, articleDetails, false, null));
			else
			{
				// Push launches use a one-element list, so every later lookup by currentIndex uses
				// index 0 and size 1.
				articleDetails = new ArrayList<MpArticle>();
				
				/*
				 * empty the body of the article
				 */
				pushArticle.Body = "";
				
				articleDetails.add(pushArticle);
				pullDownPullUpViewParent.setAdapter(new ArticleDetailsAdapter(this, articleDetails, true, push));
			}
		}
	}
	


	@Override
	protected void onForeground() {
		super.onForeground();
		/*
		 * load the interstitial ad after calling the super
		 */
		loadInterstitial();
	}
	
	@Override
	protected void myOnResume() {
		super.myOnResume();
		/*
		 * load the interstitial ad after calling the super
		 */
		loadInterstitial();
	}
	
	@Override
	public void ConfigurationsError(String errorCode, String errorMessage) {
		super.ConfigurationsError(errorCode, errorMessage);
	}

	@Override
	public void ConfigurationsLoaded(MPConfigurations configurations, Boolean isUpdated, String response) {
		
		// When the minor version is null, the whole handler is skipped, including the deferred
		// initializeLayout below.
		if(configurations.getMinorVersion() != null)
		{
			/*
			 * this function is called whenever the configurations are loaded
			 */
			minorVersionChanged = isUpdated;
			
			/*
			 * configure the theme of the app
			 */
			MyUtility.storePrimaryColor(configurations.getPCR(), configurations.getPCG(), configurations.getPCB());
			
			/*
			 * add the list of the available languages to the shared preference
			 */
			MyUtility.AddArray(configurations.getLanguage(), Constants.APP_LANGUAGES, ArticleDetailsActivity.this);
			
			/*
			 * store the main configurations
			 */
			mpConfigs = configurations;
			
			
			// Boolean.parseBoolean gives true only for "true", so any other flag text counts as
			// false.
			hideBannerInArticleDetailes = Boolean.parseBoolean(configurations.getHideArticleBannerAdFlag().toLowerCase());
			
			//act according the timeline banner ad here in article listing
			if(Boolean.parseBoolean(configurations.getTimelineBannerAdFlag().toLowerCase()) || Boolean.parseBoolean(configurations.getTimelineRectAdFlag().toLowerCase()))
			{
				// Outcomes: both flags true clear all three fields; rect only sets showBannerHide
				// true; banner only sets showRectHide true; neither sets showHideRectAndBanner
				// true and leaves showBannerHide unchanged.
				showHideRectAndBannerInArticleListing = false;
				if(Boolean.parseBoolean(configurations.getTimelineRectAdFlag().toLowerCase()))
				{
					showRectHideBannerInArticleListing = false;
					if(Boolean.parseBoolean(configurations.getTimelineBannerAdFlag().toLowerCase()))
					{
						showBannerHideRectInArticleListing = false;
					}else
					{
						showBannerHideRectInArticleListing = true;
					}
				}else
				{
					showRectHideBannerInArticleListing = true;
					showBannerHideRectInArticleListing = false;
				}
			}else
			{
				showHideRectAndBannerInArticleListing = true;
				showRectHideBannerInArticleListing = false;
			}
			
			
			
			Log.i("", "configurations are loaded: "+ configurations.getTimelineRectAdFlag()+" "+configurations.getTimelineBannerAdFlag());
			
			com.lanlelor.android.utils.Log.i("", "the from push is here manifest: "+fromPush+" "+isUpdated);
			
			// Push launches skip this and defer the update to onBackPressed through
			// minorVersionChanged.
			if(!fromPush && isUpdated)
			{
				
				com.lanlelor.android.utils.Log.i("", "the from push is here: "+fromPush);
				minorVersionChanged();
			}
			
				/*
				 * check if the currently saved major version is less than the fetched one
				 * then showUpgradePopup version is displayed
				 */
				if(MyUtility.isMajorVersionChanged(this, configurations.getMajorVersion()))
				{
					MyUtility.showUpgradePopup(upgradePopup, ArticleDetailsActivity.this);
				}
				
		
			   // A count of "3" stores Show_Ads true, while "0" or null stores false. Text that is
			   // not numeric throws, which is caught, so Show_Ads keeps its old value.
			   try{
			       /*
	                * check if the module count is non zero
	                * and then show the ads
	                */	
	               if(configurations.getAdModuleCount()!=null && Integer.parseInt(configurations.getAdModuleCount())>0)
	               {
	            	   MyUtility.AddBooleanInfo("Show_Ads", true);
	               }else
	               {
	            	   MyUtility.AddBooleanInfo("Show_Ads", false);
	            	   // The banner layout is collapsed only while showAds() is true, that is,
	            	   // while the banner is not hidden by configuration.
	            	   if(showAds())adjustAdLayout(false);
	               }
			   }catch(NumberFormatException e){}
			   
	            
			// Completes the setup that purchasesReceived deferred; storePrimaryColor above has
			// already run, so the header gets the theme color.
			if(isInitialLaunch)
			{
				loadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				initializeLayout();
			}
		}
	}
	

	/**
	 * Left empty; page changes are handled in the animation-finished callbacks instead.
	 */
	@Override
	public void viewIsPulledDown() {
		
	}






	@Override
	public void viewIsPulledUp() {
		
	}
	
	
	


	@Override
	protected void onPause() {
		super.onPause();
		// The rect ad is dropped on pause and loads again on the next page change or carousel
		// scroll.
		MPADRect.destroyAd();
	}
	
	
	@Override
	public boolean showAds() {
		// Driven by hideBannerInArticleDetailes, which ConfigurationsLoaded sets.
		return !hideBannerInArticleDetailes;
	}








	@Override
	public void purchasesReceived(boolean isAdsPurchased) {
		super.purchasesReceived(isAdsPurchased);
		com.lanlelor.android.utils.Log.i("", "the current rect ad purchases asked");
		// Written to the static flag as well, so showRectAdvertisement reads the current purchase
		// state.
		isRectPurchased = isAdsPurchased;
		this.isAdsPurchased=isAdsPurchased;
		/*
		 * if the configurations are received properly
		 */
		if(MyUtility.getPrimaryColor() != 0)
		{
			initializeLayout();
		}else
		{
			isInitialLaunch = true;
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
			
		
		
		//fetch the rect advertisement
		
		new Handler().postDelayed(new Runnable() {
			
			// Runs 100 ms later; push launches load the rect only when
			// enableRectLoadOnBackgroundFromPush is true.
			@Override
			public void run() {
				
				if(!fromPush)
					showRectAdvertisement();
				else
				{
					if(enableRectLoadOnBackgroundFromPush)
						showRectAdvertisement();
				}
			}
		}, 100);	
		
	}




	/**
	 * Only registerArticleCount is guarded by the bounds check; destroyAd and
	 * showRectAdvertisement run after every downward page change.
	 */
	@Override
	public void viewAnimationDownIsFinished(View createdView) {
		//register the article count
		if(pullDownPullUpViewParent.currentIndex < articleDetails.size())
			registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
			MPADRect.destroyAd();
			
			showRectAdvertisement();
	
	}

	/**
	 * Same steps as the downward case: a guarded view count, then a fresh rect ad.
	 */
	@Override
	public void viewAnimationUpIsFinished(View createdView) {
		//register the article count
			if(pullDownPullUpViewParent.currentIndex < articleDetails.size())
				registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
		
			MPADRect.destroyAd();
			
			showRectAdvertisement();
			
	}
	
	@Override
	public void firstViewIsAdded(View createdView) {
		//register the article count
		com.lanlelor.android.utils.Log.i("", "the first view is added: ");
		// No bounds check here, unlike the animation callbacks, so currentIndex must already be
		// within the list.
		registerArticleCount(articleDetails.get(pullDownPullUpViewParent.currentIndex).ContentItemId);
			
	}
	
	
	 /**
	  * Sends nothing while analyticsManager is null; the id is prefixed, so "55" is reported as
	  * "AR_55".
	  */
	 public void registerArticleCount(String articleId)
	    {
	    	//register the visit to the article for the first coming entry
	        if(analyticsManager != null)
	        analyticsManager.sendSocializeViewItemCount(MyUtility.getLanguageId(), categoryType, "AR_"+articleId, "");
	    }
	 
	 /*
	  * this method shows the rect advertisement at the bottom of the article details fragment when scrolled
	  */
	 public void showRectAdvertisement()
	 {
		 // Clears the old callbacks first, so a pending earlier ad cannot toggle a progress bar
		 // from a previous page.
		 MPADRect.setListener(null);
		 /*
		  * the view at the last index of the pullDownPullUpViewParent
		  * is the right view to be inserted
		  */
		   View lastIndexView = null;
		   ArticlesDetailsHolder holder = null;
		   /*
		    * if its not from push then hold the holder of the girds
		    */
			if(pullDownPullUpViewParent != null)
			{
				// The last child of the pull parent is taken as the current page; its tag holds
				// that page's ArticlesDetailsHolder.
				lastIndexView = pullDownPullUpViewParent.getChildAt(pullDownPullUpViewParent.getChildCount()-1);
				if(lastIndexView != null)	holder = (ArticlesDetailsHolder) lastIndexView.getTag();
			}
			
		   
		 
		 ProgressBar finalAdLoader = null;
		 ViewGroup adLayout = null;
		 if(fromPush)
		 {
			 // For push launches, the carousel is found by id in the whole activity rather than
			 // through a page tag.
			 holder = new ArticlesDetailsHolder();
			 holder.multiItemCarousel = (MultiItemCarousel)findViewById(R.id.multi_item_carousel);
			 // The ad slot is child 0 of the carousel, used only at positions 0 or 1. If that
			 // child does not exist yet, the method returns without loading.
			 if(holder.multiItemCarousel != null && holder.multiItemCarousel.getCurrentPosition() <=1)
			 {
				 if(holder.multiItemCarousel.getChildAt(0) == null)
				 {
					 return;
				 }
				 adLayout = ((ViewGroup)holder.multiItemCarousel.getChildAt(0).findViewById(R.id.carousel_parent_layout));
				 finalAdLoader = (ProgressBar)holder.multiItemCarousel.getChildAt(0).findViewById(R.id.ad_progress_bar);
			 }
			 
		 }
		 else
		 {
			 if(lastIndexView != null && holder != null)
			 {
				 if(holder.multiItemCarousel != null && holder.multiItemCarousel.getCurrentPosition() <=1)
				 {
					 if(holder.multiItemCarousel.getChildAt(0) == null)
					 {
						 return;
					 }
					 adLayout = ((ViewGroup)holder.multiItemCarousel.getChildAt(0).findViewById(R.id.carousel_parent_layout));
				 
					 /*
					  * find the progress bar
					  */
					 finalAdLoader = (ProgressBar)holder.multiItemCarousel.getChildAt(0).findViewById(R.id.ad_progress_bar);
				 }
			 }
		 }
		 
		 // Continues only when an ad slot was found in one of the branches above.
		 if(holder != null && adLayout != null)
		 {
			 
			 
			 if(!isRectPurchased && !backIsHit)
			 {
					 if(adLayout!=null)
					 {
						 com.lanlelor.android.utils.Log.i("", "the rect load is here in");
						 adLayout.setVisibility(View.VISIBLE);
						 com.lanlelor.android.utils.Log.i("", "the rect load is here in "+adLayout.getWidth()+" "+adLayout.getHeight());
						 
						 /*
						  * set the layout of the advertisement
						  */
						 MPADRect.setLayout(adLayout);
						 
						 // A final copy, so the anonymous callbacks can show the progress bar on
						 // request and hide it on success or failure.
						 final ProgressBar adLoader = finalAdLoader;  
						 MPADRect.setListener(new RectCallbacks() {
							
							@Override
							public void RectLoadSucceeded(String adType) {
								com.lanlelor.android.utils.Log.i("", "the rect load is here in");
								adLoader.setVisibility(View.GONE);
							}
							
							@Override
							public void RectLoadFailed(String adType) {
								com.lanlelor.android.utils.Log.i("", "the rect load is here in");
								adLoader.setVisibility(View.GONE);
							}
							
							@Override
							public void RectAdClicked(String adType) {
								//register the adjust event click when the ad is clicked
								MyUtility.registerAdjust(getString(R.string.adjust_ad_clicked));
							}

							@Override
							public void RectAdRequested(String adType) {
								//set the progress bar visibility to visible on requesting the rect ad itself
								com.lanlelor.android.utils.Log.i("", "the rect load is here in");
								adLoader.setVisibility(View.VISIBLE);
							}
						});
						// MPADRect is configured through static calls, so background, height and
						// width are reset before each load to clear settings from an earlier
						// request.
						MPADRect.resetAdBackgroundResourceId();
						MPADRect.setAdBackgroundResourceId(R.drawable.image_background);
						MPADRect.resetAdHeight();
						MPADRect.resetAdWidth();
						
						MPADRect.setAdRes(getAdmobNativeAdResObject());
						
						 /*
						  * load the advertisement on the rect ad
						  */
						 MPADRect.loadNewAd(this);
					 }
					 
			 }else
			 {
				 /*
				  * hide the ad layout
				  */
				 if(holder.adLayout != null)
				 holder.adLayout.setVisibility(View.GONE);
	 				
			 }
		 }
		 
	 }
	 
	 
		/**
		 * Maps the native ad's views to the ids in the article-details ad layout; the body is
		 * black, and the headline and call to action use the stored theme color.
		 */
		public AdmobContentNativeAdvancedResInts getAdmobNativeAdResObject()
		{
			AdmobContentNativeAdvancedResInts contentNativeAdvancedResInts = new AdmobContentNativeAdvancedResInts();
			contentNativeAdvancedResInts.parentRes = R.layout.widget_native_advanced_ad_layout_article_details;
			contentNativeAdvancedResInts.headLineRes = R.id.article_listing_item_title;
			contentNativeAdvancedResInts.contentAdLogo = R.id.article_listing_item_logo;
			contentNativeAdvancedResInts.contentAdImageRes = R.id.article_listing_item_image;
			contentNativeAdvancedResInts.contentAdBody = R.id.article_listing_item_text;
			contentNativeAdvancedResInts.contentAdCallToAction = R.id.article_listing_item_action;
			contentNativeAdvancedResInts.bodyColor = Color.BLACK;
			contentNativeAdvancedResInts.headLineColor = MyUtility.getPrimaryColor();
			contentNativeAdvancedResInts.callToActionColor = MyUtility.getPrimaryColor();
			
			
			return contentNativeAdvancedResInts;
		}
		
		public void destroyWebViewOnExit()
		{
			/*
			   * first destroy the current web view so it ends all the music or the YouTube player
			   */
			   View lastIndexView = null;
			   ArticlesDetailsHolder holder = null;
			   /*
			    * if its not from push then hold the holder of the girds
			    */
				if(pullDownPullUpViewParent != null)
				{
					// Only the last child's web view is blanked; other pages' web views are not
					// touched.
					lastIndexView = pullDownPullUpViewParent.getChildAt(pullDownPullUpViewParent.getChildCount()-1);
					if(lastIndexView != null)	holder = (ArticlesDetailsHolder) lastIndexView.getTag();
					
					if(holder != null && holder.body != null)
					{
						// Loading a blank page ends any audio or video playing in the article
						// body.
						holder.body.loadUrl("about:blank");
					}
						
				}
			    
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Counted for request code 110 whatever the resultCode is.
			if(requestCode == 110)
            {//register the adjust event when the article is shared
				MyUtility.registerAdjust(getString(R.string.adjust_share_article));
			}
		}


		@Override
		public void multiItemCarouselScrolled(int position) {
			/*
			 * if the scrolling can reach the limit when the Rect ad is inserted
			 */
			
			if(position <= 1)
			{
				/*
				 * request the rect advertisement
				 */
				showRectAdvertisement();
			}
		}


		@Override
		public int getAdLayoutId() {
			return R.id.ad_layout;
		}


		
	
		
		
}
