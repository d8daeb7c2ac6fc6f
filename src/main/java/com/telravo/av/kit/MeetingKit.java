package com.telravo.av.kit;

import com.bellelin.basdk.data.BAAVCmd;

/**
 * Contract for joining and creating meetings, with results delivered through the listener objects.
 */
public interface MeetingKit   {
    void joinMeeting(BAAVCmd cmd, String mymeetid, String userId, String userName, String userPwd, int randfunction, JoinMeetingListener cb );//加入会议

    /**
     * On success the listener receives the new meeting id and a key.
     */
    void creatMeeting(String userId, String userName, String password, String meetName, final MeetingKit.CreatMeetingListener cb);

    /**
     * Exactly one of the two methods is meant to be called per request.
     */
    abstract class JoinMeetingListener  {
        public abstract void onSucssess();
        public abstract void onFailure(String err);
    }
    abstract class CreatMeetingListener {
        public abstract void onSucssess(String meetingId, String key);
        public abstract void onFailure(String err);
    }
}
