/*
 * Keeps one process-wide helper that holds the application context. It asks the media scanner to
 * index a recording's file so other apps can find it.
 */
package com.peltemex.callrecorder.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

import timber.log.Timber;

/**
 * Hands a finished recording's file on to the system's media store.
 */
public class MediaStoreHelper {

    private static MediaStoreHelper instance;

    private final Context context;

    private MediaStoreHelper(Context context) {
        // The application context is kept, so the singleton never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both create it; the context from the first call is the
     * one kept.
     */
    public static synchronized MediaStoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaStoreHelper(context);
        }
        return instance;
    }

    public void scanRecording(long recordingId, File file) {
        // A missing file is skipped silently; recordingId is used only in the log line.
        if (file.exists()) {
            Timber.tag("C#R_MediaStore").d("Scanning recording %d", recordingId);
            // Null MIME types let the scanner infer the type from the file, and a null callback
            // means no completion notice.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
