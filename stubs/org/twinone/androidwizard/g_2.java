// Stand-in for the onboarding wizard library (not served): an activity that shows its steps one at
// a time above a next button. A step whose N(..) is false is passed over; after the last step r()
// runs, and back where no earlier step applies runs q().
package org.twinone.androidwizard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class g_2 extends AppCompatActivity {

    private final List<h_2> steps = new ArrayList<>();
    private h_2 current;
    private Button nextButton;
    private int containerId;
    private boolean backToPreviousStep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        nextButton = new Button(this);
        nextButton.setId(android.R.id.button1);
        nextButton.setText("Next");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current.D();
            }
        });
        layout.addView(nextButton);
        setContentView(layout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current == null) {
            goOn(-1);
        }
    }

    /** Whether back goes to the step before (true) or cancels the wizard. */
    protected void v(boolean backToPreviousStep) {
        this.backToPreviousStep = backToPreviousStep;
    }

    /** Whether the action bar shows. */
    protected void w(boolean showActionBar) {
        if (getSupportActionBar() != null) {
            if (showActionBar) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /** The wizard is finished. */
    protected abstract void r();

    /** The wizard is cancelled. */
    protected abstract void q();

    void addStep(h_2 step) {
        steps.add(step);
    }

    void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    void next(h_2 step) {
        if (step == current) {
            step.J();
            goOn(steps.indexOf(step));
        }
    }

    private void goOn(int index) {
        current = find(index, 1);
        if (current == null) {
            r();
        } else {
            show(current);
        }
    }

    private h_2 find(int index, int direction) {
        for (int i = index + direction; i >= 0 && i < steps.size(); i += direction) {
            if (steps.get(i).N(this)) {
                return steps.get(i);
            }
        }
        return null;
    }

    private void show(h_2 step) {
        current = step;
        nextButton.setEnabled(false);
        getSupportFragmentManager().beginTransaction().replace(containerId, step).commit();
    }

    @Override
    public void onBackPressed() {
        h_2 previous = backToPreviousStep && current != null ? find(steps.indexOf(current), -1) : null;
        if (previous != null) {
            show(previous);
        } else {
            q();
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
