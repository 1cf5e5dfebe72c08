/*
 * Wraps a failure from recorder setup and reuses its message, so the cause must not be null.
 */
package com.peltemex.callrecorder.recorder;

/**
 * The recorder could not be prepared or started.
 */
public class RecordingException extends Exception {

    public RecordingException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
