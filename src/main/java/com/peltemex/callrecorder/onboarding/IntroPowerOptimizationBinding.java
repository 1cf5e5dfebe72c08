/*
 * Binds the intro_power_optimization layout by finding its optimize and skip buttons once, when
 * the binding is constructed.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout intro_power_optimization; it has no variables.
 */
public class IntroPowerOptimizationBinding extends ViewDataBinding {

    @NonNull
    public final AppButton optimizeButton;
    @NonNull
    public final AppButton skipButton;

    public IntroPowerOptimizationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields; both button ids must exist in the layout, or findViewById leaves the
        // fields null.
        super(bindingComponent, root, 0);
        optimizeButton = root.findViewById(R.id.optimizeButton);
        skipButton = root.findViewById(R.id.skipButton);
    }
}
