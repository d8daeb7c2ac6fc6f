/*
 * Response that adds to BaseResponse a list of user records, each a TelraVoUser with private
 * fields and one getter and setter per field. Numeric values are boxed Integer and Long, so any of
 * them can be null, and the defaults written in the field notes are not applied in code. toString
 * lists every field in declaration order.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable as a whole; because TelraVoUser is an inner class, serializing one user also writes
 * the enclosing TelraVoUserBean it holds a reference to.
 */
public class TelraVoUserBean extends BaseResponse implements Serializable {
    /**
     * Null until assigned, so callers must tell a missing list apart from an empty one.
     */
    public List<TelraVoUser> data;

    /**
     * Non-static inner class, so every instance is tied to an enclosing TelraVoUserBean. Creating
     * one in code needs an outer instance, as in outer.new TelraVoUser().
     */
    public class TelraVoUser implements Serializable {
        /**
         * With a fixed id, Java serialization still reads users saved before fields were added or
         * removed: added fields come back null and removed ones are dropped.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 用户id
         */
        private String userId;

        /**
         * 登录账号
         */
        private String userLogin;

        /**
         * 用户姓名
         */
        private String userName;

        /**
         * 用户状态(1:启用,0:禁用),默认为1
         */
        private Integer userStatus;

        /**
         * 用户性别(1:男,0:女),默认为1
         */
        private Integer userSex;

        /**
         * 用户密码,默认为0
         */
        private String userPwd;

        /**
         * 密码类型(1:未加密,2:已加密)
         */
        private Integer userPwdType;

        /**
         * 是否为超级用户
         */
        private Integer userIsSuper;

        /**
         * 是否为系统用户
         */
        private Integer userIsSystem;

        /**
         * 生日
         */
        private String userBirthday;

        /**
         * 手机号码
         */
        private String userMobile;

        /**
         * 办公室电话
         */
        private String userOfficePhone;

        /**
         * QQ
         */
        private String userQq;

        /**
         * 短号
         */
        private String userShortNumber;

        /**
         * 房间号码
         */
        private String userRoomNumber;

        /**
         * 电子信箱
         */
        private String userEmail;

        /**
         * 职务
         */
        private String userJob;

        /**
         * 工号
         */
        private String userJobNumber;

        /**
         * user_name拼音首字母
         */
        private String userFirstSpell;

        /**
         * user_name拼音全称
         */
        private String userFullSpell;

        /**
         * 职位主键
         */
        private String userPositionId;

        /**
         * 用户排序
         */
        private Integer userOrderId;

        /**
         * 创建人id
         */
        private String userCreateId;

        /**
         * 创建人name
         */
        private String userCreateName;

        /**
         * 创建时间
         */
        private Long userCreateDate;

        /**
         * 修改时间
         */
        private Long userModifyDate;

        /**
         * 修改人
         */
        private String userModifyId;

        /**
         * 修改人name
         */
        private String userModifyName;

        /**
         * 用户所属域ID
         */
        private String userDomainid;

        /**
         * 登录地址
         */
        private String userLoginaddr;

        /**
         * 登录MAC地址
         */
        private String userLoginmac;

        /**
         * 应用备注
         */
        private String userNote;

        /**
         * 头像
         */
        private String userPicture;

        /**
         * 住址
         */
        private String userAddress;

        /**
         * AD自定义字段
         */
        private String userAdldapinfo;

        /**
         * 用户密码过期时间
         */
        private Long userExpire;

        /**
         * 设备唯一码
         */
        private String userDevice;

        /**
         * 传真
         */
        private String userOfficeFax;

        /**
         * 关联成功后对方用户ID
         */
        private String syncId;

        /**
         * 离线最后更新时间
         */
        private Long lastOfflinedate;

        /**
         * 所属部门
         */
        private String userDeptid;

        /**
         * 所属部门id
         */
        private String userIndeptId;

        /**
         * 是否强制修改密码(1:是,0:否).默认是0
         */
        private Integer changePwd;

        /**
         * 是否接收文件（1 接收 2不接收)默认是1
         */
        private Integer userAcceptFile;

        /**
         * onebox使用：绑定mac
         */
        private String userMacList;

