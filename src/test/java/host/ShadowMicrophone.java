package host;

import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone in a silent room: what a MediaRecorder records from start to stop goes into its
 * output file as on a device, here silence, as AAC frames (ADTS, mono, 44.1 kHz, 1024 samples a frame),
 * and the media framework reads its length.
 * The start command uses it.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    /** One silent AAC-LC mono frame with its ADTS header (13 bytes long). */
    private static final byte[] SILENT_FRAME = {(byte) 0xFF, (byte) 0xF1, 0x50, 0x40, 0x01, (byte) 0xBF, (byte) 0xFC,
            0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) {
            return;
        }
        long millis = SystemClock.uptimeMillis() - started;
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (long frames = millis * 44100 / 1024 / 1000; frames > 0; frames--) {
                out.write(SILENT_FRAME);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the phone's media framework reads the recording's length
        ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(millis));
    }
}
