package com.prilevex.operations;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.prilevex.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;

/** The camera is handed a place to write the photo that the phone lets it open. */
@RunWith(RobolectricTestRunner.class)
public class OpenCameraOperationTest {
    @Test
    public void theCameraWritesThroughAContentUri() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.enter(activity);
        Intent intent = new OpenCameraOperation().createIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // a file:// address handed to another app fails on Android 7 and later
        assertEquals("content", output.getScheme());
        // and what the camera writes there is the file the operation reads back
        try (OutputStream photo = activity.getContentResolver().openOutputStream(output)) {
            photo.write(new byte[] {1, 2, 3});
        }
        assertEquals(3, new File(AppContext.getStorageResolver().getFilePath("camera.jpg")).length());
    }
}
