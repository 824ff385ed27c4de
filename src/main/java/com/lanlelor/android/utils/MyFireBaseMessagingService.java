/*
 * Receives Firebase Cloud Messaging callbacks and acts on two of them. A new registration token is
 * passed to the analytics manager. A data message is copied into an MpPush and shown as a system
 * notification. sendNotification chooses the activity to open from the push type and wraps it in a
 * PendingIntent; on Android O and later it also registers the notification channel before
 * building. The static NOTIFICATION_ID counter is shared by every message, so each notification
 * and its PendingIntent get their own id.
 */
package com.lanlelor.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.qatarnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpPushType;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * The same id is used to register the channel on O and later and is set on every builder
     * through setChannelId, so both uses must match.
     */
    public static String CHANNEL_ID = "news_channel";
    /**
     * Incremented before each notification, so the first id actually used is 2. Being static, it
     * lives only as long as the process and starts again from 1 when the process is recreated.
     */
    public static int NOTIFICATION_ID = 1;


    @Override
    public void onNewToken(String refreshedToken) {
        // The token goes to the analytics manager's push registration, built from the application
        // context held by MyUtility rather than from this service.
        AnalyticsManagerProvider.getAnalyticManagerInstance(MyUtility.getAppContext()).registerPush(refreshedToken);
        Log.d("FCM", "Token received is: " + refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data payload is read, so a message with an empty data map shows nothing. A
        // missing key leaves the matching MpPush field null, and a null type later suppresses the
        // notification.
        if (remoteMessage.getData().size() > 0) {
            MpPush mpPush = new MpPush();
            mpPush.title = remoteMessage.getData().get("title");
            mpPush.value = remoteMessage.getData().get("value");
            mpPush.type = remoteMessage.getData().get("type");
            mpPush.languageId = remoteMessage.getData().get("language");
            sendNotification(mpPush);
        }
    }

    /**
     * Create and show a simple notification for the received push.
     *
     * @param push push data received.
     */
    private void sendNotification(MpPush push) {
        NotificationChannel notificationChannel;
        // Incremented even when the push is dropped for an unknown type, so ids can skip numbers.
        NOTIFICATION_ID++;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;

        final String pushType = push.type;
        Intent intent = null;

        // A null, empty or unknown type shows no notification at all.
        if (pushType != null && pushType.length() > 0) {

            // Each known type opens a different activity, but all three carry the same MpPush
            // under ARTICLE_DETAILS_PUSH_OBJECT.
            if (pushType.equals(MpPushType.Notification.getValue())) {
                intent = new Intent(this, NotificationWebViewActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);


            } else if (pushType.equals(MpPushType.Article.getValue())) {
                intent = new Intent(this, HandlePushActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);

            } else if (pushType.equals(MpPushType.Link.getValue())) {
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, push);
                intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);// don't show ads for links of notifications.

            } else {
                // An unknown type returns before any PendingIntent or notification is created.
                return;
            }
            // Tells the opened activity that it was started from a notification.
            intent.putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH, true);
            // Using NOTIFICATION_ID as the request code keeps each PendingIntent distinct. With a
            // shared request code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier
            // notifications, and tapping an old one would open the newest push.
            PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Notification channels exist only from API 26; below that the same builder settings
            // are used without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                String message = push.title;


                // 1. Create notification channel
                notificationChannel = new NotificationChannel(CHANNEL_ID, MyUtility.getApplicationName(MyFireBaseMessagingService.this), importance);

                // 2. Then build it
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // On O and later the channel's sound is what plays. The builder's setSound further
                // down matters only on older versions.
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);

                // 3. Register your Notification -> NotificationManager
                notificationManager.createNotificationChannel(notificationChannel);

                // The push title is used as the body text, and the BigTextStyle below expands that
                // same text.
                mBuilder = new NotificationCompat.Builder(this, null)
                        .setSmallIcon(R.mipmap.smallnotification)
                        .setColor(ContextCompat.getColor(this, R.color.black_color))
                        .setContentText(message);

            } else {

                mBuilder = new NotificationCompat.Builder(this, null)
                        .setSmallIcon(R.mipmap.smallnotification)
                        .setColor(ContextCompat.getColor(this, R.color.black_color))
                        .setContentText(push.title);
            }


            // These sound, vibrate and priority settings apply only below O; on O and later the
            // channel's settings decide.
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
            // Auto-cancel removes the notification once the user taps it.
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(push.title)).setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

            mBuilder.setContentIntent(contentIntent);

            mBuilder.setChannelId(CHANNEL_ID);

            // Uses the same id as the PendingIntent request code, so each push adds a new
            // notification instead of replacing the previous one.
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        }
    }
}
