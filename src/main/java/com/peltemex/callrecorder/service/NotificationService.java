package com.peltemex.callrecorder.service;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener, which the user grants in the intro.
 */
public class NotificationService extends NotificationListenerService {

    /** The mode of the call in progress; each recording stores it. */
    public static int callMode = 0;
}
