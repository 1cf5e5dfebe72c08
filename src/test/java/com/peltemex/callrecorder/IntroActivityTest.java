/*
 * Robolectric tests that walk IntroActivity's steps in order: about, privacy policy, agreement,
 * permissions, accessibility, notification access, overlay and battery optimisation. Each test
 * first meets the conditions of the steps it wants to pass, so the intro opens at a later step. It
 * then checks what each step's buttons start and when the intro moves on. The tests also cover the
 * splash screen sending users to the intro while required, and the "from" extra travelling through
 * to the main screen.
 */
package com.peltemex.callrecorder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.peltemex.callrecorder.onboarding.IntroBinding;
import com.peltemex.callrecorder.service.NotificationService;
import com.peltemex.callrecorder.service.RecorderAccessibilityService;
import com.peltemex.callrecorder.ui.activities.IntroActivity;
import com.peltemex.callrecorder.ui.activities.MainActivity;
import com.peltemex.callrecorder.ui.activities.SplashScreenActivity;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Meets the conditions of the first count steps, in the order the intro adds them. */
    private void meet(int count) {
        // Each entry makes one step's check pass. The three flags set to false mark the text steps
        // as seen; the rest grant permissions, enable the accessibility service and notification
        // listener, grant overlays and exempt the app from battery optimisation. A count of 0
        // meets nothing and 8 meets all.
        Runnable[] conditions = {
                () -> Prefs.putBoolean("INTRO_ABOUT", false),
                () -> Prefs.putBoolean("INTRO_PRIVACY_POLICY", false),
                () -> Prefs.putBoolean("INTRO_AGREEMENT", false),
                () -> shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS),
                () -> Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                        new ComponentName(app, RecorderAccessibilityService.class).flattenToString()),
                () -> Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                        new ComponentName(app, NotificationService.class).flattenToString()),
                () -> ShadowSettings.setCanDrawOverlays(true),
                () -> shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true)};
        for (int i = 0; i < count; i++) {
            conditions[i].run();
        }
    }

    private ActivityController<IntroActivity> open() {
        // The "from" extra lets later checks confirm that the intro forwards its extras to the
        // main screen.
        return Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class).putExtra("from", "test")).setup();
    }

    private Fragment step(IntroActivity activity) {
        // The tests treat the first fragment in the manager as the current step.
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    private View next(IntroActivity activity) {
        // android.R.id.button1 is the id the intro gives its next button.
        return activity.findViewById(android.R.id.button1);
    }

    private void tap(View view) {
        // Idling the main looper runs the fragment transaction and other work the click posted, so
        // the next step is in place before the asserts.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent started(IntroActivity activity) {
        // Each call removes the activity it returns from the queue, so repeated calls see later
        // starts and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheIntroUntilItIsNoLongerRequired() {
        // The same intent, with its extra, is reused for both launches.
        Intent intent = new Intent(app, SplashScreenActivity.class).putExtra("from", "test");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), opened.getComponent().getClassName());
        // The splash forwards its extras and finishes itself.
        assertEquals("test", opened.getStringExtra("from"));
        assertTrue(splash.isFinishing());

        // Six conditions are enough: with overlay and battery exemption still unmet, the intro is
        // no longer required.
        meet(6);
        splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutPrivacyAndAgreementSteps() {
        IntroActivity activity = open().get();
        assertTrue(step(activity) instanceof IntroActivity.AboutStep);
        // With nothing met, the intro starts at AboutStep.
        assertEquals("Record calls", activity.<android.widget.TextView>findViewById(R.id.titleText).getText().toString());
        tap(next(activity));
        // Reading with a default of true proves the flag was written as false.
        assertFalse(Prefs.getBoolean("INTRO_ABOUT", true));

        assertTrue(step(activity) instanceof IntroActivity.PrivacyPolicyStep);
        String page = shadowOf(activity.<WebView>findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The privacy page is loaded as data. It must hold the policy text, have its #APPLICATION
        // placeholder replaced and reference light_style.css.
        assertTrue(page.contains("Call Recorder records") && !page.contains("#APPLICATION") && page.contains("light_style.css"));
        tap(next(activity));

        assertTrue(step(activity) instanceof IntroActivity.AgreementStep);
        CheckBox agree = activity.findViewById(R.id.agreeCheckBox);
        assertEquals(View.VISIBLE, agree.getVisibility());
        // Next stays disabled while the box is unchecked and follows every toggle.
        assertFalse(next(activity).isEnabled());
        tap(agree);
        assertTrue(next(activity).isEnabled());
        tap(agree);
        assertFalse(next(activity).isEnabled());
        tap(agree);
        tap(next(activity));
        // After accepting, both the agreement and privacy flags are false, and permissions come
        // next.
        assertFalse(Prefs.getBoolean("INTRO_AGREEMENT", true) || Prefs.getBoolean("INTRO_PRIVACY_POLICY", true));
        assertTrue(step(activity) instanceof IntroActivity.PermissionsStep);
    }

    @Test
    public void deniedPermissionShowsTheWarning() {
        // Meeting the three text steps opens the intro on the permissions step.
        meet(3);
        IntroActivity activity = open().get();
        tap(activity.findViewById(R.id.grantButton));
        // 444 is the request code the intro uses, and the results below are fed back with it.
        assertEquals(444, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains anything started so far, so the next call sees only the settings page.
        started(activity);
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // A denial shows a dialog whose positive button opens this app's details page in system
        // settings.
        activity.onRequestPermissionsResult(444, permissions, denied);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = started(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());

        // On a second denial, the negative button ends the intro.
        activity.onRequestPermissionsResult(444, permissions, denied);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemAccessStepsOpenSettingsAndGoOnOnceGranted() {
        meet(4);
        ActivityController<IntroActivity> controller = open();
        IntroActivity activity = controller.get();
        // The accessibility step's view carries its IntroBinding as the tag.
        assertTrue(step(activity).getView().getTag() instanceof IntroBinding);
        tap(activity.findViewById(R.id.bt_grant));
        // Granting only opens the settings page; the step changes on the following resume, and
        // only if the service is then enabled.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started(activity).getAction());
        controller.pause().resume();
        // Resuming with the service still off keeps the same step.
        assertTrue(step(activity) instanceof IntroActivity.AccessibilityStep);
        meet(5);
        // Once the service is enabled, the next resume moves on to notification access.
        controller.pause().resume();

        assertTrue(step(activity) instanceof IntroActivity.NotificationAccessStep);
        // Notification access and the overlay step follow the same pattern: open settings, meet
        // the condition, then resume.
        tap(activity.findViewById(R.id.grantButton));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(activity).getAction());
        meet(6);
        controller.pause().resume();

        assertTrue(step(activity) instanceof IntroActivity.OverlayPermissionStep);
        tap(activity.findViewById(R.id.grantButton));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started(activity).getAction());
        meet(7);
        controller.pause().resume();

        assertTrue(step(activity) instanceof IntroActivity.BatteryOptimizationStep);
        // Skipping the battery step ends the intro: the main screen opens with the forwarded
        // "from" extra and the intro finishes.
        tap(activity.findViewById(R.id.skipButton));
        Intent main = started(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("test", main.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batteryDialogOpensAPageOrGoesOn() {
        // Seven conditions leave only the battery step.
        meet(7);
        IntroActivity activity = open().get();
        Intent request = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "BatteryPage";
        // Robolectric's package manager resolves no activity by default, so without this entry
        // BatteryOptimizationHelper would find no page and return false.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(request, page);

        tap(activity.findViewById(R.id.optimizeButton));
        // The positive button asks the system to exempt this app.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started(activity).getAction());
        // Null confirms the main screen was not opened as well.
        assertNull(started(activity));

        tap(activity.findViewById(R.id.optimizeButton));
        // The neutral button goes straight on to the main screen, with no settings page started
        // before it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
    }
}
