/*
 * Posts, updates and removes one ongoing media-control notification built from two custom layouts,
 * a compact one and an expanded one. showControlsNotification wraps the caller's play and quit
 * action strings in broadcast intents to MyBroadcast and makes sure the low-importance channel
 * exists on Android O and later. It then fills both layouts through the two builder helpers and
 * posts the result under a fixed id. Calling it again with a new isStreaming value replaces the
 * same notification, so the play button icon changes in place. cancelControlNotification removes
 * it through that same shared id.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {

    /**
     * Evaluated once when the class loads: a fresh counter at 0 incremented gives 1, so every show
     * and cancel call uses id 1.
     */
    private static final int NOTIFICATION_ID = new AtomicInteger(0).incrementAndGet();

    public static void showControlsNotification(
            final Context context,
            final Bitmap notificationIcon,
            final String notificationTextLineOne,
            final String notificationTextLineTwo,
            final boolean isStreaming,
            final String actionPlay,
            final String actionQuit) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final Intent actionPlayIntent = new Intent(context, MyBroadcast.class)
                .setAction(actionPlay);

        final Intent actionQuitIntent = new Intent(context, MyBroadcast.class)
                .setAction(actionQuit);

        // Request codes 100 and 200, together with the different actions, keep the two broadcasts
        // as separate PendingIntents; with flags 0 an existing matching PendingIntent is reused
        // rather than rebuilt.
        final PendingIntent actionPlayPendingIntent = PendingIntent.getBroadcast(context, 100, actionPlayIntent, 0);
        final PendingIntent actionQuitPendingIntent = PendingIntent.getBroadcast(context, 200, actionQuitIntent, 0);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), 0);

        // Channels exist only from API 26; on older versions the channel id given to the builder
        // is ignored and the builder's priority applies instead.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "Notificaciones Barra";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("channel-an24.radio-ok", name, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setSound(null, null);
            // Android keeps the user's settings for a channel id that already exists, so
            // recreating it on each call does not reset its importance or sound.
            mNotificationManager.createNotificationChannel(mChannel);

            // Removes channels under older ids so only the current one remains in system settings;
            // each delete has its own try, so one failure does not skip the rest.
            try {
                mNotificationManager.deleteNotificationChannel("channel-an24.radio");
            } catch (Exception e) {
                Log.e("NotificationUtils", "error borrando canal", e);
            }

            try {
                mNotificationManager.deleteNotificationChannel("channel-an24.radio-new");
            } catch (Exception e) {
                Log.e("NotificationUtils", "error borrando canal 2", e);
            }

            try {
                mNotificationManager.deleteNotificationChannel("channel-an24.radio-final");
            } catch (Exception e) {
                Log.e("NotificationUtils", "error borrando canal 3", e);
            }

        }


        final RemoteViews remoteView = buildRemoteView(
                context,
                notificationIcon,
                notificationTextLineOne,
                notificationTextLineTwo,
                isStreaming,
                actionPlayPendingIntent,
                actionQuitPendingIntent);

        final RemoteViews remoteViewExpanded = buildExpandedRemoteView(
                context,
                notificationIcon,
                notificationTextLineOne,
                notificationTextLineTwo,
                isStreaming,
                actionPlayPendingIntent,
                actionQuitPendingIntent);

        // The channel id must match the one created above. Below, assigning the flags field
        // directly drops any other flags the builder set and keeps only the ongoing one. notify
        // with the fixed id replaces any earlier copy instead of adding a second.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-an24.radio-ok")
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContent(remoteView)
                .setCustomBigContentView(remoteViewExpanded)
                .setOngoing(true);

        // Creates notification.
        final Notification notification = mBuilder.build();
        // Disables notification clearing.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Shows notification.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Fills the expanded layout; it differs from the compact one only in the play button's view
     * id, with the same icon choice, text, bitmap and click targets.
     */
    private static RemoteViews buildExpandedRemoteView(
            final Context context,
            final Bitmap notificationIcon,
            final String notificationTextLineOne,
            final String notificationTextLineTwo,
            final boolean isStreaming,
            final PendingIntent actionPlayPendingIntent,
            final PendingIntent actionQuitPendingIntent
    ) {
        // Builds remote view.
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        remoteView.setTextViewText(R.id.notification_line_one, notificationTextLineOne);
        remoteView.setTextViewText(R.id.notification_line_two, notificationTextLineTwo);
        // A pause icon while streaming, a play icon otherwise; the tap fires the same play action
        // in both states.
        remoteView.setImageViewResource(R.id.notification_expanded_play, (isStreaming) ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteView.setImageViewBitmap(R.id.notification_image, notificationIcon);
        remoteView.setOnClickPendingIntent(R.id.notification_expanded_play, actionPlayPendingIntent);
        remoteView.setOnClickPendingIntent(R.id.notification_expanded_close, actionQuitPendingIntent);

        return remoteView;
    }

    /**
     * Fills the compact layout shown while the notification is collapsed, with the same text,
     * bitmap and quit target as the expanded one.
     */
    private static RemoteViews buildRemoteView(
            final Context context,
            final Bitmap notificationIcon,
            final String notificationTextLineOne,
            final String notificationTextLineTwo,
            final boolean isStreaming,
            final PendingIntent actionPlayPendingIntent,
            final PendingIntent actionQuitPendingIntent
    ) {
        // Builds remote view.
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteView.setTextViewText(R.id.notification_line_one, notificationTextLineOne);
        remoteView.setTextViewText(R.id.notification_line_two, notificationTextLineTwo);
        remoteView.setImageViewResource(R.id.notification_play, (isStreaming) ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteView.setImageViewBitmap(R.id.notification_image, notificationIcon);
        remoteView.setOnClickPendingIntent(R.id.notification_play, actionPlayPendingIntent);
        remoteView.setOnClickPendingIntent(R.id.notification_expanded_close, actionQuitPendingIntent);

        return remoteView;
    }

    /**
     * Cancels by the shared fixed id, so it removes whatever showControlsNotification last posted;
     * when nothing is shown the call has no visible effect.
     */
    public static void cancelControlNotification(final Context context) {
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
