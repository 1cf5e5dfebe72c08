/*
 * Robolectric tests of MainActivity: the consent start and location request for non-premium users,
 * and how billing results set the premium flag and disable receivers. They also cover the
 * recordings list and the screens it opens, new intents, back handling and ActivityHolder posting
 * only while it holds an activity. Static counters and lists on Calldorado and BillingProcessor
 * are read or changed, so tests compare against values read before opening and clear what they
 * add.
 */
package com.peltemex.callrecorder;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.calldorado.Calldorado;
import com.calldorado.receivers.chain.PhoneStateReceiver;
import com.calldorado.stats.StatsReceiver;
import com.google.firebase.database.FirebaseDatabase;
import com.peltemex.callrecorder.base.ActivityHolder;
import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.repository.models.DeviceInfo;
import com.peltemex.callrecorder.ui.activities.DetailActivity;
import com.peltemex.callrecorder.ui.activities.MainActivity;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        // setup runs create, start and resume; idling then runs the work the activity posted to
        // the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsConsentOnceAndAsksForLocation() {
        // The counter is static, so the test compares with the value read before opening rather
        // than with zero.
        int starts = Calldorado.starts;
        MainActivity activity = open();
        assertTrue(Calldorado.e(activity).isEmpty());
        assertEquals(starts + 1, Calldorado.starts);
        // A non-premium start also asks for fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // A second activity in the same test does not start consent again.
        open();
        assertEquals(starts + 1, Calldorado.starts);
    }

    @Test
    public void premiumUserGetsNoConsent() {
        // Set before opening so the activity sees the premium flag when it starts.
        Prefs.setPremium(true);
        int starts = Calldorado.starts;
        MainActivity activity = open();
        assertEquals(2, Calldorado.e(activity).size());
        // A premium user does not trigger the consent start.
        assertEquals(starts, Calldorado.starts);
    }

    @Test
    public void cancelledPurchaseKeepsTheUserUnpaid() {
        MainActivity activity = open();
        // With no owned product the purchase ends cancelled and the premium flag stays off.
        activity.findViewById(R.id.premiumButton).performClick();
        assertFalse(Prefs.isPremium());
        DeviceInfo device = App.getDeviceInfo();
        // The cancel is recorded under purchase_cancelled, then brand, device name, build version
        // and device id, and its deviceId field must match this device. The build version becomes
        // a string through + "".
        assertEquals(device.deviceId, FirebaseDatabase.getInstance().getReference().child("purchase_cancelled")
                .child(device.deviceBrand).child(device.deviceName).child(device.buildVersion + "")
                .child(device.deviceId).get("deviceId"));
    }

    @Test
    public void ownedProductMakesThePremiumUser() {
        // Added before opening so the owned-product check finds it; the finally block empties the
        // static list so later tests start unpaid.
        BillingProcessor.ownedProducts.add("premium");
        try {
            MainActivity activity = open();
            assertTrue(Prefs.isPremium());
            // Premium hides the buy button and disables the PhoneStateReceiver and StatsReceiver
            // components.
            assertEquals(View.GONE, activity.findViewById(R.id.premiumButton).getVisibility());
            PackageManager pm = activity.getPackageManager();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(activity, PhoneStateReceiver.class)));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(activity, StatsReceiver.class)));
        } finally {
            BillingProcessor.ownedProducts.clear();
        }
    }

    @Test
    public void listsRecordingsAndOpensDetailsAndFeedback() {
        Recording recording = new Recording("0_1");
        recording.setCallName("Ann");
        recording.setDate(new Date());
        recording.setStatus(1);
        // Inserted before opening, so the list's first load includes it.
        App.getRecordingRepository().insert(recording);
        MainActivity activity = open();

        assertEquals("Call Recorder", activity.<android.widget.TextView>findViewById(R.id.subtitleText).getText().toString());
        android.widget.ListView list = activity.findViewById(R.id.recordingsList);
        // The adapter's items are the recordings' call names.
        assertEquals("Ann", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details screen gets the detailsKey screen key and the recording as a parcelable.
        assertEquals(DetailActivity.detailsKey, details.getStringExtra("key_screen"));
        assertEquals("Ann", details.<Recording>getParcelableExtra(DetailActivity.recordingItemKey).getCallName());

        activity.findViewById(R.id.feedbackButton).performClick();
        // Feedback opens the same DetailActivity with the feedback screen key.
        assertEquals(DetailActivity.feedbackScreen, shadowOf(activity).getNextStartedActivity().getStringExtra("key_screen"));
    }

    @Test
    public void aNewIntentIsTheOneHandled() {
        // The activity's intent must become the newest one, so code reading getIntent sees it
        // rather than the launch intent.
        Intent intent = new Intent().putExtra("key_screen", "new");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().newIntent(intent).get();
        assertEquals("new", activity.getIntent().getStringExtra("key_screen"));
    }

    @Test
    public void backPopsAFragmentFirst() {
        MainActivity activity = open();
        // A fragment with no view on the back stack gives the first back press something to pop.
        activity.getSupportFragmentManager().beginTransaction().add(new Fragment(), "f").addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back pops the entry and leaves the activity open; with the stack empty, the
        // second back finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activityHolderPostsOnlyWhileHolding() {
        ActivityHolder holder = new ActivityHolder();
        // Runs are counted in an array so the lambda can change the count.
        int[] runs = {0};
        Runnable count = () -> runs[0]++;
        // Posted before any activity is held, so it is dropped.
        holder.post(count);
        holder.setActivity(open());
        // Posted while holding, so it runs when the main looper idles.
        holder.post(count);
        holder.clear();
        // Posted after clear, so it is dropped and the count must be exactly 1.
        holder.post(count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }
}
