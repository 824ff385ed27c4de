package com.dordanor.management;

import android.content.Context;

import com.dordanor.mpposts.MpAnalytic;
import com.dordanor.providers.AnalyticsProvider;
import com.dordanor.providers.FlurryAgentHandler;
import com.dordanor.providers.GoogleAnalyticsHandler;

/**
 *         this class is used to send the post to the desired
 *         analytics provider(s) or In our db
 */
public class PostAnalyticManager {

    private String inAppAction;
    private String appError;
    private Context mContext ;
    private AnalyticsProvider[] analyticProviders;;
    private String parameters;
    private int providerId;
    private String serviceUrl ;
    private String fallBackServiceUrl ;

    /**
     * the constructor of the class that is taking the analytics providers from the
     * type of analytics provider for this app
     *
     * @param analyticProviders the analytics providers of this app
     */
    public PostAnalyticManager(Context context, AnalyticsProvider[] analyticProviders,
                               String inAppAction, String appError, String parameters) {
        this.analyticProviders = analyticProviders;
        mContext = context;

        this.inAppAction = inAppAction;
        this.appError = appError;
        this.parameters = parameters;
    }

    public void setServiceUrls(String serviceUrl, String fallBackServiceUrl) {
        this.serviceUrl = serviceUrl;
        this.fallBackServiceUrl = fallBackServiceUrl;
    }

    /**
     * the function to call the send post function in the right provider
     */
    public void send() {

        // A null or empty provider list skips straight to the post to the service URLs.
        if (analyticProviders != null) {

            if (analyticProviders.length > 0) {

                // An unknown TypeName is skipped; the providers after it and the service post
                // still run.
                for (int i = 0; i < analyticProviders.length; i++) {

                    // Matching is case-sensitive: "GOOGLE" in upper case, "localytics" in lower
                    // case. A null TypeName throws.
                    if (analyticProviders[i].TypeName.equals("GOOGLE")) {
                      // providerId is a field set just before sendPosts, which reads it. A direct
                      // call to sendPosts uses the last id set, or 0 by default.
                      providerId = 0;
                    } else if (analyticProviders[i].TypeName
                            .equals("localytics")) {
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
                    sendPosts(analyticProviders[i]);

                }

            }

        }

        // Runs after every known provider has been posted, and also when the provider list is
        // null.
        MpAnalytic mpAnalytic = new MpAnalytic(mContext, inAppAction,  appError, parameters);
        mpAnalytic.setUrls(serviceUrl, fallBackServiceUrl);
        mpAnalytic.sendMpAnalyticPost();
    }

    /**
     * this method is used to call the send post function depending on the id
     * that we got
     *
     * @param analyticsProvider
     *            instance of the analytics provider
     */
    public void sendPosts(AnalyticsProvider analyticsProvider) {

        switch (providerId) {
            case 0:
                GoogleAnalyticsHandler googleAnalyticsHandler = new GoogleAnalyticsHandler(mContext,
                        analyticsProvider);
                googleAnalyticsHandler.sendPost(inAppAction, appError, parameters);

                break;
            case 1:
                // Id 1 goes to FlurryAgentHandler, which takes no provider, so this provider's
                // keys are not passed on.
                FlurryAgentHandler flurryAgentHandler = new FlurryAgentHandler();
                flurryAgentHandler.sendPost(inAppAction, appError, parameters);
                break;
            default:
                break;
        }

    }

}
