/*
 * Posts a reminder notification each time the broadcast arrives. It first makes sure the
 * "reminder_notification" channel exists, then builds a big-picture notification from a banner
 * drawable. Tapping the notification opens CrossPromoMainActivity and removes it. Because the
 * notification id is fixed, each delivery replaces the previous notification instead of adding
 * another.
 */
package com.evnonex.weightloss.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evnonex.weightloss.R;
import com.evnonex.weightloss.activities.CrossPromoMainActivity;

import java.util.Objects;

public class NotificationReceiver extends BroadcastReceiver {


    private void createChannel(Context context) {
        // Notification channels exist only from API 26 (O); on older versions this does nothing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel=new NotificationChannel("reminder_notification","Reminder Notification", NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Include all the notifications");

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same id does no harm, so this can
            // run on every broadcast.
            Objects.requireNonNull(mNotificationManager).createNotificationChannel(notificationChannel);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        createChannel(context);
        // The banner is decoded on every broadcast and used only as the expanded image.
        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_banner);

        NotificationManager notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a fixed request code of 100 and FLAG_UPDATE_CURRENT, repeated broadcasts reuse one
        // PendingIntent and update it rather than creating new ones.
        PendingIntent pending =  PendingIntent.getActivity(context, 100, new Intent(context,CrossPromoMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // This channel id must match the id of the channel created in createChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"reminder_notification");
        builder.setContentIntent(pending);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setContentTitle("Hey! it's Workout time");
        builder.setContentText("Let's reduce fat today.");

        // The big-picture title and summary replace the normal title and text when the
        // notification is expanded.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(picture);
        bigPictureStyle.setBigContentTitle("Hi guys! Let's start");
        bigPictureStyle.setSummaryText("Let's get ready to do Exercise");

        builder.setStyle(bigPictureStyle);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);

        // Id 100 is fixed, so a new reminder replaces one that is still showing.
        Objects.requireNonNull(notificationManager).notify(100,builder.build());

    }
}
