/*
 * Binds the intro_permissions layout by finding its title, description and grant button once, when
 * the binding is constructed from the root view.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.common.widgets.AppTextView;
import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout intro_permissions; it has no variables.
 */
public class IntroPermissionsBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView descriptionText;
    @NonNull
    public final AppButton grantButton;

    public IntroPermissionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields. All three lookups run once on the given root, and each needs its id
        // present in the layout, or the field is null.
        super(bindingComponent, root, 0);
        titleText = root.findViewById(R.id.titleText);
        descriptionText = root.findViewById(R.id.descriptionText);
        grantButton = root.findViewById(R.id.grantButton);
    }
}
