/*
 * Robolectric tests drive the call recorder the way the app does. broadcast sends a
 * START_RECORDING or STOP_RECORDING intent with package, source, direction and caller extras,
 * idles the main looper so the receivers run, and returns the service start the app queued.
 * Robolectric only records a started service and does not create it, so record builds
 * AudioRecorderService itself from that intent and runs its start command; each test ends a
 * recording with destroy(). row reads the recording table, and writeAudio fakes the captured audio
 * so destroy has a file of a chosen size to judge.
 */
package com.peltemex.callrecorder;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;

import com.peltemex.callrecorder.recorder.AudioRecorderService;
import com.peltemex.callrecorder.repository.db.contacts.ContactsDbHelper;
import com.peltemex.callrecorder.repository.db.entities.Recording;
import com.peltemex.callrecorder.service.appfilter.AppFilter;
import com.peltemex.callrecorder.util.Prefs;
import com.peltemex.callrecorder.zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Robolectric gives each test a fresh application, so the service starts and stops read
     * through shadowOf(app) belong to that test only.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent broadcast(String action, String packageName, int source, boolean incoming) {
        Intent intent = new Intent(action).putExtra("ARG_PACKAGE_NAME", packageName)
                .putExtra("ARG_SOURCE", source).putExtra("ARG_INCOMING", incoming)
                .putExtra("ARG_NUM_PHONE", "555").putExtra("ARG_NAME", "Ann");
        app.sendBroadcast(intent);
        // Idling runs the receivers the broadcast reached before the started service is read;
        // without it the start would not be queued yet.
        shadowOf(app.getMainLooper()).idle();
        // Null when the broadcast started nothing, as a second START does while a recording runs.
        return shadowOf(app).getNextStartedService();
    }

    /** Starts a recording through the controller, as the app does, and returns the running service. */
    private ServiceController<AudioRecorderService> record(String packageName, int source, boolean incoming) {
        Intent start = broadcast("com.peltemex.callrecorder.zoom.START_RECORDING", packageName, source, incoming);
        // The stop resets the controller so a later record call can start a service again, since a
        // START while one is running starts none. The stop comes before the recorder below is
        // built, so it cannot reach that recorder, which keeps running until the test destroys it.
        broadcast("com.peltemex.callrecorder.zoom.STOP_RECORDING", null, 0, false);
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(AudioRecorderService.class, start).create().startCommand(0, 1);
    }

    private Recording row(int status) {
        // Fetches the row with id 1 and the given status, or null; the tests find a status-0 row
        // while the service runs and a status-1 row once it has saved the audio.
        return App.getRecordingRepository().findById(1, status);
    }

    private void writeAudio(Recording recording, int bytes) throws Exception {
        // FileOutputStream does not create folders, so this relies on files/recordings existing
        // once the service has started; the name must match the row's file name for destroy to
        // find the audio.
        File file = new File(app.getFilesDir(), "recordings/" + recording.getFileName() + ".m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are zeros because only the size counts: 2048 bytes lead to a saved file
            // size of 2, while 100 bytes get the recording deleted.
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void controllerStartsTheServiceOnceAndStopsIt() {
        Intent started = broadcast("com.peltemex.callrecorder.zoom.START_RECORDING", "us.zoom.videomeetings", 2, true);
        // The start is aimed at AudioRecorderService and carries every extra the broadcast held.
        assertEquals(AudioRecorderService.class.getName(), started.getComponent().getClassName());
        assertEquals("us.zoom.videomeetings", started.getStringExtra("ARG_PACKAGE_NAME"));
        assertEquals(2, started.getIntExtra("ARG_SOURCE", 0));
        assertTrue(started.getBooleanExtra("ARG_INCOMING", false));
        assertEquals("555", started.getStringExtra("ARG_NUM_PHONE"));
        assertEquals("Ann", started.getStringExtra("ARG_NAME"));
        // Only one service start was queued.
        assertTrue(shadowOf(app).getNextStartedService() == null);

        // A START while a recording runs starts no second service.
        assertNull(broadcast("com.peltemex.callrecorder.zoom.START_RECORDING", "us.zoom.videomeetings", 2, true));

        broadcast("com.peltemex.callrecorder.zoom.STOP_RECORDING", null, 0, false);
        // The STOP stops exactly one service, the one just started.
        assertEquals(AudioRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService());

        // A stop with nothing recording and an empty action stop nothing.
        broadcast("com.peltemex.callrecorder.zoom.STOP_RECORDING", null, 0, false);
        broadcast("", null, 0, false);
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void serviceSavesARecordingWithData() throws Exception {
        ServiceController<AudioRecorderService> service = record("us.zoom.videomeetings", 2, false);
        // The service runs in the foreground, so it has posted a notification.
        assertTrue(shadowOf(service.get()).getLastForegroundNotification() != null);
        Recording recording = row(0);
        // The file name is the source, an underscore and digits, so source 2 gives a name like 2_
        // followed by digits.
        assertTrue(recording.getFileName().matches("2_\\d+"));
        assertEquals("Ann", recording.getCallName());

        writeAudio(recording, 2048);
        // Destroy finishes the recording: the row with id 1 moves from status 0 to status 1.
        service.destroy();

        Recording saved = row(1);
        // 2048 bytes written give a file size of 2.
        assertEquals(2, saved.getFileSize());
        // An outgoing call links no contact, so the id is -1, unlike the incoming calls in the
        // contact test.
        assertEquals(-1, saved.getContactId());
        assertTrue(saved.getFilePath().endsWith(recording.getFileName() + ".m4a"));
        assertEquals(saved.getCallName(), App.getRecordingRepository().getRecordings().get(0).getCallName());
        // Destroy also clears the running instance.
        assertNull(AudioRecorderService.getInstance());
    }

    @Test
    public void serviceDeletesAnEmptyRecording() throws Exception {
        // A null package with source 0 still starts a recording, named 0_ followed by digits.
        ServiceController<AudioRecorderService> service = record(null, 0, false);
        Recording recording = row(0);
        assertTrue(recording.getFileName().matches("0_\\d+"));
        writeAudio(recording, 100);
        service.destroy();
        // 100 bytes count as empty: destroy removes the row instead of saving it.
        assertNull(row(0));
        assertNull(row(1));
    }

    @Test
    public void serviceRecordsNothingWhenDisabledOrWithoutAFilterForAKnownSource() {
        // An unknown package on source 2 makes no row, while us.zoom.videomeetings on the same
        // source makes one in the other tests.
        record("com.example.other", 2, false);
        assertNull(row(0));
        // With recording turned off even that known package makes no row, and the service stops
        // itself.
        Prefs.putBoolean("RECORDING_ENABLED", false);
        ServiceController<AudioRecorderService> service = record("us.zoom.videomeetings", 2, false);
        assertNull(row(0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void incomingCallsShareThePrivateNumberContact() throws Exception {
        for (int call = 1; call <= 2; call++) {
            ServiceController<AudioRecorderService> service = record("us.zoom.videomeetings", 2, true);
            // Ids count up from 1, so the n-th call's in-progress row has id n.
            Recording recording = App.getRecordingRepository().findById(call, 0);
            writeAudio(recording, 2048);
            service.destroy();
        }
        // Both incoming calls must reuse a single contact flagged private_number.
        Cursor contacts = new ContactsDbHelper(app).getReadableDatabase().query("contacts", null, "private_number=1", null, null, null, null);
        assertEquals(1, contacts.getCount());
        contacts.moveToFirst();
        // Column 0 is read as the contact's id.
        long contactId = contacts.getLong(0);
        contacts.close();
        List<Recording> recordings = App.getRecordingRepository().getRecordings();
        assertEquals(2, recordings.size());
        assertEquals(contactId, recordings.get(0).getContactId());
        assertEquals(contactId, recordings.get(1).getContactId());
    }

    @Test
    public void bubbleTogglesTheSpeaker() throws Exception {
        // Overlay permission is granted before recording so the service shows its bubble.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<AudioRecorderService> service = record("us.zoom.videomeetings", 2, false);
        WindowManager windowManager = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Robolectric's window manager shadow lists the views added as windows; the bubble must be
        // the only one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(1, views.size());
        View bubble = views.get(0);
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);

        bubble.performClick();
        // Polls up to 50 times 20 ms, about one second, for the first click to switch the speaker
        // on; the second click below is checked at once.
        for (int i = 0; i < 50 && !audio.isSpeakerphoneOn(); i++) {
            Thread.sleep(20);
        }
        assertTrue(audio.isSpeakerphoneOn());
        // The speaker image switches to the loudspeaker-on drawable.
        assertEquals(R.drawable.ic_loudspeaker_on, shadowOf(((android.widget.ImageView) bubble.findViewById(R.id.iv_speaker)).getDrawable()).getCreatedFromResId());

        bubble.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        service.destroy();
        // Destroying the service takes the bubble off the window.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
    }

    @Test
    public void appIconFollowsThePackage() {
        // Each package pairs with the icon at the same index; the last two, an unknown package and
        // null, both fall back to the telephone icon.
        String[] packages = {"com.whatsapp", "us.zoom.videomeetings", "org.telegram.messenger", "com.facebook.orca",
                "com.skype.raider", "org.thoughtcrime.securesms", "com.example.other", null};
        int[] icons = {R.drawable.ic_whatsapp_svg, R.drawable.ic_zoom_png, R.drawable.ic_telegram, R.drawable.ic_messenger,
                R.drawable.ic_skype_svg, R.drawable.ic_signal, R.drawable.ic_icon_telephone, R.drawable.ic_icon_telephone};
        for (int i = 0; i < packages.length; i++) {
            // The package is the failure message, so a failing case names itself.
            assertEquals(packages[i], icons[i], AppFilter.getAppIcon(packages[i]));
        }
    }
}
