/*
 * Builds the filter for the TELEGRAM app type by registering one Builder that carries a single
 * package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class TelegramFilter extends AppFilter {

    public TelegramFilter() {
        super(AppType.TELEGRAM);
        register(new Builder().setPackageName("org.telegram.messenger"));
    }
}
