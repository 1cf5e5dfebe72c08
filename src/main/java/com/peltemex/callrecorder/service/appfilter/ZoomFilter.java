/*
 * Builds the filter for the ZOOM app type by registering one Builder with one package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class ZoomFilter extends AppFilter {

    public ZoomFilter() {
        super(AppType.ZOOM);
        register(new Builder().setPackageName("us.zoom.videomeetings"));
    }
}
