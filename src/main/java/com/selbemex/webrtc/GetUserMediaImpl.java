/*
 * Builds local audio and video tracks on request and keeps, per track id, the track's source,
 * capture controller and texture helper, so later calls by id can adapt, pause, switch or tear
 * them down. getUserMedia makes the sources with RTCManager's factory and initializes the capturer
 * with a FanOut observer. For the camera, it adds two more sources ("bigVideo", "smallVideo") to
 * the same FanOut, so one capture feeds all three. Each stream it makes is put in
 * RTCManager.localStreams before capture starts and before the callback runs. mediaStreamTrackStop
 * undoes the registrations of one track id.
 */
package com.selbemex.webrtc;

import android.content.Context;
import android.graphics.Bitmap;

import com.selbemex.SELBEMEXPreferences;
import com.selbemex.callbacks.VCCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CapturerObserver;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Local media for RTCManager: the microphone and one video capture per request, as tracks of new
 * local streams. The camera of a conference call feeds three sources: the preview, the big video
 * that is sent ("bigVideo") and the small one sent beside it ("smallVideo").
 */
class GetUserMediaImpl {
    private final Context context;
    /**
     * Uses the Camera1 API; false asks it not to capture to a texture.
     */
    private final CameraEnumerator cameraEnumerator = new Camera1Enumerator(false);
    /**
     * Keyed by track id. getTrack, controllerOf and mediaStreamTrackStop look only here, so an id
     * missing from this map is ignored by them.
     */
    private final Map<String, LocalTrack> tracks = new ConcurrentHashMap<>();
    /**
     * Holds only the sources made by sentStream, keyed "bigVideo" or "smallVideo". A second camera
     * getUserMedia overwrites both entries, and the names then reach the newer sources.
     */
    private final Map<String, VideoSource> namedSources = new ConcurrentHashMap<>();
    /**
     * Keyed by audio track id so that mediaStreamTrackStop can dispose the source together with
     * its track.
     */
    private final Map<String, AudioSource> audioSources = new ConcurrentHashMap<>();
    /**
     * Records which FanOut feeds each video source, so stopping one source can detach it from a
     * capture that still feeds the others.
     */
    private final Map<VideoSource, FanOut> fanOuts = new ConcurrentHashMap<>();
    /**
     * Keyed by the preview track id only; the big and small sources share the preview's helper and
     * have no entry.
     */
    private final Map<String, SurfaceTextureHelper> textureHelpers = new ConcurrentHashMap<>();
    private Context activity;

    GetUserMediaImpl(Context context) {
        this.context = context;
    }

    void setActivity(Context activity) {
        this.activity = activity;
    }

    String[] getCameraDevices() {
        return cameraEnumerator.getDeviceNames();
    }

    /** One entry per camera (deviceId, label, kind "video", facing "front"/"back") and the microphone. */
    List<Map<String, String>> mediaStreamTrackGetSources() {
        // Camera entries come first, then the fixed "audio-1" microphone entry, so the list has
        // one more entry than there are cameras; with no camera it holds just the microphone.
        List<Map<String, String>> sources = new ArrayList<>();
        for (String name : cameraEnumerator.getDeviceNames()) {
            Map<String, String> camera = new HashMap<>();
            camera.put("deviceId", name);
            camera.put("label", name);
            camera.put("kind", "video");
            camera.put("facing", cameraEnumerator.isFrontFacing(name) ? "front" : "back");
            sources.add(camera);
        }
        Map<String, String> microphone = new HashMap<>();
        microphone.put("deviceId", "audio-1");
        microphone.put("label", "Audio");
        microphone.put("kind", "audio");
        sources.add(microphone);
        return sources;
    }

    MediaStreamTrack getTrack(String id) {
        // A null id gives null instead of reaching ConcurrentHashMap.get, which throws on a null
        // key.
        LocalTrack track = id == null ? null : tracks.get(id);
        return track == null ? null : track.track;
    }

