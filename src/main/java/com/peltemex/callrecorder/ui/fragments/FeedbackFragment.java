/*
 * Shows a feedback text box whose send button builds an email intent and offers it through a
 * chooser. The subject comes from the feedback string and the body from the box's text.
 */
package com.peltemex.callrecorder.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.peltemex.callrecorder.zoom.R;

/**
 * A message box whose text the send button hands to an email app.
 */
public class FeedbackFragment extends Fragment {

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // Final so the click listener can read it; the text is read on each click, not when the
        // view is created.
        final EditText messageText = view.findViewById(R.id.et_feedback);
        view.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a bare mailto: URI limits the choice to email apps and sets no
                // recipient, so the user fills one in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
                intent.putExtra(Intent.EXTRA_TEXT, messageText.getText().toString());
                startActivity(Intent.createChooser(intent, getString(R.string.send)));
            }
        });
        return view;
    }
}
