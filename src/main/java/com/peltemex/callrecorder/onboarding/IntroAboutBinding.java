/*
 * Binds the intro_about layout by finding its title and description text views once, when the
 * binding is constructed from the root view.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppTextView;
import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout intro_about; it has no variables.
 */
public class IntroAboutBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView descriptionText;

    public IntroAboutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields; the layout must contain both ids, or findViewById leaves the field
        // null.
        super(bindingComponent, root, 0);
        titleText = root.findViewById(R.id.titleText);
        descriptionText = root.findViewById(R.id.descriptionText);
    }
}
