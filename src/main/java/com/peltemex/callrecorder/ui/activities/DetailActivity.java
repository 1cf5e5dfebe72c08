/*
 * Shows one screen chosen by the key_screen intent extra. The feedback and details keys get their
 * fragment added through FragmentNavigator, the settings, about and delete keys leave the layout
 * empty, and a missing or unknown key closes the activity. On each resume, while App.lockRequired
 * is set and the cr_pin_lock preference is on, it launches the PIN entry activity and calls
 * LockUtils.unlock when that returns result code 1.
 */
package com.peltemex.callrecorder.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.peltemex.callrecorder.App;
import com.peltemex.callrecorder.onboarding.ActivityDetailBinding;
import com.peltemex.callrecorder.ui.fragments.FeedbackFragment;
import com.peltemex.callrecorder.ui.fragments.details.DetailsFragment;
import com.peltemex.callrecorder.util.FragmentNavigator;
import com.peltemex.callrecorder.util.LockUtils;
import com.peltemex.callrecorder.util.PreferenceHelper;
import com.peltemex.callrecorder.zoom.R;

public class DetailActivity extends AppCompatActivity {

    /**
     * The accepted values of the key_screen extra (detailsKey included), plus the extra name for
     * the recording passed to DetailsFragment; callers must send exactly these strings.
     */
    public static String
            settingsScreen = "Settings",
            aboutScreen = "About",
            feedbackScreen = "Feedback",
            deleteScreen = "Delete",
            recordingItemKey = "recording_item",
            detailsKey = "key_details";

    private void checkPinLock() {
        if (PreferenceHelper.get(this)
                .getBoolean("cr_pin_lock", false)) {
            Intent enterPinIntent = EnterPinActivity.n(this, false, false);
            // Request code 12345 links this launch to the check in onActivityResult, so the two
            // values must stay equal.
            startActivityForResult(enterPinIntent, 12345);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 unlocks; a cancelled PIN screen or any other code leaves the lock
        // state unchanged.
        if (requestCode == 12345 && resultCode == 1) {
            LockUtils.unlock(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_detail);

        String key = getIntent().getStringExtra("key_screen");

        // isEmpty covers both a missing extra (null) and an empty string, so the equals calls
        // below never run on null.
        if (TextUtils.isEmpty(key)) {
            finish();
        } else if (key.equals(feedbackScreen)) {
            FragmentNavigator.addFragment(this, FeedbackFragment.newInstance(), false, null, FeedbackFragment.class.getSimpleName(), false, null);
        } else if (key.equals(settingsScreen) || key.equals(aboutScreen) || key.equals(deleteScreen)) {
            // No fragment is added for these screens
        } else if (key.equals(detailsKey)) {
            // getParcelableExtra returns null when recording_item is absent, and that null goes
            // straight to DetailsFragment.newInstance.
            FragmentNavigator.addFragment(this, DetailsFragment.newInstance(getIntent().getParcelableExtra(recordingItemKey)), false, null, DetailsFragment.class.getSimpleName(), false, null);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so the unlock from a successful PIN
        // entry has already run when this check repeats.
        if (App.lockRequired) {
            this.checkPinLock();
        }
    }
}
