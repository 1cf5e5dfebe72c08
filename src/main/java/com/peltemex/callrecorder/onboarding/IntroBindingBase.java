/*
 * Holds the six views of intro_accessibility as final fields that a subclass hands in through the
 * constructor, unlike the other bindings, which find their views themselves. The subclass also
 * chooses how many local fields ViewDataBinding watches, and passes that count through.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.widgets.AppButton;
import com.common.widgets.AppTextView;

/**
 * The views of layout intro_accessibility; IntroBinding binds them.
 */
public abstract class IntroBindingBase extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView appIcon;
    @NonNull
    public final AppButton grantButton;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Guideline guidelineIcon;
    @NonNull
    public final AppTextView introDescription;
    @NonNull
    public final AppTextView introTitle;

    /**
     * Only stores what it receives. A subclass must resolve every view in the arguments it passes
     * here, because nothing looks them up afterwards.
     */
    protected IntroBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               AppCompatImageView appIcon, AppButton grantButton, Guideline guideline,
                               Guideline guidelineIcon, AppTextView introDescription, AppTextView introTitle) {
        super(bindingComponent, root, localFieldCount);
        this.appIcon = appIcon;
        this.grantButton = grantButton;
        this.guideline = guideline;
        this.guidelineIcon = guidelineIcon;
        this.introDescription = introDescription;
        this.introTitle = introTitle;
    }
}
