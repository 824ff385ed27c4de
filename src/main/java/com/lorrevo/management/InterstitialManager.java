/*
 * Rotates through stored interstitial ads of a caller-chosen type, asking one provider at a time
 * to load until one succeeds, and can hold a loaded ad for the caller to show later. Nothing
 * starts on creation. The caller ensures the database handlers exist, then calls loadAd, which
 * fills the iterator and starts a Handler loop that retries every 20000 ms while no ad is loaded.
 * iterateThroughAds destroys earlier providers and picks the next ad, then loadAdvertisement
 * builds its provider and records it in currentAdProvider. Load results come back through the
 * InterstitialCallbacks methods and are forwarded to the optional listener, while loadedAnAd
 * tracks whether an ad is ready for showAd.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;
import com.lorrevo.providers.InterstitialAdProvider;

import java.util.Arrays;
import java.util.Iterator;

/**
 * This class is the interstitial manager which iterates through the ads from the server and shows them to the user
 */
public class InterstitialManager implements InterstitialCallbacks {
  private Activity mContext;
	private AdvertisementDBHandler adb;
	private Advertisement [] adsList;
    private Iterator iterator;
    /**
     * Drives the retry loop; null means the loop is stopped, and the runnable checks it before
     * re-posting itself.
     */
    private Handler handler;
    private Runnable runnable;
    private Handler restartHandler;
    
    private Advertisement currentAdvertisement;
    
    private AdmobInterstitial admob;
    private InmobiInterstitial inmobi;
    private AdfalconInterstitial adfalcon;
    private FacebookInterstitial facebook;
      
    private InterstitialNames providerNames;
    private InterstitialCallbacks notifyActivityAboutProviderCallbacks;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;
    
    private boolean loadedAnAd;
    private boolean stopShowingAds;
    /**
     * Passed to each provider's constructor; while true, showAd returns without doing anything.
     */
    private boolean showAdWhenLoad = true;
    /**
     * Value that resetManagerForCount compares against the stored interstitial count; 7 unless
     * setCount changes it.
     */
    private int count = 7;
    /**
     * The provider most recently built by loadAdvertisement, used by showAd.
     */
    private InterstitialAdProvider currentAdProvider;
    
    /**
     * Starts the Ads Manager
     */
	public InterstitialManager(Activity context) {
		this.mContext = context;
		this.loadedAnAd = false;
		// Database handlers are not opened here; Constants.adb must be set, for example by
		// startDataBaseHandlers, before loadAd reads from it.
		this.stopShowingAds = false;
	}
	
