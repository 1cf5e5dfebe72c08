/*
 * Binds the activity_main layout by looking up its subtitle text, premium and feedback buttons and
 * recordings list once, in the constructor. MainActivity reads these final fields to fill the list
 * and to wire the buttons.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout activity_main; it has no variables.
 */
public class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final AppButton premiumButton;
    @NonNull
    public final AppButton feedbackButton;
    @NonNull
    public final ListView recordingsList;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields, because no observable variables need watching. Each lookup below
        // needs its id in the layout, or the field is null.
        super(bindingComponent, root, 0);
        subtitleText = root.findViewById(R.id.subtitleText);
        premiumButton = root.findViewById(R.id.premiumButton);
        feedbackButton = root.findViewById(R.id.feedbackButton);
        recordingsList = root.findViewById(R.id.recordingsList);
    }
}
