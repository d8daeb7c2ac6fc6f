/*
 * Models a response that carries one meeting-room record. The outer class adds a single data
 * payload to whatever it inherits from BaseResponse. DataBean holds the meeting and room fields
 * plus a list of participants, each participant is a UsersBean, and each UsersBean may carry one
 * UserinfosBean with further profile fields. Every method is a plain getter or setter that stores
 * or returns the field reference with no checks, copies or defaults. A caller therefore fills the
 * tree top-down (setData, then setUsers, then setUserinfos) and must null-check each level when
 * reading it back.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * A new instance has data set to null, so a chain such as getData().getRoomNo() throws
 * NullPointerException unless the payload was filled first.
 */
public class VideoConferenceUpdateBean extends BaseResponse {

    /**
     * Holds the single payload record, or null when never set; there is no list at this level, so
     * one response describes at most one room record.
     */
    private DataBean data;

    /**
     * Returns the same DataBean instance that was stored, not a copy, so edits made through the
     * returned object also change this response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the payload reference; null is accepted and makes later getData calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * As a static nested class it can be created with new VideoConferenceUpdateBean.DataBean()
     * without an outer instance. It overrides neither equals nor hashCode, so two records with
     * identical field values still compare unequal and count as distinct keys in a HashSet or
     * HashMap.
     */
    public static class DataBean {

        /**
         * Identifiers here are Strings, not numbers, so compare them with equals; for example "7"
         * and "07" are different values and neither is normalised.
         */
        private String id;
        private String roomId;
        /**
         * Typed Object, unlike roomId, so any class of value can be stored here; a reader needs an
         * instanceof check before casting, because a cast to the wrong type throws
         * ClassCastException.
         */
        private Object roomName;
        /**
         * A String even where it holds a code, so tests must use equals or a String switch rather
         * than numeric comparison, and it is null until set.
         */
        private String type;
        private String meetingName;
        private Object meetingContent;
        /**
         * initiatorNo and initiatorName are stored separately; nothing checks that they belong
         * together or that either matches an entry in users.
         */
        private String initiatorNo;
        private String initiatorName;
        /**
         * Meeting status is a String here, while UsersBean declares its own Object status; the two
         * fields are independent and nothing keeps them in step.
         */
        private String status;
        /**
         * Start and creation times are kept as raw text with no parsing, so sorting by them is
         * chronological only if the text format happens to sort that way, or if callers parse
         * first.
         */
        private String startTime;
        /**
         * The end, notice and update times are Object rather than String, so a reader cannot
         * assume they share startTime's type and must check each one before use.
         */
        private Object endTime;
        private Object noticeTime;
        private String createtime;
        private Object updatetime;
        private Object createId;
        private Object updateId;
        /**
         * userIds is untyped and separate from the users list below; setting one never changes the
         * other.
         */
        private Object userIds;
        /**
         * sptRoomId sits beside roomId and roomNo as a separate String; the bean never relates the
         * three values.
         */
        private String sptRoomId;
        private String roomPwd;
        private String roomNo;
        /**
         * Although named like a flag, this is an Object, not a boolean, so it may be null and must
         * be checked and cast before it is used in a condition.
         */
        private Object isNotice;
        /**
         * Participant list; it is null when never set and may also be empty, so loops over
         * getUsers() need a null check first.
         */
        private List<UsersBean> users;

        public String getId() {
            return id;
        }

        /**
         * Stores the id as given with no trimming or checks; giving two records the same id does
         * not make them equal, because equals is not overridden.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        /**
         * Returns Object; for example, if a String was stored then (String) getRoomName() works,
         * but if an Integer was stored the same cast throws ClassCastException.
         */
        public Object getRoomName() {
            return roomName;
        }

