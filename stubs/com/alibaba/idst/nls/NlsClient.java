// Stand-in for the Alibaba NLS speech SDK (not rebuilt): nothing is recorded or sent. Between
// start() and stop() it "recognises" the text of the UTF-8 file that the system property
// standin.nls.file names: each non-empty line is one utterance, delivered as a final result
// (status 0) through the NlsListener on the main thread. No property or no file: no results.
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NlsClient {
    private static final String FILE_PROPERTY = "standin.nls.file";
    private static boolean log;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private int maxRecordTime, maxStallTime, minRecordTime, minVoiceValueInterval;
    private boolean recordAutoStop;
    private boolean running;

    private NlsClient(NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    /** The SDK sets up its engine here; the stand-in has none. */
    public static void configure(Context context) {
    }

    public static void openLog(boolean open) {
        log = open;
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener, request);
    }

    public void setMaxRecordTime(int ms) {
        maxRecordTime = ms;
    }

    public void setMaxStallTime(int ms) {
        maxStallTime = ms;
    }

    public void setMinRecordTime(int ms) {
        minRecordTime = ms;
    }

    public void setMinVoiceValueInterval(int ms) {
        minVoiceValueInterval = ms;
    }

    public void setRecordAutoStop(boolean autoStop) {
        recordAutoStop = autoStop;
    }

    public boolean start() {
        if (running) {
            return false;
        }
        running = true;
        handler.post(() -> {
            stageListener.onStartRecording(this);
            stageListener.onStartRecognizing(this);
        });
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            return true;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
                    result.asr_out = new JSONObject().put("result", line.trim()).put("finish", 1).toString();
                    handler.post(() -> {
                        if (log) {
                            Log.d("NlsClient", "result " + result.asr_out);
                        }
                        listener.onRecognizingResult(0, result);
                    });
                }
            }
        } catch (IOException | JSONException e) {
            Log.w("NlsClient", "no text from " + file, e);
        }
        return true;
    }

    public boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        handler.post(() -> {
            stageListener.onStopRecording(this);
            stageListener.onStopRecognizing(this);
        });
        return true;
    }

    /** Ends the session at once, with no stop callbacks. */
    public boolean cancel() {
        boolean was = running;
        running = false;
        return was;
    }
}
