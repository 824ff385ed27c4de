package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.providers.AdFalcon;
import com.lorrevo.providers.Admob;
import com.lorrevo.providers.Facebook;
import com.lorrevo.providers.Inmobi;
import com.lorrevo.providers.MpAdvertisement;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Rotates through the stored banner ads for the device size. It loads one provider at a time into
 * the parent layout until one reports success, and forwards provider callbacks to an optional
 * listener.
 */
public class BannerAdsManager implements BannerCallbacks {

private Activity mContext;

private ViewGroup parentLayout;

private int parentLayoutId;
private Handler handler;

private ProviderNames providerNames;
/**
 * Walks adsList. It is rebuilt from adsList whenever it runs out, so the rotation wraps around.
 */
private Iterator iterator;
private Runnable runnable;
private Handler restartHandler;

private GetMPConfiguration config;
private GetAdsModule getAdModule;
private Advertisement currentAdvertisement;

private Advertisement[] adsList;

private AdFalcon adf;
private Admob admob;
private Inmobi inmobi;
private MpAdvertisement mpAd;
private Facebook facebook;

/**
 * Set by destroy() and cleared by resetManager(). While true, LoadFailed does not move on to the
 * next ad.
 */
private boolean stopShowingAds;
private BannerCallbacks notifyActivityAboutProviderCallbacks;

/**
 * True after a provider reports LoadSucceeded. The timer skips rotation while it is true, and
 * iterateThroughAds() clears it.
 */
private boolean loadedAnAd;

/**
 * The layout is looked up by id later, in loadAdvertisement, so the view does not need to exist
 * yet.
 */
public BannerAdsManager(Activity context, int layoutId) {
    mContext = context;
    parentLayoutId = layoutId;

    loadedAnAd = false;
    stopShowingAds = false;
}


public BannerAdsManager(Activity context, ViewGroup parentLayout) {
    mContext = context;
    loadedAnAd = false;
    stopShowingAds = false;

    //the adview is placed here
    this.parentLayout = parentLayout;
}

/**
 * Runs once right away, then every 20000 ms until killTimer() nulls the handler. new Handler()
 * binds to the calling thread's Looper, so the calling thread must have one.
 */
public void initializeHandlerAndRunnable() {


    handler = new Handler();


    runnable = new Runnable() {

        @Override
        public void run() {


            //if the ad wasn't loaded yet, iterate through ads.
            if (!loadedAnAd) {

                if (adsList != null && adsList.length > 0) {

                    //run the below code on the UI thread as it concerns UI control.

                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //iterate through the ads
                            iterateThroughAds();
                            Log.i("", "resetting the adsmanager");
                        }
                    });
                } else {
                    // With no ads, killTimer() nulls the handler, so the repost below is skipped
                    // and the loop ends.
                    killTimer();
                }
            }


            if (handler != null) {
                // run again in 20 seconds
                handler.postDelayed(this, 20000);
            }
            Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");


        }
    };


    handler.post(runnable);

}


public void setAdsListener(BannerCallbacks listener) {
    notifyActivityAboutProviderCallbacks = listener;
}


/**
 * Uses 728x90 ads on tablets and 320x50 otherwise. Requires Constants.adb, for example from
 * startDataBaseHandlers(). On an empty or null list the iterator is left unchanged.
 */
public void getDataIntoIterator() {

    //get the ads matching the device's banner size from the database
    if (Utility.isTablet(mContext)) {

        adsList = Constants.adb.getAllAds("728x90");
    } else {
        adsList = Constants.adb.getAllAds("320x50");

    }

    //check if the adsList is not null and contains some items.
    if (adsList != null && adsList.length > 0) {


        //convert the adsList to iterator
        iterator = Arrays.asList(adsList).iterator();

        //do not re-set the adsList to null, it will be handy to iterate it again when iterator reaches the end.
    }


}

/**
 * Destroys the previous providers before loading the next ad. Unrecognised type names are skipped
 * by recursion, which stops at the end of the list. The wrap-around then waits 1000 ms, so a list
 * of only unknown types cannot spin in a tight loop.
 */
public void iterateThroughAds() {

    //kill providers from the previous trial
    killProviders();

    loadedAnAd = false;
    if (iterator != null && iterator.hasNext()) {
        //There is more advertisements to show.

        //get the current advertisement
        currentAdvertisement = ((Advertisement) iterator.next());

        Log.i("", "the current advertisement is :" + currentAdvertisement.getTypeName());
        //determine type of the ad
        if (currentAdvertisement.getTypeName().equals("Maddict")) {

            providerNames = ProviderNames.MADDICT;
        } else if (currentAdvertisement.getTypeName().equals("admob")) {

            providerNames = ProviderNames.ADMOB;
        } else if (currentAdvertisement.getTypeName().equals("AdFalcon")) {

            providerNames = ProviderNames.ADFALCON;
        } else if (currentAdvertisement.getTypeName().equals("html/script")) {

            providerNames = ProviderNames.MPADVERTISEMENT;
        } else if (currentAdvertisement.getTypeName().equals("Millenial Media")) {

            providerNames = ProviderNames.MILLENIALMEDIA;
        } else if (currentAdvertisement.getTypeName().equals("Smaato Ad")) {

            providerNames = ProviderNames.SMAATO;
        } else if (currentAdvertisement.getTypeName().equals("Facebook")) {

            providerNames = ProviderNames.FACEBOOK;
        } else if (currentAdvertisement.getTypeName().equals("Inmobi")) {

            providerNames = ProviderNames.INMOBI;
        } else {
            iterateThroughAds();
            return;
        }

        //start loading the current ad

        loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
    } else {
        //the iterator is finished, wait for 1 second then iterate again
        restartHandler = new Handler();
        restartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null adsList makes Arrays.asList throw. The exception is swallowed and this
                // wrap-around does not happen.
                try {
                    iterator = Arrays.asList(adsList).iterator();
                    iterateThroughAds();
                } catch (Exception e) {
                }
            }
        }, 1000);

    }


}


