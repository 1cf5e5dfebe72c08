/*
 * Routes each launch to the intro while IntroActivity still requires it, otherwise to the main
 * screen, then finishes itself so back does not return here.
 */
package com.peltemex.callrecorder.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the intro while it is required, else the main screen, with its extras.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, IntroActivity.isIntroRequired(this) ? IntroActivity.class : MainActivity.class);
        // Extras are copied so values such as a "from" entry reach the screen opened; a launch
        // without extras gives null here and nothing is copied.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
