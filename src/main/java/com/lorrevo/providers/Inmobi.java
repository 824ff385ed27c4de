/*
 * Shows an InMobi banner in a parent view group, sized by Utility's banner dimensions for the
 * screen class. The constructor starts the SDK with the first key and passes the shared location,
 * plus the derived age when a birth date is set. initializeBanner empties the parent, adds the
 * banner, and loads it, with this class acting as the banner listener. Results go to
 * providerCallbacks tagged "inmobi"; destroy detaches the listener and clears the callbacks.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiBanner.BannerAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.management.Utility;

import java.util.Map;

public class Inmobi extends AdProvider implements BannerAdListener {
    private InMobiBanner inmobiBanner;

    public Inmobi( Activity activity, String key1, String key2, int parentLayoutId, ViewGroup parentLayout ) {
        mContext = activity;
        Key1 = key1;
        Key2 = key2;

        // SDK initialization and targeting are global calls, repeated by every instance with its
        // own key.
        InMobiSdk.init(mContext, Key1);
        InMobiSdk.setLocation(MpAdRequestParameters.location);
        if( MpAdRequestParameters.birthDate != null ) {
            try {
                // getAge returns plain digits, so parsing normally succeeds; if it throws
                // NumberFormatException, no age is sent.
                InMobiSdk.setAge(Integer.parseInt(Utility.getAge(MpAdRequestParameters.birthDate)));
            } catch (NumberFormatException e) {
            }
        }

        this.parentLayoutId = parentLayoutId;
        this.parentLayout = parentLayout;
        if( this.parentLayout != null ) {
            // Resource id 0 removes the parent's background.
            this.parentLayout.setBackgroundResource(0);
        }
    }

    @Override
    public void initializeBanner() {
        // The second key must be a decimal number; otherwise Long.parseLong throws before any
        // callback is reported.
        inmobiBanner = new InMobiBanner(mContext, Long.parseLong(Key2)); // Create instance of InMobiBanner

        if( this.parentLayout == null ) {
            this.parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }

        if( providerCallbacks != null ) {
            providerCallbacks.AdRequested("inmobi");
        }

        // The parent is emptied and the banner added before loading, so the slot stays blank until
        // content arrives.
        this.parentLayout.removeAllViews();
        // On a phone at density 2.0 the banner gets 640 x 100 px; on a tablet at 1.5 it gets 1092
        // x 135 px.
        ViewGroup.LayoutParams relParams = new ViewGroup.LayoutParams(Utility.bannerWidth(mContext), Utility.bannerHeight(mContext));
        inmobiBanner.setLayoutParams(relParams);

        parentLayout.addView(inmobiBanner);
        inmobiBanner.setListener(this);
        inmobiBanner.load();
        Log.i("", "inmobi rect is loaded");
    }

    //InMobi callbacks

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        if( providerCallbacks != null ) {
            providerCallbacks.LoadSucceeded("inmobi");
        }
        Log.i("", "inmobi rect is succeeded: ");
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        Log.i("", "inmobi rect is failed " + inMobiAdRequestStatus.getMessage());
        if( providerCallbacks != null ) {
            providerCallbacks.LoadFailed("inmobi");
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {

    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        if( providerCallbacks != null ) {
            providerCallbacks.AdClicked("inmobi");
        }
        Log.i("", "inmobi rect is clicked");
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

    }

    public void destroy() {
        // Only the listener is detached here; the banner view stays in the parent.
        if( inmobiBanner != null ) {
            inmobiBanner.setListener(null);
        }
        providerCallbacks = null;
    }
}
