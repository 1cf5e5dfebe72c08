/*
 * Builds the filter for the MESSENGER app type by registering one Builder that carries a single
 * package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class MessengerFilter extends AppFilter {

    public MessengerFilter() {
        super(AppType.MESSENGER);
        register(new Builder().setPackageName("com.facebook.orca"));
    }
}