    /**
     * Fills the stream and registers it with RTCManager, then answers with its id and:
     * for the conference camera, the tracks and the ids of the big and small streams (with no
     * video, the stream itself is the big one and there is no small one); for the image camera,
     * the tracks; for raw H.264, the stream again as the one to send; for any other source, the
     * video track.
     */
    void getUserMedia(Map constraints, VCCallback callback, VCCallback errorCallback, MediaStream mediaStream) {
        RTCManager rtc = RTCManager.getInstance();
        PeerConnectionFactory factory = rtc.mFactory;
        List<MediaStreamTrack> list = new ArrayList<>();
        AudioTrack audio = null;
        // Audio is made only when "audio" holds Boolean.TRUE; a map or the string "true" gives no
        // audio.
        if (Boolean.TRUE.equals(constraints.get("audio"))) {
            AudioSource audioSource = factory.createAudioSource(new MediaConstraints());
            audio = factory.createAudioTrack(UUID.randomUUID().toString(), audioSource);
            // The audio LocalTrack has no video source and no controller, so the by-id video calls
            // skip it.
            audioSources.put(audio.id(), audioSource);
            tracks.put(audio.id(), new LocalTrack(audio, null, null));
            list.add(audio);
        }
        Object video = constraints.get("video");
        // A bare true for "video" gives empty constraints, so the mandatory map is empty and the
        // source falls back to "camera".
        Map videoConstraints = video instanceof Map ? (Map) video : new HashMap();
        Map mandatory = videoConstraints.get("mandatory") instanceof Map ? (Map) videoConstraints.get("mandatory") : new HashMap();
        // For example, {video: {mandatory: {mediaSource: "rawH264"}}} gives source "rawH264", and
        // no mediaSource gives "camera".
        String source = mandatory.get("mediaSource") == null ? "camera" : mandatory.get("mediaSource").toString();
        VideoTrack preview = null;
        Runnable start = null;
        // The FanOut is made even without video so that sentStream can take it. It only gets
        // observers when a video source is added to it.
        FanOut fanOut = new FanOut();
        // Video is made when the constraint is a map or exactly Boolean.TRUE; false, absent or any
        // other value skips capture.
        if (video instanceof Map || Boolean.TRUE.equals(video)) {
            VideoCaptureController controller = new VideoCaptureController(cameraEnumerator, videoConstraints, source,
                    (Bitmap) mandatory.get("bitmap"), (String) mandatory.get("filePath"));
            VideoCapturer capturer = controller.getVideoCapturer();
            // In this case only the error callback answers; the success callback is not called.
            if (capturer == null && controller.imageFileCapturer == null) {
                errorCallback.invoke("no video capturer for " + source);
                return;
            }
            // The preview source is a screencast source only when the capturer says so; an
            // image-file-only capture counts as not a screencast.
            VideoSource videoSource = factory.createVideoSource(capturer != null && capturer.isScreencast());
            // The preview source is the FanOut's first observer, so it gets each frame before the
            // sent sources.
            fanOut.observers.add(videoSource.getCapturerObserver());
            fanOuts.put(videoSource, fanOut);
            preview = factory.createVideoTrack(UUID.randomUUID().toString(), videoSource);
            tracks.put(preview.id(), new LocalTrack(preview, videoSource, controller));
            list.add(preview);
            // One texture helper per capture, on a thread named "CaptureThread", with the shared
            // EGL context, which is null where EGL could not be set up.
            SurfaceTextureHelper textureHelper = SurfaceTextureHelper.create("CaptureThread", EglUtils.getRootEglBaseContext());
            textureHelpers.put(preview.id(), textureHelper);
            // Both capturers, when present, get the same helper and the same FanOut, so frames
            // from either one reach every source.
            for (VideoCapturer c : new VideoCapturer[]{capturer, controller.imageFileCapturer}) {
                if (c != null) {
                    c.initialize(textureHelper, context, fanOut);
                }
            }
            // Capture is only prepared here. It runs after the big and small sources join the
            // FanOut, so every observer is in place before the first frame. Without a camera
            // capturer, the image file is captured at the mandatory width and height (default
            // 1280x720) and 5 fps.
            start = capturer != null ? () -> controller.startCapture(true)
                    : () -> controller.imageFileCapturer.startCapture(intOf(mandatory, "width", 1280), intOf(mandatory, "height", 720), 5);
        }
        // For the camera with video, this stream gets only the preview, and the audio goes to the
        // big stream instead. Every other case puts the audio and the video into this stream.
        boolean camera = "camera".equals(source);
        if (camera && preview != null) {
            mediaStream.addTrack(preview);
        } else {
            if (audio != null) {
                mediaStream.addTrack(audio);
            }
            if (preview != null) {
                mediaStream.addTrack(preview);
            }
        }
        // Registered before the callback, so RTCManager can find the stream by the id that the
        // callback reports.
        rtc.localStreams.put(mediaStream.getId(), mediaStream);
        MediaStream big = null;
        MediaStream small = null;
        if (camera && preview != null) {
            // The sizes and frame rates of the two sent streams come from the stored preferences.
            // Only the big stream carries the audio.
            SELBEMEXPreferences prefs = new SELBEMEXPreferences(context);
            big = sentStream(factory, fanOut, "bigVideo", audio, prefs.getVideoWidthUp(), prefs.getVideoHeightUP(), prefs.getFpsUp());
            small = sentStream(factory, fanOut, "smallVideo", null, prefs.getVideoWidthSmall(), prefs.getVideoHeightSmall(), prefs.getFpsSmall());
        }
        if (start != null) {
            start.run();
        }
        // big and small are set together, only for the camera with video, so small is non-null
        // whenever big is.
        if (big != null) {
            callback.invoke(mediaStream.getId(), list, big.getId(), small.getId());
        } else if (camera) {
            // Camera without video: the audio-only stream also serves as the big stream, and ""
            // marks that there is no small one.
            callback.invoke(mediaStream.getId(), list, mediaStream.getId(), "");
        } else if ("imageCamera".equals(source)) {
            callback.invoke(mediaStream.getId(), list);
        } else if ("rawH264".equals(source)) {
            callback.invoke(mediaStream.getId(), mediaStream.getId());
        } else {
            // preview is null here when no video was asked for.
            callback.invoke(mediaStream.getId(), preview);
        }
    }

