/*
 * Binds the intro_webview layout by finding its web view and agreement check box once, when the
 * binding is constructed.
 */
package com.peltemex.callrecorder.onboarding;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.peltemex.callrecorder.zoom.R;

/**
 * Binding for layout intro_webview; it has no variables.
 */
public class IntroWebviewBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;
    @NonNull
    public final CheckBox agreeCheckBox;

    public IntroWebviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields; both ids must exist in the layout, or findViewById leaves the fields
        // null.
        super(bindingComponent, root, 0);
        webView = root.findViewById(R.id.webView);
        agreeCheckBox = root.findViewById(R.id.agreeCheckBox);
    }
}
