/*
 * Lays out one recording's details from the Recording passed as the "recording" parcelable
 * argument. It shows the icon AppFilter gives for the recording's package and one text built from
 * the recording_details format string.
 */
package com.peltemex.callrecorder.ui.fragments.details;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.service.appfilter.AppFilter;
import com.peltemex.callrecorder.zoom.R;

import java.text.DateFormat;

/**
 * Shows one recording: its app's icon, call name, phone number, date, duration and size.
 */
public class DetailsFragment extends Fragment {

    /**
     * Use this factory: onCreateView reads the recording back from these arguments under the same
     * key, and arguments survive the fragment being recreated.
     */
    public static DetailsFragment newInstance(Recording recording) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("recording", recording);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // Read back under the key newInstance used. Below, duration is stored in milliseconds and
        // formatElapsedTime takes seconds, so 65000 ms becomes 65 and shows as "01:05"; the date
        // uses the default locale's date-time format.
        Recording recording = getArguments().getParcelable("recording");
        ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageResource(AppFilter.getAppIcon(recording.getPackageName()));
        ((TextView) view.findViewById(R.id.tv_details)).setText(getString(R.string.recording_details,
                recording.getCallName(), recording.getPhoneNumber(),
                DateFormat.getDateTimeInstance().format(recording.getDate()),
                DateUtils.formatElapsedTime(recording.getDuration() / 1000), recording.getFileSize()));
        return view;
    }
}
