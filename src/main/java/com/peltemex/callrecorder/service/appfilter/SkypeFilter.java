/*
 * Builds the filter for the SKYPE app type by registering one Builder with one package name.
 */
package com.peltemex.callrecorder.service.appfilter;

import com.peltemex.callrecorder.repository.models.AppType;

public class SkypeFilter extends AppFilter {

    public SkypeFilter() {
        super(AppType.SKYPE);
        register(new Builder().setPackageName("com.skype.raider"));
    }
}
