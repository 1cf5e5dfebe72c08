/*
 * Builds the filter for the WHATSAPP app type by registering one Builder that carries a single
 * package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class WhatsAppFilter extends AppFilter {

    public WhatsAppFilter() {
        super(AppType.WHATSAPP);
        register(new Builder().setPackageName("com.whatsapp"));
    }
}
