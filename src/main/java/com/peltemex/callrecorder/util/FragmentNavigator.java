/*
 * Puts a fragment into the activity's R.id.container in one transaction, optionally replacing what
 * is there and recording it on the back stack.
 */
package com.peltemex.callrecorder.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peltemex.callrecorder.zoom.R;

public class FragmentNavigator {

    /** Adds (or replaces with) the fragment in the activity's container under the tag. */
    public static void addFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack,
                                   String backStackName, String tag, boolean replace, Bundle arguments) {
        // Null arguments keep whatever the fragment already holds.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (replace) {
            // replace removes every fragment now in the container; add stacks the new one over
            // them.
            transaction.replace(R.id.container, fragment, tag);
        } else {
            transaction.add(R.id.container, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        // commit only schedules the transaction to run later on the main thread, and it throws if
        // the activity has already saved its state.
        transaction.commit();
    }
}
