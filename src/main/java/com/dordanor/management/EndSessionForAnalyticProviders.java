package com.dordanor.management;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dordanor.providers.AnalyticsProvider;

/**
 *         this class is used to end the sessions on the desired analytics
 *         provider(s)
 */
public class EndSessionForAnalyticProviders {

    private Context mContext ;
    private AnalyticsProvider[] analyticProviders;
    private int providerId;

    /**
     * the constructor ends the sessions of the analytics providers of this app
     *
     * @param analyticProviders the analytics providers of this app
     */
    public EndSessionForAnalyticProviders(Context context, AnalyticsProvider[] analyticProviders) {
        this.analyticProviders = analyticProviders;
        mContext = context;
        endSessions();
    }

    /**
     * the function to call the end session function in the right provider
     */
    public void endSessions() {

        if (analyticProviders != null) {

            for (int i = 0; i < analyticProviders.length; i++) {

                // Same mapping as in StartSessionForAnalyticProviders.
                if (analyticProviders[i].TypeName.equals("GOOGLE")) {
                    providerId = 0;
                } else if (analyticProviders[i].TypeName.equals("localytics")) {
                    providerId = 1;
                } else {
                    continue;
                }
                endProviders(analyticProviders[i]);
            }
        }
    }

    /**
     * this method is used to end the session depending on the id
     * that we got
     *
     * @param analyticsProvider instance of the analytics provider
     */
    public void endProviders(AnalyticsProvider analyticsProvider) {

        switch (providerId) {
            case 0:
                Tracker t = GoogleAnalytics.getInstance(mContext).newTracker(analyticsProvider.TypeKey);
                t.send(new HitBuilders.EventBuilder()
                                .setCategory(mContext.getString(mContext.getApplicationInfo().labelRes))
                                .setAction("APP_BACKGROUND")
                                .build()
                );
                Log.i("", "google analytics sent the background ");
                break;
            case 1:
                FlurryAgent.onEndSession(mContext);
                Log.i("", "Flurry analytics sent the background");
                break;
            default:
                break;
        }
    }
}