        /**
         * 禁止移动端登录(1:是,0:否).默认是0
         */
        private Integer forbidMobile;

        /**
         * 用户等级
         */
        private Integer userLevel;

        /**
         * 用户验证类型:0:用户密码验证;1:手机动态验证码验证;
         */
        private Integer userVerifyType;

        /**
         * Every getter and setter below reads or writes one field directly, with no checks, copies
         * or derived values, and each setter accepts null.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The login account is held apart from userName; changing one never changes the other.
         */
        public String getUserLogin() {
            return userLogin;
        }

        public void setUserLogin(String userLogin) {
            this.userLogin = userLogin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returns the boxed Integer; assigning it to an int while unset throws
         * NullPointerException, so compare with equals, as in
         * Integer.valueOf(1).equals(getUserStatus()).
         */
        public Integer getUserStatus() {
            return userStatus;
        }

        /**
         * Nothing limits the value to the 1 and 0 in the field note; any Integer, or null, is
         * stored.
         */
        public void setUserStatus(Integer userStatus) {
            this.userStatus = userStatus;
        }

        /**
         * Null when never set; the default of 1 in the field note is not applied here.
         */
        public Integer getUserSex() {
            return userSex;
        }

        /**
         * Any Integer is kept, including values other than 1 and 0.
         */
        public void setUserSex(Integer userSex) {
            this.userSex = userSex;
        }

        /**
         * Returns the stored text unchanged; only toString masks it.
         */
        public String getUserPwd() {
            return userPwd;
        }

        /**
         * Stored as given; the encryption state is held separately in userPwdType, which this
         * setter leaves alone.
         */
        public void setUserPwd(String userPwd) {
            this.userPwd = userPwd;
        }

        /**
         * Null when never set, which is neither of the two listed types.
         */
        public Integer getUserPwdType() {
            return userPwdType;
        }

        public void setUserPwdType(Integer userPwdType) {
            this.userPwdType = userPwdType;
        }

        /**
         * An Integer rather than a Boolean, so callers compare against a number and must handle
         * null.
         */
        public Integer getUserIsSuper() {
            return userIsSuper;
        }

        public void setUserIsSuper(Integer userIsSuper) {
            this.userIsSuper = userIsSuper;
        }

        /**
         * Same handling as the super-user flag: a nullable Integer, not a Boolean.
         */
        public Integer getUserIsSystem() {
            return userIsSystem;
        }

        public void setUserIsSystem(Integer userIsSystem) {
            this.userIsSystem = userIsSystem;
        }

        /**
         * Kept as a String with no fixed format, unlike the Long create and modify dates.
         */
        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        /**
         * No format check; any String or null is stored.
         */
        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }

        public String getUserOfficePhone() {
            return userOfficePhone;
        }

        public void setUserOfficePhone(String userOfficePhone) {
            this.userOfficePhone = userOfficePhone;
        }

        public String getUserQq() {
            return userQq;
        }

        public void setUserQq(String userQq) {
            this.userQq = userQq;
        }

        public String getUserShortNumber() {
            return userShortNumber;
        }

        public void setUserShortNumber(String userShortNumber) {
            this.userShortNumber = userShortNumber;
        }

        public String getUserRoomNumber() {
            return userRoomNumber;
        }

