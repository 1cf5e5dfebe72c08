/*
 * Records one call into an MPEG-4 file with AAC audio through MediaRecorder, using fixed settings.
 * start builds the output path, then configures and starts the recorder; stop ends the recording
 * and releases the recorder. The flags report how far the session got, and the getters expose the
 * settings it used.
 */
package com.peltemex.callrecorder.recorder;

import android.media.MediaRecorder;

import com.peltemex.callrecorder.App;

import java.io.File;

/**
 * Records one call with MediaRecorder into the app's recordings folder.
 */
public class RecordingSession {

    private final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private final int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
    private final int audioEncoder = MediaRecorder.AudioEncoder.AAC;
    /**
     * 44100 samples per second. At 128000 bits per second, a 60-second call makes about 960000
     * bytes of audio, near 0.94 MB before container overhead.
     */
    private final int sampleRate = 44100;
    private final int bitRate = 128000;

    private MediaRecorder recorder;
    private String filePath;
    /**
     * Set only when start reaches its end, so it stays false after a RecordingException.
     */
    private boolean started;
    private boolean stopped;

    public void start(String fileName) throws RecordingException {
        // Creates filesDir/recordings if it is missing. mkdirs returns false when the folder
        // already exists, and that result is ignored.
        File folder = new File(App.getAppContext().getFilesDir(), "recordings");
        folder.mkdirs();
        // The .m4a extension is always added; fileName call1 gives filesDir/recordings/call1.m4a.
        filePath = new File(folder, fileName + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source before output format, format before the
            // encoder and its rate settings, the output file before prepare, and prepare before
            // start.
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setAudioSamplingRate(sampleRate);
            recorder.setAudioEncodingBitRate(bitRate);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception ex) {
            // Frees the native recorder on any setup failure before rethrowing, and started stays
            // false.
            recorder.release();
            throw new RecordingException(ex);
        }
        started = true;
    }

    public void stop() {
        // stop must follow a successful start. release comes right after, so this recorder cannot
        // be used again.
        recorder.stop();
        recorder.release();
        stopped = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isStopped() {
        return stopped;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public int getAudioEncoder() {
        return audioEncoder;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
