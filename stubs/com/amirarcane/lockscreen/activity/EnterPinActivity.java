// Stand-in for the lock-screen library (not served): asks for a PIN. In set mode it stores the PIN;
// otherwise it finishes with result 1 once the PIN matches the stored one.
package com.amirarcane.lockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class EnterPinActivity extends AppCompatActivity {

    private static final String EXTRA_SET_PIN = "set_pin";

    private EditText pinText;

    /** The intent that opens the PIN screen; this stand-in offers no fingerprint. */
    public static Intent n(Context context, boolean setPin, boolean useFingerprint) {
        return new Intent(context, EnterPinActivity.class).putExtra(EXTRA_SET_PIN, setPin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinText = new EditText(this);
        pinText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinText.setHint("PIN");
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPin(pinText.getText().toString());
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pinText);
        layout.addView(okButton);
        setContentView(layout);
    }

    private void checkPin(String pin) {
        SharedPreferences preferences = getSharedPreferences("pin_lock", MODE_PRIVATE);
        if (getIntent().getBooleanExtra(EXTRA_SET_PIN, false)) {
            preferences.edit().putString("pin", pin).apply();
        } else if (!pin.equals(preferences.getString("pin", null))) {
            pinText.setText("");
            pinText.setError("Wrong PIN");
            return;
        }
        setResult(1);
        finish();
    }
}
