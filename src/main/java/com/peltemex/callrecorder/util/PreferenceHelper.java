/*
 * Returns the app's default SharedPreferences, the store that Prefs and the tests read and write.
 */
package com.peltemex.callrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferenceHelper {

    public static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
