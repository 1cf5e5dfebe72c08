/*
 * Sets up eight onboarding step fragments, created and handed to this activity in a fixed order in
 * onCreate. Each step overrides N with a condition: the about, privacy-policy and agreement steps
 * read Prefs flags that default to true and are cleared in J, and the permission, accessibility,
 * notification, overlay and battery steps query the current system state. In O, most of those
 * system steps recompute that state, hide their button when it is satisfied, pass it to K and call
 * D. isIntroRequired repeats the conditions of the first six steps so other code can decide
 * whether to open this activity at all, and r opens MainActivity with the incoming extras.
 */
package com.peltemex.callrecorder.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.peltemex.callrecorder.App;
import com.peltemex.callrecorder.onboarding.IntroAboutBinding;
import com.peltemex.callrecorder.onboarding.IntroBindingBase;
import com.peltemex.callrecorder.onboarding.IntroNotificationBinding;
import com.peltemex.callrecorder.onboarding.IntroPermissionsBinding;
import com.peltemex.callrecorder.onboarding.IntroPowerOptimizationBinding;
import com.peltemex.callrecorder.onboarding.IntroSystemAlertBinding;
import com.peltemex.callrecorder.onboarding.IntroWebviewBinding;
import com.peltemex.callrecorder.service.RecorderAccessibilityService;
import com.peltemex.callrecorder.util.ArrayUtils;
import com.peltemex.callrecorder.util.BatteryOptimizationHelper;
import com.peltemex.callrecorder.util.PermissionUtils;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.util.StringUtils;
import com.peltemex.callrecorder.zoom.R;

import org.twinone.androidwizard.g_2;
import org.twinone.androidwizard.h_2;

public class IntroActivity extends g_2 {

    /**
     * Request code used when OverlayPermissionStep opens the overlay settings screen.
     */
    public static int
            OVERLAY_REQUEST_CODE = 5469;


    /**
     * Counts as pending while INTRO_ABOUT is still at its default of true; once J has set it to
     * false, both N and isIntroRequired stop counting this step.
     */
    public static class AboutStep extends h_2 {

        IntroAboutBinding binding;

        public static AboutStep newInstance() {
            return new AboutStep();
        }

        @Override
        public void J() {
            super.J();
            Prefs.putBoolean("INTRO_ABOUT", false);
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.intro_about, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return Prefs.getBoolean("INTRO_ABOUT", true);
        }

        @Override
        protected void O() {
            super.O();
            // K always receives true here, unlike the system-setting steps, which pass a live
            // check.
            K(true);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.titleText.setText(getString(R.string.record_calls));
            binding.descriptionText.setText(getString(R.string.record_whats_app_phone));
        }
    }

    /**
     * Has no J override of its own; its INTRO_PRIVACY_POLICY flag is cleared only by
     * AgreementStep.J, so it stays pending until that runs.
     */
    public static class PrivacyPolicyStep extends h_2 {

        IntroWebviewBinding binding;

        public static PrivacyPolicyStep newInstance() {
            return new PrivacyPolicyStep();
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.intro_webview, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return Prefs.getBoolean("INTRO_PRIVACY_POLICY", true);
        }

        @Override
        protected void O() {
            super.O();
            K(true);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            String content = StringUtils.readRaw(R.raw.privacy_policy);
            // The raw HTML refers to light_style.css; when the light resource flag is false, that
            // reference is swapped for dark_style.css.
            if (!getResources().getBoolean(R.bool.light)) {
                content = content.replace("light_style.css", "dark_style.css");
            }

            // String.replace substitutes the app name for every #APPLICATION placeholder, not just
            // the first.
            content = content.replace("#APPLICATION", getResources().getString(R.string.app_name));

            try {
                // The layer-type call is wrapped so any exception it throws cannot stop the page
                // from loading below.
                binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                // do nothing
            }
            binding.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", null, null);
        }
    }

    /**
     * Shows the agreement text with a checkbox. Its J clears both its own flag and the
     * privacy-policy flag, so the two documents are marked done together.
     */
    public static class AgreementStep extends h_2 {

        IntroWebviewBinding binding;

        public static AgreementStep newInstance() {
            return new AgreementStep();
        }

