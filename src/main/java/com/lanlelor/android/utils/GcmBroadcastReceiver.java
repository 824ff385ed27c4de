/*
 * Receives push broadcasts and turns each one into a high-priority notification; tapping it opens
 * a screen chosen by the message's "type" extra. onReceive stores the context, makes the channel
 * id app-specific, then calls sendNotification. sendNotification copies title, value, type and
 * language into an MpPush, picks the target activity and posts the notification. Messages with
 * null extras, from the instance-id sender, with no type or with an unrecognised type produce no
 * notification. NOTIFICATION_ID and CHANNEL_ID are static, so every receiver instance in the
 * process shares them.
 */
package com.lanlelor.android.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanlelor.android.mp.responses.MpPush;
import com.lanlelor.android.lorrevo.R;
import com.lanlelor.android.mpnewstemplate.HandlePushActivity;
import com.lanlelor.android.mpnewstemplate.NotificationWebViewActivity;
import com.lanlelor.android.mpnewstemplate.WebViewActivity;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.raw.MpPushType;

/**
 * Receives push messages and shows them as notifications that open the matching screen.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {


    /**
     * Incremented for each message that gets past the instance-id check, so the first notification
     * posted in a process uses 2. It starts again at 1 when the process restarts.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Rewritten once per process to the app name followed by "news_channel".
     */
    public static String CHANNEL_ID = "news_channel";

    Context ctx;

    static final String TAG = "GCMDemo";

    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.ctx = context;

        // prefix the channel id with the app name only once
        String appName = ctx.getString(R.string.app_name);
        // The field is static and outlives each broadcast, so without this check the prefix would
        // be added again every time. For example, app name "News" gives "Newsnews_channel" once
        // and keeps it.
        if (!CHANNEL_ID.startsWith(appName)) {
            CHANNEL_ID = appName + CHANNEL_ID;
        }
        sendNotification(intent.getExtras());
        // Reports success back to the sender when the broadcast is ordered.
        setResultCode(Activity.RESULT_OK);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle extras) {
        if (extras != null) {
            // Messages from this sender carry no notification content and are skipped.
            if (extras.getString("from") != null)
                if (extras.getString("from").equals("google.com/iid"))
                    return;

            NOTIFICATION_ID += 1;
            NotificationManager mNotificationManager = (NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            String pushType = extras.getString("type");

            MpPush pushNotificationObject = new MpPush();
            pushNotificationObject.title = extras.getString("title");
            pushNotificationObject.value = extras.getString("value");
            pushNotificationObject.type = extras.getString("type");
            pushNotificationObject.languageId = extras.getString("language");

            if (pushType != null && pushType.length() > 0) {
                Intent intent = null;
                if (pushType.equals(MpPushType.Notification.getValue())) {
                    intent = new Intent(ctx, NotificationWebViewActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, pushNotificationObject);
                } else if (pushType.equals(MpPushType.Article.getValue())) {
                    intent = new Intent(ctx, HandlePushActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, pushNotificationObject);
                } else if (pushType.equals(MpPushType.Link.getValue())) {
                    intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra(Constants.ARTICLE_DETAILS_PUSH_OBJECT, pushNotificationObject);
                    // Link pages open with ads turned off.
                    intent.putExtra(Constants.WEBVIEW_SHOW_ADS, false);
                }
                // An unrecognised type ends here without a notification, although NOTIFICATION_ID
                // has already been advanced.
                if (intent == null) {
                    return;
                }
                // Lets the opened activity know it was launched from a push.
                intent.putExtra(Constants.ARTICLE_DETAILS_FROM_PUSH,true);


                // Using the per-notification id as the request code gives each notification its
                // own PendingIntent. With a fixed code, FLAG_UPDATE_CURRENT would replace the
                // extras of earlier notifications still showing, and they would all open the
                // latest push.
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, NOTIFICATION_ID,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The builder starts with no channel; setChannelId below assigns it.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx,null)
                        .setSmallIcon(com.lanlelor.android.qatarnews.R.mipmap.smallnotification)
                        .setColor(ContextCompat.getColor(ctx, com.lanlelor.android.qatarnews.R.color.black_color))
                        .setContentText(extras.getString("title"));

                // Notification channels exist from API 26. Creating a channel whose id already
                // exists does not reset the sound or importance it was first given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, MyUtility.getApplicationName(ctx), NotificationManager.IMPORTANCE_HIGH);
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
                    attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    channel.setSound(soundUri, attrBuilder.build());
                    mNotificationManager.createNotificationChannel(channel);
                }

                // On API 26 and above the channel's sound and importance apply. These builder
                // settings take effect on older versions.
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(extras.getString("title")))
                        .setAutoCancel(true);
                mBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setChannelId(CHANNEL_ID);
                // Every message uses a new id, so each one adds a separate notification instead of
                // replacing the previous one.
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }
        }
    }
}
