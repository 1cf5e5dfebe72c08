/*
 * Clears the shared App.lockRequired flag that decides whether a PIN is asked.
 */
package com.peltemex.callrecorder.util;

import android.content.Context;

import com.peltemex.callrecorder.App;

public class LockUtils {

    /** No PIN is asked again until the app starts anew. */
    public static void unlock(Context context) {
        App.lockRequired = false;
    }
}
