package f.i.a;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

import timber.log.Timber;

/**
 * Hands a finished recording's file on to the system's media store.
 */
public class d_2 {

    private static d_2 instance;

    private final Context context;

    private d_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized d_2 j(Context context) {
        if (instance == null) {
            instance = new d_2(context);
        }
        return instance;
    }

    public void f(long recordingId, File file) {
        if (file.exists()) {
            Timber.tag("C#R_MediaStore").d("Scanning recording %d", recordingId);
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
