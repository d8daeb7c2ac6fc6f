// Stand-in for the Hikvision open-platform video player (not rebuilt): no
// stream is decoded. startRealPlay (blocking, as in the SDK) succeeds when a surface was set and
// the preview URL's host accepts a TCP connection; the SUCCESS status then goes to the callback.
// As no frame is ever decoded, capturePicture writes a plain black picture. getLastError tells why a
// call failed: 1 no surface, 2 bad URL, 3 host unreachable, 4 not playing, 5 picture not written.
package com.hikvision.open.hikvideoplayer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class HikVideoPlayer {
    private SurfaceTexture surface;
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile int lastError;

    HikVideoPlayer() {
    }

    public void setSurfaceTexture(SurfaceTexture surface) {
        this.surface = surface;
    }

    public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
        if (surface == null) {
            return fail(1);
        }
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            return fail(2);
        }
        int port = uri.getPort() > 0 ? uri.getPort() : "rtsp".equalsIgnoreCase(uri.getScheme()) ? 554 : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
        } catch (IOException | IllegalArgumentException e) {
            return fail(3);
        }
        playing = true;
        paused = false;
        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
        return true;
    }

    public boolean pause() {
        if (!playing || paused) {
            return fail(4);
        }
        paused = true;
        return true;
    }

    public boolean resume() {
        if (!playing || !paused) {
            return fail(4);
        }
        paused = false;
        return true;
    }

    public boolean stopPlay() {
        if (!playing) {
            return fail(4);
        }
        playing = false;
        paused = false;
        return true;
    }

    public boolean capturePicture(String path) {
        if (!playing) {
            return fail(4);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out) || fail(5);
        } catch (IOException e) {
            return fail(5);
        }
    }

    public int getLastError() {
        return lastError;
    }

    private boolean fail(int error) {
        lastError = error;
        return false;
    }
}
