/*
 * Builds the filter for the SIGNAL app type by registering one Builder that carries a single
 * package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class SignalFilter extends AppFilter {

    public SignalFilter() {
        super(AppType.SIGNAL);
        register(new Builder().setPackageName("org.thoughtcrime.securesms"));
    }
}
