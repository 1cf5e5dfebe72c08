/*
 * Gives the style resource that screens apply as their theme; it is always R.style.AppTheme.
 */
package com.peltemex.callrecorder.util;

import android.content.Context;

import com.peltemex.callrecorder.zoom.R;

/**
 * The theme of the app's screens.
 */
public class ThemeUtils {

    public static int getThemeId(Context context) {
        return R.style.AppTheme;
    }
}
