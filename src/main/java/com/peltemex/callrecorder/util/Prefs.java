/*
 * Reads and writes flags in the default preferences through the application context, so callers
 * need no Context.
 */
package com.peltemex.callrecorder.util;

import com.peltemex.callrecorder.App;

/**
 * The app's settings, in its default shared preferences.
 */
public class Prefs {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceHelper.get(App.getAppContext()).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        PreferenceHelper.get(App.getAppContext()).edit().putBoolean(key, value).apply();
    }

    public static boolean isRecordingEnabled() {
        // A missing key counts as enabled, while premium defaults to off.
        return getBoolean("RECORDING_ENABLED", true);
    }

    public static boolean isPremium() {
        return getBoolean("PREMIUM", false);
    }

    public static void setPremium(boolean premium) {
        putBoolean("PREMIUM", premium);
    }
}
