/*
 * Lists the app types; each AppFilter subclass passes one to its parent.
 */
package com.peltemex.callrecorder.repository.models;

/**
 * The app each build records; this build is ZOOM.
 */
public enum AppType {
    FULL, WHATSAPP, ZOOM, TELEGRAM, MESSENGER, SKYPE, SIGNAL, REDMI
}
