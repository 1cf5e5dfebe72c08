// Stand-in for the onboarding wizard library (not served): a step of the wizard, a fragment whose
// view M(..) makes.
package org.twinone.androidwizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class h_2 extends Fragment {

    /** Adds this step to the wizard. */
    public void w(g_2 activity) {
        activity.addStep(this);
    }

    protected abstract View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** Whether the step applies. */
    public boolean N(g_2 activity) {
        return true;
    }

    /** Runs each time the step shows or resumes. */
    protected void O() {
    }

    /** Runs when the user goes on from this step. */
    public void J() {
    }

    /** Enables or disables next. */
    public void K(boolean enabled) {
        z().setNextEnabled(enabled);
    }

    /** Goes on to the next step that applies. */
    public void D() {
        z().next(this);
    }

    public g_2 z() {
        return (g_2) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return M(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        O();
    }
}
