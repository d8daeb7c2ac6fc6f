/*
 * Declares string constants in two groups: ACTION values made by joining the shared prefix to a
 * suffix, and EXTRA_KEY names that are mostly bare literals. There is no state and no method, so
 * callers read the fields directly. Each field is static final and set from a constant expression,
 * so the Java compiler copies its value into every class that reads it. A change here reaches that
 * code only after it is recompiled too.
 */
package com.bellelin.basdk.broadcast;

/**
 * Every member is static, so nothing here needs an instance. The class stays public and not final,
 * with the default constructor the language supplies.
 */
public class BAActions {

    /**
     * Every ACTION constant below is built from this prefix unless it says otherwise. For example,
     * ACTION_LOGIN_OK becomes "com.bellelin.imm.loginOK". Changing the prefix changes all of those
     * values at once.
     */
    private final static String ACTION_HEAD = "com.bellelin.imm.";

    public static final String ACTION_LOGIN_OK = ACTION_HEAD + "loginOK";
    public static final String ACTION_LOGIN_FAILED = ACTION_HEAD + "loginFailed";
    public static final String ACTION_AUTO_LOGIN = ACTION_HEAD + "autoLogin";
    public static final String ACTION_LOGOUT = ACTION_HEAD + "logout";
    /**
     * The value is the plural "fetchUserInfos" and does not follow the field name. Code that
     * matches the raw text must use the value, or better the constant itself.
     */
    public static final String ACTION_FETCH_USER_INFO = ACTION_HEAD + "fetchUserInfos";
    public static final String ACTION_ON_START_GET_ORG = ACTION_HEAD + "onStartGetOrg";
    public static final String ACTION_GET_ENTIRE_ORG_DONE = ACTION_HEAD + "getEntireOrgDone";
    public static final String ACTION_GET_ALL_GROUPS_DONE = ACTION_HEAD + "getAllGroupsDone";
    /**
     * The value is "getAllFriendDone", singular, while the field name is plural; equality on the
     * string is exact.
     */
    public static final String ACTION_GET_ALL_FRIENDS_DONE = ACTION_HEAD + "getAllFriendDone";
    /**
     * Suffix case is mixed: some start upper-case ("OnFetchGroupInfo"), others lower-case
     * ("onChangeOwner"). String comparison is case-sensitive, so "onFetchGroupInfo" would not
     * match this value.
     */
    public static final String ACTION_ON_FETCH_GROUP_INFO = ACTION_HEAD + "OnFetchGroupInfo";
    public static final String ACTION_ON_SETGROUPMANAGER_OK = ACTION_HEAD + "OnSetGroupManagerOK";
    public static final String ACTION_ON_FRIEND_GROUPING_CREATE_OK = ACTION_HEAD + "OnFriendGroupingCreateOK";
    public static final String ACTION_ON_RENAME_FRIEND_GROUPING_OK = ACTION_HEAD + "OnRenameFriendGroupingOK";
    public static final String ACTION_ON_DELETE_FRIEND_GROUPING_OK = ACTION_HEAD + "OnDeleteFriendGroupingOK";
    public static final String ACTION_ON_ADD_FRIEND_TO_GROUPING_OK = ACTION_HEAD + "OnAddFriendToGroupingOK";
    public static final String ACTION_ON_MOVE_FRIEND_TO_OTHER_GROUPING_OK = ACTION_HEAD + "OnMoveFriendToOtherGroupingOK";
    public static final String ACTION_ON_DELETE_FRIEND_FROM_GROUPING_OK = ACTION_HEAD + "OnDeleteFriendFromGroupingOK";
    /**
     * This "onChangeOwner" value is separate from ACTION_ON_GROUP_CHANGE_OWNER
     * ("onGroupChangeOwner"). Code testing for one does not match the other, and the same holds
     * for onAddMembers against onGroupAddMembers and onDeleteMembers against onGroupRemoveMembers.
     */
    public static final String ACTION_ON_CHANGE_OWNER = ACTION_HEAD + "onChangeOwner";
    public static final String ACTION_ON_ADD_MEMBERS = ACTION_HEAD + "onAddMembers";
    public static final String ACTION_ON_DELETE_MEMBERS = ACTION_HEAD + "onDeleteMembers";
    public static final String ACTION_ON_RENAME_GROUP = ACTION_HEAD + "onRenameGroup";
    public static final String ACTION_ON_DELETE_GROUP = ACTION_HEAD + "onDeleteGroup";
    public static final String ACTION_ON_CHANGE_GROUP_NOTICE = ACTION_HEAD + "onChangeGroupNotice";
    public static final String ACTION_ON_GET_GROUP_MEMBERS = ACTION_HEAD + "onGetGroupMembers";
    /**
     * "onExitGroup" and "onExitedGroup" differ by two letters but are unequal strings, so each
     * needs its own match.
     */
    public static final String ACTION_ON_EXIT_GROUP = ACTION_HEAD + "onExitGroup";
    public static final String ACTION_ON_EXITED_GROUP = ACTION_HEAD + "onExitedGroup";
    public static final String ACTION_ON_JOIN_GROUP = ACTION_HEAD + "onJoinGroup";
    /**
     * This is a separate value, "com.bellelin.imm.loginOKII". A listener for ACTION_LOGIN_OK does not
     * receive it, and the reverse is also true.
     */
    public static final String ACTION_LOGIN_OK_II = ACTION_HEAD + "loginOKII";
    public static final String ACTION_MSG_RECEIVED = ACTION_HEAD + "msgReceived";
    /**
     * "GMsgReceived" and "msgReceived" are distinct values, and "msgReceived" is not a prefix of
     * the other because the case of the m differs.
     */
    public static final String ACTION_GMSG_RECEIVED = ACTION_HEAD + "GMsgReceived";
    public static final String ACTION_ON_MESSAGE_SEND_OK = ACTION_HEAD + "onMessageSendOK";
    public static final String ACTION_ON_MESSAGE_SEND_FAILED = ACTION_HEAD + "onMessageSendFailed";
    public static final String ACTION_ON_USER_INFOS_CHANGED = ACTION_HEAD + "onUserInfosChanged";
    public static final String ACTION_ON_USER_STATUS_CHANGED = ACTION_HEAD + "onUserStatusChanged";
    /**
     * "inviteFriend" is the start of "inviteFriendNotice" and of the four suffixed invite values
     * further down. A startsWith test on this value would therefore match all six; only an equals
     * test picks out this one.
     */
    public static final String ACTION_INVITE_FRIEND = ACTION_HEAD + "inviteFriend";
    public static final String ACTION_INVITE_FRIEND_NOTICE = ACTION_HEAD + "inviteFriendNotice";
    public static final String ACTION_ALLOW_OR_REFUSE_INVITE = ACTION_HEAD + "allowOrRefuseInvite";
    public static final String ACTION_DELETE_FRIEND = ACTION_HEAD + "deleteFriend";
    public static final String ACTION_ON_GMSG_READ = ACTION_HEAD + "onGMsgRead";
    public static final String ACTION_ON_ATTACH_UPLOADING = ACTION_HEAD + "OnAttachUploading";
    public static final String ACTION_ON_ATTACH_UPLOAD_SUCCESS = ACTION_HEAD + "OnAttachUploadSuccess";
    public static final String ACTION_ON_ATTACH_UPLOAD_FAILED = ACTION_HEAD + "OnAttachUploadFailed";
    public static final String ACTION_ON_ATTACH_DOWNLOADING = ACTION_HEAD + "OnAttachDownloading";
    public static final String ACTION_ON_ATTACH_DOWNLOAD_SUCCESS = ACTION_HEAD + "OnAttachDownloadSuccess";
    public static final String ACTION_ON_ATTACH_DOWNLOAD_FAILED = ACTION_HEAD + "OnAttachDownloadFailed";
    public static final String ACTION_ON_CREATE_GROUP_OK = ACTION_HEAD + "OnCreateGroupOK";
    /**
     * Adds "Recent" to the ACTION_ON_CREATE_GROUP_OK text. A listener for one of the two does not
     * receive the other, and startsWith on the shorter value would match both.
     */
    public static final String ACTION_ON_CREATE_GROUP_OK_RECENT = ACTION_HEAD + "OnCreateGroupOKRecent";
    /**
     * The value uses the short form "onMsgRead", not "onMessageRead". It differs from
     * ACTION_ON_GMSG_READ ("onGMsgRead") only by the G.
     */
    public static final String ACTION_ON_MESSAGE_READ = ACTION_HEAD + "onMsgRead";
    public static final String ACTION_ON_LOST_CONNTECTION = ACTION_HEAD + "onLostConnection";
    public static final String ACTION_FORCEOUT = ACTION_HEAD + "forceout";
    public static final String ACTION_FORCEOUT_BY_MANAGER = ACTION_HEAD + "forceoutByManager";
    public static final String ACTION_ON_AV_MEETING_RECEIVED = ACTION_HEAD + "OnAVMeetingReceived";
    public static final String ACTION_ON_AV_CALL_RECEIVED = ACTION_HEAD + "OnAVCallReceived";
    public static final String ACTION_ON_AV_CALL_REPLIED = ACTION_HEAD + "OnAVCallReplied";
    public static final String ACTION_ON_AV_CALL_RECEVE_BY_OTHER_PLATFORM = ACTION_HEAD + "OnAVCallReceveByOtherplatform";
    public static final String ACTION_ON_LIVE_MEETING_RECEIVED = ACTION_HEAD + "OnLiveMeetingReceived";
    public static final String ACTION_NTF_CREATE_FRIEND_GROUPING = ACTION_HEAD + "netCreateFriendGroping";
    public static final String ACTION_NTF_RENAME_FRIEND_GROUPING = ACTION_HEAD + "netRenameFriendGroping";
    public static final String ACTION_ON_PWD_CHANGE_SUCCESS = ACTION_HEAD + "onPwdChangeSuccess";
    public static final String ACTION_ON_PWD_CHANGE_FAILED = ACTION_HEAD + "onPwdChangeFailed";
    /**
     * These four values end in NIVR, PIVR, MD and NREM after the common "inviteFriend" text. Each
     * is a separate string, so each needs its own exact match.
     */
    public static final String ACTION_INVITE_FRIEND_NIVR = ACTION_HEAD + "inviteFriendNIVR";
    public static final String ACTION_INVITE_FRIEND_PIVR = ACTION_HEAD + "inviteFriendPIVR";
    public static final String ACTION_INVITE_FRIEND_MD = ACTION_HEAD + "inviteFriendMD";
    public static final String ACTION_INVITE_FRIEND_NREM = ACTION_HEAD + "inviteFriendNREM";
    public static final String ACTION_ON_GROUP_ADD_MEMBERS = ACTION_HEAD + "onGroupAddMembers";
    public static final String ACTION_ON_GROUP_REMOVE_MEMBERS = ACTION_HEAD + "onGroupRemoveMembers";
    public static final String ACTION_ON_GROUP_INFO_UPDATED = ACTION_HEAD + "onGroupInfoUpdated";
    public static final String ACTION_ON_GROUP_CHANGE_OWNER = ACTION_HEAD + "onGroupChangeOwner";
    public static final String ACTION_ON_GROUP_CHANGE_MANAGERS = ACTION_HEAD + "onGroupChangeManagers";
    public static final String ACTION_ON_RECONNECTING_SERVER = ACTION_HEAD + "onReconnectingServer";
    public static final String ACTION_ON_UPDATE_GROUP_INFOS = ACTION_HEAD + "onUpdateGroupInfos";
    public static final String ACTION_ON_MESSAGE_SEND_ACKED = ACTION_HEAD + "onMessageSendAcked";
    public static final String ACTION_ON_GMSG_SEND_OK = ACTION_HEAD + "onGMsgSendOK";
    public static final String ACTION_ON_GMSG_SEND_FAILED = ACTION_HEAD + "onGMsgSendFailed";
    public static final String ACTION_ON_NOTE_CHANGED = ACTION_HEAD + "onNoteChanged";
    public static final String ACTION_ON_COLLECT_OK = ACTION_HEAD + "onCollectOK";
    public static final String ACTION_ON_COLLECT_FAILED = ACTION_HEAD + "onCollectFailed";
    public static final String ACTION_ON_GET_COLLECT_OK = ACTION_HEAD + "onGetCollectOK";
    public static final String ACTION_ON_GET_COLLECT_FAILED = ACTION_HEAD + "onGetCollectFailed";
    /**
     * The value "deleteCollectOK" drops the "on" that the field name carries. Matching on the raw
     * text must use "deleteCollectOK".
     */
    public static final String ACTION_ON_DELETE_COLLECT_OK = ACTION_HEAD + "deleteCollectOK";
    /**
     * The value "OnSetGroupNickName" has no "OK" ending, unlike the field name and its neighbours.
     */
    public static final String ACTION_ON_SETGROUPNICKNAME_OK = ACTION_HEAD + "OnSetGroupNickName";
    public static final String ACTION_ON_SETGROUPNOTICE_OK = ACTION_HEAD + "OnSetGroupNoticeOK";
    public static final String ACTION_ON_SETGROUPNOTICE_FAIL = ACTION_HEAD + "OnSetGroupNoticeFail";
    public static final String ACTION_ON_GET_GROUP_NOTICE = ACTION_HEAD + "onGetGroupNotice";
    /**
     * The annotation makes the compiler warn where this field is read. The value is still defined
     * and is still copied into callers like every other constant.
     */
    @Deprecated
    public static final String ACTION_ON_RECEIVE_GROUP_NOTICE = ACTION_HEAD + "onReceiveGroupNotice";
    public static final String ACTION_ON_GET_GROUP_NOTICE_FAIL = ACTION_HEAD + "onGetGroupNoticeFail";
    public static final String ACTION_ON_REVOKE_NOTICE = ACTION_HEAD + "OnRevokeNotice";
    /**
     * The value is "com.bellelin.imm.OnRevoke", without the "OK" in the field name. It also
     * differs from ACTION_ON_REVOKE_NOTICE by the word "Notice".
     */
    public static final String ACTION_ON_REVOKE_OK = ACTION_HEAD + "OnRevoke";
    /**
     * Unlike the ACTION fields around it, this one skips ACTION_HEAD. Its value is exactly
     * "RevokeErrCode", and a change to the prefix leaves it unchanged.
     */
    public static final String ACTION_ON_REVOKE_ERRCODE = "RevokeErrCode";
    public static final String ACTION_GET_PHONE_AND_CODE = ACTION_HEAD + "getPhoneAndCode";
    public static final String ACTION_GET_MESSAGE_CODE_OK = ACTION_HEAD + "getMessageCodeOK";
    public static final String ACTION_GET_MESSAGE_CODE_FAILED = ACTION_HEAD + "getMessageCodeFailed";
    public static final String ACTION_GET_APP_LIST = ACTION_HEAD + "getAppList";
    public static final String ACTION_GET_SHIELD = ACTION_HEAD + "getShield";
    public static final String ACTION_KEY_CUSTOM_CMD = ACTION_HEAD + "customCMD";
    public static final String ACTION_CUSTOM_CMD_BODY = ACTION_HEAD + "customCMDBody";
    /**
     * "customCMDprops" is the start of "customCMDpropsBundle". Note the lower-case "props" beside
     * the capitalised "Params" and "Body"; exact, case-sensitive comparison is needed to tell
     * these keys apart.
     */
    public static final String ACTION_CUSTOM_CMD_PROPS = ACTION_HEAD + "customCMDprops";
    public static final String ACTION_CUSTOM_CMD_PARAMS = ACTION_HEAD + "customCMDParams";
    public static final String ACTION_CUSTOM_CMD_ERRCODE = ACTION_HEAD + "customCMDErrCode";
    public static final String ACTION_ACTIVE_LOGOUT = ACTION_HEAD + "ActiveLogout";
    public static final String ACTION_CUSTOM_CMD_PROPS_BUNDLE = ACTION_HEAD + "customCMDpropsBundle";
    /**
     * The field name lacks the ACTION_ prefix, yet the value still uses ACTION_HEAD and so changes
     * with it.
     */
    public static final String LOADING_PAGE_OK = ACTION_HEAD + "loadingPageOK";