        public void setUserRoomNumber(String userRoomNumber) {
            this.userRoomNumber = userRoomNumber;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserJob() {
            return userJob;
        }

        public void setUserJob(String userJob) {
            this.userJob = userJob;
        }

        public String getUserJobNumber() {
            return userJobNumber;
        }

        public void setUserJobNumber(String userJobNumber) {
            this.userJobNumber = userJobNumber;
        }

        /**
         * Stored as received; nothing here derives it from userName, so after setUserName it can
         * differ from the current name.
         */
        public String getUserFirstSpell() {
            return userFirstSpell;
        }

        public void setUserFirstSpell(String userFirstSpell) {
            this.userFirstSpell = userFirstSpell;
        }

        /**
         * Like the first-letter field, never recomputed from userName.
         */
        public String getUserFullSpell() {
            return userFullSpell;
        }

        public void setUserFullSpell(String userFullSpell) {
            this.userFullSpell = userFullSpell;
        }

        public String getUserPositionId() {
            return userPositionId;
        }

        public void setUserPositionId(String userPositionId) {
            this.userPositionId = userPositionId;
        }

        /**
         * Sorting by this value must allow for null, since the field starts unset.
         */
        public Integer getUserOrderId() {
            return userOrderId;
        }

        public void setUserOrderId(Integer userOrderId) {
            this.userOrderId = userOrderId;
        }

        public String getUserCreateId() {
            return userCreateId;
        }

        public void setUserCreateId(String userCreateId) {
            this.userCreateId = userCreateId;
        }

        public String getUserCreateName() {
            return userCreateName;
        }

        public void setUserCreateName(String userCreateName) {
            this.userCreateName = userCreateName;
        }

        /**
         * A Long whose unit is not fixed here; null when absent, so unboxing to long without a
         * check throws.
         */
        public Long getUserCreateDate() {
            return userCreateDate;
        }

        public void setUserCreateDate(Long userCreateDate) {
            this.userCreateDate = userCreateDate;
        }

        /**
         * A nullable Long like the create date; setting it does not update userModifyId or
         * userModifyName.
         */
        public Long getUserModifyDate() {
            return userModifyDate;
        }

        public void setUserModifyDate(Long userModifyDate) {
            this.userModifyDate = userModifyDate;
        }

        public String getUserModifyId() {
            return userModifyId;
        }

        public void setUserModifyId(String userModifyId) {
            this.userModifyId = userModifyId;
        }

        public String getUserModifyName() {
            return userModifyName;
        }

        public void setUserModifyName(String userModifyName) {
            this.userModifyName = userModifyName;
        }

        /**
         * Plain String with no lookup or check against any domain.
         */
        public String getUserDomainid() {
            return userDomainid;
        }

        public void setUserDomainid(String userDomainid) {
            this.userDomainid = userDomainid;
        }

        public String getUserLoginaddr() {
            return userLoginaddr;
        }

        public void setUserLoginaddr(String userLoginaddr) {
            this.userLoginaddr = userLoginaddr;
        }

        /**
         * Held as one String, with no format check.
         */
        public String getUserLoginmac() {
            return userLoginmac;
        }

        public void setUserLoginmac(String userLoginmac) {
            this.userLoginmac = userLoginmac;
        }

        public String getUserNote() {
            return userNote;
        }

        public void setUserNote(String userNote) {
            this.userNote = userNote;
        }

        public String getUserPicture() {
            return userPicture;
        }

        public void setUserPicture(String userPicture) {
            this.userPicture = userPicture;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public String getUserAdldapinfo() {
            return userAdldapinfo;
        }

        public void setUserAdldapinfo(String userAdldapinfo) {
            this.userAdldapinfo = userAdldapinfo;
        }

        /**
         * Nullable Long; nothing here compares it with the current time.
         */
        public Long getUserExpire() {
            return userExpire;
        }

        public void setUserExpire(Long userExpire) {
            this.userExpire = userExpire;
        }

        public String getUserDevice() {
            return userDevice;
        }

        public void setUserDevice(String userDevice) {
            this.userDevice = userDevice;
        }

        public String getUserOfficeFax() {
            return userOfficeFax;
        }

        public void setUserOfficeFax(String userOfficeFax) {
            this.userOfficeFax = userOfficeFax;
        }

        /**
         * Null until set; nothing here ties it to userId.
         */
        public String getSyncId() {
            return syncId;
        }

        public void setSyncId(String syncId) {
            this.syncId = syncId;
        }

        /**
         * Nullable Long, not updated by any other setter.
         */
        public Long getLastOfflinedate() {
            return lastOfflinedate;
        }

        public void setLastOfflinedate(Long lastOfflinedate) {
            this.lastOfflinedate = lastOfflinedate;
        }

        /**
         * One of two department fields; setting either leaves the other unchanged.
         */
        public String getUserDeptid() {
            return userDeptid;
        }

        public void setUserDeptid(String userDeptid) {
            this.userDeptid = userDeptid;
        }

        /**
         * Kept separately from userDeptid; the two are never synchronised here.
         */
        public String getUserIndeptId() {
            return userIndeptId;
        }

        public void setUserIndeptId(String userIndeptId) {
            this.userIndeptId = userIndeptId;
        }

        /**
         * Null when never set, although the field note gives 0 as its default.
         */
        public Integer getChangePwd() {
            return changePwd;
        }

        public void setChangePwd(Integer changePwd) {
            this.changePwd = changePwd;
        }

        /**
         * The field note uses 1 and 2 here, not the 1 and 0 of the other flags; null when unset.
         */
        public Integer getUserAcceptFile() {
            return userAcceptFile;
        }

        public void setUserAcceptFile(Integer userAcceptFile) {
            this.userAcceptFile = userAcceptFile;
        }

        /**
         * Held as a single String; nothing here splits it into separate entries.
         */
        public String getUserMacList() {
            return userMacList;
        }

        public void setUserMacList(String userMacList) {
            this.userMacList = userMacList;
        }

        /**
         * Null unless set; the noted default of 0 is not applied.
         */
        public Integer getForbidMobile() {
            return forbidMobile;
        }

        public void setForbidMobile(Integer forbidMobile) {
            this.forbidMobile = forbidMobile;
        }

        public Integer getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(Integer userLevel) {
            this.userLevel = userLevel;
        }

        /**
         * Null unless set; the field note lists only 0 and 1.
         */
        public Integer getUserVerifyType() {
            return userVerifyType;
        }

        public void setUserVerifyType(Integer userVerifyType) {
            this.userVerifyType = userVerifyType;
        }

        /**
         * Output is labelled "HsUser{" rather than with the class name. Every field is printed,
         * with nulls shown as "null" and a set password shown masked.
         */
        @Override
        public String toString() {
            // The parentheses around the userPwd ternary are required: without them the preceding
            // concatenation would be compared with null, and the result would start at "******",
            // losing everything before it. An empty but non-null password still prints as ******.
            // A new field has to be added here by hand.
            return "HsUser{" +
                    "userId=" + userId +
                    ", userLogin=" + userLogin +
                    ", userName=" + userName +
                    ", userStatus=" + userStatus +
                    ", userSex=" + userSex +
                    ", userPwd=" + (userPwd == null ? null : "******") +
                    ", userPwdType=" + userPwdType +
                    ", userIsSuper=" + userIsSuper +
                    ", userIsSystem=" + userIsSystem +
                    ", userBirthday=" + userBirthday +
                    ", userMobile=" + userMobile +
                    ", userOfficePhone=" + userOfficePhone +
                    ", userQq=" + userQq +
                    ", userShortNumber=" + userShortNumber +
                    ", userRoomNumber=" + userRoomNumber +
                    ", userEmail=" + userEmail +
                    ", userJob=" + userJob +
                    ", userJobNumber=" + userJobNumber +
                    ", userFirstSpell=" + userFirstSpell +
                    ", userFullSpell=" + userFullSpell +
                    ", userPositionId=" + userPositionId +
                    ", userOrderId=" + userOrderId +
                    ", userCreateId=" + userCreateId +
                    ", userCreateName=" + userCreateName +
                    ", userCreateDate=" + userCreateDate +
                    ", userModifyDate=" + userModifyDate +
                    ", userModifyId=" + userModifyId +
                    ", userModifyName=" + userModifyName +
                    ", userDomainid=" + userDomainid +
                    ", userLoginaddr=" + userLoginaddr +
                    ", userLoginmac=" + userLoginmac +
                    ", userNote=" + userNote +
                    ", userPicture=" + userPicture +
                    ", userAddress=" + userAddress +
                    ", userAdldapinfo=" + userAdldapinfo +
                    ", userExpire=" + userExpire +
                    ", userDevice=" + userDevice +
                    ", userOfficeFax=" + userOfficeFax +
                    ", syncId=" + syncId +
                    ", lastOfflinedate=" + lastOfflinedate +
                    ", userDeptid=" + userDeptid +
                    ", userIndeptId=" + userIndeptId +
                    ", changePwd=" + changePwd +
                    ", userAcceptFile=" + userAcceptFile +
                    ", userMacList=" + userMacList +
                    ", forbidMobile=" + forbidMobile +
                    ", userLevel=" + userLevel +
                    ", userVerifyType=" + userVerifyType +
                    '}';
        }
    }
}
