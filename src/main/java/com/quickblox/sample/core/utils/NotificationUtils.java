/*
 * Posts a notification that opens the given activity and passes the text as a "message" extra. It
 * plays the default notification sound and removes itself when tapped. Posting again with the same
 * notifyId replaces the earlier notification.
 */
package com.quickblox.sample.core.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    public static void showNotification(Context context, Class<? extends Activity> activityClass,
            String title, String message, @DrawableRes int icon, int notifyId) {
        Intent notifyIntent = new Intent(context, activityClass);
        notifyIntent.putExtra("message", message);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every call shares request code 0. With FLAG_UPDATE_CURRENT, a new notification for the
        // same activity class therefore rewrites the extras of an earlier pending intent, and
        // FLAG_ONE_SHOT lets that intent fire only once.
        int requestCode = 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, notifyIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifManager.notify(notifyId, builder.build());
    }
}
