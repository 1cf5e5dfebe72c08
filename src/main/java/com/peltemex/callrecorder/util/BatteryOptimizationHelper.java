/*
 * Builds the two battery-optimisation settings intents for the wrapped activity and starts one
 * only if some activity can handle it.
 */
package com.peltemex.callrecorder.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system pages that exempt the app from battery optimisation. Each returns whether a
 * page could be opened.
 */
public class BatteryOptimizationHelper {

    private final Activity activity;

    public BatteryOptimizationHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean requestIgnoreBatteryOptimization() {
        // The package: URI names this app, so the system asks about exempting it alone.
        return open(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public boolean openBatterySettings() {
        return open(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    private boolean open(Intent intent) {
        // Checking first avoids ActivityNotFoundException on devices without such a page; false
        // lets the caller go on another way.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
