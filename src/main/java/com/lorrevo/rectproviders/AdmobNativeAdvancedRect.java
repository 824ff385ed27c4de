/*
 * Loads an AdMob native content ad and builds its view from the app's own layout, filling the
 * headline, body and call-to-action texts and colours named in adRes before putting it in the
 * parent layout. setAdRes must come before the ad arrives, since the load listener reads adRes.
 * initializeBanner looks the parent up by id when none was passed. It then builds an AdLoader with
 * that listener plus an AdListener for failure and opening, and sends a request carrying the
 * shared location and birthday from MpAdRequestParameters. Each stage is reported under "admob".
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.RectAdProvider;

/**
 * An AdMob native content ad, drawn in the app's own layout given by adRes.
 */
public class AdmobNativeAdvancedRect extends RectAdProvider {
    private AdmobContentNativeAdvancedResInts adRes;

    public AdmobNativeAdvancedRect( Activity activity, String key, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key;
        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        // Unlike the other rect providers, this one sets the parent's background on load, to
        // backgroundResource, which stays 0 unless setBackgroundResource is called first.
        changeBackground = true;
        if( this.parentLayout != null ) {
            this.parentLayout.setBackgroundResource(0);
        }
    }

    public void setAdRes( AdmobContentNativeAdvancedResInts adRes ) {
        this.adRes = adRes;
    }

    @Override
    public void initializeBanner() {
        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        AdLoader adLoader = new AdLoader.Builder(mContext, Key1)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded( NativeContentAd contentAd ) {
                        // Inflated against the parent for its layout parameters but not attached,
                        // so the parent can be emptied first and the view added once.
                        View adView = LayoutInflater.from(mContext).inflate(adRes.parentRes, parentLayout, false);
                        setText(adView, adRes.headLineRes, contentAd.getHeadline(), adRes.headLineColor);
                        setText(adView, adRes.contentAdBody, contentAd.getBody(), adRes.bodyColor);
                        setText(adView, adRes.contentAdCallToAction, contentAd.getCallToAction(), adRes.callToActionColor);
                        parentLayout.removeAllViews();
                        if( changeBackground ) {
                            parentLayout.setBackgroundResource(backgroundResource);
                        }
                        parentLayout.addView(adView);
                        if( providerCallbacks != null ) {
                            providerCallbacks.RectLoadSucceeded("admob");
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad( int errorCode ) {
                        if( providerCallbacks != null ) {
                            providerCallbacks.RectLoadFailed("admob");
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad is reported as a click.
                        if( providerCallbacks != null ) {
                            providerCallbacks.RectAdClicked("admob");
                        }
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder()
                .setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate)
                .build());
        if( providerCallbacks != null ) {
            providerCallbacks.RectAdRequested("admob");
        }
    }

    /**
     * The findViewById result is cast and used directly, so each id must name a TextView inside
     * the parentRes layout.
     */
    private void setText( View adView, int id, CharSequence text, int color ) {
        TextView textView = (TextView) adView.findViewById(id);
        textView.setText(text);
        textView.setTextColor(color);
    }

    /**
     * Only the callbacks are cleared, so a load that lands afterwards still fills the parent but
     * reports nothing.
     */
    public void destroy() {
        providerCallbacks = null;
    }
}
