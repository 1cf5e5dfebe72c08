/*
 * Shows the finished recordings from the repository as a plain list of call names and routes taps
 * to DetailActivity. Tapping a row opens that recording's details, with the Recording attached as
 * a Parcelable extra; the feedback button opens the feedback screen. The premium button runs the
 * inherited purchase check, and a completed purchase hides the button. getLayoutId and setBinding
 * supply the layout and store its binding in the inherited field that setupViews reads.
 */
package com.peltemex.callrecorder.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.peltemex.callrecorder.App;
import com.peltemex.callrecorder.base.BaseActivity;
import com.peltemex.callrecorder.onboarding.ActivityMainBinding;
import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.zoom.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The main screen: the saved recordings, feedback and the premium purchase.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setBinding(ActivityMainBinding binding) {
        this.binding = binding;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.app_name);

        // Read once, so the adapter holds a snapshot. Nothing in this class refreshes it, so later
        // recordings appear only after setupViews runs again.
        final List<Recording> recordings = App.getRecordingRepository().getRecordings();
        List<String> names = new ArrayList<>();
        // names is filled in the same order as recordings, so one list position indexes both. With
        // three recordings, tapping row 2 opens recordings.get(2).
        for (Recording recording : recordings) {
            names.add(recording.getCallName());
        }
        binding.recordingsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        binding.recordingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recording is Parcelable, so the whole object travels in the Intent through its
                // writeToParcel.
                startActivity(new Intent(MainActivity.this, DetailActivity.class)
                        .putExtra("key_screen", DetailActivity.detailsKey)
                        .putExtra(DetailActivity.recordingItemKey, recordings.get(position)));
            }
        });

        binding.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the screen key is sent, with no recording attached.
                startActivity(new Intent(MainActivity.this, DetailActivity.class)
                        .putExtra("key_screen", DetailActivity.feedbackScreen));
            }
        });
        binding.premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the purchase flow inherited from BaseActivity; onProductPurchased handles
                // a completed purchase.
                checkPurchase();
            }
        });
    }

    @Override
    protected void onProductPurchased() {
        // GONE also frees the space the button took in the layout.
        binding.premiumButton.setVisibility(View.GONE);
    }

    @Override
    protected void onAdsReady() {
        // The ads stand-in serves no ad, so there is nothing to show.
        Timber.tag("C#R_Main").d("Ads ready");
    }

    @Override
    public void setSubtitleText(String subtitle) {
        // Replaces the header's subtitle text from outside the activity.
        binding.subtitleText.setText(subtitle);
    }
}
