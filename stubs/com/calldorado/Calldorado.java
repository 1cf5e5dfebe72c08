// Stand-in for the Calldorado caller-ID / ad SDK (an ad service, not rebuilt): it keeps the user's
// consents, counts its starts and keeps the custom view the app hands it; it shows no screen.
package com.calldorado;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.ui.views.custom.CalldoradoCustomView;

import java.util.HashMap;
import java.util.Map;

public class Calldorado {

    public enum Condition {
        EULA, PRIVACY_POLICY
    }

    /** The view the app shows on the after-call screen. */
    public static CalldoradoCustomView customView;

    public static int starts;

    /** Starts the SDK. */
    public static void k(Context context) {
        starts++;
    }

    /** The conditions the user has not accepted yet. */
    public static Map<Condition, Boolean> e(Context context) {
        Map<Condition, Boolean> needs = new HashMap<>();
        for (Condition condition : Condition.values()) {
            if (!prefs(context).getBoolean(condition.name(), false)) {
                needs.put(condition, false);
            }
        }
        return needs;
    }

    /** Stores the user's consents. */
    public static void a(Context context, Map<Condition, Boolean> consents) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<Condition, Boolean> consent : consents.entrySet()) {
            editor.putBoolean(consent.getKey().name(), consent.getValue());
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
    }
}
