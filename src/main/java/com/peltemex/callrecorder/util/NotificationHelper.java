/*
 * Builds the "recording in progress" notification, first making sure its low-importance channel
 * exists on Android 8 and later.
 */
package com.peltemex.callrecorder.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.peltemex.callrecorder.zoom.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "recording";

    /** The notification of a recording in progress; ongoing is 1 for one that can't be swiped away. */
    public static Notification createNotification(Context context, int ongoing, int priority) {
        // Channels exist only from API 26; creating one with an existing ID does not duplicate it,
        // so every call may repeat this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.recording_in_progress), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_icon_telephone)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.recording_in_progress))
                .setOngoing(ongoing == 1)
                .setPriority(priority)
                .build();
    }
}
