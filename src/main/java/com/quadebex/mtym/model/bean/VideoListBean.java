/*
 * Models the meeting-list reply: the envelope holds a list of DataBean, one per meeting, and each
 * DataBean nests lists of ModeratorsBean, UsersBean and RecordBean. DataBean and all three nested
 * beans implement Serializable, so a whole meeting with its member and recording lists can go
 * through Java serialization. Every field is public, with a getter that returns it unchanged.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of viewMeeting/queryMeeting and queryMeetingLog: video meetings, with their members,
 * moderators and recordings.
 */
public class VideoListBean extends BaseResponse {
    /**
     * Stays null unless set, so iterate only after a null check.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Values of status: closed, opened, opened as an official meeting.
         */
        public static final String STATUS_CLOSE = "0";
        /**
         * These are strings, so compare with equals, not ==; a test for an open meeting must
         * accept both STATUS_OPEN and STATUS_OFFICIAL_OPEN.
         */
        public static final String STATUS_OPEN = "1";
        public static final String STATUS_OFFICIAL_OPEN = "2";
        /**
         * Value of type for an official meeting ("1" is an ordinary one, "3" one started from a
         * process discussion).
         */
        public static final String MEETING_STATUS_OFFICIAL = "2";

        public String id;
        /**
         * Compared with MEETING_STATUS_OFFICIAL, not with the STATUS_ constants, which belong to
         * status.
         */
        public String type;
        public String status;
        public String meetingName;
        public String meetingContent;
        /**
         * Kept as the server's string; nothing here parses it, so any format conversion is up to
         * the reader.
         */
        public String startTime;
        public String endTime;
        public String createId;
        public String initiatorNo;
        public String initiatorName;
        /**
         * Comma-separated user ids of the moderators; moderators holds the same people as beans.
         */
        public String moderator;
        public List<ModeratorsBean> moderators;
        /**
         * "1" when everyone starts muted.
         */
        public String microphone;
        public String roomNo;
        public String roomPwd;
        public String appAddress;
        public String webAddress;
        /**
         * A primitive int, so it reads 0 when never set, unlike the String fields, which read
         * null.
         */
        public int startCount;
        /**
         * The users, moderators and records getters hand back the lists themselves, not copies, so
         * editing a returned list edits this meeting.
         */
        public List<UsersBean> users;
        public List<RecordBean> records;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public String getMeetingContent() {
            return meetingContent;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCreateId() {
            return createId;
        }

        public String getInitiatorNo() {
            return initiatorNo;
        }

        public String getInitiatorName() {
            return initiatorName;
        }

        public String getModerator() {
            return moderator;
        }

        public List<ModeratorsBean> getModerators() {
            return moderators;
        }

        public String getMicrophone() {
            return microphone;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getRoomPwd() {
            return roomPwd;
        }

        public String getAppAddress() {
            return appAddress;
        }

        public String getWebAddress() {
            return webAddress;
        }

        public int getStartCount() {
            return startCount;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<RecordBean> getRecords() {
            return records;
        }

        /**
         * Carries userid, name and imgurl like UsersBean but is a separate type, so the two lists
         * cannot be mixed without conversion.
         */
        public static class ModeratorsBean implements Serializable {
            public String userid;
            public String name;
            public String imgurl;

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * Adds jobnumber and deptname to the fields ModeratorsBean has.
         */
        public static class UsersBean implements Serializable {
            public String userid;
            public String name;
            public String jobnumber;
            public String deptname;
            public String imgurl;

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public String getJobnumber() {
                return jobnumber;
            }

            public String getDeptname() {
                return deptname;
            }

            public String getImgurl() {
                return imgurl;
            }
        }

        /**
         * A recording: startDtm in seconds since the epoch, duration in seconds, fileSize in bytes,
         * a snapshot picture and the address to watch it at.
         */
        public static class RecordBean implements Serializable {
            public String vodName;
            /**
             * Seconds, so multiply by 1000L before building a millisecond time: 1500000000 becomes
             * 1500000000000, beyond int range, hence long.
             */
            public long startDtm;
            /**
             * Seconds; 3725 splits into 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2 minutes and
             * 3725 % 60 = 5 seconds.
             */
            public long duration;
            /**
             * Bytes, held as long because an int tops out near 2.1 GB; 5242880 / 1024 / 1024 = 5
             * MB.
             */
            public long fileSize;
            public String snapUrl;
            public String watchUrl;

            public String getVodName() {
                return vodName;
            }

            public long getStartDtm() {
                return startDtm;
            }

            public long getDuration() {
                return duration;
            }

            public long getFileSize() {
                return fileSize;
            }

            public String getSnapUrl() {
                return snapUrl;
            }

            public String getWatchUrl() {
                return watchUrl;
            }
        }
    }
}
