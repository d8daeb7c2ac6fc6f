// Stand-in for the Dahua play SDK (not rebuilt): no stream is fetched or
// decoded. A window's camera starts playing (eStreamPlayed) when its DSS handle is the one the
// current login gave, and fails (ePlayFailed) otherwise. No frame is ever shown, so there is no
// ePlayFirstFrame, and a snapshot of a playing window is a plain black picture (-1 when not playing).
package com.android.dahua.playmanager;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.exception.BusinessException;
import com.mm.Api.Camera;
import com.mm.Api.DPSRTCamera;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PlayManager {
    private Camera[] cameras = new Camera[0];
    private boolean[] playing = new boolean[0];
    private boolean[] played = new boolean[0];
    private int selected;
    private PlayWindow playWindow;
    private IMediaPlayListener listener;

    public void init(Context context, int maxWindowCount, int showWindowCount, PlayWindow playWindow) {
        cameras = new Camera[maxWindowCount];
        playing = new boolean[maxWindowCount];
        played = new boolean[maxWindowCount];
        selected = 0;
        this.playWindow = playWindow;
    }

    public void uninit() {
        stopAll(true);
        init(null, 0, 0, null);
    }

    public void setOnMediaPlayListener(IMediaPlayListener listener) {
        this.listener = listener;
    }

    public int getSelectedWindowIndex() {
        return selected;
    }

    public int playBatch(List<? extends Camera> list) {
        for (int i = 0; i < cameras.length; i++) {
            stop(i);
            cameras[i] = i < list.size() ? list.get(i) : null;
        }
        for (int i = 0; i < cameras.length; i++) {
            if (cameras[i] != null) {
                play(i);
            }
        }
        return 0;
    }

    public int play(int index) {
        if (index < 0 || index >= cameras.length || cameras[index] == null) {
            return -1;
        }
        boolean ok = cameras[index] instanceof DPSRTCamera && isCurrentHandle(((DPSRTCamera) cameras[index]).getDpHandle());
        playing[index] = ok;
        played[index] |= ok;
        if (listener != null) {
            listener.onPlayeStatusCallback(index, ok ? IMediaPlayListener.PlayStatusType.eStreamPlayed
                    : IMediaPlayListener.PlayStatusType.ePlayFailed);
        }
        return ok ? 0 : -1;
    }

    public void replay() {
        for (int i = 0; i < cameras.length; i++) {
            if (cameras[i] != null) {
                play(i);
            }
        }
    }

    public int stop(int index) {
        if (index < 0 || index >= playing.length) {
            return -1;
        }
        playing[index] = false;
        return 0;
    }

    public void stopAll(boolean clear) {
        for (int i = 0; i < playing.length; i++) {
            stop(i);
        }
    }

    public boolean isPlaying(int index) {
        return index >= 0 && index < playing.length && playing[index];
    }

    public boolean isPlayed(int index) {
        return index >= 0 && index < played.length && played[index];
    }

    public int snapShot(int index, String path, boolean notify) {
        if (!isPlaying(index)) {
            return -1;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    private static boolean isCurrentHandle(String dpHandle) {
        try {
            return String.valueOf(DataAdapteeImpl.getInstance().getDPSDKEntityHandle()).equals(dpHandle);
        } catch (BusinessException e) {
            return false;
        }
    }
}