    /**
     * The value is "childID", not "userID". It also differs in case from EXTRA_KEY_FRIEND_ID's
     * "userId", so lookups under the two keys never collide.
     */
    public static final String EXTRA_KEY_USER_ID = "childID";
    public static final String EXTRA_KEY_GROUP_ID = "groupID";

    public static final String EXTRA_KEY_NOTE_INFO = "noteInfo";
    public static final String EXTRA_KEY_COLLECT_ID = "collectID";
    public static final String EXTRA_KEY_COLLECT_LIST = "collectList";
    public static final String EXTRA_KEY_COLLECT_BUNDLE = "collectBundle";
    public static final String EXTRA_KEY_COLLECT_CREATE_DATE = "collectCreatedate";
    /**
     * "isManager" and "isSetMgr" are separate keys; a value stored under one is not found under
     * the other.
     */
    public static final String EXTRA_KEY_IS_MANAGER = "isManager";
    public static final String EXTRA_KEY_IS_SET_MGR = "isSetMgr";
    public static final String EXTRA_KEY_GROUPING_ID = "groupingID";
    public static final String EXTRA_KEY_LOGOUT_IS_FORCE_OUT = "isForceOut";
    public static final String EXTRA_KEY_AV_CALL_CMD = "AVCallCmd";
    public static final String EXTRA_KEY_IS_RELOGIN = "isReLogin";
    /**
     * Three different error-code names exist here: "errorCode", "collectErrCode" and the bare
     * "RevokeErrCode". Reading one does not return a value stored under another.
     */
    public static final String EXTRA_KEY_ERROR_CODE = "errorCode";
    public static final String EXTRA_KEY_MSG_ID = "msgID";
    public static final String EXTRA_KEY_ATTACH_ID = "attachID";
    public static final String EXTRA_KEY_PERCENT = "percent";
    public static final String EXTRA_KEY_MOBILE = "mobile";
    public static final String EXTRA_KEY_MSG_TYPE = "msgType";
    /**
     * "msg" is the start of "msgType", "msgDate" and "msgID" but is its own key. Only exact
     * matches find a stored value.
     */
    public static final String EXTRA_KEY_MSG = "msg";
    public static final String EXTRA_KEY_MSG_DATE = "msgDate";
    public static final String EXTRA_KEY_GET_MESSAGE_CODE = "messageCode";
    /**
     * "userIDList" uses upper-case ID, while EXTRA_KEY_FRIEND_ID uses "userId". With
     * case-sensitive keys these are unrelated names.
     */
    public static final String EXTRA_KEY_USER_ID_LIST = "userIDList";
    public static final String EXTRA_KEY_USER_NAME_LIST = "userNameList";
    public static final String EXTRA_KEY_USER_NICKNAME = "nickName";
    public static final String EXTRA_KEY_DELETE_COLLECT_ERRCODE = "collectErrCode";
    public static final String EXTRA_KEY_APP_LIST = "appList";
    public static final String EXTRA_KEY_RECENT = "recent";
    public static final String EXTRA_KEY_REPLY_STATUS = "replyStatus";
    public static final String EXTRA_KEY_SHIELD_LIST = "shieldList";
    /**
     * These two revoke keys carry the full "com.bellelin.imm." prefix written out by hand, while every
     * other EXTRA_KEY is a bare name. If ACTION_HEAD changes, these stay as they are.
     */
    public static final String EXTRA_KEY_REVOKE_MSG_ID = "com.bellelin.imm.RevokeMsgId";
    public static final String EXTRA_KEY_REVOKE_STATUS = "com.bellelin.imm.RevokeStatus";
    /**
     * The value "userId" does not follow the field name. It is distinct from EXTRA_KEY_USER_ID
     * ("childID") and from the "userIDList" key, so each must be read under its own constant.
     */
    public static final String EXTRA_KEY_FRIEND_ID = "userId";
}
