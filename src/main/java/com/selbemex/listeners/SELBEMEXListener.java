package com.selbemex.listeners;

import com.selbemex.SELBEMEXView;
import com.selbemex.entities.ConferenceStatus;
import com.selbemex.entities.ErrorCode;
import com.selbemex.entities.Participant;
import com.selbemex.entities.Stage;

import java.util.List;

public interface SELBEMEXListener {
    /**
     * This callback is fired once the current user has connected to remote server successfully
     */
    void onCallConnected();

    /**
     * This callback is fired once the current user has disconnected from remote server
     */
    void onCallDisconnect(String reason);

    /**
     * This method is called when initiated outgoing call is getting rejected from remote peer
     */
    void onDecline(String reason);

    /**
     * This method is called when the conference state updated
     */
    void onConferenceUpdate(ConferenceStatus state);

    /**
     * This callback is fired once the participant is added to remote server
     */
    void onAddParticipant(Participant participant);

    /**
     * This callback is fired when participant is removed from remote server
     */
    void onRemoveParticipant(String uri);

    /**
     * This callback is fired when the remote server update the participant
     *
     * @param participant
     */
    void onUpdateParticipant(Participant participant);

    /**
     * This callback is fired when the remote server update the stage-voice
     *
     * @param stages
     */
    void onStageVoice(List<Stage> stages);

    /**
     * This callback is fired when the error occur
     */
    void onError(ErrorCode category, String message);

    /**
     * This callback is fired when the connection is established
     */
    void onConnected(String mediaUri);

    /**
     * This callback is fired when the connection is closed
     */
    void onDisconnect(String reason);

    /**
     * This callback is fired when the remote server is (in)valid
     */
    void onAuthorizationStatus(boolean auth);

    /**
     * This callback is fired when the participant's role is updated
     */
    void onRoleUpdate(String role);

    /**
     * This callback is fired when the participant is allowed and started presentation share
     */
    void onPresentation(boolean start, String uuid);

    /**
     * This callback is fired when the participant is start or stop presentation share
     */
    void onPresentaionShareState(boolean start, String uuid);

    /**
     * This callback is fired when the camera stream is added.
     */
    void onCameraStream(String videoUri);

    /**
     * This callback is fired when the local stream is added
     */
    void onLocalStream(String messageSrc, String eventType, String streamId);

    /**
     * This callback is fired when the Layout updated
     */
    void onLayoutUpdate(String layoutUri, String platformId, String mediaUri);

    /**
     * This callback is fired when the Layout updated
     */
    void onLayoutUpdateParticipants(List<String> participants);

    /**
     * This callback is fired when the remote stream is added
     */
    void onRemoteStream(String messageSrc, String eventType, String streamId);

    /**
     * This callback is fired when the whiteboard is ready to reload
     */
    void onWhiteboardReload(String url, String wsUri);

    /**
     * This callback is fired when the presentation is ready to reload
     */
    void onPresentationReload(String url);

    /**
     * This callback is fired when local video track is created
     */
    void onLocalVideo(String str, SELBEMEXView videoView);

    /**
     * This callback is fired when remote video track is created
     */
    void onRemoteVideo(String str, SELBEMEXView videoView);

    /**
     * This callback is fired when local video or remote video track is created
     */
    void onAddView(String str, SELBEMEXView view, String trackKind);

    /**
     * This callback is fired when local video or remote video track is removed
     */
    void onRemoveView(String str, SELBEMEXView vcVideoView);

    /**
     * This callback fired when broadcast subtitles
     */
    void onSubtitle(String content);

    /**
     * This callback is fired when broadcast conferencing state
     */
    void onLiveState(boolean state);

    /**
     * This callback is fired when current user start or stop recording
     */
    void onRecordState(boolean state);

    /**
     * This callback is fired when current user start or stop screen share
     */
    void onScreenShareState(boolean state);


    /**
     * This callback is fired when a chat message is received
     */
    void onChatMessage(String message, String p2pUri);

}
