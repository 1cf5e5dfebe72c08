/*
 * Maps an inflated layout's resource id to a new binding object over that layout's root view. Each
 * case builds its binding from the component and view it was given, so the caller gets the binding
 * type that matches the layout. A layout id that no case lists yields null.
 */
package androidx.databinding;

import android.view.View;

import com.peltemex.callrecorder.onboarding.*;
import com.peltemex.callrecorder.zoom.R;

/**
 * The app's map from each layout to its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The cases compare against the R.layout ids. intro_accessibility is the one layout whose
        // binding is not named after it: it builds IntroBinding.
        switch (layoutId) {
            case R.layout.intro_accessibility:
                return new IntroBinding(bindingComponent, view);
            case R.layout.intro_about:
                return new IntroAboutBinding(bindingComponent, view);
            case R.layout.intro_webview:
                return new IntroWebviewBinding(bindingComponent, view);
            case R.layout.intro_permissions:
                return new IntroPermissionsBinding(bindingComponent, view);
            case R.layout.intro_notification:
                return new IntroNotificationBinding(bindingComponent, view);
            case R.layout.intro_system_alert:
                return new IntroSystemAlertBinding(bindingComponent, view);
            case R.layout.intro_power_optimization:
                return new IntroPowerOptimizationBinding(bindingComponent, view);
            case R.layout.activity_detail:
                return new ActivityDetailBinding(bindingComponent, view);
            case R.layout.activity_main:
                return new ActivityMainBinding(bindingComponent, view);
            default:
                // Null tells the caller that this mapper knows no binding for that layout id.
                return null;
        }
    }
}
