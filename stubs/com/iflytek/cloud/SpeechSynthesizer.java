// Stand-in for the iFlytek MSC speech SDK (not rebuilt): no audio is made. A session walks through
// the text on the main thread at the pace the "speed" parameter sets (0-100, default 50: 10
// characters a second) and reports begin, buffer, progress, pause, resume and completion through
// the listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final Runnable tick = this::tick;
    private String text;
    private SynthesizerListener listener;
    private int position;
    private boolean speaking;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(0));
        }
        return synthesizer;
    }

    /** "params" with null clears every parameter, as in the SDK. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        position = 0;
        speaking = true;
        paused = false;
        handler.post(() -> {
            listener.onSpeakBegin();
            listener.onBufferProgress(100, 0, this.text.length(), null);
            tick();
        });
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(tick, delay());
        }
    }

    /** Ends the session without a completion callback. */
    public void stopSpeaking() {
        speaking = false;
        paused = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    private void tick() {
        if (!speaking || paused) {
            return;
        }
        int length = text.length();
        if (position >= length) {
            speaking = false;
            listener.onCompleted(null);
            return;
        }
        position++;
        listener.onSpeakProgress(position * 100 / length, position - 1, position);
        handler.postDelayed(tick, delay());
    }

    private long delay() {
        int speed = 50;
        try {
            speed = Math.max(0, Math.min(100, Integer.parseInt(params.get(SpeechConstant.SPEED))));
        } catch (NumberFormatException e) {
            // not set or not a number: default speed
        }
        return 1000 / (5 + speed / 10);
    }
}
