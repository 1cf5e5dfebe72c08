/*
 * Holds a reference to the current BaseActivity and runs posted Runnables on the main thread only
 * while one is set. setActivity and clear mark that window, and post checks it when called, not
 * when the Runnable later runs.
 */
package com.peltemex.callrecorder.base;

import android.os.Handler;
import android.os.Looper;

public class ActivityHolder {

    private BaseActivity activity;

    Handler handler = new Handler(Looper.getMainLooper());

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void clear() {
        activity = null;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public boolean hasActivity() {
        return activity != null;
    }

    public void post(Runnable runnable) {
        if (hasActivity()) {
            handler.post(runnable);
        }
    }
}
