/*
 * Gathers messaging constants: numeric chat types, string keys for extras and message attributes,
 * and account-state markers. It also holds list item identifiers and a series of fixed
 * twenty-digit robot identifiers. Every member is static and final and there are no methods, so
 * the class only supplies values for callers to compare or use as keys.
 */
package com.quadebex.mtym.common.constant;

public class RobotConstant {
    public static final String EASEUI_SHARED_NAME = "ease_shared";

    /**
     * Chat types are 1, 2 and 3. A stored type of 0 or above 3 matches none of them.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CONFERENCE_ID = "confId";
    public static final String EXTRA_CONFERENCE_PASS = "password";
    public static final String EXTRA_CONFERENCE_IS_CREATOR = "is_creator";
    public static final String EXTRA_CONFERENCE_GROUP_ID = "group_id";
    public static final String EXTRA_CONFERENCE_INVITER = "inviter";

    /**
     * A lone int among mostly string keys. Its value 100 lies far below the 1000-and-up numbers in
     * RequestCode.
     */
    public static final int FINISH=100;

    public static final String EASE_ATTR_REVOKE_MSG_ID = "revoke_messageId";
    public static final String EASE_ATTR_MSG_ID = "em_msg_id";
    public static final String EASE_ATTR_READFIRE = "em_readFire";

    public static final String  MESSAGE_TYPE_RECALL = "message_recall";


    /**
     * Each account-state string is distinct, so one received value selects exactly one state.
     * Comparisons are exact and case-sensitive.
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    public static final String ACCOUNT_BE_BLOCKED= "be_blocked";

    public static final String LOAD_CONTACT_SIGN= "load_contact_sign";
    /**
     * The field names spell CHANAGED while the stored values spell changed. Referring to the
     * fields avoids a mismatch from typing either spelling by hand.
     */
    public static final String ACTION_CONTACT_CHANAGED="action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED="action_group_changed";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";


    /**
     * Each robot identifier is a twenty-character digit string, and every one in this class is
     * distinct. They are strings, so leading zeros count: a copy missing a zero would not compare
     * equal. Declaration order does not follow numeric order, as 1400 appears before 1300, so
     * check the whole list before adding one.
     */
    public static final String ROBOT_TASK_ID = "00000400000000000000";
    public static final String ROBOT_WORKPAPER_ID = "00000500000000000000";
    public static final String ROBOT_INFO_ID = "00000200000000000000";
    public static final String ROBOT_NOTICE_ID = "00000300000000000000";
    public static final String ROBOT_APPROVAL_ID = "00000100000000000000";
    public static final String ROBOT_MEETING_ID = "00000600000000000000";
    public static final String ROBOT_ATME_ID = "00000700000000000000";
    public static final String ROBOT_ERP_ID = "00000800000000000000";
    public static final String ROBOT_SUPERVISION_ID = "00000900000000000000";
    public static final String ROBOT_PROCESS_ID = "00001000000000000000";
    public static final String ROBOT_ASSESS_ID = "00001100000000000000";
    public static final String ROBOT_HR_TODO_ID = "00001200000000000000";
    public static final String ROBOT_HR_REMIND = "00001400000000000000";
    public static final String ROBOT_WARNING_CENTER = "00001500000000000000";

    public static final String ROBOT_POLICY = "00001300000000000000";
    public static final String JINTIE = "00001600000000000000";
    public static final String IT_JUDGE = "00002200000000000000";
    public static final String ROBOT_CAR_FEE = "00002300000000000000";

    public static final String ROBOT_VIDEO_CONFERENCE = "00002400000000000000";
    //核查
    public static final String ROBOT_PROCESS_ATTENTION = "00002500000000000000";

    //群文件
    public static final String ROBOT_FILE = "00002800000000000000";

    //微展厅
    public static final String ROBOT_SHOW_ROOM = "00002700000000000000";


    /**
     * This is the highest value of the series. No field here uses 2600, though every value from
     * 0100 to 2500 and from 2700 to 2900 is taken.
     */
    public static final String ROBOT_AUDIT_SUPERVISION_ID = "00002900000000000000";

    /**
     * These three and the two below are declared in descending order, from 2100 down to 1700.
     */
    public static final String ROBOT_TRAVEL_EXAMINE = "00002100000000000000";

    public static final String ROBOT_PROCESS_EXAMINE = "00002000000000000000";

    public static final String ROBOT_PROCESS_CHEHUI="00001900000000000000";//车辆撤回

    public static final String ROBOT_PROCESS_ZHIHUI="00001800000000000000";
    public static final String ROBOT_PROCESS_DISCUSS="00001700000000000000";//讨论列表

    public static final String EXTRA_SHARED_TYPE = "sharedType";
    public static final String EXTRA_SHARED_IMAGE = "sharedImage";
    public static final String EXTRA_SHARED_VIDEO = "sharedVideo";
    public static final String EXTRA_SHARED_TEXT = "sharedText";
    /**
     * Holds the same text as the platform's Intent.EXTRA_TEXT key. It therefore matches text
     * another app places under that standard key.
     */
    public static final String EXTRA_TEXT = "android.intent.extra.TEXT";

    /**
     * The value urlShow does not echo the field name, so it cannot be inferred from the name
     * alone.
     */
    public static final String APNS_TRAJECTORY = "urlShow";
    public static final String APNS_EXT = "em_apns_ext";
    public static final String APNS_EXT_EXTION = "isExtion";
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";//@消息 环信key
    /**
     * The value is upper case and is compared exactly against what arrives in the at-list
     * attribute.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";


    public static final String MESSAGE_ATTR_EXPRESSION_ID="em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION="em_is_big_expression";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE="msgtype";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";//语音通话
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";//视频通话
    public static final String MSG_ATTR_EXTENSION = "msg_extension";
    public static final String MSG_ATTR_CONF_ID = "conferenceId";
    /**
     * The value is the same string as EXTRA_CONFERENCE_PASS above. Both fields name the same key
     * text.
     */
    public static final String MSG_ATTR_CONF_PASS = "password";

    /**
     * These four card keys use camel-case values, unlike the snake_case keys used by most of this
     * class.
     */
    public static final String URLTITLE="urlTitle";//卡片消息标题
    public static final String URLCONTENT="urlContent";//卡片消息内容
    public static final String URLIMAGE="urlImage";//卡片消息图片
    public static final String URLSTR="urlStr";//卡片消息点击链接
}
