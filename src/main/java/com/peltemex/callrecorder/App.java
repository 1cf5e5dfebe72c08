/*
 * Sets up process-wide state when the app starts and serves it through static getters: the
 * application context, device details, the recordings database and the list of app filters.
 * onCreate fills every static field, so the getters return null if they run before it. The three
 * check helpers read system state for the accessibility service, the notification listener and
 * battery optimization. Each helper uses the instance stored at start as its Context.
 */
package com.peltemex.callrecorder;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.calldorado.Calldorado;
import com.peltemex.callrecorder.repository.RecordingRepository;
import com.peltemex.callrecorder.repository.models.AppType;
import com.peltemex.callrecorder.repository.models.DeviceInfo;
import com.peltemex.callrecorder.service.appfilter.AppFilter;
import com.peltemex.callrecorder.service.appfilter.MessengerFilter;
import com.peltemex.callrecorder.service.appfilter.SignalFilter;
import com.peltemex.callrecorder.service.appfilter.SkypeFilter;
import com.peltemex.callrecorder.service.appfilter.TelegramFilter;
import com.peltemex.callrecorder.service.appfilter.WhatsAppFilter;
import com.peltemex.callrecorder.service.appfilter.ZoomFilter;
import com.peltemex.callrecorder.ui.AfterCallView;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class App extends Application {

    /**
     * True when the app starts; the PIN screen unlocks it until the app starts anew.
     */
    public static boolean lockRequired;

    /**
     * Set in onCreate; every static helper below uses it as its Context.
     */
    private static App instance;
    private static DeviceInfo deviceInfo;
    private static RecordingRepository recordingRepository;
    /**
     * A fixed-size list from Arrays.asList, built once in onCreate. Adding or removing through
     * getAppFilters throws UnsupportedOperationException; replacing an element with set still
     * works.
     */
    private static List<AppFilter> appFilters;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lockRequired = true;
        // The debug tree is planted on every start, so the Timber calls in this code, such as the
        // accessibility service's, reach logcat.
        Timber.plant(new Timber.DebugTree());
        deviceInfo = new DeviceInfo(this);
        recordingRepository = new RecordingRepository(this);
        // In the order AppFilter.getAppIcon tries them.
        appFilters = Arrays.asList(new WhatsAppFilter(), new ZoomFilter(), new TelegramFilter(),
                new MessengerFilter(), new SkypeFilter(), new SignalFilter());
        // Assigns a static field of the after-call library, so that library shows this
        // AfterCallView. The view is built with the application context.
        Calldorado.customView = new AfterCallView(this);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Always ZOOM, whatever filters are in appFilters.
     */
    public static AppType getAppType() {
        return AppType.ZOOM;
    }

    public static RecordingRepository getRecordingRepository() {
        return recordingRepository;
    }

    public static List<AppFilter> getAppFilters() {
        return appFilters;
    }

    /**
     * The secure setting holds every enabled accessibility service as flattened component names
     * joined by colons. This method looks for this service's own flattened name inside that text;
     * for example, class Svc in package p flattens to p/p.Svc. A null setting, as when no service
     * is enabled, yields false.
     */
    public static boolean isAccessibilityServiceEnabled(Class<?> service) {
        String enabledServices = Settings.Secure.getString(instance.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabledServices != null
                && enabledServices.contains(new ComponentName(instance, service).flattenToString());
    }

    /**
     * True when this package is in the set of packages whose notification listener the user has
     * enabled.
     */
    public static boolean isNotificationAccessGranted() {
        return NotificationManagerCompat.getEnabledListenerPackages(instance).contains(instance.getPackageName());
    }

    /**
     * Asks PowerManager whether this package is exempt from battery optimization.
     */
    public static boolean isIgnoringBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(instance.getPackageName());
    }
}
