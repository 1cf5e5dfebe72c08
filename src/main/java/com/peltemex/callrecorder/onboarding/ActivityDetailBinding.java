/*
 * Binds the activity_detail layout, looking up its one FrameLayout by id when the binding is
 * built.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout activity_detail; it has no variables.
 */
public class ActivityDetailBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;

    public ActivityDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // findViewById returns null when the id is absent, so the layout must keep a view with id
        // container.
        container = root.findViewById(R.id.container);
    }
}
