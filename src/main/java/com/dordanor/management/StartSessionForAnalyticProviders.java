package com.dordanor.management;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dordanor.providers.AnalyticsProvider;

/**
 *         this class is used to start the sessions on the desired analytics
 *         provider(s)
 */
public class StartSessionForAnalyticProviders {

    private Context mContext ;
    private AnalyticsProvider[] analyticProviders;;
    private int providerId;

    /**
     * the constructor of the class that is taking the analytics providers from the
     * type of analytics provider for this app
     *
     * @param analyticProviders the analytics providers of this app
     */
    public StartSessionForAnalyticProviders(Context context, AnalyticsProvider[] analyticProviders) {
        // startSessions runs from the constructor, so creating the object starts the sessions.
        this.analyticProviders = analyticProviders;
        mContext = context;
        startSessions();
    }

    /**
     * the function to call the initialize function in the right provider
     */
    public void startSessions() {

        if (analyticProviders != null) {

            if (analyticProviders.length > 0) {

                for (int i = 0; i < analyticProviders.length; i++) {

                    // Same mapping as in PostAnalyticManager. An unknown TypeName is skipped.
                    if (analyticProviders[i].TypeName.equals("GOOGLE")) {
                        providerId = 0;
                    } else if (analyticProviders[i].TypeName.equals("localytics")) {
                        providerId = 1;
                    } else {
                        continue;
                    }

                    /**
                     * this provider block is to check which provider id is
                     * this one so we can call the method sendpost in the
                     * right analytics provider class
                     *
                     * for example here in localytics we can check if the
                     * provider id is 1 then this is localytics
                     *
                     */
                    initializeProviders(analyticProviders[i]);

                }
            }
        }
    }

    /**
     * this method is used to start the session depending on the id
     * that we got
     *
     * @param analyticsProvider instance of the localytics or any analytics provider
     */
    public void initializeProviders(AnalyticsProvider analyticsProvider) {

        // A new tracker is created on each call, keyed by TypeKey. The event category is the app
        // label string, so a labelRes of 0 makes getString throw.
        switch (providerId) {
            case 0:

                // Get tracker.
                Tracker t = GoogleAnalytics.getInstance(mContext).newTracker(analyticsProvider.TypeKey);
                t.send(new HitBuilders.EventBuilder()
                                .setCategory(mContext.getString(mContext.getApplicationInfo().labelRes))
                                .setAction("APP_FOREGROUND")
                                .build()
                );
                Log.i("", "google analytics sent the foreground ");
                break;
            case 1:
                // TypeKey is passed to Flurry as its session key.
                FlurryAgent.onStartSession(mContext, analyticsProvider.TypeKey);
                Log.i("", "Flurry analytics sent the foreground");
                break;
            default:
                break;
        }
    }
}
