/*
 * Binds the intro_notification layout by finding its single grant button once, when the binding is
 * constructed.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout intro_notification; it has no variables.
 */
public class IntroNotificationBinding extends ViewDataBinding {

    @NonNull
    public final AppButton grantButton;

    public IntroNotificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields; without a grantButton id in the layout, the field would be null.
        super(bindingComponent, root, 0);
        grantButton = root.findViewById(R.id.grantButton);
    }
}
