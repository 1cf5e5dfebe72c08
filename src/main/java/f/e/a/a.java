package f.e.a;

import android.content.Context;

import com.peltemex.callrecorder.zoom.R;

/**
 * The theme of the app's screens.
 */
public class a {

    public static int a(Context context) {
        return R.style.AppTheme;
    }
}
