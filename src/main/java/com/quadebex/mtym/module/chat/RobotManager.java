/*
 * Maps chat sender ids to "robot" entries that supply a display name, an avatar and a click action
 * for system messages in the chat list. A static table is filled with fixed entries when the class
 * loads. getRobotList later adds entries from the server through addRobot, which never replaces a
 * key that is already present. Every public lookup first calls isRobot and then cuts the id to its
 * first 20 characters with getId, so any id whose first 20 characters match a key resolves to that
 * robot. messageListClick packs the message fields into a Bundle that the chosen entry's handler
 * reads back using the three key constants.
 */
package com.quadebex.mtym.module.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebOtherX5Activity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.RobotData;
import com.quadebex.mtym.model.response.RobotResponse;
import com.quadebex.mtym.module.approval.ApprovalActivity;
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.assessment.me.AssessmentMeActivity;
import com.quadebex.mtym.module.audit.AuditMainActivity;
import com.quadebex.mtym.module.calendar.CalendarActivity;
import com.quadebex.mtym.module.chat.model.Robot;
import com.quadebex.mtym.module.erp.ERPActivity;
import com.quadebex.mtym.module.hr.HrActivity;
import com.quadebex.mtym.module.information.InformationActivity;
import com.quadebex.mtym.module.information.InformationDetailsActivity;
import com.quadebex.mtym.module.knowledge.KnowledgeCompanyActivity;
import com.quadebex.mtym.module.knowledge.company.CompanyFileDetailActivity;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.metting.activity.DaiQueRenActivity;
import com.quadebex.mtym.module.metting.activity.Meetings;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.NoticeAtMeActivity;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.quadebex.mtym.module.notice.NoticeMainActivity;
import com.quadebex.mtym.module.policy.PolicyActivity;
import com.quadebex.mtym.module.process.ProcessActivity;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.remind.HrRemindTypeActivity;
import com.quadebex.mtym.module.remind.detail.HrRemindDetailActivity;
import com.quadebex.mtym.module.report.WorkReportActivity;
import com.quadebex.mtym.module.showroom.ExhibitionActivity;
import com.quadebex.mtym.module.statement.StatementAuditActivity;
import com.quadebex.mtym.module.supervise.QuestionReflectActivity;
import com.quadebex.mtym.module.travel.TravelJudgeWebActivity;
import com.quadebex.mtym.module.videoconference.VideoConferenceListActivity;
import com.quadebex.mtym.module.warning.WarningCenterActivity;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class RobotManager {

    /**
     * Keyed by the 20-character id prefix that getId produces. It is shared by every caller. The
     * static block fills it when the class loads, and addRobot adds server entries to it later.
     */
    private static Map<String, Robot> ROBOT_MAP = new HashMap<>();

    /**
     * Bundle keys written by messageListClick and read by the handlers below. A key renamed on one
     * side only would make the handlers see null and fall back to their list screen or to the
     * empty-URL toast.
     */
    private static final String SOURCE_ID = "sourceid";
    private static final String SUB_CODE = "subCode";
    private static final String TARGET_MOBILE = "target_mobile";

    static {
        // Handler pattern used by many entries below. A null bundle or an empty source id opens
        // the module's list screen. Otherwise the handler opens the detail screen for that source
        // id.
        ROBOT_MAP.put("00000100000000000000", new Robot("00000100000000000000", R.string.approval, R.drawable.avatar_approval, "APPLY", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ActivitysManager.start(context, ApprovalActivity.class);
            } else {
                ApprovalDetailActivity.show(context, bundle.getString(SOURCE_ID), 0);
            }
        }));
        ROBOT_MAP.put("00000200000000000000", new Robot("00000200000000000000", R.string.information, R.drawable.avatar_infomation, "INFO", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ActivitysManager.start(context, InformationActivity.class);
            } else {
                InformationDetailsActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00000300000000000000", new Robot("00000300000000000000", R.string.notice, R.drawable.avatar_notice, "NOTICE", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                NoticeMainActivity.show(context);
            } else {
                String sourceId = bundle.getString(SOURCE_ID);
                String subCode = bundle.getString(SUB_CODE);
                // The audit flag is true only when subCode is exactly "NOTICE_AUDIT". A null,
                // empty or other sub code opens the notice detail with false.
                NoticeDetailActivity.show(context, sourceId, !TextUtils.isEmpty(subCode) && "NOTICE_AUDIT".equals(subCode));
            }
        }));
        // This handler ignores the bundle. A message from this robot always opens the calendar,
        // whatever its source id.
        ROBOT_MAP.put("00000400000000000000", new Robot("00000400000000000000", R.string.calendar, R.drawable.avatar_task, "CALENDAR", (context, bundle) -> {
            CalendarActivity.show(context);
        }));
        ROBOT_MAP.put("00000500000000000000", new Robot("00000500000000000000", R.string.work_report, R.drawable.avatar_report, "WORKPAPER", (context, bundle) -> {
            ActivitysManager.start(context, WorkReportActivity.class);
        }));
        // The module code here is an empty string, so getMsgModuleCode returns "" for this robot,
        // not null. Callers must treat both as "no code".
        ROBOT_MAP.put("00000600000000000000", new Robot("00000600000000000000", R.string.meeting, R.drawable.avatar_meeting, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ActivitysManager.start(context, Meetings.class);
            } else {
                DaiQueRenActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00000700000000000000", new Robot("00000700000000000000", R.string.at_me, R.drawable.avatar_at_me, "ATME", (context, bundle) -> {
            ActivitysManager.start(context, NoticeAtMeActivity.class);
        }));
        ROBOT_MAP.put("00000800000000000000", new Robot("00000800000000000000", R.string.erp, R.drawable.avatar_erp, "ERP_APPLY", (context, bundle) -> {
            ActivitysManager.start(context, ERPActivity.class);
        }));
        ROBOT_MAP.put("00000900000000000000", new Robot("00000900000000000000", R.string.module_question_reflection, R.drawable.avatar_supervise, "SUPERVISION", (context, bundle) -> {
            ActivitysManager.start(context, QuestionReflectActivity.class);
        }));
        ROBOT_MAP.put("00002900000000000000", new Robot("00002900000000000000", R.string.module_audit_main, R.drawable.avatar_audit_supervise, "AUDIT_SUPERVISION", (context, bundle) -> {
            ActivitysManager.start(context, AuditMainActivity.class);
        }));
        // This entry and the ones for the 17, 18, 19 and 25 ids all open the same detail screen
        // when a source id is present. Without one, each opens the process list with its own
        // integer argument: 3 here, then 1, 5, 0 and 2.
        ROBOT_MAP.put("00001000000000000000", new Robot("00001000000000000000", R.string.module_process, R.drawable.avatar_process, "PROCESS", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ProcessActivity.show(context, 3);
            } else {
                ProcessDetailActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00001100000000000000", new Robot("00001100000000000000", R.string.assessment_me, R.drawable.avatar_assess, "MY_PUNISH", (context, bundle) -> {
            ActivitysManager.start(context, AssessmentMeActivity.class);
        }));
        ROBOT_MAP.put("00001200000000000000", new Robot("00001200000000000000", R.string.hr_todo, R.drawable.avatar_hr_todo, "HR_TODO", (context, bundle) -> {
            ActivitysManager.start(context, HrActivity.class);
        }));
        ROBOT_MAP.put("00001300000000000000", new Robot("00001300000000000000", R.string.policy_todo, R.drawable.avatar_policy, "POLICY", (context, bundle) -> {
            PolicyActivity.show(context, true);
        }));
        ROBOT_MAP.put("00001500000000000000", new Robot("00001500000000000000", R.string.warning_center, R.drawable.avatar_warning_center, "WARNING_CENTER", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ActivitysManager.start(context, WarningCenterActivity.class);
            } else {
                WarningDetailActivity.showWarningDetail(context, bundle.getString(SOURCE_ID));
            }
        }));
        ROBOT_MAP.put("00001400000000000000", new Robot("00001400000000000000", R.string.hr_remind, R.drawable.hr_remind, "HR_WARNING", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ActivitysManager.start(context, HrRemindTypeActivity.class);
            } else {
                HrRemindDetailActivity.show(context, bundle.getString(SOURCE_ID));
            }
        }));
        // Web entry: it does nothing when the bundle is null. An empty target_mobile shows the
        // empty-URL toast, and the fixed hint address shows a hint toast instead of loading. Any
        // other value opens the web page titled with this entry's own name string. Its module code
        // "HR_WARNING" is the same as the entry above, so getMsgModuleCode cannot tell the two
        // apart.
        ROBOT_MAP.put("00001600000000000000", new Robot("00001600000000000000", R.string.jintie, R.drawable.jintie, "HR_WARNING", (context, bundle) -> {
            if (bundle == null) {
                return;
            }
            String target_mobile = bundle.getString(TARGET_MOBILE);
            if (TextUtils.isEmpty(target_mobile)) {
                MSToast.show(R.string.empty_web_url);
            } else if ("https://www.chat-hint.example/web/".equals(target_mobile)) { //网址为聊天自带提示网址
                MSToast.show(R.string.message_details_hint);
            } else {
                WebOtherX5Activity.show(context, context.getResources().getString(R.string.jintie), target_mobile, true, "HR_WARNING");
            }
        }));
        // Same three-way URL check as the previous entry, but with an empty module code passed to
        // both the Robot and the web screen.
        ROBOT_MAP.put("00002200000000000000", new Robot("00002200000000000000", R.string.it_judge, R.drawable.it_judge, "", (context, bundle) -> {
            if (bundle == null) {
                return;
            }
            String target_mobile = bundle.getString(TARGET_MOBILE);
            if (TextUtils.isEmpty(target_mobile)) {
                MSToast.show(R.string.empty_web_url);
            } else if ("https://www.chat-hint.example/web/".equals(target_mobile)) { //网址为聊天自带提示网址
                MSToast.show(R.string.message_details_hint);
            } else {
                WebOtherX5Activity.show(context, context.getResources().getString(R.string.it_judge), target_mobile, true, "");
            }
        }));
        ROBOT_MAP.put("00001700000000000000", new Robot("00001700000000000000", R.string.process_discuss_title, R.drawable.avatar_process_discuss, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ProcessActivity.show(context, 1);
            } else {
                ProcessDetailActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00001800000000000000", new Robot("00001800000000000000", R.string.process_zhihui, R.drawable.avatar_process_zhihui, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ProcessActivity.show(context, 5);
            } else {
                ProcessDetailActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00002000000000000000", new Robot("00002000000000000000", R.string.process_examine, R.drawable.avatar_process_examine, "FILL", (context, bundle) -> {
            ActivitysManager.start(context, StatementAuditActivity.class);
        }));
        ROBOT_MAP.put("00001900000000000000", new Robot("00001900000000000000", R.string.process_chehui, R.drawable.avatar_process_chehui, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ProcessActivity.show(context, 0);
            } else {
                ProcessDetailActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00002100000000000000", new Robot("00002100000000000000", R.string.travel_examine, R.drawable.avatar_travel, "", (context, bundle) -> {
            ActivitysManager.start(context, TravelJudgeWebActivity.class);
        }));
        // Same URL handling as the other web entries, titled with the car_fee string.
        ROBOT_MAP.put("00002300000000000000", new Robot("00002300000000000000", R.string.car_fee, R.drawable.avatar_car_fee, "", (context, bundle) -> {
            if (bundle == null) {
                return;
            }
            String target_mobile = bundle.getString(TARGET_MOBILE);
            if (TextUtils.isEmpty(target_mobile)) {
                MSToast.show(R.string.empty_web_url);
            } else if ("https://www.chat-hint.example/web/".equals(target_mobile)) { //网址为聊天自带提示网址
                MSToast.show(R.string.message_details_hint);
            } else {
                WebOtherX5Activity.show(context, context.getResources().getString(R.string.car_fee), target_mobile, true, "");
            }
        }));
        ROBOT_MAP.put("00002500000000000000", new Robot("00002500000000000000", R.string.process_attention, R.drawable.avatar_process_attention, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                ProcessActivity.show(context, 2);
            } else {
                ProcessDetailActivity.show(context, bundle.getString(SOURCE_ID), -1);
            }
        }));
        ROBOT_MAP.put("00002400000000000000", new Robot("00002400000000000000", R.string.video_conference, R.drawable.avatar_video_conference, "", (context, bundle) -> {
            VideoConferenceListActivity.show(context);
        }));
        ROBOT_MAP.put("00002700000000000000", new Robot("00002700000000000000", R.string.show_room_order_title, R.drawable.avatar_show_room, "", (context, bundle) -> {
            ExhibitionActivity.show(context, true);
        }));
        // When a source id is present, it is passed straight to the company file detail screen.
        // Otherwise the knowledge list opens.
        ROBOT_MAP.put("00002800000000000000", new Robot("00002800000000000000", R.string.knowledge_company, R.drawable.avatar_knowledge, "", (context, bundle) -> {
            if (bundle == null || TextUtils.isEmpty(bundle.getString(SOURCE_ID))) {
                KnowledgeCompanyActivity.show(context);
            } else {
                CompanyFileDetailActivity.show(context, bundle.getString(SOURCE_ID));
            }
        }));
    }

    /**
     * 是否是机器人
     * */
    public static boolean isRobot(String id) {

        // Null, empty or shorter-than-20 ids are rejected before the map is touched. Example: a
        // 24-character id "000001000000000000001234" passes this check, getId reduces it to
        // "00000100000000000000", and the approval entry matches.
        if (TextUtils.isEmpty(id) || id.length() < 20) {
            return false;
        }

        // Only the 20-character prefix is compared, so any characters after it do not affect which
        // robot is chosen.
        id = getId(id);

        return ROBOT_MAP.containsKey(id);
    }

    /**
     * 获取机器人名称
     * */
    public static String getRobotName(Context context, String id) {

        // Returns null for ids that are not robots. For a robot, a name resource of 0 selects the
        // stored text name; any other value is resolved through the given context.
        if (isRobot(id)) {
            id = getId(id);
            // get cannot return null here, because isRobot has just confirmed the key and every
            // value put into the map is a new Robot.
            int res = ROBOT_MAP.get(id).getNameRes();
            String name;
            if (res == 0) {
                name = ROBOT_MAP.get(id).getName();
            } else {
                name = context.getString(res);
            }
            return name;
        }

        return null;
    }

    /**
     * 获取机器人图像
     * 因为配置的图像字符串可能为远程的图像地址，所以不能直接获取然后返回，采用在方法内加载图片的方式
     * */
    public static void getRobotIcon(View view, String id) {
        // A non-zero drawable resource wins over the URL. Only ImageView targets are changed. A
        // non-robot id or any other kind of view leaves the view exactly as it was.
        if (isRobot(id)) {
            id = getId(id);
            int res = ROBOT_MAP.get(id).getIcon();
            String url = ROBOT_MAP.get(id).getIconUrl();
            if (view instanceof ImageView) {
                if (res != 0) {
                    ((ImageView) view).setImageResource(res);
                } else {
                    // A remote image is loaded here, not returned to the caller, because the URL
                    // must be fetched before it can be shown.
                    ImageLoader.loaderImage(((ImageView) view), url);
                }
            }
        }
    }

    /**
     * 聊天记录列表点击事件处理
     * sourceId -- 原文件的主键id
     * subCode -- 子类型，公告审核为 NOTICE_AUDIT
     * targetMobile -- h5网址，用于进铁、IT处理、打车费
     * */
    public static void messageListClick(Context context, String id, String sourceId, String subCode, String targetMobile) {

        // Clicks on messages from ids that are not robots are ignored here. The caller stays
        // responsible for handling those messages.
        if (!isRobot(id)) {
            return;
        }

        id = getId(id);

        Robot robot = ROBOT_MAP.get(id);
        // The listener is checked before the call, so an entry without one makes the click do
        // nothing.
        if (robot != null && robot.getRobotClickListener() != null) {
            // All three fields are stored even when null. The handlers treat null and empty alike
            // through TextUtils.isEmpty.
            Bundle bundle = new Bundle();
            bundle.putString(SOURCE_ID, sourceId);
            bundle.putString(SUB_CODE, subCode);
            bundle.putString(TARGET_MOBILE, targetMobile);
            robot.getRobotClickListener().onClick(context, bundle);
        }
    }

    /**
     * 获取机器人对应的模块编码
     * */
    public static String getMsgModuleCode(String id) {

        // Returns null for ids that are not robots. Robots registered with an empty code return
        // "", not null.
        if (!isRobot(id)) {
            return null;
        }

        id = getId(id);

        // isRobot has already confirmed this key, so this check gives the same answer and the
        // second null is reached only for ids that are not robots.
        if (ROBOT_MAP.containsKey(id)) {
            return ROBOT_MAP.get(id).getModuleCode();
        }

        return null;
    }


    /**
     * Ids shorter than 20 characters are returned unchanged. Longer ones are cut to their first 20
     * characters, so "0000010000000000000099" becomes "00000100000000000000".
     */
    private static String getId(String id) {
        if (id.length() < 20) {
            return id;
        }
        return  id.substring(0, 20);
    }

    /**
     * Sends an asynchronous request for server-defined robots. A failed request changes nothing.
     * On status 0 with a non-null list, each entry goes through addRobot. Because addRobot skips
     * existing keys, repeating this call adds no duplicates and never overrides a built-in entry.
     */
    public static void getRobotList() {
        NetApi.user.getRobotList(new NoHttpCallback<RobotResponse>() {
            @Override
            public void onFailed(RobotResponse result) {
            }

            @Override
            public void run(RobotResponse result) {
                if (result.status == 0 && result.getData() != null) {
                    for (RobotData data : result.getData()) {
                        addRobot(data);
                    }
                }
            }
        });
    }

    public static void addRobot(RobotData data) {
        // The key is reduced to the same 20-character prefix that the lookups use, so server ids
        // line up with the prefixes of message sender ids.
        String id = getId(data.getUserid());
        // The first registration of a key wins. Built-in entries and earlier server entries are
        // kept unchanged.
        if (ROBOT_MAP.get(id) != null) {
            return;
        }

        // The handler captures this data object. A click opens the work app named by the phone
        // type. When that type is "CHAT", the click does nothing.
        Robot robot = new Robot(id, data.getName(), null, data.getPhonetype(), (context, bundle) -> {
            if (!"CHAT".equals(data.getPhonetype())) {
                WorkAppManager.getInstance().openWorkApp(context, data.getPhonetype(), null, true, null);
            }
        });
        // Without an image URL, the robot gets the default round avatar drawable. Otherwise the
        // URL passed through UrlTools.imgurlAppend is stored, and getRobotIcon loads it whenever
        // the drawable resource is 0.
        if (TextUtil.isEmpty(data.getImgurl())) {
            robot.setIcon(R.drawable.avatar_round_default);
        } else {
            robot.setIconUrl(UrlTools.imgurlAppend(data.getImgurl()));
        }
        // getId is applied again here, giving the same key that was checked above.
        ROBOT_MAP.put(getId(data.getUserid()), robot);
    }

}
