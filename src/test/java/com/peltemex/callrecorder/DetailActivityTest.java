/*
 * Robolectric tests of DetailActivity: the screen key in the intent picks which fragment, if any,
 * it shows. The pin-lock preference makes it ask for a PIN through EnterPinActivity until one
 * succeeds. A last test checks that clicking the after-call view opens the splash screen in a new
 * task.
 */
package com.peltemex.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.amirarcane.lockscreen.activity.EnterPinActivity;
import com.calldorado.Calldorado;
import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.ui.activities.DetailActivity;
import com.peltemex.callrecorder.ui.activities.SplashScreenActivity;
import com.peltemex.callrecorder.ui.fragments.FeedbackFragment;
import com.peltemex.callrecorder.ui.fragments.details.DetailsFragment;
import com.peltemex.callrecorder.util.PreferenceHelper;
import com.peltemex.callrecorder.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Puts the screen key and recording extras on the intent and drives the activity through
     * create, start and resume; either extra may be null.
     */
    private ActivityController<DetailActivity> open(String key, Recording recording) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("key_screen", key).putExtra(DetailActivity.recordingItemKey, recording);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    @Test
    public void showsTheScreenItsKeyNames() {
        DetailActivity feedback = open("Feedback", null).get();
        // The fragment is found by the tag DetailActivity gives it, which matches its class's
        // simple name.
        assertTrue(feedback.getSupportFragmentManager().findFragmentByTag("FeedbackFragment") instanceof FeedbackFragment);

        Recording recording = new Recording("2_1");
        recording.setCallName("Ann");
        recording.setPhoneNumber("555");
        recording.setPackageName("com.skype.raider");
        recording.setDate(new Date(0));
        recording.setFileSize(7);
        DetailActivity details = open("key_details", recording).get();
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("DetailsFragment") instanceof DetailsFragment);
        // The icon is checked by the resource it was created from, the one AppFilter maps this
        // package to.
        assertEquals(R.drawable.ic_skype_svg, shadowOf(details.<ImageView>findViewById(R.id.iv_app_icon).getDrawable()).getCreatedFromResId());
        String text = details.<TextView>findViewById(R.id.tv_details).getText().toString();
        // The date line depends on the machine's time zone and locale, so only the ends are
        // checked. Duration was never set, so 0 ms shows as "00:00".
        assertTrue(text, text.startsWith("Ann\n555\n") && text.endsWith("\n00:00\n7 KB"));

        // These keys are accepted but add no fragment, and the activity stays open.
        for (String key : new String[]{"Settings", "About", "Delete"}) {
            DetailActivity screen = open(key, null).get();
            assertFalse(screen.isFinishing());
            assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());
        }
        // A missing or unknown key finishes the activity at once.
        assertTrue(open(null, null).get().isFinishing());
        assertTrue(open("Unknown", null).get().isFinishing());
    }

    @Test
    public void pinLockAsksUntilUnlocked() {
        // Turning on cr_pin_lock makes the next screen request a PIN for a result.
        PreferenceHelper.get(RuntimeEnvironment.getApplication()).edit().putBoolean("cr_pin_lock", true).apply();
        ActivityController<DetailActivity> controller = open("Settings", null);
        Intent pin = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(EnterPinActivity.class.getName(), pin.getComponent().getClassName());

        // A cancelled result leaves the lock in place, so the next resume asks again.
        shadowOf(controller.get()).receiveResult(pin, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        assertTrue(App.lockRequired);
        pin = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // Result code 1 unlocks; after it no further PIN screen is started.
        shadowOf(controller.get()).receiveResult(pin, 1, null);
        controller.pause().resume();
        assertFalse(App.lockRequired);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void noPinWithoutThePreference() {
        // With no cr_pin_lock value the lock is off and no activity is started for a result.
        assertNull(shadowOf(open("Settings", null).get()).getNextStartedActivityForResult());
    }

    @Test
    public void afterCallViewOpensTheSplashScreen() {
        // Clicking the after-call view in Calldorado.customView must start the splash screen.
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from outside an activity.
        Calldorado.customView.getRootView().performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
