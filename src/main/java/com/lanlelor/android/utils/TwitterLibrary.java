/*
 * Signs a user in to Twitter through OAuth with twitter4j and posts a status text. Login fetches a
 * request token on a background task, stores it through MyUtility and opens TwitterWebView for a
 * result. The host Activity must pass the returned verifier to initializeTwitterVariables, which
 * exchanges it for an access token, saves the token and then posts. Posting reads the saved access
 * token and secret, so the steps share state through MyUtility storage rather than through fields.
 * Each constructor starts work at once: check-then-post, login only, or post only.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanlelor.android.qatarnews.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/*
* Class to Login and Post to Twitter
* */

public class TwitterLibrary {

    /**
     * Request code for TwitterWebView. The host Activity's onActivityResult must match it to pick
     * up the verifier.
     */
    private static final int REQUEST_AUTHORIZATION = 851;
    private Activity activity;
    private Context mContext;
    private RequestToken requestToken;
    private AccessToken accessToken;
    private final String TWITTER_CONSUMER_KEY;
    private final String TWITTER_CONSUMER_SECRET;
    private String TWITTER_CALLBACK_URL;
    private String quizshotShare;
    private TwitterLibraryAndUiConnector listener;

    public TwitterLibrary(Context mContext, String quizShot, String twitterCallbackUrl) {

        this.mContext = mContext;
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) mContext;
        TWITTER_CONSUMER_KEY = activity.getString(R.string.twitter_consumer_key);
        TWITTER_CONSUMER_SECRET = activity.getString(R.string.twitter_consumer_secret);
        this.quizshotShare = quizShot;
        TWITTER_CALLBACK_URL = twitterCallbackUrl;
        checkTwitterAuthorizationStatus();

    }

    public TwitterLibrary(Context mContext, String quizShot, String twitterCallbackUrl, boolean loginOnly) {

        this.mContext = mContext;
        this.activity = (Activity) mContext;
        TWITTER_CONSUMER_KEY = activity.getString(R.string.twitter_consumer_key);
        TWITTER_CONSUMER_SECRET = activity.getString(R.string.twitter_consumer_secret);
        this.quizshotShare = quizShot;
        TWITTER_CALLBACK_URL = twitterCallbackUrl;
        checkTwitterAuthorizationStatusLoginOnly();

    }


    /**
     * Posts at once with whatever access token is saved. No callback URL is set on this path.
     */
    public TwitterLibrary(Context mContext, String quizShot) {

        this.mContext = mContext;
        this.activity = (Activity) mContext;
        TWITTER_CONSUMER_KEY = activity.getString(R.string.twitter_consumer_key);
        TWITTER_CONSUMER_SECRET = activity.getString(R.string.twitter_consumer_secret);
        this.quizshotShare = quizShot;
        postTheTweet();

    }

    public void setUiListener(TwitterLibraryAndUiConnector listener) {
        this.listener = listener;
    }

    public void postTheTweet() {
        new postTweet().execute();
    }

    public void checkTwitterAuthorizationStatusLoginOnly() {
        new loginToTwitterTask().execute();
    }

    public void checkTwitterAuthorizationStatus() {
        // Chooses between logging in and posting directly, depending on the saved access token.
        if (MyUtility.GetAccessTokenDetails("Twitter_Immortal_Access_Token") == "" ) {
            new loginToTwitterTask().execute();
        } else {
            postTheTweet();
        }
    }

    /**
     * Runs on the loginToTwitterTask background thread because getOAuthRequestToken performs
     * network I/O.
     */
    private void loginToTwitter() {
        long timeloginToTwitter = System.currentTimeMillis();


        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
        builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

        Configuration configuration = builder.build();
        Twitter twitter = new TwitterFactory(configuration).getInstance();
        try {
            requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
            // The request token and secret are saved to storage, not just kept in the field,
            // because TwitterCallRequest rebuilds the token from storage after the web view
            // returns.
            MyUtility.AddInfo("twitter_request_token", requestToken.getToken());
            MyUtility.AddInfo("twitter_request_secret", requestToken.getTokenSecret());
            Log.i("", "the time for twitter is: " + (System.currentTimeMillis() - timeloginToTwitter));

            long timeToLaunchWebView = System.currentTimeMillis();
            Intent i = new Intent(activity, TwitterWebView.class);
            i.putExtra(TwitterWebView.URL, requestToken.getAuthorizationURL());
            // The result is delivered to the host Activity's onActivityResult, not to this class.
            activity.startActivityForResult(i, REQUEST_AUTHORIZATION);
            Log.i("", "the time for twitter web view  is: " + (System.currentTimeMillis() - timeToLaunchWebView));


        } catch (TwitterException e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                             public void run() {
                    MyUtility.getLanguageId();
                }
            });


            e.printStackTrace();

        }
    }

    /**
     * The host Activity calls this with the verifier taken from TwitterWebView's result.
     */
    public void initializeTwitterVariables(String oauthVerifier) {
        new TwitterCallRequest(oauthVerifier).execute();
    }

    private class TwitterCallRequest extends AsyncTask<Void, Void, Void> {
        private String verifier;

        public TwitterCallRequest(String verifier){
            this.verifier = verifier;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.i("sharraf", "hello twitter sucker");

                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
                builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

                Log.i("sharraf", "hello twitter sucker2");
                Configuration configuration = builder.build();
                Log.i("sharraf", "hello twitter sucker3");
                TwitterFactory twitterFactory = new TwitterFactory(configuration);
                Twitter twitter = twitterFactory.getInstance();

                // Rebuilt from the saved values, so the exchange does not depend on this
                // instance's requestToken field.
                RequestToken newRequestToken = new RequestToken(MyUtility.GetInfo("twitter_request_token"), MyUtility.GetInfo("twitter_request_secret"));
                Log.i("sharraf", "hello twitter sucker4");
                accessToken = twitter.getOAuthAccessToken(newRequestToken, verifier);
                Log.i("sharraf", "hello twitter sucker5");

                //store token to perfing.
                MyUtility.AddAccessTokenDetails("Twitter_Immortal_Access_Token", accessToken.getToken());
                // Saved under the keys that postTweet reads.
                MyUtility.AddAccessTokenDetails("Twitter_Immortal_Access_Secret", accessToken.getTokenSecret());

                // Posting starts right after a successful exchange. Any exception, including a
                // failed exchange, is only printed, and no listener callback follows.
                postTheTweet();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            return null;
        }
    }

    private class postTweet extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Tweet functionality
            Log.i("hello", "Posting the twwet");
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
            builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
            Configuration configuration = builder.build();
            Twitter twitter = new TwitterFactory(configuration).getInstance();
            // The credentials come from storage, not from the accessToken field.
            twitter.setOAuthAccessToken(new AccessToken(MyUtility.GetAccessTokenDetails("Twitter_Immortal_Access_Token"), MyUtility.GetAccessTokenDetails("Twitter_Immortal_Access_Secret")));
            try {
                twitter.updateStatus(new StatusUpdate(quizshotShare));

                // After a successful post, the analytics event and the listener callback run on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendAnalytic();
                        if (listener != null)
                            listener.tweetIsSuccessful();
                    }
                });


            } catch (TwitterException e) {
                // For this one exception code, the saved app access is revoked and the check
                // restarts, which leads to a new login. Any other error does not notify the
                // listener.
                if (e.getExceptionCode().equals("b2b52c28-11331d52 4ef6906d-153088b4")) {
                    MyUtility.revokeTwitterAppAccess();
                    checkTwitterAuthorizationStatus();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyUtility.getLanguageId();
                        }
                    });
                }
                e.printStackTrace();
            }

            return null;

        }
    }

    private class loginToTwitterTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loginToTwitter();
            return null;
        }
    }

    public ByteArrayInputStream getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored. The whole image is held in memory
        // twice, once in the output stream and once in the returned copy.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        byte[] byte_arr = stream.toByteArray();
        ByteArrayInputStream imageStream = new ByteArrayInputStream(byte_arr);
        Log.i("a", "Twitter image length is:" + byte_arr.length);
        return imageStream;
    }

    /**
     * Sends an analytics event with a fixed title after each successful tweet.
     */
    public void sendAnalytic() {

        java.util.Map<String, String> map = new HashMap<>();
        map.put("TITLE", "Rousoum Motaharika");
        AnalyticsManagerProvider.getAnalyticManagerInstance(mContext).sendNormalAnalytic("TWITTER_SHARE_DATA", "", map);

    }

}
