/*
 * Supplies the root view for a CalldoradoCustomView: getRootView inflates aftercall_custom_layout
 * with f() as the parent and turns the returned layout into a single tap target that opens
 * SplashScreenActivity. The context passed to the constructor is kept for both the inflation and
 * the launch.
 */
package com.peltemex.callrecorder.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.peltemex.callrecorder.ui.activities.SplashScreenActivity;
import com.peltemex.callrecorder.zoom.R;

public class AfterCallView extends CalldoradoCustomView {

    private Context context;
    private RelativeLayout rootLayout;

    public AfterCallView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getRootView() {

        Log.d(a_4, "onCreateView() 1");

        // View.inflate returns the parent when that is non-null and the inflated root otherwise,
        // and whichever comes back must be a RelativeLayout or the cast throws ClassCastException.
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.aftercall_custom_layout, f());

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(a_4, "onClick: "+view);

                Intent in = new Intent(context, SplashScreenActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an
                // Activity, and Android requires that flag to start an activity from a
                // non-Activity context.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });

        return rootLayout;
    }
}
