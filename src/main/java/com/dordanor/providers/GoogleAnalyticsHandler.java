/*
 * Sends one Google Analytics event per call, on a tracker built from the provider's TypeKey. The
 * category is the app's label, the action is the in app action and the label is the parameters
 * text. appError is not sent.
 */
package com.dordanor.providers;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends an in app action to Google Analytics as an event of the provider's tracker.
 */
public class GoogleAnalyticsHandler {

    private Context mContext;
    private AnalyticsProvider analyticsProvider;

    public GoogleAnalyticsHandler(Context context, AnalyticsProvider analyticsProvider) {
        mContext = context;
        this.analyticsProvider = analyticsProvider;
    }

    public void sendPost(String inAppAction, String appError, String parameters) {
        // A new tracker is built from the TypeKey on every call.
        Tracker t = GoogleAnalytics.getInstance(mContext).newTracker(analyticsProvider.TypeKey);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(mContext.getString(mContext.getApplicationInfo().labelRes))
                .setAction(inAppAction)
                .setLabel(parameters)
                .build()
        );
    }
}
