/*
 * Records one call as a foreground service. onStartCommand reads the call extras, picks the first
 * app filter that allows the package, and either stops at once or starts a RecordingSession and
 * inserts a Recording row with status 0, keeping its id. While recording, an optional floating
 * bubble toggles a thread that keeps forcing speakerphone on. onDestroy stops the session,
 * resolves a contact id, fills the row with the session's audio settings, file, duration and size,
 * sets status 1, keeps or deletes the row depending on file size, then asks MediaStoreHelper to
 * scan the file. The static instance is reachable through getInstance from onCreate until cleanup.
 */
package com.peltemex.callrecorder.recorder;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peltemex.callrecorder.App;
import com.peltemex.callrecorder.repository.db.contacts.Contact;
import com.peltemex.callrecorder.repository.db.contacts.ContactsDbHelper;
import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.service.NotificationService;
import com.peltemex.callrecorder.service.appfilter.AppFilter;
import com.peltemex.callrecorder.util.Analytics;
import com.peltemex.callrecorder.util.MediaStoreHelper;
import com.peltemex.callrecorder.util.NotificationHelper;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.zoom.R;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesManager;
import com.txusballesteros.bubbles.OnInitializedCallback;

import java.io.File;
import java.util.Date;

import timber.log.Timber;

public class AudioRecorderService extends Service {

    /**
     * Default shared preferences of the application context, read on each start for the
     * USE_SPEAKER_PHONE choice.
     */
    private SharedPreferences preferences;

    private BubblesManager bubbleManager;

    /**
     * Filled from the start intent; incoming later decides how onDestroy picks the contact id.
     */
    private String phoneNumber = null;
    private boolean incoming = false;
    /**
     * Tracks whether the speaker thread is running; the bubble icon and click action are chosen
     * from it.
     */
    private boolean speakerOn = false;
    private Contact contact;
    /**
     * Name used in the contact key: the caller name, a localized unknown label, or the file name.
     */
    private String contactName;
    private AudioManager audioManager;
    /**
     * Created in onCreate; onDestroy finalizes the row only if this session started and has not
     * been stopped yet.
     */
    private RecordingSession recordingSession;

    /**
     * Set in onCreate and cleared in stopRecordingAndCleanUp, so getInstance returns null outside
     * that window.
     */
    private static AudioRecorderService instance;

    /**
     * Row id from the insert in onStartCommand; -1 means no row, and onDestroy then skips the
     * database update.
     */
    private long recordingId = -1;

    /**
     * Loop that holds speakerphone on; replaced by startSpeaker, interrupted and joined by
     * stopSpeaker.
     */
    Thread speakerThread;

    // We have it for every running service if there is dedicated rules for launching the recording
    AppFilter recordingRule;

    /**
     * bubbleManagerReady becomes true only in the bubble manager's initialization callback; until
     * then, a request to show the bubble is held in bubblePending.
     */
    boolean bubbleManagerReady = false;
    boolean bubblePending = false;