	public void showAdWhenLoad(boolean load){
		this.showAdWhenLoad = load;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void initializeHandlerAndRunnable(){
		// Stops any earlier loop first, so calling loadAd twice leaves a single loop running.
		killTimer();
		// Bound to the calling thread's Looper, so loadAd must run on a thread that has one, such
		// as the UI thread.
		handler = new Handler();
		
		runnable = new Runnable() {
			
			@Override
			public void run() {
				if(!loadedAnAd){
					if(adsList!=null&&adsList.length>0){
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								 iterateThroughAds();
								 Log.i("", "resetting the adsmanager");
							}
						});
					}else{
						// Sets handler to null, which prevents the re-post below; for example, an
						// empty list runs this tick once and the loop ends.
						killTimer();
					}
				}
				
				if(handler!=null){
					// The runnable re-posts itself, so the loop continues every 20000 ms until
					// killTimer clears the handler, which a successful load does.
					handler.postDelayed(this, 20000);
				}
				
				Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
			}
		};
		
		handler.post(runnable);
		
	}
	
	
	public void setInterstitialListener(InterstitialCallbacks listner){
		this.notifyActivityAboutProviderCallbacks = listner;
	}
	
	public void  getDataIntoIterator(String type){
		// On null, adsList becomes null while the old iterator is kept, and the first tick then
		// stops the loop.
		adsList = Constants.adb.getAllAds(type);
		if(adsList!=null){
			iterator = Arrays.asList(adsList).iterator();
		}
	}

	
	public void iterateThroughAds() {
		// Destroys the providers from earlier attempts before the next one is built.
		killProviders();
		this.loadedAnAd = false;
		// Covers a call made before any list was loaded; that case falls to the restart branch,
		// where rebuilding from a null adsList throws and the exception is swallowed.
		if(iterator!=null&&iterator.hasNext()){
			currentAdvertisement = (Advertisement) iterator.next();
			
			Log.i("", "the current advertisement interstitial is :"+currentAdvertisement.getTypeName());
			if(currentAdvertisement.getTypeName().equals("Millenial Media Interstitial")){
				providerNames = InterstitialNames.MILLENIALMEDIA;
			}else if(currentAdvertisement.getTypeName().equals("Mopub Interstitial")){
				providerNames= InterstitialNames.MOPUB;
			}else if (currentAdvertisement.getTypeName().equals("Admob Interstitial")) {
				providerNames = InterstitialNames.ADMOBINTERSTITIAL;
			}else if (currentAdvertisement.getTypeName().equals("Mobfox Interstitial")) {
				providerNames = InterstitialNames.MOBFOXINTERSTITIAL;
			}else if (currentAdvertisement.getTypeName().equals("Mobfox Video Interstitial")) {
				providerNames = InterstitialNames.MOBFOX_VIDEO_INTERSTITIAL;
			}else if (currentAdvertisement.getTypeName().equals("Flymob Interstitial")) {
				providerNames = InterstitialNames.FLYMOBINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Inmobi Interstitial")){
				providerNames = InterstitialNames.INMOBIINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict Interstitial")){
				providerNames = InterstitialNames.MADDICTINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict MRec")){
				providerNames = InterstitialNames.MADDICTRECT;
			}else if(currentAdvertisement.getTypeName().equals("AdFalcon Interstitial")){
				providerNames = InterstitialNames.ADFALCONINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Facebook Interstitial")){
				providerNames = InterstitialNames.FACEBOOKINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Smaato Interstitial")){
				providerNames = InterstitialNames.SMAATOINTERSTITIAL;
			}
			else{
				// Unrecognized entries are skipped by recursion; if none in the list is
				// recognized, the walk reaches the end and restarts about once per second.
				iterateThroughAds();
				return;
			}
		
		
				// Only four recognized types build a provider; for the rest no callback arrives
				// and the next 20000 ms tick moves on.
				loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
		
		}else{
			// All ads have been tried, restart the cycle from the beginning
			restartHandler = new Handler();
			// Rebuilds the iterator after 1000 ms and starts the next pass; killTimer removes this
			// pending restart.
			restartHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						iterator = Arrays.asList(adsList).iterator();
			            iterateThroughAds();
					}catch(Exception e){
						
					}
				}
			}, 1000);
		}
	}
	
	
	public void loadAd(String type){
		getDataIntoIterator(type);
		this.initializeHandlerAndRunnable();
	}

	public void loadAdvertisement(final String key1, String key2, String desc) {
		Log.i("","i like to test test test test ");
		if (providerNames != null) {
			switch (providerNames) {
			case ADMOBINTERSTITIAL:
				// showAdWhenLoad is passed through to the provider, and currentAdProvider is set
				// so showAd reaches whichever provider was built last.
				this.admob = new AdmobInterstitial(mContext, key1, showAdWhenLoad);
				this.admob.setProviderCallbacks(this);
				this.admob.initializeBanner();
				this.currentAdProvider = admob;
				break;
			case INMOBIINTERSTITIAL:		
				this.inmobi = new InmobiInterstitial(mContext, key1,key2, showAdWhenLoad);
				this.inmobi.setProviderCallbacks(this);
				this.inmobi.initializeBanner();
				this.currentAdProvider = inmobi;
				break;
			case ADFALCONINTERSTITIAL:		
				this.adfalcon = new AdfalconInterstitial(mContext, key1, showAdWhenLoad);
				this.adfalcon.setProviderCallbacks(this);
				this.adfalcon.initializeBanner();
				this.currentAdProvider = adfalcon;
				break;
			case FACEBOOKINTERSTITIAL:		
				this.facebook = new FacebookInterstitial(mContext, key1, showAdWhenLoad);
				this.facebook.setProviderCallbacks(this);
				this.facebook.initializeBanner();
				this.currentAdProvider = facebook;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void InterstitialLoadSucceeded(String bannerName) {
		Log.i("", "the ads provider is notified and the load succeeded");
		// Marks an ad as ready and stops the retry loop; the ad stays held until it is shown or
		// the manager is reset.
		this.loadedAnAd = true;
		this.killTimer();
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialLoadSucceeded(bannerName);
		}
	}

	@Override
	public void InterstitialLoadFailed(String bannerName) {
		Log.i("", "the ads provider is notified and the load failed");
		if(!stopShowingAds){
			// Moves on to the next ad before the listener is told of the failure, except after
			// destroy.
			this.iterateThroughAds();
		}
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialLoadFailed(bannerName);
		}
	}

	@Override
	public void InterstitialAdClicked(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialAdClicked(bannerName);
		}
	}

	@Override
	public void InterstitialAdRequested(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialAdRequested(bannerName);
		}
	}

	@Override
	public void InterstitialShown(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialShown(bannerName);
		}
		// After a show no ad is ready; the loop was already stopped by the successful load, so
		// loadAd must run again to fetch another.
		loadedAnAd = false;
		MPINTERSTITIALADS.interstitialIsShown(mContext);
	}

	@Override
	public void InterstitialClosed(String bannerName) {
		if(this.notifyActivityAboutProviderCallbacks!=null){
			this.notifyActivityAboutProviderCallbacks.InterstitialClosed(bannerName);
		}
	}

	public void killTimer(){
		if(handler!=null){
			// Removes the loop's runnable and any other messages on this handler, then nulls it so
			// the runnable stops re-posting; a pending end-of-list restart is dropped as well.
			handler.removeCallbacks(runnable);
			handler.removeCallbacksAndMessages(null);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(restartHandler!=null){
			restartHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Stops the timer, destroys the providers and cancels any running loading tasks.
	 */
	public void destroy(){
		this.stopShowingAds = true;
		this.killTimer();
		this.killProviders();
		if(this.config!=null){
			this.config.stopCurrentTask();
		}
		if(this.getAdModule!=null){
			this.getAdModule.stopCurrentTask();
		}
	}
	
	public void destroy(InterstitialNames providerEnum){
		// Only the Facebook value destroys a provider; any other value just clears loadedAnAd.
		this.loadedAnAd = false;
		switch (providerEnum) {
		case FACEBOOKINTERSTITIAL:
			if(this.facebook!=null){
				this.facebook.destroy();
			}
			break;

		default:
			break;
		}
	}
	
	public void resetManager(){
		this.loadedAnAd = false;
		// Unlike destroy, this clears stopShowingAds so load failures advance again; ads are not
		// reloaded, so loadAd must be called to start over.
		this.stopShowingAds = false;
		this.killTimer();
		this.killProviders();
		if(this.config!=null){
			this.config.stopCurrentTask();
		}
		if(this.getAdModule!=null){
			this.getAdModule.stopCurrentTask();
		}
	}
	
	private void killProviders(){
		if(this.admob!=null){
			this.admob.destroy();
		}
		if(this.inmobi!=null){
			this.inmobi.destroy();
		}
		if(this.facebook!=null){
			this.facebook.destroy();
		}
		if(this.adfalcon!=null){
			this.adfalcon.destroy();
		}
	}
	
	public void startDataBaseHandlers(){
		if(Constants.adb == null){
			Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
		
		if(Constants.cdb==null){
			Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
		}
	}
	
	public void showAd(boolean doCount){
		Log.i("", "loading an ad: "+(this.currentAdProvider==null)+" "+this.showAdWhenLoad);
		// Returns when no provider was built, or when showAdWhenLoad is true and showAd has no
		// role.
		if(this.currentAdProvider==null || this.showAdWhenLoad)return;
		this.currentAdProvider.showAd();
		// After a show no ad is held until the next successful load.
		this.loadedAnAd = false;
		if(doCount){
		 // Passing true lets the stored interstitial count be reset once it reaches count.
		 resetManagerForCount();
		}
	}
	
	public void resetManagerForCount(){
		// Resets the stored value only on exact equality: with count 7, a stored 7 becomes 0,
		// while 6 or 8 stay unchanged.
		if(Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT)==this.count){
			Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
		}
	}
	
	public boolean didLoadAnAd(){
		// True from a successful load until a show, showAd, resetManager, destroy(enum) or the
		// next iterateThroughAds clears it.
		return this.loadedAnAd;
	}
}
