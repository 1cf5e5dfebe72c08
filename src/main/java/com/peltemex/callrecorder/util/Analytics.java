/*
 * Names the app's events and writes each one through Timber as an info line tagged "Analytics".
 */
package com.peltemex.callrecorder.util;

import timber.log.Timber;

/**
 * The app's events, each written to the app's log.
 */
public class Analytics {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logRecordingSaved() {
        logEvent("recording_saved");
    }

    public void logEmptyRecording() {
        logEvent("empty_recording");
    }

    public void logPurchaseStarted() {
        logEvent("purchase_started");
    }

    public void logPurchaseCancelled() {
        logEvent("purchase_cancelled");
    }

    private void logEvent(String event) {
        Timber.tag("Analytics").i(event);
    }
}
