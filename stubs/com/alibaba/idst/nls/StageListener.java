// Stand-in for the Alibaba NLS speech SDK (not rebuilt): told when recording and recognition start and stop.
package com.alibaba.idst.nls;

public class StageListener {
    public void onStartRecognizing(NlsClient client) {
    }

    public void onStartRecording(NlsClient client) {
    }

    public void onStopRecognizing(NlsClient client) {
    }

    public void onStopRecording(NlsClient client) {
    }

    public void onVoiceVolume(int volume) {
    }
}