        @Override
        public void J() {
            super.J();
            Prefs.putBoolean("INTRO_AGREEMENT", false);
            Prefs.putBoolean("INTRO_PRIVACY_POLICY", false);
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.intro_webview, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return Prefs.getBoolean("INTRO_AGREEMENT", true);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // The app name is substituted before the stylesheet swap here, the reverse of
            // PrivacyPolicyStep; the two replacements touch different text, so the order only
            // matters if the app name contains a stylesheet name.
            String content = StringUtils.readRaw(R.raw.agreement).replace("#APPLICATION", getResources().getString(R.string.app_name));
            if (!getResources().getBoolean(R.bool.light))
                content = content.replace("light_style.css", "dark_style.css");

            try {
                binding.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception ignored) {
            }
            binding.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", null, null);

            // The checkbox starts unchecked each time the view is created, and every toggle passes
            // its new state to K. This step has no O override, so the checkbox is its only source
            // of K values.
            binding.agreeCheckBox.setVisibility(View.VISIBLE);
            binding.agreeCheckBox.setChecked(false);
            binding.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    K(b);
                }
            });
        }
    }

    /**
     * Counts as pending while PermissionUtils.hasPermissions is false. The grant button requests
     * the required permissions with code 444 through z(), and the result callback shows a warning
     * dialog when they are still missing.
     */
    public static class PermissionsStep extends h_2 {

        IntroPermissionsBinding binding;

        public static PermissionsStep newInstance() {
            return new PermissionsStep();
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.intro_permissions, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return !PermissionUtils.hasPermissions(activity);
        }

        @Override
        protected void O() {
            super.O();
            // K receives the hasPermissions result, and D is called only when a second
            // hasPermissions call also returns true.
            K(PermissionUtils.hasPermissions(z()));
            if (PermissionUtils.hasPermissions(z())) {
                D();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // 444 must match the code used by the grant button in onViewCreated.
            if (requestCode == 444) {
                // When permissions are still missing, the grant button is shown again and a dialog
                // offers two ways on: this app's system settings page, where the user can grant
                // them by hand, or exiting by finishing z().
                if (!PermissionUtils.hasPermissions(z())) {
                    binding.grantButton.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.warning_title)
                            .setMessage(R.string.permissions_not_granted)
                            .setPositiveButton(R.string.allow_now, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI with this app's own name makes
                                    // ACTION_APPLICATION_DETAILS_SETTINGS open this app's page
                                    // instead of a general list.
                                    intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    z().finish();
                                }
                            })
                            .show();
                } else {
                    binding.grantButton.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.titleText.setText(getString(R.string.permissions));
            binding.descriptionText.setText(getString(R.string.permissions_desc));
            binding.grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission list is read fresh on every click and converted to an array,
                    // since requestPermissions takes a String[].
                    final String[] PERMISSIONS = ArrayUtils.toArray(PermissionUtils.getRequiredPermissions(z()));

                    // Runtime permission requests exist only from API 23 (M); on older versions
                    // the click does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        z().requestPermissions(PERMISSIONS, 444);
                    }
                }
            });
        }

    }

    /**
     * Counts as pending until RecorderAccessibilityService is enabled. The button only opens the
     * system accessibility settings, so a newly enabled service is seen the next time O re-checks.
     */
    public static class AccessibilityStep extends h_2 {

        IntroBindingBase binding;

        public static AccessibilityStep newInstance() {
            return new AccessibilityStep();
        }


        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.intro_accessibility, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return !App.isAccessibilityServiceEnabled(RecorderAccessibilityService.class);
        }


        @Override
        protected void O() {
            super.O();
            // Each of these three calls queries the service state again: when it is enabled the
            // button hides, K gets true and D is called; otherwise the button stays visible and K
            // gets false.
            binding.grantButton.setVisibility(App.isAccessibilityServiceEnabled(RecorderAccessibilityService.class) ? View.GONE : View.VISIBLE);
            K(App.isAccessibilityServiceEnabled(RecorderAccessibilityService.class));
            if (App.isAccessibilityServiceEnabled(RecorderAccessibilityService.class)) {
                D();
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    z().startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                }
            });
        }
    }

    /**
     * Counts as pending until App.isNotificationAccessGranted is true; like the accessibility
     * step, its button only opens a settings screen, and O re-checks the state.
     */
    public static class NotificationAccessStep extends h_2 {

        IntroNotificationBinding binding;

        public static NotificationAccessStep newInstance() {
            return new NotificationAccessStep();
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.intro_notification, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            return !App.isNotificationAccessGranted();

        }

        @Override
        protected void O() {
            super.O();
            binding.grantButton.setVisibility(App.isNotificationAccessGranted() ? View.GONE : View.VISIBLE);
            K(App.isNotificationAccessGranted());
            if (App.isNotificationAccessGranted()) {
                D();
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_NOTIFICATION_LISTENER_SETTINGS opens the system list of
                    // notification-access apps, where the user has to switch this app on
                    // themselves.
                    z().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
            });
        }
    }

    /**
     * Below API 23 there is no overlay permission to request, so N returns false and
     * isOverlayGranted returns true, which makes O hide the button, pass true to K and call D
     * straight away.
     */
    public static class OverlayPermissionStep extends h_2 {

        IntroSystemAlertBinding binding;

        public static OverlayPermissionStep newInstance() {
            return new OverlayPermissionStep();
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.intro_system_alert, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            // The short-circuit && keeps Settings.canDrawOverlays, which was added in API 23, from
            // being called on older versions.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity);
        }

        @Override
        protected void O() {
            super.O();
            binding.grantButton.setVisibility(isOverlayGranted() ? View.GONE : View.VISIBLE);
            K(isOverlayGranted());
            if (isOverlayGranted()) {
                D();
            }
        }

        private boolean isOverlayGranted() {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Settings.canDrawOverlays(getContext()) : true;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The package URI narrows ACTION_MANAGE_OVERLAY_PERMISSION to this app's own
                    // toggle; a grant made there is picked up by isOverlayGranted the next time O
                    // runs.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getContext().getPackageName()));
                    startActivityForResult(intent, OVERLAY_REQUEST_CODE);
                }
            });
        }
    }

    /**
     * Counts as pending from API 23 on while the app is not exempt from battery optimization.
     * Unlike the other steps, it has a skip button that calls D without the setting changing.
     */
    public static class BatteryOptimizationStep extends h_2 {

        IntroPowerOptimizationBinding binding;

        public static BatteryOptimizationStep newInstance() {
            return new BatteryOptimizationStep();
        }

        @Override
        protected View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.intro_power_optimization, container, false);
            return binding.getRoot();
        }

        @Override
        public boolean N(g_2 activity) {
            // Returns false below API 23, so the step is skipped there whatever
            // App.isIgnoringBatteryOptimizations would report.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            return !App.isIgnoringBatteryOptimizations();
        }

        @Override
        protected void O() {
            super.O();
            // Each of these four calls queries the exemption separately; once it is in place both
            // buttons hide, K gets true and D is called.
            binding.optimizeButton.setVisibility(App.isIgnoringBatteryOptimizations() ? View.GONE : View.VISIBLE);
            binding.skipButton.setVisibility(App.isIgnoringBatteryOptimizations() ? View.GONE : View.VISIBLE);
            K(App.isIgnoringBatteryOptimizations());
            if (App.isIgnoringBatteryOptimizations()) {
                D();
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            binding.optimizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showBatteryDialog();
                    }
                }
            });

            binding.skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    D();
                }
            });
        }

        /**
         * Offers three choices: request the exemption, open the battery settings, or ignore. The
         * first two call D only when the helper returns false; when it returns true nothing more
         * happens here, and the state is checked again the next time O runs. Ignore always
         * dismisses the dialog and calls D.
         */
        private void showBatteryDialog() {
            final BatteryOptimizationHelper batteryOptimizationHelper = new BatteryOptimizationHelper(z());

            new AlertDialog.Builder(z())
                    .setTitle(R.string.dialog_battery_saving)
                    .setMessage(R.string.dialog_battery_saving_summary)
                    .setPositiveButton(R.string.permission_request, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!batteryOptimizationHelper.requestIgnoreBatteryOptimization()) {
                                D();
                            }
                        }
                    })
                    .setNeutralButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!batteryOptimizationHelper.openBatterySettings()) {
                                D();
                            }
                        }
                    })
                    .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            D();
                        }
                    })
                    .show();
        }

    }

    /**
     * Checks the same conditions as the first six steps' N, in the same order, and returns true at
     * the first one still pending; e.g. with fresh preferences it returns true at the INTRO_ABOUT
     * check. The overlay and battery steps are not checked, so those two on their own never make
     * the intro required.
     */
    public static boolean isIntroRequired(AppCompatActivity activity) {
        if (Prefs.getBoolean("INTRO_ABOUT", true)) {
            return true;
        }

        // Either document flag still being true is enough, because AgreementStep.J clears both at
        // once.
        if (Prefs.getBoolean("INTRO_PRIVACY_POLICY", true)
                || Prefs.getBoolean("INTRO_AGREEMENT", true)) {
            return true;
        }
        if (!PermissionUtils.hasPermissions(activity)) {
            return true;
        }
        if (!App.isAccessibilityServiceEnabled(RecorderAccessibilityService.class)) {
            return true;
        }
        if (!App.isNotificationAccessGranted()) {
            return true;
        }
        return false;
    }

    /**
     * The incoming extras are copied over so whatever was sent to this activity reaches
     * MainActivity; finish() then takes the intro off the back stack.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v(false);
        w(false);
        // Each newInstance builds a step with no arguments, so every step works out its state from
        // Prefs or system settings rather than from saved fragment arguments.
        AboutStep.newInstance().w(this);
        PrivacyPolicyStep.newInstance().w(this);
        AgreementStep.newInstance().w(this);
        PermissionsStep.newInstance().w(this);
        AccessibilityStep.newInstance().w(this);
        NotificationAccessStep.newInstance().w(this);
        OverlayPermissionStep.newInstance().w(this);
        BatteryOptimizationStep.newInstance().w(this);
    }

    @Override
    protected void r() {
        launchMainActivity();
    }

    @Override
    protected void q() {
        // Only logs and does not call super.q().
        Log.d(IntroActivity.class.getSimpleName(), "onWizardCancelled: ");
    }
}
