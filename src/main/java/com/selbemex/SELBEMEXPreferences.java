/*
 * Keeps media-call settings in a Tray AppPreferences store: server addresses, video sizes, frame
 * rates, bandwidths, codec and audio switches, and login fields. Each setter writes one or two
 * keys. Each getter reads one key and, when that key is absent, falls back to a value from
 * getDefauValue, so settings that were never written or were cleared read back as fixed values
 * such as a 1280x720 capture size. setServerAddress asks a server for its platform over HTTPS,
 * stores the platform flag, API server and related hosts from the reply, and then reports the
 * outcome through a CallBack. The class caches nothing, so every getter returns what is currently
 * in the store.
 */
package com.selbemex;

import android.content.Context;
import android.text.TextUtils;

import com.selbemex.callbacks.CallBack;
import com.selbemex.utils.OkHttpUtil;

import java.io.IOException;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SELBEMEXPreferences {

    /**
     * Storage key names. Each is a private final String set from a literal, which makes it a
     * compile-time constant, and that is what lets getDefauValue use it as a case label. The
     * literal is the name actually persisted, so renaming one leaves values saved under the old
     * name unreachable.
     */
    private final String KEY_SHITONG_PLATFORM = "shitong_platform";

    private final String KEY_API_SERVER = "api_server";

    private final String KEY_MCU_HOST = "mcu_host";

    private final String KEY_LIVING_RECORDER_SERVER = "living_recorder_server";

    private final String KEY_VIDEO_WIDTH_CAPTURE = "video_width_capture";

    private final String KEY_VIDEO_HEIGHT_CAPTURE = "video_height_capture";

    private final String KEY_VIDEO_WIDTH_UP = "video_width_up";

    private final String KEY_VIDEO_HEIGHT_UP = "video_height_up";

    private final String KEY_VIDEO_WIDTH_DOWN = "video_width_down";

    private final String KEY_VIDEO_HEIGHT_DOWN = "video_height_down";

    private final String KEY_VIDEO_WIDTH_SMALL = "video_width_small";

    private final String KEY_VIDEO_HEIGHT_SMALL = "video_height_small";

    private final String KEY_VIDEO_PRESENTATION_WIDTH_CAPTURE = "video_presentation_width_capture";

    private final String KEY_VIDEO_PRESENTATION_HEIGHT_CAPTURE = "video_presentation_height_capture";

    private final String KEY_VIDEO_PRESENTATION_WIDTH_UP = "video_presentation_width_up";

    private final String KEY_VIDEO_PRESENTATION_HEIGHT_UP = "video_presentation_height_up";

    private final String KEY_BANDWIDTH_UP = "bandwidth_up";

    private final String KEY_BANDWIDTH_DOWN = "bandwidth_down";

    private final String KEY_BANDWIDTH_SMALL = "bandwidth_small";

    private final String KEY_BANDWIDTH_PRESENTATION = "bandwidth_presentation";

    private final String KEY_FPS_CAPTURE = "fps_capture";

    private final String KEY_FPS_UP = "fps_up";

    private final String KEY_FPS_DOWN = "fps_down";

    private final String KEY_FPS_SMALL = "fps_small";

    private final String KEY_FPS_MAX = "fps_max";

    private final String KEY_FPS_PRESENTATION_CAPTURE = "fps_presentation_capture";

    private final String KEY_FPS_PRESENTATION_UP = "fps_presentation_up";

    private final String KEY_FPS_PRESENTATION_MAX = "fps_presentation_max";

    private final String KEY_SIMULCAST = "simulcast";

    private final String KEY_MULTISTREAM = "multistream";

    private final String KEY_RECEIVE_PRESENTATION_BY_STREAM = "receive_presentation_by_stream";

    /**
     * From here most stored names are camelCase rather than snake_case; getters and setters only
     * ever use the constants, so keep each literal exactly as written.
     */
    private final String KEY_ENABLE_H264_HARDWARE_ENCODER = "enableH264HardwareEncoder";

    private final String KEY_DISABLE_H264_HARDWARE_DECODER = "disableH264hardwareDecoder";

    private final String KEY_DISABLE_FRAME_DROPPER = "disableFrameDropper";

    private final String KEY_AUDIOSAMPLE_FORCE_48000 = "audioSampleForce48000";

    private final String KEY_SPEAKERPHONE = "speakerphone";

    private final String KEY_DISABLE_AEC = "disableAEC";

    private final String KEY_USE_RNN = "useRNN";

    /**
     * Integer setting whose default is 200 in getDefauValue; setAudioJitterBufferMaxPackets stores
     * any int without a range check.
     */
    private final String KEY_AUDIO_JITTER_BUFFER_MAX_PACKETS = "audioJitterBufferMaxPackets";

    private final String KEY_AUDIO_JITTER_BUFFER_FAST_ACCELERATE = "audioJitterBufferFastAccelerate";

    private final String KEY_IMAGE_FILE_PATH = "image_file_path";

    private final String KEY_PRINT_LOGS = "print_logs";

    private final String KEY_FORCE_CAMERA2 = "force_camera2";

    private final String KEY_DISABLE_CAMERA_ENCODER = "disableCameraEncoder";

    private final String KEY_UT12_CAMERA_ENCODER = "ut12CameraEncoder";

    private final String KEY_HDZ3_CAMERA_ENCODER = "hdz3CameraEncoder";

    private final String KEY_VHD_CAMERA_ENCODER = "vhdCameraEncoder";

    private final String KEY_VIDEO_WIDTH_CAMERA = "video_width_camera";

    private final String KEY_VIDEO_HEIGHT_CAMERA = "video_height_camera";

    /**
     * The persisted name is "camera_fps", with the word order reversed compared with the other fps
     * keys, so always go through this constant instead of writing the string.
     */
    private final String KEY_FPS_CAMERA = "camera_fps";

    private final String KEY_BANDWIDTH_CAMERA = "bandwidth_camera";


    /**
     * These three keys have no case in getDefauValue; their getters pass literal defaults instead,
     * and clearData removes them along with everything else.
     */
    private final String KEY_ACCOUNT = "account";

    private final String KEY_PASSWORD = "password";

    private final String KEY_PLAT_TYPE = "plat_type";

    /**
     * The only state the class holds; every read and write goes straight to this store.
     */
    private AppPreferences preferences;


    /**
     * Builds its own AppPreferences from the given Context; nothing is read until a getter is
     * called.
     */
    public SELBEMEXPreferences(Context context) {
        preferences = new AppPreferences(context);
    }

    /**
     * Removes every stored key, including account, password and plat type, and returns the store's
     * own success flag. After a successful clear, every getter returns its default again, for
     * example getBandwidthUp gives 1024.
     */
    public boolean clearData() {
        return preferences.clear();
    }

    /**
     * Maps a key to its fallback, boxed as Boolean, String or Integer. The getters cast the result
     * to the primitive or String they return. A key with no case falls through to null, and an int
     * or boolean getter that unboxes that null throws a NullPointerException. Any new key read
     * through this method therefore needs a case here with a value of the right type.
     */
    private Object getDefauValue(String key) {
        switch (key) {
            case KEY_SHITONG_PLATFORM:
                return false;
            case KEY_API_SERVER:
                return "";
            case KEY_MCU_HOST:
                return "";
            case KEY_LIVING_RECORDER_SERVER:
                return "";
            // Default sizes: capture is 1280x720, upstream and downstream are 960x540, and the
            // small stream is 320x180. The camera and presentation sizes are all 1280x720.
            case KEY_VIDEO_WIDTH_CAPTURE:
                return 1280;
            case KEY_VIDEO_HEIGHT_CAPTURE:
                return 720;
            case KEY_VIDEO_WIDTH_UP:
                return 960;
            case KEY_VIDEO_HEIGHT_UP:
                return 540;
            case KEY_VIDEO_WIDTH_SMALL:
                return 320;
            case KEY_VIDEO_HEIGHT_SMALL:
                return 180;
            case KEY_VIDEO_WIDTH_DOWN:
                return 960;
            case KEY_VIDEO_HEIGHT_DOWN:
                return 540;
            case KEY_VIDEO_WIDTH_CAMERA:
                return 1280;
            case KEY_VIDEO_HEIGHT_CAMERA:
                return 720;
            case KEY_VIDEO_PRESENTATION_WIDTH_CAPTURE:
                return 1280;
            case KEY_VIDEO_PRESENTATION_HEIGHT_CAPTURE:
                return 720;
            case KEY_VIDEO_PRESENTATION_WIDTH_UP:
                return 1280;
            case KEY_VIDEO_PRESENTATION_HEIGHT_UP:
                return 720;

            // Bandwidth defaults, in the units the setters call kb: 1024 up, down and
            // presentation, 120 for the small stream, and 2048 for the camera.
            case KEY_BANDWIDTH_UP:
                return 1024;
            case KEY_BANDWIDTH_DOWN:
                return 1024;
            case KEY_BANDWIDTH_SMALL:
                return 120;
            case KEY_BANDWIDTH_CAMERA:
                return 2048;
            case KEY_BANDWIDTH_PRESENTATION:
                return 1024;
            // Frame-rate defaults: 25 for capture, up and down, 20 for the small stream, and 30
            // for camera and max.
            case KEY_FPS_CAPTURE:
                return 25;
            case KEY_FPS_UP:
                return 25;
            case KEY_FPS_DOWN:
                return 25;
            case KEY_FPS_SMALL:
                return 20;
            case KEY_FPS_CAMERA:
                return 30;
            case KEY_FPS_MAX:
                return 30;
            // All three presentation frame-rate keys default to 10, below the 25 to 30 used for
            // the main video keys.
            case KEY_FPS_PRESENTATION_CAPTURE:
                return 10;
            case KEY_FPS_PRESENTATION_UP:
                return 10;
            case KEY_FPS_PRESENTATION_MAX:
                return 10;
            // Simulcast and multistream both default to true; setServerAddress also forces
            // simulcast on for the shitong platform.
            case KEY_SIMULCAST:
                return true;
            case KEY_MULTISTREAM:
                return true;
            case KEY_RECEIVE_PRESENTATION_BY_STREAM:
                return false;
            case KEY_ENABLE_H264_HARDWARE_ENCODER:
                return true;
            // Defaults to true, so isDisableH264HardwareDecoder returns true until something
            // stores false.
            case KEY_DISABLE_H264_HARDWARE_DECODER:
                return true;
            case KEY_DISABLE_FRAME_DROPPER:
                return false;
            case KEY_AUDIOSAMPLE_FORCE_48000:
                return false;
            case KEY_DISABLE_CAMERA_ENCODER:
                return false;
            case KEY_UT12_CAMERA_ENCODER:
                return false;
            case KEY_HDZ3_CAMERA_ENCODER:
                return false;
            case KEY_VHD_CAMERA_ENCODER:
                return false;
            // The only setting besides the server and path keys that is a String instead of a
            // boolean; its default is "auto", and setSpeakerphone stores any string unchanged.
            case KEY_SPEAKERPHONE:
                return "auto";
            case KEY_DISABLE_AEC:
                return false;
            case KEY_USE_RNN:
                return false;
            case KEY_AUDIO_JITTER_BUFFER_MAX_PACKETS:
                return 200;
            case KEY_AUDIO_JITTER_BUFFER_FAST_ACCELERATE:
                return false;
            case KEY_IMAGE_FILE_PATH:
                return "";
            case KEY_PRINT_LOGS:
                return true;
            case KEY_FORCE_CAMERA2:
                return false;
        }
        // Reached only for keys without a case label, which in this class means account, password
        // and plat_type.
        return null;
    }

    /**
     * Setters write the value straight into the store with no range or null checks; a getter
     * reflects the change on its next call.
     */
    public void setShiTongPlatform(boolean isEnable) {
        preferences.put(KEY_SHITONG_PLATFORM, isEnable);
    }

    public void setApiServer(String server) {
        preferences.put(KEY_API_SERVER, server);
    }

    public void setMcuHost(String host) {
        preferences.put(KEY_MCU_HOST, host);
    }

    public void setLivingRecorderServer(String server) {
        preferences.put(KEY_LIVING_RECORDER_SERVER, server);
    }

    /**
     * The single-value overload writes the same number to both directions. For example,
     * setBandwidth(512) makes getBandwidthUp and getBandwidthDown both return 512.
     */
    public void setBandwidth(int bandwidthKb) {
        preferences.put(KEY_BANDWIDTH_UP, bandwidthKb);
        preferences.put(KEY_BANDWIDTH_DOWN, bandwidthKb);
    }

    /**
     * Lets upstream and downstream differ; no other bandwidth key is touched.
     */
    public void setBandwidth(int bandwidthKbUp, int bandwidthKbDown) {
        preferences.put(KEY_BANDWIDTH_UP, bandwidthKbUp);
        preferences.put(KEY_BANDWIDTH_DOWN, bandwidthKbDown);
    }

    public void setBandwidthSmall(int bandwidthKb) {
        preferences.put(KEY_BANDWIDTH_SMALL, bandwidthKb);
    }

    public void setBandwidthCamera(int bandwidthKb) {
        preferences.put(KEY_BANDWIDTH_CAMERA, bandwidthKb);
    }

    public void setBandwidthPresentation(int bandwidthKb) {
        preferences.put(KEY_BANDWIDTH_PRESENTATION, bandwidthKb);
    }

    /**
     * Capture size is stored apart from the up/down sizes, so changing it leaves getVideoWidthUp
     * and getVideoWidthDown unchanged.
     */
    public void setCaptureVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_WIDTH_CAPTURE, width);
        preferences.put(KEY_VIDEO_HEIGHT_CAPTURE, height);
    }

    /**
     * Writes the same width and height to both the up and down keys. For example,
     * setVideoSize(640, 360) makes all four up/down getters return 640 or 360.
     */
    public void setVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_WIDTH_UP, width);
        preferences.put(KEY_VIDEO_HEIGHT_UP, height);
        preferences.put(KEY_VIDEO_WIDTH_DOWN, width);
        preferences.put(KEY_VIDEO_HEIGHT_DOWN, height);
    }

    /**
     * Four-value form for when the upstream and downstream sizes differ.
     */
    public void setVideoSize(int widthUp, int heightUp, int widthDown, int heightDown) {
        preferences.put(KEY_VIDEO_WIDTH_UP, widthUp);
        preferences.put(KEY_VIDEO_HEIGHT_UP, heightUp);
        preferences.put(KEY_VIDEO_WIDTH_DOWN, widthDown);
        preferences.put(KEY_VIDEO_HEIGHT_DOWN, heightDown);
    }

    public void setSmallVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_WIDTH_SMALL, width);
        preferences.put(KEY_VIDEO_HEIGHT_SMALL, height);
    }

    public void setCameraVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_WIDTH_CAMERA, width);
        preferences.put(KEY_VIDEO_HEIGHT_CAMERA, height);
    }

    /**
     * Presentation capture and presentation upstream sizes are separate keys, each defaulting to
     * 1280x720.
     */
    public void setCapturePresentationVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_PRESENTATION_WIDTH_CAPTURE, width);
        preferences.put(KEY_VIDEO_PRESENTATION_HEIGHT_CAPTURE, height);
    }

    public void setPresentationVideoSize(int width, int height) {
        preferences.put(KEY_VIDEO_PRESENTATION_WIDTH_UP, width);
        preferences.put(KEY_VIDEO_PRESENTATION_HEIGHT_UP, height);
    }

    public void setCaptureVideoFps(int fps) {
        preferences.put(KEY_FPS_CAPTURE, fps);
    }

    /**
     * Writes one rate to both the up and down keys; the two-argument overload below sets them
     * separately.
     */
    public void setVideoFps(int fps) {
        preferences.put(KEY_FPS_UP, fps);
        preferences.put(KEY_FPS_DOWN, fps);
    }

    public void setVideoFps(int fpsUp, int fpsDown) {
        preferences.put(KEY_FPS_UP, fpsUp);
        preferences.put(KEY_FPS_DOWN, fpsDown);
    }

    public void setSmallVideoFps(int fps) {
        preferences.put(KEY_FPS_SMALL, fps);
    }

    public void setCameraVideoFps(int fps) {
        preferences.put(KEY_FPS_CAMERA, fps);
    }

    /**
     * Stored independently; nothing here keeps getFpsUp or getFpsDown at or below this value.
     */
    public void setMaxVideoFps(int fps) {
        preferences.put(KEY_FPS_MAX, fps);
    }

    public void setCapturePresentationVideoFps(int fps) {
        preferences.put(KEY_FPS_PRESENTATION_CAPTURE, fps);
    }

    public void setPresentationVideoFps(int fps) {
        preferences.put(KEY_FPS_PRESENTATION_UP, fps);
    }

    public void setPresentationMaxVideoFps(int fps) {
        preferences.put(KEY_FPS_PRESENTATION_MAX, fps);
    }

    public void setSimulcast(boolean simulcast) {
        preferences.put(KEY_SIMULCAST, simulcast);
    }

    public void setMultistream(boolean isEnable) {
        preferences.put(KEY_MULTISTREAM, isEnable);
    }

    public void setReceivePresentationByStream(boolean isEnable) {
        preferences.put(KEY_RECEIVE_PRESENTATION_BY_STREAM, isEnable);
    }

    public void setEnableH264HardwareEncoder(boolean isEnable) {
        preferences.put(KEY_ENABLE_H264_HARDWARE_ENCODER, isEnable);
    }

    public void setDisableH264HardwareDecoder(boolean isDisable) {
        preferences.put(KEY_DISABLE_H264_HARDWARE_DECODER, isDisable);
    }

    public void setDisableFrameDropper(boolean isDisable) {
        preferences.put(KEY_DISABLE_FRAME_DROPPER, isDisable);
    }

    public void setAudiosampleForce48000(boolean isEnable) {
        preferences.put(KEY_AUDIOSAMPLE_FORCE_48000, isEnable);
    }

    public void setDisableCameraEncoder(boolean isDisable) {
        preferences.put(KEY_DISABLE_CAMERA_ENCODER, isDisable);
    }

    public void setUT12CameraEncoder(boolean isEnable) {
        preferences.put(KEY_UT12_CAMERA_ENCODER, isEnable);
    }

    public void setHDZ3CameraEncoder(boolean isEnable) {
        preferences.put(KEY_HDZ3_CAMERA_ENCODER, isEnable);
    }

    public void setVHDCameraEncoder(boolean isEnable) {
        preferences.put(KEY_VHD_CAMERA_ENCODER, isEnable);
    }

    /**
     * Stores the raw string; no check against the "auto" default or any other value.
     */
    public void setSpeakerphone(String value) {
        preferences.put(KEY_SPEAKERPHONE, value);
    }

    public void setDisableAEC(boolean isDisable) {
        preferences.put(KEY_DISABLE_AEC, isDisable);
    }

    public void setEnableRNN(boolean isEnable) {
        preferences.put(KEY_USE_RNN, isEnable);
    }

    /**
     * Any int is accepted, including zero or negative numbers.
     */
    public void setAudioJitterBufferMaxPackets(int size) {
        preferences.put(KEY_AUDIO_JITTER_BUFFER_MAX_PACKETS, size);
    }

    public void setAudioJitterBufferFastAccelerate(boolean isEnable) {
        preferences.put(KEY_AUDIO_JITTER_BUFFER_FAST_ACCELERATE, isEnable);
    }

    public void setForceCamera2(boolean isEnable) {
        preferences.put(KEY_FORCE_CAMERA2, isEnable);
    }

    public void setImageFilePath(String value) {
        preferences.put(KEY_IMAGE_FILE_PATH, value);
    }

    public void setPrintLogs(boolean isEnable) {
        preferences.put(KEY_PRINT_LOGS, isEnable);
    }


    /**
     * Getters pair each key with its own getDefauValue entry. The cast must match the type in that
     * switch, since an Integer default cast to boolean would throw ClassCastException.
     */
    public boolean isShiTongPlatform() {
        return preferences.getBoolean(KEY_SHITONG_PLATFORM, (boolean) getDefauValue(KEY_SHITONG_PLATFORM));
    }

    public String getApiServer() {
        return preferences.getString(KEY_API_SERVER, (String) getDefauValue(KEY_API_SERVER));
    }

    public String getMcuHost() {
        return preferences.getString(KEY_MCU_HOST, (String) getDefauValue(KEY_MCU_HOST));
    }

    public String getLivingRecorderServer() {
        return preferences.getString(KEY_LIVING_RECORDER_SERVER, (String) getDefauValue(KEY_LIVING_RECORDER_SERVER));
    }

    /**
     * Returns "auto" when nothing is stored.
     */
    public String getSpeakerphone() {
        return preferences.getString(KEY_SPEAKERPHONE, (String) getDefauValue(KEY_SPEAKERPHONE));
    }

    public String getImageFilePath() {
        return preferences.getString(KEY_IMAGE_FILE_PATH, (String) getDefauValue(KEY_IMAGE_FILE_PATH));
    }

    /**
     * Returns 1280 unless setCaptureVideoSize has stored another width.
     */
    public int getVideoWidthCapture() {
        return preferences.getInt(KEY_VIDEO_WIDTH_CAPTURE, (int) getDefauValue(KEY_VIDEO_WIDTH_CAPTURE));
    }

    public int getVideoHeightCapture() {
        return preferences.getInt(KEY_VIDEO_HEIGHT_CAPTURE, (int) getDefauValue(KEY_VIDEO_HEIGHT_CAPTURE));
    }

    public int getVideoWidthUp() {
        return preferences.getInt(KEY_VIDEO_WIDTH_UP, (int) getDefauValue(KEY_VIDEO_WIDTH_UP));
    }

    public int getVideoHeightUP() {
        return preferences.getInt(KEY_VIDEO_HEIGHT_UP, (int) getDefauValue(KEY_VIDEO_HEIGHT_UP));
    }

    public int getVideoWidthDown() {
        return preferences.getInt(KEY_VIDEO_WIDTH_DOWN, (int) getDefauValue(KEY_VIDEO_WIDTH_DOWN));
    }

    public int getVideoHeightDown() {
        return preferences.getInt(KEY_VIDEO_HEIGHT_DOWN, (int) getDefauValue(KEY_VIDEO_HEIGHT_DOWN));
    }

    public int getVideoWidthSmall() {
        return preferences.getInt(KEY_VIDEO_WIDTH_SMALL, (int) getDefauValue(KEY_VIDEO_WIDTH_SMALL));
    }

    public int getVideoHeightSmall() {
        return preferences.getInt(KEY_VIDEO_HEIGHT_SMALL, (int) getDefauValue(KEY_VIDEO_HEIGHT_SMALL));
    }

    public int getVideoWidthCamera() {
        return preferences.getInt(KEY_VIDEO_WIDTH_CAMERA, (int) getDefauValue(KEY_VIDEO_WIDTH_CAMERA));
    }

    public int getVideoHeightCamera() {
        return preferences.getInt(KEY_VIDEO_HEIGHT_CAMERA, (int) getDefauValue(KEY_VIDEO_HEIGHT_CAMERA));
    }

    public int getVideoPresentationWidthCapture() {
        return preferences.getInt(KEY_VIDEO_PRESENTATION_WIDTH_CAPTURE, (int) getDefauValue(KEY_VIDEO_PRESENTATION_WIDTH_CAPTURE));
    }

    public int getVideoPresentationHeightCapture() {
        return preferences.getInt(KEY_VIDEO_PRESENTATION_HEIGHT_CAPTURE, (int) getDefauValue(KEY_VIDEO_PRESENTATION_HEIGHT_CAPTURE));
    }

    public int getVideoPresentationWidthUp() {
        return preferences.getInt(KEY_VIDEO_PRESENTATION_WIDTH_UP, (int) getDefauValue(KEY_VIDEO_PRESENTATION_WIDTH_UP));
    }

    public int getVideoPresentationHeightUp() {
        return preferences.getInt(KEY_VIDEO_PRESENTATION_HEIGHT_UP, (int) getDefauValue(KEY_VIDEO_PRESENTATION_HEIGHT_UP));
    }

    /**
     * Returns 1024 unless setBandwidth has stored another value.
     */
    public int getBandwidthUp() {
        return preferences.getInt(KEY_BANDWIDTH_UP, (int) getDefauValue(KEY_BANDWIDTH_UP));
    }

    public int getBandwidthDown() {
        return preferences.getInt(KEY_BANDWIDTH_DOWN, (int) getDefauValue(KEY_BANDWIDTH_DOWN));
    }

    public int getBandwidthSmall() {
        return preferences.getInt(KEY_BANDWIDTH_SMALL, (int) getDefauValue(KEY_BANDWIDTH_SMALL));
    }

    public int getBandwidthCamera() {
        return preferences.getInt(KEY_BANDWIDTH_CAMERA, (int) getDefauValue(KEY_BANDWIDTH_CAMERA));
    }

    public int getBandwidthPresentation() {
        return preferences.getInt(KEY_BANDWIDTH_PRESENTATION, (int) getDefauValue(KEY_BANDWIDTH_PRESENTATION));
    }

    public int getFpsCapture() {
        return preferences.getInt(KEY_FPS_CAPTURE, (int) getDefauValue(KEY_FPS_CAPTURE));
    }

    public int getFpsUp() {
        return preferences.getInt(KEY_FPS_UP, (int) getDefauValue(KEY_FPS_UP));
    }

    public int getFpsDown() {
        return preferences.getInt(KEY_FPS_DOWN, (int) getDefauValue(KEY_FPS_DOWN));
    }

    public int getFpsSmall() {
        return preferences.getInt(KEY_FPS_SMALL, (int) getDefauValue(KEY_FPS_SMALL));
    }

    public int getFpsCamera() {
        return preferences.getInt(KEY_FPS_CAMERA, (int) getDefauValue(KEY_FPS_CAMERA));
    }

    public int getFpsMax() {
        return preferences.getInt(KEY_FPS_MAX, (int) getDefauValue(KEY_FPS_MAX));
    }

    public int getFpsPresentationCapture() {
        return preferences.getInt(KEY_FPS_PRESENTATION_CAPTURE, (int) getDefauValue(KEY_FPS_PRESENTATION_CAPTURE));
    }

    public int getFpsPresentationUp() {
        return preferences.getInt(KEY_FPS_PRESENTATION_UP, (int) getDefauValue(KEY_FPS_PRESENTATION_UP));
    }

    public int getFpsPresentationMax() {
        return preferences.getInt(KEY_FPS_PRESENTATION_MAX, (int) getDefauValue(KEY_FPS_PRESENTATION_MAX));
    }

    public boolean isSimulcast() {
        return preferences.getBoolean(KEY_SIMULCAST, (boolean) getDefauValue(KEY_SIMULCAST));
    }

    public boolean isMultistream() {
        return preferences.getBoolean(KEY_MULTISTREAM, (boolean) getDefauValue(KEY_MULTISTREAM));
    }

    public boolean isReceivePresentationByStream() {
        return preferences.getBoolean(KEY_RECEIVE_PRESENTATION_BY_STREAM, (boolean) getDefauValue(KEY_RECEIVE_PRESENTATION_BY_STREAM));
    }

    /**
     * Returns true when unset, because the default in getDefauValue for this key is true.
     */
    public boolean isEnableH264HardwareEncoder() {
        return preferences.getBoolean(KEY_ENABLE_H264_HARDWARE_ENCODER, (boolean) getDefauValue(KEY_ENABLE_H264_HARDWARE_ENCODER));
    }

    public boolean isDisableH264HardwareDecoder() {
        return preferences.getBoolean(KEY_DISABLE_H264_HARDWARE_DECODER, (boolean) getDefauValue(KEY_DISABLE_H264_HARDWARE_DECODER));
    }

    public boolean isDisableFrameDropper() {
        return preferences.getBoolean(KEY_DISABLE_FRAME_DROPPER, (boolean) getDefauValue(KEY_DISABLE_FRAME_DROPPER));
    }

    public boolean isAudiosampleForce48000() {
        return preferences.getBoolean(KEY_AUDIOSAMPLE_FORCE_48000, (boolean) getDefauValue(KEY_AUDIOSAMPLE_FORCE_48000));
    }

    public boolean isDisableCameraEncoder() {
        return preferences.getBoolean(KEY_DISABLE_CAMERA_ENCODER, (boolean) getDefauValue(KEY_DISABLE_CAMERA_ENCODER));
    }

    public boolean isUT12CameraEncoder() {
        return preferences.getBoolean(KEY_UT12_CAMERA_ENCODER, (boolean) getDefauValue(KEY_UT12_CAMERA_ENCODER));
    }

    public boolean isHDZ3CameraEncoder() {
        return preferences.getBoolean(KEY_HDZ3_CAMERA_ENCODER, (boolean) getDefauValue(KEY_HDZ3_CAMERA_ENCODER));
    }

    public boolean isVHDCameraEncoder() {
        return preferences.getBoolean(KEY_VHD_CAMERA_ENCODER, (boolean) getDefauValue(KEY_VHD_CAMERA_ENCODER));
    }

    public boolean isDisableAEC() {
        return preferences.getBoolean(KEY_DISABLE_AEC, (boolean) getDefauValue(KEY_DISABLE_AEC));
    }

    public boolean isEnableRNN() {
        return preferences.getBoolean(KEY_USE_RNN, (boolean) getDefauValue(KEY_USE_RNN));
    }

    /**
     * Returns 200 when the key is absent.
     */
    public int getAudioJitterBufferMaxPackets() {
        return preferences.getInt(KEY_AUDIO_JITTER_BUFFER_MAX_PACKETS, (int) getDefauValue(KEY_AUDIO_JITTER_BUFFER_MAX_PACKETS));

    }

    public boolean isAudioJitterBufferFastAccelerate() {
        return preferences.getBoolean(KEY_AUDIO_JITTER_BUFFER_FAST_ACCELERATE, (boolean) getDefauValue(KEY_AUDIO_JITTER_BUFFER_FAST_ACCELERATE));
    }

    public boolean isForceCamera2() {
        return preferences.getBoolean(KEY_FORCE_CAMERA2, (boolean) getDefauValue(KEY_FORCE_CAMERA2));
    }

    /**
     * Returns true when unset.
     */
    public boolean isPrintLogs() {
        return preferences.getBoolean(KEY_PRINT_LOGS, (boolean) getDefauValue(KEY_PRINT_LOGS));
    }

    /**
     * Asks the server for its platform type and stores the routing settings from the reply. The
     * request is asynchronous, so the stored values change only when a reply arrives and the
     * CallBack reports the result. On failure, nothing is written.
     */
    public void setServerAddress(final String serverAddress, final CallBack callBack) {
        // The address is placed between the scheme and the path without validation. For example,
        // "host:8443" becomes a request to host port 8443 at /api/v3/app/getPlatform over HTTPS.
        String url = String.format("https://%s/api/v3/app/getPlatform", serverAddress);
        OkHttpUtil.doGet(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures reach the caller with the exception message appended; no
                // preference is written.
                callBack.failure("server address set failed. " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is copied into a String before parsing.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success depends on the "code" field in the JSON body, not the HTTP status. A
                    // missing or non-numeric code gives 0 and goes to the failure branch.
                    int code = jsonObject.optInt("code");
                    if (200 == code) {
                        // "data" is read as a string and parsed again. If it is absent, optString
                        // gives "", new JSONObject("") throws, and the catch block reports
                        // failure.
                        String dataStr = jsonObject.optString("data");
                        JSONObject dataObject = new JSONObject(dataStr);
                        String platform = dataObject.optString("platform");
                        // A missing platform reads as "", which matches neither branch, so nothing
                        // is stored, yet success is still reported below.
                        if (platform.equals("shitong")) {
                            setShiTongPlatform(true);
                            // Choosing shitong also forces simulcast on, overriding any earlier
                            // setSimulcast(false). The MCU host and recorder server are left
                            // unchanged.
                            setSimulcast(true);
                            // Uses the server's available_server when it is non-empty; otherwise
                            // it falls back to the address the caller passed in.
                            String availableServer = dataObject.optString("available_server");
                            if (!TextUtils.isEmpty(availableServer)) {
                                setApiServer(availableServer);
                            } else {
                                setApiServer(serverAddress);
                            }
                        } else if (platform.equals("yunshi")) {
                            setShiTongPlatform(false);
                            // For yunshi, the API server is always the address the caller gave;
                            // available_server is ignored.
                            setApiServer(serverAddress);
                            // Both fields must be non-empty. If only one is present, neither is
                            // written and the earlier values stay.
                            if (!"".equals(dataObject.optString("mcuHost"))
                                    && !"".equals(dataObject.optString("livePushAddr"))) {
                                setMcuHost(dataObject.optString("mcuHost"));
                                setLivingRecorderServer(dataObject.optString("livePushAddr"));
                            }
                        }
                        // Called for every code-200 reply that parses, whichever platform branch
                        // ran, including neither.
                        callBack.success("server address set success.");
                    } else {
                        // A non-200 code leaves all preferences untouched.
                        callBack.failure("server address set failed.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.failure("server address set failed. " + e.getMessage());
                }

            }
        });
    }

    /**
     * Stored with put like every other setting; there is no getDefauValue case, so getAccount
     * supplies its own default.
     */
    public void setAccount(String account) {
        preferences.put(KEY_ACCOUNT, account);
    }

    /**
     * Returns "" when no account is stored or after clearData.
     */
    public String getAccount() {
        return preferences.getString(KEY_ACCOUNT, "");
    }

    public void setPassword(String password) {
        preferences.put(KEY_PASSWORD, password);
    }

    /**
     * Returns "" when absent, the same as getAccount.
     */
    public String getPassword() {
        return preferences.getString(KEY_PASSWORD, "");
    }

    public void setPlatType(String platType) {
        preferences.put(KEY_PLAT_TYPE, platType);
    }

    /**
     * Falls back to the literal "webrtcand" when no plat type is stored; this default does not
     * come from getDefauValue.
     */
    public String getPlatType() {
        return preferences.getString(KEY_PLAT_TYPE, "webrtcand");
    }

}
