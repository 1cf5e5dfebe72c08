/*
 * open turns an intent into a created and resumed activity by loading the class its component
 * names. start follows at most one forward, and print walks the resulting view tree.
 */
package com.peltemex.callrecorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app under Robolectric as its host does (mvn test -Dtest=Launcher). It
 * launches the manifest's launcher activity, follows the activity that opens, and prints that
 * screen's activity name and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest's launcher entry, so this starts whatever
        // activity that entry names.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(intent);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed; if the second screen also forwards, that next screen is not
        // opened.
        if (next != null) {
            activity = open(next);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, and a class missing from the classpath throws
        // ClassNotFoundException.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // Buttons and other TextView subclasses print too. isShown is false when the view or any
        // ancestor is hidden, so texts inside hidden groups are left out even though every group
        // is walked.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // The walk is depth-first in child order, so lines come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
