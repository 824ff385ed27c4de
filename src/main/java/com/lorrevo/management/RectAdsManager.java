/*
 * Rotates rectangle-size ads from several providers through one container view, moving to the next
 * stored ad when a provider reports failure or when a 20-second timer finds nothing loaded. loadAd
 * reads the stored list into an iterator and starts the timer on a handler bound to the calling
 * thread's looper. iterateThroughAds maps each ad's type name to a provider, and loadAdvertisement
 * clears the container and starts that provider with this object as its callback. Provider
 * callbacks set loadedAnAd or advance the rotation, and each is passed on to an optional listener.
 * This object also serves as its own configuration callback, so it can start loadAd once the
 * configuration or the ads module is ready.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.rectproviders.AdFalconRect;
import com.lorrevo.rectproviders.AdmobNativeAdvancedRect;
import com.lorrevo.rectproviders.AdmobNativeExpressRect;
import com.lorrevo.rectproviders.AdmobRect;
import com.lorrevo.rectproviders.FacebookRect;
import com.lorrevo.rectproviders.InmobiRect;

import java.util.Arrays;
import java.util.Iterator;

public class RectAdsManager implements RectCallbacks,LoadingAdsConfigurations {
    private Advertisement currentAdvertisement;
    private AdmobNativeExpressRect adNativeRect;
    private AdmobRect adRect;
    private AdmobNativeAdvancedRect admobNativeAdvancedRect;
    private FacebookRect facebookRect;
    private AdFalconRect adfRect;
    private InmobiRect inmobiRect;
    private GetAdsModule getAdModule;

    /**
     * Defaults are no background resource (0) and a 300 by 250 size; width and height reach only
     * the native express provider, while the background reaches every provider.
     */
    private int adBackgroundResourceId=0,adWidth=300,adHeight=250;
    /**
     * loadedAnAd stops the timer from rotating while a provider is showing an ad; stopShowingAds,
     * set by destroy, stops failure callbacks from advancing the rotation.
     */
    private boolean loadedAnAd,stopShowingAds;
    private ProviderNames providerNames;
    private Runnable runnable;
    private Handler restartHandler;
    private Handler handler;
    /**
     * Raw iterator over adsList; it is replaced whenever the list is re-read and whenever a full
     * pass ends.
     */
    private Iterator iterator;
    private ViewGroup parentLayout;
    private Advertisement[] adsList;
    private Activity mContext;
    private int parentLayoutId;
    private GetMPConfiguration config;
    private RectCallbacks notifyActivityAboutProviderCallbacks;
    private AdmobContentNativeAdvancedResInts adRes;

    /**
     * Takes only a view id; the container is looked up on the first load, so the activity's layout
     * must contain that view by then.
     */
    public RectAdsManager(Activity context,int parentlayoutId){
        this.mContext=context;
        this.parentLayoutId=parentlayoutId;
        this.loadedAnAd=this.stopShowingAds=false;
    }

    public RectAdsManager(Activity context,ViewGroup parentlayout){
        this.mContext=context;
        this.loadedAnAd=this.stopShowingAds=false;
        this.parentLayout=parentlayout;
    }

    public void setAdRes(AdmobContentNativeAdvancedResInts res) {
        adRes = res;
    }

    public void setAdBackgroundResourceId(int id){
        this.adBackgroundResourceId=id;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdsListener(RectCallbacks listener){
        this.notifyActivityAboutProviderCallbacks =listener;

    }

    /*Reads the stored 300x250 advertisements and prepares an iterator over them
 */
    public void getDataIntoIterator() {
                // Needs Constants.adb to exist, for example through startDataBaseHandlers. With no
                // stored ads the iterator is left as it was, and the timer then finds the empty
                // list and stops itself.
                adsList = Constants.adb.getAllAds(Constants.RECT_AD_SIZE);
                if (adsList != null && adsList.length > 0) {
                    iterator = Arrays.asList(adsList).iterator();
                }
    }

    public void initializeHandlerAndRunnable(){
        // tries the next ad every 20 seconds as long as no ad has been loaded
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (loadedAnAd == false) {
                    if (adsList != null && adsList.length > 0) {
                        // Rotation touches views, so it is moved to the UI thread whatever looper
                        // the handler runs on.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iterateThroughAds();
                                Log.i("","resetting the adsmanager");
                            }
                        });
                    } else {
                        // killTimer sets handler to null, so the re-post below is skipped and this
                        // run is the last.
                        killTimer();
                    }
                }
                if(handler!=null) {
                    handler.postDelayed(this, 20000);
                }
                Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
            }
        };
        // The first run happens as soon as the looper reaches it, so the first ad starts without
        // waiting 20 seconds.
        handler.post(runnable);
    }

    public void loadAd(){
        getDataIntoIterator();
        initializeHandlerAndRunnable();
    }

    public void iterateThroughAds(){
        // Old providers are destroyed and loadedAnAd is cleared before the next ad starts, so only
        // one provider owns the container and the timer treats the slot as empty until a new
        // success.
        killProviders();
        loadedAnAd=false;
        if(iterator!=null && iterator.hasNext()) {
            currentAdvertisement = (Advertisement) iterator.next();
            Log.i("","the current advertisement rect is :" + currentAdvertisement.getTypeName());
            // Type names must match exactly, case included; an unmatched name is skipped by
            // recursing to the next ad. Example: with the list admob, Other, Facebook, a failure
            // of admob skips Other and starts Facebook within the same call.
            if (currentAdvertisement.getTypeName().equals("Maddict")) {
                providerNames = ProviderNames.MADDICT;
            } else if (currentAdvertisement.getTypeName().equals("admob")) {
                providerNames = ProviderNames.ADMOB;
            } else if (currentAdvertisement.getTypeName().equals("Admob-Native")) {
                providerNames = ProviderNames.ADMOB_NATIVE;
            } else if (currentAdvertisement.getTypeName().equals("Admob-Native-Advanced")) {
                providerNames = ProviderNames.ADMOB_NATIVE_ADVANCED;
            }
            else if (currentAdvertisement.getTypeName().equals("AdFalcon")) {
                providerNames = ProviderNames.ADFALCON;
            } else if (currentAdvertisement.getTypeName().equals("Millenial Media")) {
                providerNames = ProviderNames.MILLENIALMEDIA;
            } else if (currentAdvertisement.getTypeName().equals("Facebook")) {
                providerNames = ProviderNames.FACEBOOK;
            } else if (currentAdvertisement.getTypeName().equals("Smaato Ad")) {
                providerNames = ProviderNames.SMAATO;
            } else if (currentAdvertisement.getTypeName().equals("Inmobi")) {
                providerNames = ProviderNames.INMOBI;
            } else if (currentAdvertisement.getTypeName().equals("Mobfox")) {
                providerNames = ProviderNames.MOBFOX;
            } else if (currentAdvertisement.getTypeName().equals("Mobfox Video")) {
                providerNames = ProviderNames.MOBFOX_VIDEO;
            } else{
                iterateThroughAds();
                return;
            }
            // Of the providers built below, only Inmobi uses key2.
            loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
        }else {
            // After the last ad, the list restarts from the first ad 1000 ms later, unless
            // killTimer cancels it first. An exception, such as a null adsList, is swallowed and
            // ends the restart.
            restartHandler = new Handler();
            restartHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        iterator = Arrays.asList(adsList).iterator();
                        iterateThroughAds();
                    }catch (Exception e){}
                }
            }, 1000);
        }
    }


    public void loadAdvertisement(String key1,String key2,String scriptDescription){
        if(parentLayout!=null){
            parentLayout.removeAllViews();
        }else {
            // The looked-up view is kept in parentLayout, so later loads reuse it without another
            // lookup.
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
            parentLayout.removeAllViews();
        }
        if(providerNames!=null) {
            // Each case builds a fresh provider into its field and sets this object as its
            // callback before initializeBanner starts the request. Mapped names without a case
            // here, such as Maddict, Smaato Ad or Mobfox, fall to default: the container is only
            // cleared, and the timer moves on at its next tick.
            switch (providerNames) {
                case ADFALCON:
                    adfRect = new AdFalconRect(mContext,key1,parentLayoutId,parentLayout);
                    adfRect.setProviderCallbacks(this);
                    adfRect.setBackgroundResource(adBackgroundResourceId);
                    adfRect.initializeBanner();
                    break;
                case ADMOB:
                    adRect=new AdmobRect(mContext,key1,parentLayoutId,parentLayout);
                    adRect.setProviderCallbacks(this);
                    adRect.setBackgroundResource(adBackgroundResourceId);
                    adRect.initializeBanner();
                    break;
                case ADMOB_NATIVE:
                    adNativeRect=new AdmobNativeExpressRect(mContext,key1,parentLayoutId,parentLayout);
                    adNativeRect.setProviderCallbacks(this);
                    adNativeRect.setBackgroundResource(adBackgroundResourceId);
                    adNativeRect.setAdWidth(adWidth);
                    adNativeRect.setAdHeight(adHeight);
                    adNativeRect.initializeBanner();
                    break;
                case ADMOB_NATIVE_ADVANCED:
                    admobNativeAdvancedRect=new AdmobNativeAdvancedRect(mContext,key1,parentLayoutId,parentLayout);
                    admobNativeAdvancedRect.setProviderCallbacks(this);
                    admobNativeAdvancedRect.setBackgroundResource(adBackgroundResourceId);
                    admobNativeAdvancedRect.setAdRes(adRes);
                    admobNativeAdvancedRect.initializeBanner();
                    break;
                case FACEBOOK:
                    facebookRect=new FacebookRect(mContext,key1,parentLayoutId,parentLayout);
                    facebookRect.setProviderCallbacks(this);
                    facebookRect.setBackgroundResource(adBackgroundResourceId);
                    facebookRect.initializeBanner();
                    break;
                case INMOBI:
                    inmobiRect=new InmobiRect(mContext,key1,key2,parentLayoutId,parentLayout);
                    inmobiRect.setProviderCallbacks(this);
                    inmobiRect.setBackgroundResource(adBackgroundResourceId);
                    inmobiRect.initializeBanner();
                    break;
                default:
                    break;
            }
        }
    }


    public void RectLoadSucceeded(String providerName) {
        Log.i("", "the ads provider is notified and the load succeeded");
        // Only the flag is set; the timer keeps re-posting itself but does not rotate while the
        // flag is true.
        loadedAnAd=true;
        if(notifyActivityAboutProviderCallbacks !=null){
            notifyActivityAboutProviderCallbacks.RectLoadSucceeded(providerName);
        }
    }

    public void RectLoadFailed(String providerName) {
        Log.i("", "the ads provider is notified and the load failed");
        // Advances at once rather than waiting for the timer; the listener hears of the failure
        // only after the next provider has been started.
        if(stopShowingAds==false) {
            iterateThroughAds();
        }
        if(notifyActivityAboutProviderCallbacks !=null){
            notifyActivityAboutProviderCallbacks.RectLoadFailed(providerName);
        }
    }

    public void RectAdClicked(String providerName){
        if(notifyActivityAboutProviderCallbacks !=null){
            notifyActivityAboutProviderCallbacks.RectAdClicked(providerName);
        }
    }

    public void RectAdRequested(String providerName){
        if(notifyActivityAboutProviderCallbacks !=null){
            notifyActivityAboutProviderCallbacks.RectAdRequested(providerName);
        }
    }

    /**
     * Clearing handler also stops a run already in progress from re-posting itself; for
     * restartHandler only the pending restart is removed.
     */
    public void killTimer(){
        if(handler!=null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if(restartHandler!=null){
            restartHandler.removeCallbacksAndMessages(null);
        }
    }

    public void destroy() {
        // Unlike resetManager, this leaves stopShowingAds true, so late failure callbacks cannot
        // restart the rotation. Neither method starts loading again, so loadAd must be called to
        // resume.
        this.stopShowingAds=true;
        killTimer();
        killProviders();
        if(config !=null){
            config.stopCurrentTask();
        }
        if(getAdModule!=null){
            getAdModule.stopCurrentTask();
        }
        if(parentLayout!=null){
            parentLayout.removeAllViews();
        }
    }

    public void resetManager(){
        // Clearing both flags before teardown lets a following loadAd behave like a first start.
        this.loadedAnAd=this.stopShowingAds=false;
        killTimer();
        killProviders();
        if(config !=null){
            config.stopCurrentTask();
        }
        if(getAdModule!=null){
            getAdModule.stopCurrentTask();
        }
        if(parentLayout!=null){

            parentLayout.removeAllViews();
        }
    }

    private void killProviders() {
        if(adfRect!=null){

            adfRect.destroy();
        }
        if(adRect!=null){

            adRect.destroy();
        }
        if(adNativeRect!=null){

            adNativeRect.destroy();
        }
        if(admobNativeAdvancedRect!=null){
            admobNativeAdvancedRect.destroy();
        }
        if(facebookRect!=null){

            facebookRect.destroy();
        }
        if(inmobiRect!=null){

            inmobiRect.destroy();
        }
    }


    /**
     * Creates the shared handlers only when they are absent, so repeated calls and other managers
     * reuse the same instances; it must run before loadAd reads Constants.adb.
     */
    public void startDataBaseHandlers(){
        if(Constants.adb == null) {
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
        if(Constants.cdb ==null){
            Constants.cdb = new ConfigDBHandler(mContext,null,null,Constants.DATABASE_VERSION);
        }
    }


    @Override
    public void ConfigurationsLoaded(MPConfigurations configurations, Boolean configLoadedFailed, Boolean adsChanged) {
        // On either flag the ads module is fetched, with this object as its callback;
        // NewAdsModuleLoaded then starts loading.
        if(configLoadedFailed || adsChanged) {
            getAdModule = new GetAdsModule(mContext, this);
            getAdModule.execute();
        }else {
            // With usable stored ads, the rotation starts at once.
            loadAd();
        }
    }

    @Override
    public void NewAdsModuleLoaded() {
        Log.i("", "called from the ads module");
        // Also called back by the GetAdsModule built in ConfigurationsLoaded; loadAd then reads
        // the list from the database again.
        loadAd();
    }
}