        /**
         * Because the parameter is Object the compiler accepts any value, for instance
         * setRoomName(3), which autoboxes to an Integer and so changes what getRoomName can be
         * cast to.
         */
        public void setRoomName(Object roomName) {
            this.roomName = roomName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMeetingName() {
            return meetingName;
        }

        public void setMeetingName(String meetingName) {
            this.meetingName = meetingName;
        }

        public Object getMeetingContent() {
            return meetingContent;
        }

        /**
         * Any object is accepted and only its reference is kept; storing a StringBuilder, for
         * example, means later appends to that builder show through getMeetingContent.
         */
        public void setMeetingContent(Object meetingContent) {
            this.meetingContent = meetingContent;
        }

        public String getInitiatorNo() {
            return initiatorNo;
        }

        public void setInitiatorNo(String initiatorNo) {
            this.initiatorNo = initiatorNo;
        }

        public String getInitiatorName() {
            return initiatorName;
        }

        public void setInitiatorName(String initiatorName) {
            this.initiatorName = initiatorName;
        }

        /**
         * Returns null if never set, so write comparisons as CONSTANT.equals(getStatus()) or
         * null-check first to avoid a NullPointerException.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the text exactly as stored; no conversion to a date or time type happens here.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getNoticeTime() {
            return noticeTime;
        }

        public void setNoticeTime(Object noticeTime) {
            this.noticeTime = noticeTime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }

        public Object getCreateId() {
            return createId;
        }

        public void setCreateId(Object createId) {
            this.createId = createId;
        }

        public Object getUpdateId() {
            return updateId;
        }

        public void setUpdateId(Object updateId) {
            this.updateId = updateId;
        }

        public Object getUserIds() {
            return userIds;
        }

        /**
         * Accepts a List, a String or anything else, since the parameter type is Object; later
         * readers must know which kind was stored.
         */
        public void setUserIds(Object userIds) {
            this.userIds = userIds;
        }

        public String getSptRoomId() {
            return sptRoomId;
        }

        public void setSptRoomId(String sptRoomId) {
            this.sptRoomId = sptRoomId;
        }

        public String getRoomPwd() {
            return roomPwd;
        }

        public void setRoomPwd(String roomPwd) {
            this.roomPwd = roomPwd;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        /**
         * Using this in an if needs a cast to Boolean, which throws ClassCastException if a String
         * such as "1" was stored, and NullPointerException on unboxing if the value is null.
         */
        public Object getIsNotice() {
            return isNotice;
        }

        public void setIsNotice(Object isNotice) {
            this.isNotice = isNotice;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this record's participants.
         */
        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list also
         * show up through getUsers.
         */
        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * One participant entry. Only userid, name, imgurl, jobnumber and deptname are Strings;
         * every other scalar field is Object and is exposed unchecked, and userinfos and
         * invitephones add one nested profile and one list.
         */
        public static class UsersBean {

            /**
             * This userid is a String, while UserinfosBean has its own Object userid; nothing
             * copies one into the other, so the two can differ.
             */
            private String userid;
            private String name;
            private Object letter;
            /**
             * password and oldPassword are separate Object fields with no link between them;
             * setting one leaves the other unchanged.
             */
            private Object password;
            private Object sessionid;
            private Object email;
            private Object phone;
            private Object wechat;
            private Object qq;
            private Object deptid;
            private String imgurl;
            /**
             * jobnumber is a String, so leading zeros are kept; "0042" stays distinct from "42".
             */
            private String jobnumber;
            private Object position;
            private Object weixinuserid;
            private Object userstatus;
            private Object regtype;
            private Object createid;
            /**
             * Unlike DataBean.createtime, which is a String, this createtime is an Object, so code
             * shared between the two classes must not assume one type.
             */
            private Object createtime;
            private Object updatedid;
            private Object updatedtime;
            private Object logintime;
            private Object msgstatus;
            private Object zjsort;
            private Object bgdh;
            private Object kqtype;
            private Object logintype;
            private Object phonetype;
            private Object systemversion;
            private Object appversion;
            private Object handpassword;
            private Object handflag;
            private Object handlogintime;
            /**
             * positionx and positiony are two unrelated Object fields with no pairing logic; one
             * may be set while the other stays null.
             */
            private Object positionx;
            private Object positiony;
            private Object deviceid;
            /**
             * Object-typed status of this participant, separate from DataBean's String status and
             * never derived from it.
             */
            private Object status;
            private Object allhrstatus;
            private Object zcgz;
            private Object yglb;
            private Object sfzh;
            private Object zjname;
            /**
             * standUserid and originUserid are further Object fields beside userid; none of the
             * three is derived from another.
             */
            private Object standUserid;
            private Object originUserid;
            private Object deptsort;
            private Object isattention;
            private Object roleid;
            private Object rolename;
            private Object groupid;
            private Object companyid;
            private Object companyname;
            /**
             * deptname is a String while deptid above is an Object; they are set independently and
             * never checked against each other.
             */
            private String deptname;
            private Object codetype;
            private Object issend;
            private Object oldPassword;
            /**
             * At most one nested profile per participant, or null; reads such as
             * getUserinfos().getGender() need a null check on the profile first.
             */
            private UserinfosBean userinfos;
            /**
             * With the wildcard type, elements come back as Object and only null can be added
             * through this reference, so a caller that needs to add must hold the list under its
             * real element type.
             */
            private List<?> invitephones;

            /**
             * Returns the stored String or null; no default id is substituted.
             */
            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getLetter() {
                return letter;
            }

            public void setLetter(Object letter) {
                this.letter = letter;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public Object getSessionid() {
                return sessionid;
            }

            public void setSessionid(Object sessionid) {
                this.sessionid = sessionid;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            public Object getWechat() {
                return wechat;
            }

            public void setWechat(Object wechat) {
                this.wechat = wechat;
            }

            public Object getQq() {
                return qq;
            }

            public void setQq(Object qq) {
                this.qq = qq;
            }

            public Object getDeptid() {
                return deptid;
            }

            public void setDeptid(Object deptid) {
                this.deptid = deptid;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                // Stores the String as given; no URL parsing or checking happens here.
                this.imgurl = imgurl;
            }

            public String getJobnumber() {
                return jobnumber;
            }

            public void setJobnumber(String jobnumber) {
                this.jobnumber = jobnumber;
            }

            public Object getPosition() {
                return position;
            }

            public void setPosition(Object position) {
                this.position = position;
            }

            public Object getWeixinuserid() {
                return weixinuserid;
            }

            public void setWeixinuserid(Object weixinuserid) {
                this.weixinuserid = weixinuserid;
            }

            public Object getUserstatus() {
                return userstatus;
            }

            public void setUserstatus(Object userstatus) {
                this.userstatus = userstatus;
            }

            public Object getRegtype() {
                return regtype;
            }

            public void setRegtype(Object regtype) {
                this.regtype = regtype;
            }

            public Object getCreateid() {
                return createid;
            }

            public void setCreateid(Object createid) {
                this.createid = createid;
            }

            public Object getCreatetime() {
                return createtime;
            }

            public void setCreatetime(Object createtime) {
                this.createtime = createtime;
            }

            public Object getUpdatedid() {
                return updatedid;
            }

            public void setUpdatedid(Object updatedid) {
                this.updatedid = updatedid;
            }

            public Object getUpdatedtime() {
                return updatedtime;
            }

            public void setUpdatedtime(Object updatedtime) {
                this.updatedtime = updatedtime;
            }

            public Object getLogintime() {
                return logintime;
            }

            public void setLogintime(Object logintime) {
                this.logintime = logintime;
            }

            public Object getMsgstatus() {
                return msgstatus;
            }

            public void setMsgstatus(Object msgstatus) {
                this.msgstatus = msgstatus;
            }

            public Object getZjsort() {
                return zjsort;
            }

            public void setZjsort(Object zjsort) {
                this.zjsort = zjsort;
            }

            public Object getBgdh() {
                return bgdh;
            }

            public void setBgdh(Object bgdh) {
                this.bgdh = bgdh;
            }

            public Object getKqtype() {
                return kqtype;
            }

            public void setKqtype(Object kqtype) {
                this.kqtype = kqtype;
            }

            public Object getLogintype() {
                return logintype;
            }

            public void setLogintype(Object logintype) {
                this.logintype = logintype;
            }

            public Object getPhonetype() {
                return phonetype;
            }

            public void setPhonetype(Object phonetype) {
                this.phonetype = phonetype;
            }

            public Object getSystemversion() {
                return systemversion;
            }

            public void setSystemversion(Object systemversion) {
                this.systemversion = systemversion;
            }

            public Object getAppversion() {
                return appversion;
            }

            public void setAppversion(Object appversion) {
                this.appversion = appversion;
            }

            public Object getHandpassword() {
                return handpassword;
            }

            public void setHandpassword(Object handpassword) {
                this.handpassword = handpassword;
            }

            public Object getHandflag() {
                return handflag;
            }

            public void setHandflag(Object handflag) {
                this.handflag = handflag;
            }

            public Object getHandlogintime() {
                return handlogintime;
            }

            public void setHandlogintime(Object handlogintime) {
                this.handlogintime = handlogintime;
            }

            public Object getPositionx() {
                return positionx;
            }

            public void setPositionx(Object positionx) {
                this.positionx = positionx;
            }

            public Object getPositiony() {
                return positiony;
            }

            public void setPositiony(Object positiony) {
                this.positiony = positiony;
            }

            public Object getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(Object deviceid) {
                this.deviceid = deviceid;
            }

            public Object getStatus() {
                return status;
            }

            public void setStatus(Object status) {
                this.status = status;
            }

            public Object getAllhrstatus() {
                return allhrstatus;
            }

            public void setAllhrstatus(Object allhrstatus) {
                this.allhrstatus = allhrstatus;
            }

            public Object getZcgz() {
                return zcgz;
            }

            public void setZcgz(Object zcgz) {
                this.zcgz = zcgz;
            }

            public Object getYglb() {
                return yglb;
            }

            public void setYglb(Object yglb) {
                this.yglb = yglb;
            }

            public Object getSfzh() {
                return sfzh;
            }

            public void setSfzh(Object sfzh) {
                this.sfzh = sfzh;
            }

            public Object getZjname() {
                return zjname;
            }

            public void setZjname(Object zjname) {
                this.zjname = zjname;
            }

            public Object getStandUserid() {
                return standUserid;
            }

            public void setStandUserid(Object standUserid) {
                this.standUserid = standUserid;
            }

            public Object getOriginUserid() {
                return originUserid;
            }

            public void setOriginUserid(Object originUserid) {
                this.originUserid = originUserid;
            }

            public Object getDeptsort() {
                return deptsort;
            }

            public void setDeptsort(Object deptsort) {
                this.deptsort = deptsort;
            }

            public Object getIsattention() {
                return isattention;
            }

            public void setIsattention(Object isattention) {
                this.isattention = isattention;
            }

            public Object getRoleid() {
                return roleid;
            }

            public void setRoleid(Object roleid) {
                this.roleid = roleid;
            }

            public Object getRolename() {
                return rolename;
            }

            public void setRolename(Object rolename) {
                this.rolename = rolename;
            }

            public Object getGroupid() {
                return groupid;
            }

            public void setGroupid(Object groupid) {
                this.groupid = groupid;
            }

            public Object getCompanyid() {
                return companyid;
            }

            public void setCompanyid(Object companyid) {
                this.companyid = companyid;
            }

            public Object getCompanyname() {
                return companyname;
            }

            public void setCompanyname(Object companyname) {
                this.companyname = companyname;
            }

            public String getDeptname() {
                return deptname;
            }

            public void setDeptname(String deptname) {
                this.deptname = deptname;
            }

            public Object getCodetype() {
                return codetype;
            }

            public void setCodetype(Object codetype) {
                this.codetype = codetype;
            }

            public Object getIssend() {
                return issend;
            }

            public void setIssend(Object issend) {
                this.issend = issend;
            }

            public Object getOldPassword() {
                return oldPassword;
            }

            public void setOldPassword(Object oldPassword) {
                this.oldPassword = oldPassword;
            }

            /**
             * Returns the same profile instance, so changes made through it are visible from this
             * participant.
             */
            public UserinfosBean getUserinfos() {
                return userinfos;
            }

            /**
             * Only the reference is stored, so passing one profile to two participants makes them
             * share it, and an edit through one shows in both.
             */
            public void setUserinfos(UserinfosBean userinfos) {
                this.userinfos = userinfos;
            }

            /**
             * Returns the stored list itself, typed List<?>, so each element read needs its own
             * cast.
             */
            public List<?> getInvitephones() {
                return invitephones;
            }

            /**
             * Accepts a list of any element type, for example a List<String> or a List<Integer>,
             * since the parameter is List<?>.
             */
            public void setInvitephones(List<?> invitephones) {
                this.invitephones = invitephones;
            }

            /**
             * Extra profile for one participant. Every field is Object, so each value must be
             * type-checked before use, and a new instance starts with all of them null.
             */
            public static class UserinfosBean {
                /**
                 * userinfoid : null
                 * userid : null
                 * birthday : null
                 * constellation : null
                 * hobby : null
                 * gender : null
                 * hometown : null
                 * entrydate : null
                 * introduction : null
                 * idcard : null
                 * pinyinfull : null
                 * pinyinfirst : null
                 */

                private Object userinfoid;
                /**
                 * Independent of the enclosing UsersBean.userid; attaching this profile to a
                 * participant does not fill it in.
                 */
                private Object userid;
                private Object birthday;
                private Object constellation;
                private Object hobby;
                private Object gender;
                private Object hometown;
                private Object entrydate;
                private Object introduction;
                private Object idcard;
                private Object pinyinfull;
                private Object pinyinfirst;

                public Object getUserinfoid() {
                    return userinfoid;
                }

                public void setUserinfoid(Object userinfoid) {
                    this.userinfoid = userinfoid;
                }

                public Object getUserid() {
                    return userid;
                }

                public void setUserid(Object userid) {
                    this.userid = userid;
                }

                public Object getBirthday() {
                    return birthday;
                }

                public void setBirthday(Object birthday) {
                    this.birthday = birthday;
                }

                public Object getConstellation() {
                    return constellation;
                }

                public void setConstellation(Object constellation) {
                    this.constellation = constellation;
                }

                public Object getHobby() {
                    return hobby;
                }

                public void setHobby(Object hobby) {
                    this.hobby = hobby;
                }

                public Object getGender() {
                    return gender;
                }

                public void setGender(Object gender) {
                    this.gender = gender;
                }

                public Object getHometown() {
                    return hometown;
                }

                public void setHometown(Object hometown) {
                    this.hometown = hometown;
                }

                public Object getEntrydate() {
                    return entrydate;
                }

                public void setEntrydate(Object entrydate) {
                    this.entrydate = entrydate;
                }

                public Object getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(Object introduction) {
                    this.introduction = introduction;
                }

                public Object getIdcard() {
                    return idcard;
                }

                public void setIdcard(Object idcard) {
                    this.idcard = idcard;
                }

                public Object getPinyinfull() {
                    return pinyinfull;
                }

                public void setPinyinfull(Object pinyinfull) {
                    this.pinyinfull = pinyinfull;
                }

                public Object getPinyinfirst() {
                    return pinyinfirst;
                }

                public void setPinyinfirst(Object pinyinfirst) {
                    this.pinyinfirst = pinyinfirst;
                }
            }
        }
    }
}
