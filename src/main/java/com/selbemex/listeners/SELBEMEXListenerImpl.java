/*
 * Gives every SELBEMEXListener callback an empty body, so an instance accepts each event and does
 * nothing with it. A caller can subclass it and override only the callbacks it needs, while the
 * rest stay as no-ops.
 */
package com.selbemex.listeners;

import com.selbemex.SELBEMEXView;
import com.selbemex.entities.ConferenceStatus;
import com.selbemex.entities.ErrorCode;
import com.selbemex.entities.Participant;
import com.selbemex.entities.Stage;

import java.util.List;

/**
 * The class is not abstract, so it can also be passed as a listener that ignores every conference,
 * stream, view and state event.
 */
public class SELBEMEXListenerImpl implements SELBEMEXListener {

    @Override
    public void onCallConnected() {

    }

    @Override
    public void onCallDisconnect(String reason) {

    }

    @Override
    public void onDecline(String reason) {

    }

    @Override
    public void onConferenceUpdate(ConferenceStatus conferenceStatus) {

    }

    @Override
    public void onAddParticipant(Participant participant) {

    }

    @Override
    public void onRemoveParticipant(String uri) {

    }

    @Override
    public void onUpdateParticipant(Participant participant) {

    }

    @Override
    public void onStageVoice(List<Stage> stageList) {

    }

    /**
     * Error reports are dropped here. Anyone who needs to see failures must override this method.
     */
    @Override
    public void onError(ErrorCode category, String message) {

    }

    @Override
    public void onConnected(String mediaUri) {

    }

    @Override
    public void onDisconnect(String reason) {

    }

    @Override
    public void onAuthorizationStatus(boolean authenticated) {

    }

    @Override
    public void onRoleUpdate(String role) {

    }

    @Override
    public void onPresentation(boolean b, String uuid) {

    }

    @Override
    public void onPresentaionShareState(boolean b, String s) {

    }

    @Override
    public void onCameraStream(String cameraUri) {

    }

    @Override
    public void onLocalStream(String messageSrc, String eventType, String streamId) {

    }

    /**
     * The parameter names differ from the interface, but the order is the interface's: layoutUri,
     * platformId, mediaUri.
     */
    @Override
    public void onLayoutUpdate(String id1, String id2, String id3) {

    }

    @Override
    public void onLayoutUpdateParticipants(List<String> list) {

    }

    @Override
    public void onRemoteStream(String messageSrc, String eventType, String streamId) {

    }

    @Override
    public void onWhiteboardReload(String url, String wsUri) {

    }

    @Override
    public void onPresentationReload(String url) {

    }

    @Override
    public void onLocalVideo(String str, SELBEMEXView videoView) {

    }

    @Override
    public void onRemoteVideo(String str, SELBEMEXView videoView) {

    }

    /**
     * The parameters follow the interface order of the view key, the view, and the track kind.
     */
    @Override
    public void onAddView(String s, SELBEMEXView view, String s1) {

    }

    @Override
    public void onRemoveView(String s, SELBEMEXView selbemexView) {

    }

    @Override
    public void onSubtitle(String content) {

    }

    @Override
    public void onLiveState(boolean streaming) {

    }

    @Override
    public void onRecordState(boolean status) {

    }

    @Override
    public void onScreenShareState(boolean status) {

    }

    @Override
    public void onChatMessage(String message, String p2pUri) {

    }
}
