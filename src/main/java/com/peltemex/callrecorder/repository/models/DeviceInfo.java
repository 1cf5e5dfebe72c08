/*
 * Captures the device's brand, model, SDK level and Android ID once, at construction, and returns
 * them as a fresh map keyed by field name.
 */
package com.peltemex.callrecorder.repository.models;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.peltemex.callrecorder.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public String deviceBrand;
    public String deviceName;
    public int buildVersion;
    public String deviceId;

    public DeviceInfo(Context context) {
        deviceBrand = Build.BRAND;
        deviceName = Build.MODEL;
        buildVersion = Build.VERSION.SDK_INT;
        deviceId = StringUtils.orDefault(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID), "unknown");
    }

    /**
     * Builds a new map on each call, with buildVersion boxed as an Integer. The public fields are
     * read at call time, so later changes to them show up.
     */
    public Map<String, Object> toFirebaseMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceBrand", deviceBrand);
        map.put("deviceName", deviceName);
        map.put("buildVersion", buildVersion);
        map.put("deviceId", deviceId);
        return map;
    }
}