/**
 * startDataBaseHandlers() must run first, because getDataIntoIterator() calls Constants.adb
 * directly.
 */
public void loadAd() {

    //get the arraylist inside the iterator
    getDataIntoIterator();

    //start the timer that will iterate through ads every now and then (that is if the ad has not been loaded yet.)
    initializeHandlerAndRunnable();

}

/**
 * The layout is cleared before the new provider adds its view. If no ViewGroup was given and the
 * id does not resolve, nothing loads and no callback fires, so rotation waits for the next timer
 * tick.
 */
public void loadAdvertisement(String key1, String key2, String scriptDescription) {
    //get the view group layout and clean it from previous ads
    if (parentLayout != null) {
        parentLayout.removeAllViews();
    } else {
        parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        if (parentLayout == null) return;
        parentLayout.removeAllViews();
    }


    Log.i("", "i like to test test test test ");
    if (providerNames != null) {

        switch (providerNames) {
            // MADDICT, MILLENIALMEDIA and SMAATO create no provider, so no callback arrives and
            // the rotation advances only on the next timer tick.
            case MADDICT:
                break;
            case ADMOB:
                admob = new Admob(mContext, key1, parentLayoutId, parentLayout);
                admob.setProviderCallbacks(this);
                admob.initializeBanner();

                break;
            case ADFALCON:

                adf = new AdFalcon(mContext, key1, parentLayoutId, parentLayout);
                adf.setProviderCallbacks(this);
                adf.initializeBanner();

                break;
            case MPADVERTISEMENT:

                mpAd = new MpAdvertisement(mContext, scriptDescription, parentLayoutId, parentLayout);
                mpAd.setProviderCallbacks(this);
                mpAd.initializeBanner();
                break;
            case MILLENIALMEDIA:
                break;
            case INMOBI:

                inmobi = new Inmobi(mContext, key1, key2, parentLayoutId, parentLayout);
                inmobi.setProviderCallbacks(this);
                inmobi.initializeBanner();
                break;
            case SMAATO:
                break;

            case FACEBOOK:
                facebook = new Facebook(mContext, key1, parentLayoutId, parentLayout);
                facebook.setProviderCallbacks(this);
                facebook.initializeBanner();
                break;
        }
    }


}

@Override
public void LoadSucceeded(String providerName) {
    Log.i("", "the ads provider is notified and the load succeeded ");

    // Keeps the timer from rotating away from the banner that is now showing.
    loadedAnAd = true;
    if (notifyActivityAboutProviderCallbacks != null) notifyActivityAboutProviderCallbacks.LoadSucceeded(providerName);


}

@Override
public void LoadFailed(String providerName) {
    Log.i("", "the ads provider is notified and the load failed");
    // After destroy(), a failing provider does not start the next ad.
    if (stopShowingAds == false) {
        //iterate to the next ad on the list

        iterateThroughAds();


    }

    if (notifyActivityAboutProviderCallbacks != null) notifyActivityAboutProviderCallbacks.LoadFailed(providerName);

}

@Override
public void AdClicked(String providerName) {
    if (notifyActivityAboutProviderCallbacks != null) notifyActivityAboutProviderCallbacks.AdClicked(providerName);

}

@Override
public void AdRequested(String providerName) {
    if (notifyActivityAboutProviderCallbacks != null) notifyActivityAboutProviderCallbacks.AdRequested(providerName);

}

/**
 * Nulling the handler also stops the runnable from reposting itself. Only
 * initializeHandlerAndRunnable(), for example through loadAd(), starts the timer again.
 */
public void killTimer() {
    //stop the timer if running
    if (handler != null) {
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
    if (restartHandler != null) {
        restartHandler.removeCallbacksAndMessages(null);
    }
}

//destroy the adview
public void destroy() {
    //stop showing ads
    stopShowingAds = true;

    killTimer();

    //kill any instantiated providers
    killProviders();

    if (config != null) {
        config.stopCurrentTask();
    }

    if (getAdModule != null) {
        getAdModule.stopCurrentTask();
    }


    if (parentLayout != null) {
        //clean the layout
        parentLayout.removeAllViews();
    }
}

/**
 * Same cleanup as destroy(), but it clears stopShowingAds so that loadAd() can start the rotation
 * again.
 */
public void resetManager() {

    //re-set the flags managing the ads
    loadedAnAd = false;
    stopShowingAds = false;

    killTimer();

    //kill any instantiated providers
    killProviders();

    if (config != null) {
        config.stopCurrentTask();
    }

    if (getAdModule != null) {
        getAdModule.stopCurrentTask();
    }


    if (parentLayout != null) {
        //clean the layout
        parentLayout.removeAllViews();
    }
}

/**
 * Destroys every provider created so far. The fields keep their references afterwards.
 */
private void killProviders() {

    if (adf != null) {
        adf.destroy();
    }
    if (admob != null) {
        admob.destroy();
    }
    if (facebook != null) {
        facebook.destroy();
    }
    if (inmobi != null) {
        inmobi.destroy();
    }
    if (mpAd != null) {
        mpAd.destroy();
    }
}

public void startDataBaseHandlers() {

    // The database handlers are static and shared, created once and then reused by every manager.
    if (Constants.adb == null) Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
    if (Constants.cdb == null) Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
}


}
