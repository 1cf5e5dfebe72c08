/*
 * Connects the intro screen layout to the view fields declared by IntroBindingBase. mapBindings
 * fills a seven-slot array: slot 0 is the root ConstraintLayout and slots 1 to 6 come from the id
 * table in the static block, each cast to its view type and passed to the base constructor. No
 * variables are bound, so a rebind only clears the dirty flag.
 */
package com.peltemex.callrecorder.onboarding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.common.widgets.AppTextView;
import com.peltemex.callrecorder.zoom.R;

public class IntroBinding extends IntroBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; the constructor reads slots by the same
        // numbers, so both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(R.id.guideline_icon, 2);
        sViewsWithIds.put(R.id.appIcon, 3);
        sViewsWithIds.put(R.id.intro_title, 4);
        sViewsWithIds.put(R.id.intro_description, 5);
        sViewsWithIds.put(R.id.bt_grant, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public IntroBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private IntroBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (AppButton) bindings[6]
            , (Guideline) bindings[1]
            , (Guideline) bindings[2]
            , (AppTextView) bindings[5]
            , (AppTextView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing to bind, running the bindings only marks them clean, after which
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the single binding dirty until the next executeBindings.
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
