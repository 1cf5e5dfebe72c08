/*
 * Receives accessibility events and only logs the package each one came from, under tag
 * C#R_Accessibility. onInterrupt does nothing.
 */
package com.peltemex.callrecorder.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import timber.log.Timber;

/**
 * The accessibility service the intro asks the user to switch on; it sees the calling apps' windows.
 */
public class RecorderAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // getPackageName may return null, which the %s format prints as "null".
        Timber.tag("C#R_Accessibility").d("Event from %s", event.getPackageName());
    }

    @Override
    public void onInterrupt() {
    }
}
