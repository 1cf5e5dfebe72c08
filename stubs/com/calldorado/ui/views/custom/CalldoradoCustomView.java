// Stand-in for the Calldorado SDK: the base of a custom after-call view. f() is the parent its
// layout is inflated into, getRootView() the view the after-call screen shows.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class CalldoradoCustomView {

    protected static final String a_4 = "CalldoradoCustomView";

    private final RelativeLayout parent;

    public CalldoradoCustomView(Context context) {
        parent = new RelativeLayout(context);
    }

    protected ViewGroup f() {
        return parent;
    }

    public abstract View getRootView();
}
