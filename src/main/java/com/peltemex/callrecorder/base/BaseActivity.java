/*
 * Serves as the base for activities that use data binding. onCreate applies the theme, starts ads
 * once, inflates the layout through getLayoutId and hands the binding to setBinding, may record
 * consent, asks for location permission, sets up billing, then calls setupViews and handleIntent.
 * Billing callbacks drive the premium flag in Prefs: an owned entry matching the configured
 * product id marks premium, calls onProductPurchased and disables two receivers, while an empty
 * result clears premium and starts ads. checkPurchase reaches billingProcessor.D only after the
 * handler's c() callback has set isPurchased. Titles are forwarded to setSubtitleText.
 */
package com.peltemex.callrecorder.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.calldorado.Calldorado;
import com.calldorado.receivers.chain.PhoneStateReceiver;
import com.calldorado.stats.StatsReceiver;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.FirebaseDatabase;
import com.peltemex.callrecorder.App;
import com.peltemex.callrecorder.repository.models.AppType;
import com.peltemex.callrecorder.repository.models.DeviceInfo;
import com.peltemex.callrecorder.util.Analytics;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.util.StringUtils;
import com.peltemex.callrecorder.util.ThemeUtils;
import com.peltemex.callrecorder.zoom.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {

    protected B binding;
    /**
     * Resolved by ThemeUtils and applied before super.onCreate; kept so subclasses can read the
     * active theme.
     */
    protected int themeId;

    private BillingProcessor billingProcessor;
    /**
     * Becomes true only in the billing handler's c() callback; until then checkPurchase does
     * nothing beyond logging.
     */
    private boolean isPurchased = false;
    /**
     * Guards initAds, which both onCreate and the empty-result billing path call, so MobileAds
     * setup runs at most once per activity instance.
     */
    private boolean adsInitialized = false;

    private String getProductId() {
        return getResources().getString(R.string.product_id);
    }

    private void initAds() {
        if (!adsInitialized) {
            adsInitialized = true;
            // onAdsReady is called from this listener, so subclasses must not assume ads are ready
            // when onCreate returns.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    onAdsReady();
                }
            });
            List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }
    }

    private void initBilling() {
        String licenseKey = getString(R.string.license_key);
        String merchantId = getString(R.string.merchant_id);
        billingProcessor = new BillingProcessor(this, licenseKey, merchantId, new BillingProcessor.IBillingHandler() {
            @Override
            public void a() {
                // An empty result clears premium and starts ads. Otherwise each entry equal to the
                // configured product id sets premium, notifies the subclass and disables the
                // receivers; entries with other ids leave the premium flag as it was.
                if (billingProcessor.A().size() == 0) {
                    Prefs.setPremium(false);
                    initAds();
                } else {
                    for (String s : billingProcessor.A()) {
                        Timber.d("Owned Managed Product: %s", s);
                        if (s.equals(getResources().getString(R.string.product_id))) {
                            Prefs.setPremium(true);
                            BaseActivity.this.onProductPurchased();
                            enableReceivers();
                        }
                    }
                }
            }

            @Override
            public void onBillingError(int i, Throwable throwable) {
                // Error code 1 logs a cancelled purchase and, when device info is known, merges it
                // under purchase_cancelled keyed by brand, device name, build version and device
                // id.
                if (i == 1) {
                    DeviceInfo deviceInfo = App.getDeviceInfo();
                    if (deviceInfo != null) {
                        Analytics.getInstance().logPurchaseCancelled();
                        FirebaseDatabase.getInstance().getReference().child("purchase_cancelled")
                                .child(StringUtils.orDefault(deviceInfo.deviceBrand, "unknown")).child(StringUtils.orDefault(deviceInfo.deviceName, "unknown")).child(StringUtils.orDefault(deviceInfo.buildVersion + "", "unknown")).child(deviceInfo.deviceId).updateChildren(deviceInfo.toFirebaseMap());
                    }
                }
                // Any error carrying a throwable is also shown as a short toast, code 1 included.
                if (throwable != null) {
                    Toast.makeText(BaseActivity.this, "onBillingError: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void c() {
                isPurchased = true;
            }

            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                // Same outcome as finding a matching owned entry in the first callback.
                Prefs.setPremium(true);
                BaseActivity.this.onProductPurchased();
                enableReceivers();
            }
        });
    }

    private void startCalldorado() {
        Calldorado.k(BaseActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestLocationPermission() {
        // Request code 192 identifies this request in permission results; nothing is asked when
        // fine location is already granted.
        String []perms = { Manifest.permission.ACCESS_FINE_LOCATION };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    "Please grant the location permission",
                    192,
                    perms);
        }
    }

    public void updateConsent(boolean acceptEverything) {
        Map<Calldorado.Condition, Boolean> needs = Calldorado.e(this);
        HashMap<Calldorado.Condition, Boolean> consents = new HashMap<>();

        // Accepting grants EULA and privacy policy and starts Calldorado only when the returned
        // map lists EULA; otherwise nothing is sent. Declining always sends both as false and
        // never starts it.
        if (acceptEverything) {
            if (needs.containsKey(Calldorado.Condition.EULA)) {
                consents.put(Calldorado.Condition.EULA, true);
                consents.put(Calldorado.Condition.PRIVACY_POLICY, true);
                Calldorado.a(this, consents);
                startCalldorado();
            }
        } else {
            consents.put(Calldorado.Condition.EULA, false);
            consents.put(Calldorado.Condition.PRIVACY_POLICY, false);
            Calldorado.a(this, consents);
        }
    }

    /**
     * Runs after each premium confirmation; DONT_KILL_APP keeps the app process alive while both
     * components change to the disabled state.
     */
    public void enableReceivers() {
        // Disable the Calldorado receivers
        PackageManager pm = getPackageManager();
        ComponentName receiver = new ComponentName(getApplicationContext(), PhoneStateReceiver.class);
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        ComponentName statsReceiver = new ComponentName(getApplicationContext(), StatsReceiver.class);
        pm.setComponentEnabledSetting(statsReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public boolean isLightTheme() {
        return getResources().getBoolean(R.bool.light);
    }

    // OVERRIDDEN METHODS

    @Override
    public void onBackPressed() {
        // Back first pops a fragment if the back stack has one, and falls to the default handling
        // only when the stack is empty.
        if (!popFragmentIfNeeded()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before inflation, otherwise views are
        // created with the manifest theme.
        themeId = ThemeUtils.getThemeId(this);
        setTheme(themeId);
        initAds();

        super.onCreate(savedInstanceState);

        // DataBindingUtil sets the content view and returns the binding, which the subclass
        // receives before setupViews runs.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        setBinding(binding);

        // Consent is accepted automatically only for these five app types and only while the user
        // is not premium.
        if ((App.getAppType() == AppType.FULL
                || App.getAppType() == AppType.TELEGRAM
                || App.getAppType() == AppType.SKYPE
                || App.getAppType() == AppType.ZOOM
                || App.getAppType() == AppType.REDMI)
                && !Prefs.isPremium()) {
            updateConsent(true);
        }
        requestLocationPermission();

        initBilling();
        // setupViews and handleIntent run last, after the binding and the billing processor exist.
        setupViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.G();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // created the activity.
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void setTitle(int titleId) {
        // The CharSequence overload called next sets the title again and forwards the text to
        // setSubtitleText.
        super.setTitle(titleId);
        setTitle(getResources().getString(titleId));
    }

    //METHODS
    public boolean popFragmentIfNeeded() {
        // Returns true when a fragment was popped, which lets onBackPressed skip finishing the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    protected void checkPurchase() {
        // Logged before the guard, so it is recorded even when the call to D is skipped.
        Analytics.getInstance().logPurchaseStarted();
        // All four must hold: c() has fired, the billing service is available, w() returns true
        // and the user is not already premium.
        if (isPurchased && BillingProcessor.isIabServiceAvailable(this)
                && billingProcessor.w() && !Prefs.isPremium()) {
            billingProcessor.D(this, getProductId());
        }
    }

    // ABSTRACT METHODS
    protected abstract void setupViews();

    protected abstract int getLayoutId();

    protected abstract void setBinding(B binding);

    protected abstract void onProductPurchased();

    protected abstract void onAdsReady();

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // title must be non-null here, since toString is called on it.
        String subtitle = title.toString();
        setSubtitleText(subtitle);
    }

    public abstract void setSubtitleText(String subtitle);

    public void handleIntent(Intent intent) {
    }
}
