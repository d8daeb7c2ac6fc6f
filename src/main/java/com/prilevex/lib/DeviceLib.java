/*
 * Passes playback, photo, file-pick and recording requests to the shared DeviceShell instance,
 * which is fetched on every call. None of these methods returns a result to the caller.
 */
package com.prilevex.lib;

import com.prilevex.TimeSpan;
import com.prilevex.device.DeviceShell;
import com.prilevex.device.FileCallback;

public class DeviceLib {

    public void play(String filePath) {
        DeviceShell.getInstance().play(filePath);
    }

    public void stopPlaying() {
        DeviceShell.getInstance().stopPlaying();
    }

    public void takePhoto() {
        DeviceShell.getInstance().takePhoto();
    }

    public void pickPhoto() {
        DeviceShell.getInstance().pickPhoto();
    }

    public void pickFile() {
        DeviceShell.getInstance().pickFile();
    }

    public void record(TimeSpan length, FileCallback callback) {
        // The length and callback are handed on unchanged, and the recording's outcome comes back
        // only through that callback.
        DeviceShell.getInstance().record(length, callback);
    }
}