    /** A registered local stream with the audio (if any) and a video track of its own, adapted to the size given. */
    private MediaStream sentStream(PeerConnectionFactory factory, FanOut fanOut, String name, AudioTrack audio, int width, int height, int fps) {
        // Each sent stream has a source of its own, fed by the shared FanOut. adaptOutputFormat
        // makes it scale and drop frames; for example, 320, 180, 15 fits the capture into 320x180
        // at no more than 15 frames per second.
        VideoSource videoSource = factory.createVideoSource(false);
        videoSource.adaptOutputFormat(width, height, fps);
        fanOut.observers.add(videoSource.getCapturerObserver());
        // This source gets the same frames as the preview and has no capturer of its own. Its
        // LocalTrack has no controller, so enable, switch and bitmap calls by its id do nothing.
        fanOuts.put(videoSource, fanOut);
        // Replaces any earlier source of the same name.
        namedSources.put(name, videoSource);
        VideoTrack track = factory.createVideoTrack(UUID.randomUUID().toString(), videoSource);
        tracks.put(track.id(), new LocalTrack(track, videoSource, null));
        // When audio is passed, the same track object already in list is added here; it is not a
        // copy.
        MediaStream stream = factory.createLocalMediaStream(UUID.randomUUID().toString());
        if (audio != null) {
            stream.addTrack(audio);
        }
        stream.addTrack(track);
        // Registered like the main stream, so the id returned in the callback resolves in
        // RTCManager.
        RTCManager.getInstance().localStreams.put(stream.getId(), stream);
        return stream;
    }

    /** name: "bigVideo" or "smallVideo", or the id of a video track. */
    void adaptVideoSourceOutputFormat(String name, int width, int height, int fps) {
        // The name is looked up first among the named sources, then as a track id. An unknown name
        // changes nothing, and an audio track id finds a LocalTrack with no source, so it is
        // ignored too.
        VideoSource source = namedSources.get(name);
        if (source == null && tracks.get(name) != null) {
            source = tracks.get(name).source;
        }
        if (source != null) {
            source.adaptOutputFormat(width, height, fps);
        }
    }

    /** A disabled camera stops, and the capture's stand-in image is sent instead. */
    void mediaStreamTrackSetEnabled(String id, boolean enabled, boolean restart) {
        // Only tracks with a controller react. Audio tracks, the sent sources and unknown ids
        // return here.
        VideoCaptureController controller = controllerOf(id);
        if (controller == null) {
            return;
        }
        if (enabled) {
            controller.startCapture(true);
        } else {
            controller.stopCapture(true);
        }
    }