    private void showBubbleIfReady() {
        if (bubbleManagerReady) {
            // When the manager is ready but overlay permission is missing, the request is dropped
            // rather than kept pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showBubble();
                }
            }
        } else {
            bubblePending = true;
        }
    }

    private void showBubble() {
        BubbleLayout bubbleView =
                (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.bubble_layout, null);

        AppCompatImageView iconSpeaker = bubbleView.findViewById(R.id.iv_speaker);
        if (speakerOn) {
            iconSpeaker.setImageResource(R.drawable.ic_loudspeaker_off);
        } else {
            iconSpeaker.setImageResource(R.drawable.ic_loudspeaker_on);
        }

        bubbleView.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
            @Override
            public void onBubbleRemoved(BubbleLayout bubble) {
            }
        });

        bubbleView.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {

            @Override
            public void onBubbleClick(BubbleLayout bubble) {
                // The speaker state is read at click time: when on, the click stops it, otherwise
                // it starts it, updating the icon in the same step.
                AppCompatImageView iconSpeaker = bubble.findViewById(R.id.iv_speaker);
                if (speakerOn) {
                    iconSpeaker.setImageResource(R.drawable.ic_loudspeaker_off);
                    stopSpeaker();
                } else {
                    iconSpeaker.setImageResource(R.drawable.ic_loudspeaker_on);
                    startSpeaker();
                }
            }
        });

        bubbleView.setShouldStickToWall(true);

        Point size = new Point();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        // The bubble starts 60 px right of the screen centre, e.g. (600, 960) on a 1080x1920
        // display; it is added only when a manager exists.
        int x = (size.x / 2) + 60;
        int y = (size.y / 2);
        if (bubbleManager != null) {
            bubbleManager.addBubble(bubbleView, x, y);
        }
    }

    /**
     * Returns call duration
     *
     * @param contentURI uri of the recorded file
     * @return duration in milliseconds, or 0 on failure
     */
    private long getDurationMillis(Uri contentURI) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The URI's path is used as a file path; a missing duration makes parseLong throw,
            // which is caught and reported as 0.
            retriever.setDataSource(contentURI.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        } finally {
            try {
                // release is attempted in every case, and its own failure does not change the
                // returned value.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns file size in Kb
     *
     * @param uri full path
     * @return size in Kb, or 0 when unavailable
     */
    private long getFileSizeKb(Uri uri) {
        try {
            if (uri != null && uri.getPath() != null) {
                File file = new File(uri.getPath());
                // Integer division rounds down, so a 1023-byte file reports 0 and onDestroy
                // deletes its recording as empty.
                return file.length() / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Utility method to extract boolean extra from the intent
     *
     * @param intent target intent
     * @param key    key to extract
     * @return extracted extra or defVal
     */
    private boolean getBooleanExtraOrDefault(Intent intent, String key, boolean defVal) {
        return intent.hasExtra(key) ? intent.getBooleanExtra(key, defVal) : defVal;
    }

    /**
     * Utility method to extract integer extra from the intent
     *
     * @param intent target intent
     * @param key    key to extract
     * @return extracted extra or NA i.e -1
     */
    private int getIntExtraOrDefault(Intent intent, String key) {
        // A missing source gives -1, which counts as a known source in onStartCommand and
        // therefore needs a matching app filter.
        return intent.hasExtra(key) ? intent.getIntExtra(key, -1) : -1;
    }

    public static AudioRecorderService getInstance() {
        return instance;
    }

    /**
     * Utility method to extract string extra from the intent
     *
     * @param intent target intent
     * @param key    key to extract
     * @return extracted extra or null
     */
    private String getStringExtraOrNull(Intent intent, String key) {
        return intent.hasExtra(key) ? intent.getStringExtra(key) : null;
    }

    /**
     * Replaces path separators so the value can be used as part of a single file name
     *
     * @param value text to place in a file name
     * @return value without path separators
     */
    private static String toFileNamePart(String value) {
        // For example "A/B\C" becomes "A_B_C"; callers pass a non-empty name, since empty names
        // are replaced first.
        return value.replace('/', '_').replace('\\', '_');
    }

    private void createBubble() {
        // The callback marks the manager ready and shows a bubble that was requested before
        // initialization finished.
        BubblesManager.Builder bubblesManagerBuilder = new BubblesManager.Builder(this);

        bubblesManagerBuilder.setTrashLayout(R.layout.bubble_trash_layout);
        bubblesManagerBuilder.setInitializationCallback(new OnInitializedCallback() {
            @Override
            public void onInitialized() {
                bubbleManagerReady = true;
                if (bubblePending) {
                    bubblePending = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(AudioRecorderService.this)) {
                            showBubble();
                        }
                    }
                }
            }
        });

        //Add bubble manager
        bubbleManager = bubblesManagerBuilder.build();
        bubbleManager.k();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start and stop.
        return null;
    }

    /**
     * Shared by the normal and SQL-error exits of onDestroy: drops the static instance, removes
     * the foreground notification and calls l() on the bubble manager when one exists.
     */
    private void stopRecordingAndCleanUp() {
        // remove recoder instance
        clearInstance();

        stopForeground(true);
        if (bubbleManager != null) {
            bubbleManager.l();
        }
    }

    private void clearInstance() {
        instance = null;
    }

    /**
     * Start service in foreground.
     */
    @SuppressLint("WrongConstant")
    private void startForegroundNotification() {
        // From Q the call also names the media projection foreground type; both branches use
        // notification id 545.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(545,
                    NotificationHelper.createNotification(this, 1, 0),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(545,
                    NotificationHelper.createNotification(this, 1, 0));
        }
    }

    void logMessage(String message) {
        Timber.tag("C#R_RecorderService")
                .w(message);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        recordingSession = new RecordingSession();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            try {
                // A failure to set the parameter is logged and the service starts anyway.
                audioManager.setParameters("noise_suppression=on");
            } catch (Exception ex) {
                Timber.tag("C#R_RecorderService")
                        .e(ex);
            }
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(App.getAppContext());

        // Published only after the session and audio manager exist.
        instance = this;
    }

    @Override
    public void onDestroy() {
        logMessage("RecorderService is stopping now...");
        // The speaker is turned off first, whether or not a recording is being finalized.
        stopSpeaker();

        // Only a session that started and has not been stopped is finalized; otherwise onDestroy
        // just cleans up.
        if (recordingSession.isStarted() && !recordingSession.isStopped()) {
            recordingSession.stop();

            ContactsDbHelper contactsDbHelper = new ContactsDbHelper(getApplicationContext());
            SQLiteDatabase db = contactsDbHelper.getWritableDatabase();

            long contactId;
            // Incoming calls are attached to the contact flagged private_number=1, created on
            // first use; when several match, the first row is taken.
            if (this.incoming) {
                //searching for private number
                Cursor cursor = db.query(
                        "contacts",
                        new String[]{"_id"},
                        "private_number=1", null, null, null, null
                );
                if (cursor.getCount() == 0) {
                    //create new conatact for private number
                    Contact privateContact = new Contact();
                    privateContact.setPrivateNumber(true);
                    try {
                        privateContact.save();
                    } catch (SQLException ex) {
                        // If saving the private contact fails, the service cleans up and returns
                        // without updating the recording row.
                        logMessage("SQL exception: " + ex.getMessage());
                        cursor.close();
                        // make sure to stop service
                        super.onDestroy();
                        stopRecordingAndCleanUp();
                        return;
                    }
                    contactId = privateContact.getId();
                } else {
                    cursor.moveToFirst();
                    contactId =
                            cursor.getLong(cursor.getColumnIndex("_id"));
                }
                cursor.close();
            } else {
                // Outgoing calls use the held contact's id, or -1 when none is set.
                contactId = this.contact != null ? this.contact.getId() : -1;
            }
            if (recordingId != -1) {
                Recording recording = App.getRecordingRepository().findById(recordingId, 0);

                if (recording != null) {
                    Uri fileUri = Uri.parse(recordingSession.getFilePath());

                    // A contact id already on the row is kept; only -1 is replaced.
                    if (recording.getContactId() == -1) {
                        recording.setContactId(contactId);
                    }
                    // Status moves from 0, written at insert, to 1 here.
                    recording.setStatus(1);
                    recording.setAudioSource(recordingSession.getAudioSource());
                    recording.setOutputFormat(recordingSession.getOutputFormat());
                    recording.setAudioEncoder(recordingSession.getAudioEncoder());
                    recording.setFileUri(fileUri.toString());
                    recording.setSampleRate(recordingSession.getSampleRate());
                    recording.setBitRate(recordingSession.getBitRate());
                    recording.setFilePath(recordingSession.getFilePath());
                    recording.setDuration(getDurationMillis(fileUri));
                    recording.setFileSize(getFileSizeKb(fileUri));

                    // The size is computed again; a file under 1 KB counts as empty and its row is
                    // deleted instead of updated.
                    if (getFileSizeKb(fileUri) > 0) {
                        Analytics.getInstance().logRecordingSaved();
                        App.getRecordingRepository().update(recording);
                    } else {
                        Analytics.getInstance().logEmptyRecording();
                        App.getRecordingRepository().delete(recording);
                    }
                    // The scan runs whether the row was updated or deleted.
                    MediaStoreHelper.getInstance(this).scanRecording(recordingId,
                            new File(recordingSession.getFilePath()));
                }
            }
        }

        // super.onDestroy runs before cleanup on this path, as on the error path.
        super.onDestroy();
        stopRecordingAndCleanUp();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Reset on every start; without overlay permission no manager is built, the flag stays
        // false and showBubbleIfReady only sets bubblePending.
        bubbleManagerReady = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                createBubble();
            }
        }

        // Called before any early stop, since a service started with startForegroundService must
        // enter the foreground soon after starting.
        startForegroundNotification();

        phoneNumber = getStringExtraOrNull(intent, "ARG_NUM_PHONE");
        incoming = getBooleanExtraOrDefault(intent, "ARG_INCOMING", false);
        int callSource = getIntExtraOrDefault(intent, "ARG_SOURCE");
        String callName = getStringExtraOrNull(intent, "ARG_NAME");
        String packageName = getStringExtraOrNull(intent, "ARG_PACKAGE_NAME");

        // The first allowed filter wins, so the order of App.getAppFilters decides the rule. The
        // field is reset on every start.
        recordingRule = null;
        for (AppFilter appFilter : App.getAppFilters()) {
            if (appFilter.isAllowed(packageName)) {
                recordingRule = appFilter;
                break;
            }
        }

        // a known call source (not 0) needs a matching app filter
        if (recordingRule != null || callSource == 0 /* UNKNOWN SOURCE */) {
            Date date = new Date(System.currentTimeMillis());

            // With recording switched off the service stops before anything is recorded or
            // inserted.
            if (!Prefs.isRecordingEnabled()) {
                this.stopService();
                return START_NOT_STICKY;
            }

            final String filename;

            // An empty or missing name becomes "UnKnown" in the row and the localized unknown
            // label for the contact key.
            if (TextUtils.isEmpty(callName)) {
                callName = "UnKnown";
                contactName = getResources().getString(R.string.unkown_contact);
            } else {
                contactName = callName;
            }

            // Past the check above, a known source always has a rule here, so this branch is taken
            // when that rule is disabled: source 3 with name "A/B" gives "3_A_B_" followed by the
            // epoch milliseconds.
            if (callSource != 0 &&
                    (recordingRule == null || !recordingRule.isEnabled())) {
                filename = callSource + "_" + toFileNamePart(callName) + "_" + date.getTime();
            } else {
                // unknown source or enabled filter: the file is named by time only
                filename = callSource + "_" + String.valueOf(System.currentTimeMillis());
                // contactName takes the file name too, so the contact key is unique per recording,
                // e.g. "0__0_" followed by the milliseconds.
                contactName = filename;
            }

            try {
                logMessage("Recorder started in onStartCommand()");
                // start may throw RecordingException; then no row is inserted and the service
                // stops itself.
                recordingSession.start(filename);

                Recording recording = new Recording(filename);
                recording.setPhoneNumber(phoneNumber);

                recording.setPackageName(packageName);

                recording.setDate(date);
                recording.setFavorite(false);
                recording.setStatus(0);
                recording.setSynced(false);
                recording.setCallMode(NotificationService.callMode);
                recording.setSource(callSource);

                recording.setCallName(callName);
                // Source and name are joined by a double underscore, e.g. "3__Office" for a
                // disabled-rule call named Office.
                recording.setContactKey(callSource + "__" + contactName /* <- when unknown will contain the file name */);
                recording.setContactId(contact != null ? contact.getId() : -1);

                // The returned row id is kept so onDestroy can finish this same row.
                recordingId = App.getRecordingRepository().insert(recording);

                // Shown only after the row exists; if the manager is not ready yet, the bubble
                // appears from its initialization callback.
                showBubbleIfReady();

                // The preference defaults to false, so speaker mode starts here only when it was
                // turned on.
                boolean isSpeakerOn = preferences.getBoolean("USE_SPEAKER_PHONE", false);
                if (isSpeakerOn) {
                    startSpeaker();
                }
            } catch (RecordingException ex) {
                logMessage("onStartCommand: unable to start recorder: " + ex.getMessage() + " Stoping the service...");
                // The failure is reported to Crashlytics before the service stops.
                FirebaseCrashlytics.getInstance().recordException(ex);
                // make sure to stop service
                stopService();
            }
        } else {
            stopService();
            return START_NOT_STICKY;
        }

        return START_NOT_STICKY;
    }

    void startSpeaker() {
        // Any earlier thread is interrupted so that only the new loop keeps forcing the speaker.
        if (speakerThread != null) {
            speakerThread.interrupt();
        }
        speakerThread = new Thread() {
            @Override
            public void run() {
                logMessage("Speaker has been turned on");
                try {
                    // Every 500 ms the loop reapplies in-call mode and speakerphone, undoing
                    // outside changes; an interrupt ends it either through interrupted() or by
                    // making sleep throw.
                    while (!interrupted()) {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                        if (!audioManager.isSpeakerphoneOn())
                            audioManager.setSpeakerphoneOn(true);
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        speakerThread.start();
        // Set as soon as the thread starts, before its first pass runs.
        speakerOn = true;
    }

    void stopSpeaker() {
        if (speakerThread != null) {
            speakerThread.interrupt();
            try {
                // Waits for the thread's last pass, so it cannot turn the speaker on again below.
                speakerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            logMessage("Speaker has been turned off");
        }
        speakerThread = null;

        // Mode returns to normal only when speakerphone is on, so stopping with the speaker
        // already off leaves the audio mode unchanged.
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        speakerOn = false;
    }

    public void stopService() {
        // From O the foreground notification is removed first; stopSelf then leads to onDestroy,
        // which finalizes any started recording.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        stopSelf();
    }
}
