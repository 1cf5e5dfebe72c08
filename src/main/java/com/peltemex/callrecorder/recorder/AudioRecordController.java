/*
 * Turns START_RECORDING and STOP_RECORDING broadcasts into starting and stopping
 * AudioRecorderService. The static flag and component outlive each receiver instance, so a second
 * start is ignored until a stop arrives, and a stop without a start only logs a warning. Call
 * details travel from the broadcast extras into the service intent under the same keys.
 */
package com.peltemex.callrecorder.recorder;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

/**
 * Listen call recording broadcast actions
 */
public class AudioRecordController extends BroadcastReceiver {

    /**
     * Component of the service that was started, used to address the stop and cleared after every
     * stop action.
     */
    private static ComponentName recordingComponent;
    private static boolean isRecording = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (!TextUtils.isEmpty(action)) {


            // Action names are compared exactly; any other non-empty action is ignored without
            // logging.
            if (action.equals("com.peltemex.callrecorder.zoom.START_RECORDING")) {

                // make sure that we are not recording already
                if (isRecording) return;

                Timber.tag("C#R_AudioRecCTLR")
                        .i("Action >> *** Start recording ***");

                Intent audioRecServiceIntent =
                        new Intent(context, AudioRecorderService.class);

                recordingComponent = audioRecServiceIntent.getComponent();

                // Missing extras arrive as null, false or 0. The source is always put on the
                // service intent, so a missing one reaches the service as 0 rather than its own -1
                // default.
                String phoneNumber = intent.getStringExtra("ARG_NUM_PHONE");
                boolean incoming = intent.getBooleanExtra("ARG_INCOMING", false);
                int callSource = intent.getIntExtra("ARG_SOURCE", 0);

                String contactName = intent.getStringExtra("ARG_NAME");

                String packageName = intent.getStringExtra("ARG_PACKAGE_NAME");

                audioRecServiceIntent.putExtra("ARG_NUM_PHONE", phoneNumber);
                audioRecServiceIntent.putExtra("ARG_INCOMING", incoming);
                audioRecServiceIntent.putExtra("ARG_SOURCE", callSource);
                audioRecServiceIntent.putExtra("ARG_NAME", contactName);
                audioRecServiceIntent.putExtra("ARG_PACKAGE_NAME", packageName);

                Timber.tag("C#R_AudioRecCTLR")
                        .d("Ph : " + phoneNumber + ", Incoming : " + incoming + ", Source : " + callSource + ", Name : " + contactName + ", Package : " + packageName);

                // A service started this way must call startForeground soon after, which
                // AudioRecorderService does in onStartCommand.
                ContextCompat.startForegroundService(context, audioRecServiceIntent);

                // Set once the start is requested and stays true until a stop action, whatever the
                // service does afterwards.
                isRecording = true;

            } else if (action.equals("com.peltemex.callrecorder.zoom.STOP_RECORDING")) {

                if (isRecording) {
                    Timber.tag("C#R_AudioRecCTLR")
                            .i("Stop recording > stop service :D");

                    Intent audioRecService =
                            new Intent(context, AudioRecorderService.class);
                    audioRecService.setComponent(recordingComponent);
                    context.stopService(audioRecService);

                    isRecording = false;
                } else {
                    Timber.tag("C#R_AudioRecCTLR")
                            .w("Stop recording > recording not started !!!");
                }
                // Cleared in both branches, so the next start always stores a fresh component.
                recordingComponent =
                        null;
            }

        } else {
            Timber.tag("C#R_AudioRecCTLR")
                    .w("Empty action received!!");
        }
    }
}