    /** Ends the track's capture; the caller removes the track from its stream and disposes it. */
    void mediaStreamTrackStop(String id) {
        // The track is removed first, so a second stop for the same id returns at once.
        LocalTrack track = tracks.remove(id);
        if (track == null) {
            return;
        }
        // Only audio track ids have an entry here.
        AudioSource audioSource = audioSources.remove(id);
        if (audioSource != null) {
            audioSource.dispose();
        }
        if (track.controller != null) {
            // Capture stops and the controller is disposed before the texture helper and the
            // source, so nothing is still producing frames into them.
            track.controller.stopCapture(false);
            track.controller.dispose();
        }
        SurfaceTextureHelper textureHelper = textureHelpers.remove(id);
        if (textureHelper != null) {
            textureHelper.dispose();
        }
        // Stopping the preview detaches only the preview source. The big and small sources stay on
        // the FanOut until their own track ids are stopped.
        if (track.source != null) {
            // Drops the name entry that points at this source, so a stopped big or small source
            // can no longer be adapted by name.
            namedSources.values().remove(track.source);
            FanOut fanOut = fanOuts.remove(track.source);
            if (fanOut != null) {
                // Detaching before dispose keeps the capture from handing frames to a disposed
                // source.
                fanOut.observers.remove(track.source.getCapturerObserver());
            }
            track.source.dispose();
        }
    }

    /**
     * This method and the two update and switch methods below act only on a track with a
     * controller; any other id is ignored.
     */
    void mediaStreamTrackUpdateBitmap(String id, Bitmap bitmap) {
        VideoCaptureController controller = controllerOf(id);
        if (controller != null) {
            controller.updateBitmapCapture(bitmap);
        }
    }

    void mediaStreamTrackUpdateImage(String id, Bitmap bitmap) {
        VideoCaptureController controller = controllerOf(id);
        if (controller != null) {
            controller.updateImageCapture(bitmap);
        }
    }

    void switchCamera(String id) {
        VideoCaptureController controller = controllerOf(id);
        if (controller != null) {
            controller.switchCamera();
        }
    }

    void switchCamera(String id, String deviceId) {
        VideoCaptureController controller = controllerOf(id);
        if (controller != null) {
            controller.switchCamera(deviceId);
        }
    }

    void switchCapture(String id, boolean isCapture) {
        VideoCaptureController controller = controllerOf(id);
        if (controller != null) {
            controller.switchUT12Capture(isCapture);
        }
    }

    /**
     * The shared lookup for the by-id operations. It gives null for a null or unknown id, for
     * audio tracks and for the sent sources.
     */
    private VideoCaptureController controllerOf(String id) {
        LocalTrack track = id == null ? null : tracks.get(id);
        return track == null ? null : track.controller;
    }

    /**
     * Only a real Integer counts; for example, a Double 1280.0 or the string "1280" falls back to
     * the default.
     */
    private static int intOf(Map map, String key, int defaultValue) {
        return map.get(key) instanceof Integer ? (Integer) map.get(key) : defaultValue;
    }

    /**
     * What one track id owns: the track, its video source (null for audio) and the capture
     * controller (set only on the preview of a capture).
     */
    private static class LocalTrack {
        final MediaStreamTrack track;
        final VideoSource source;
        final VideoCaptureController controller;

        LocalTrack(MediaStreamTrack track, VideoSource source, VideoCaptureController controller) {
            this.track = track;
            this.source = source;
            this.controller = controller;
        }
    }

    /** Hands the frames of one capture to every source it feeds. */
    private static class FanOut implements CapturerObserver {
        /**
         * A copy-on-write list, so observers can be added or removed on other threads while the
         * capture thread iterates over it.
         */
        final List<CapturerObserver> observers = new CopyOnWriteArrayList<>();

        @Override
        public void onCapturerStarted(boolean success) {
            for (CapturerObserver o : observers) {
                o.onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            for (CapturerObserver o : observers) {
                o.onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            // The same frame object goes to every observer in the order they were added: preview,
            // then big, then small.
            for (CapturerObserver o : observers) {
                o.onFrameCaptured(frame);
            }
        }
    }
}
