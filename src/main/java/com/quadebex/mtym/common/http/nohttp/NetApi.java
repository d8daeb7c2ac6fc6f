/*
 * Wraps the app's server calls as static methods grouped into nested classes, one per feature area
 * such as showroom orders, meetings, policies, notes, audits, notices and processes. Each method
 * asks AutoUrlBeanRequest for a NoHttp Request, passing only the expected response class, and
 * fills it with form fields or a JSON body. It then queues the request on the shared CallServer
 * with a CallbackResponseListener or OaCallbackResponseListener that wraps the caller's
 * NoHttpCallback, so results arrive only through that callback. Most methods read the signed-in
 * user from App.EASEUSER and return without queuing anything, and without calling back, when it is
 * null. Login-time calls read the last company id from CacheManager instead.
 */
package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.model.bean.FaceLoginTokenBean;
import com.quadebex.mtym.model.bean.LoginStartBean;
import com.quadebex.mtym.model.bean.OnlineMember;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetails;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.model.bean.ShowRoomPermissionBean;
import com.quadebex.mtym.model.bean.ShowRoomPointCountBean;
import com.quadebex.mtym.model.bean.ShowRoomSortDepartListBean;
import com.quadebex.mtym.model.bean.VideoConferenceUpdateBean;
import com.quadebex.mtym.model.bean.VideoContactWhiteListBean;
import com.quadebex.mtym.model.bean.VideoDataBean;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.model.bean.VideoMeetingJoinBean;
import com.quadebex.mtym.model.response.BannerResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.model.response.MatterResponse;
import com.quadebex.mtym.module.process.bean.response.ZhihuiUserResponse;
import com.quadebex.mtym.module.process.model.response.ProcessListResponse;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.MatterOrAmountData;
import com.quadebex.mtym.module.statement.model.response.AuditAmountResponse;
import com.quadebex.mtym.module.statement.model.response.AuditResponse;
import com.quadebex.mtym.module.statement.model.response.MatterTypeResponse;
import com.quadebex.mtym.module.statement.model.response.RelevantMeResponse;
import com.quadebex.mtym.module.dss.been.GetMonitorAccountResponse;
import com.quadebex.mtym.module.dss.been.GetMyCollectMonitor;
import com.quadebex.mtym.module.hkdss.been.DssAttentionResponse;
import com.quadebex.mtym.module.notepad.bean.NotepadNewFileSounds;
import com.quadebex.mtym.module.notepad.bean.response.GetNoteDetailResponse;
import com.quadebex.mtym.module.notepad.bean.response.GetNoteListResponse;
import com.quadebex.mtym.module.notepad.bean.response.GeteNoteBooksResponse;
import com.quadebex.mtym.module.policy.bean.response.PolicyCommentResponse;
import com.quadebex.mtym.module.policy.bean.response.PolicyDetailResponse;
import com.quadebex.mtym.module.policy.bean.response.PolicyJobRankResponse;
import com.quadebex.mtym.module.policy.bean.response.PolicyResponse;
import com.quadebex.mtym.module.policy.bean.response.PolicySortResponse;
import com.quadebex.mtym.module.process.model.response.ProcessDiscussCommentResponse;
import com.quadebex.mtym.module.process.model.response.ProcessDiscussResponse;
import java.util.ArrayList;
import android.util.Log;
import com.quadebex.mtym.model.bean.Label;
import com.quadebex.mtym.model.bean.LabelUrl;
import com.quadebex.mtym.model.response.AnnotationInfoResponse;
import com.quadebex.mtym.model.response.AuditDetailResponse;
import com.quadebex.mtym.model.response.LabelListResponse;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.model.response.SaveLabelResponse;
import com.quadebex.mtym.module.chat.bean.HxMessgaRecordResponse;
import com.quadebex.mtym.module.intelligentreport.bean.response.ReportResponse;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.process.model.bean.Postal;
import com.quadebex.mtym.module.process.model.bean.Sound;
import com.quadebex.mtym.module.supervise.bean.QuestionCategoryResponse;
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.SuperviseResponse;
import com.quadebex.mtym.module.supervise.bean.SupervisionCommentsResponse;
import java.util.List;
import com.quadebex.mtym.model.response.SearchMeetingResponse;
import com.quadebex.mtym.model.response.SearchResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.model.response.SupervisionDetailResponse;
import com.quadebex.mtym.model.response.UserListCountResponse;
import com.quadebex.mtym.module.knowledge.bean.response.FileEntityResponse;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;
import com.quadebex.mtym.model.bean.AppVersionResponse;
import com.quadebex.mtym.model.bean.HuodexiaoxitixingshezhiSM;
import com.quadebex.mtym.model.response.CurrenttimeResponse;
import com.quadebex.mtym.model.response.DaiQueRenResponse;
import com.quadebex.mtym.model.response.GetHtmlplunginListResponse;
import com.quadebex.mtym.model.response.GetMailUnreadCountResponse;
import com.quadebex.mtym.model.response.GetUserReddotResponse;
import com.quadebex.mtym.model.response.InfoByTypeResponse;
import com.quadebex.mtym.model.response.InfoCommentListResponse;
import com.quadebex.mtym.model.response.InfoCommentResponse;
import com.quadebex.mtym.model.response.InfoTypeResponse;
import com.quadebex.mtym.model.response.InformationDetailsResponse;
import com.quadebex.mtym.model.response.KnowledgebaseResponse;
import com.quadebex.mtym.model.response.MailInfoBaseResponse;
import com.quadebex.mtym.model.response.MySeetingListResponse;
import com.quadebex.mtym.model.response.XiangQingResponse;
import com.quadebex.mtym.model.response.YijianfankuiDM;
import com.google.gson.Gson;
import com.quadebex.mtym.model.bean.CreateReport;
import com.quadebex.mtym.model.bean.CreateTask;
import com.quadebex.mtym.model.bean.UpdateTask;
import com.quadebex.mtym.model.response.GetThingOfCalendarResponse;
import com.quadebex.mtym.model.response.NoticePunchOutResponse;
import com.quadebex.mtym.model.response.ReportCommentResponse;
import com.quadebex.mtym.model.response.ReportDetailResponse;
import com.quadebex.mtym.model.response.TaskDetailResponse;
import com.quadebex.mtym.model.response.TaskResponse;
import com.quadebex.mtym.model.response.WorkReportDepartmentResponse;
import com.quadebex.mtym.model.response.WorkReportNameResponse;
import com.quadebex.mtym.model.response.WorkReportResponse;
import com.quadebex.mtym.module.approval.model.response.ApplyCreateResponse;
import com.quadebex.mtym.module.approval.model.response.ApplyLaunchResponse;
import com.quadebex.mtym.module.notice.bean.response.GroupDetailResponse;
import com.quadebex.mtym.module.notice.bean.response.GroupResponse;
import com.quadebex.mtym.module.punchclock.objects.ImageObj;
import com.quadebex.mtym.module.punchclock.objects.SoundObj;
import com.quadebex.mtym.module.punchclock.objects.getAttendanceRecords;
import com.alibaba.fastjson.JSONArray;
import com.quadebex.mtym.model.bean.Annex;
import com.quadebex.mtym.model.bean.FirstCreateDeptData;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.model.response.DepartmentListResponse;
import com.quadebex.mtym.model.response.DynamicCommentResponse;
import com.quadebex.mtym.model.response.NoticeAtmeResponse;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.model.response.UserListResponse;
import com.quadebex.mtym.module.notice.bean.response.DepartResponse;
import com.quadebex.mtym.module.notice.bean.response.NoticeClassResponse;
import com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse;
import com.quadebex.mtym.common.http.nohttp.utils.StringUtil;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.UrlPackage;
import com.quadebex.mtym.model.bean.UserLocation;
import com.quadebex.mtym.model.response.ContactAllResponse;
import com.quadebex.mtym.model.response.ContactUpdateResponse;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.model.response.DynamicListReponse;
import com.quadebex.mtym.model.response.DynamicMaxLengthResponse;
import com.quadebex.mtym.model.response.DynamicResponse;
import com.quadebex.mtym.model.response.HasHandPasswordResponse;
import com.quadebex.mtym.model.response.InvitelistResponse;
import com.quadebex.mtym.model.response.IsShowData;
import com.quadebex.mtym.model.response.RegCorpCheckCodeResponse;
import com.quadebex.mtym.model.response.SessionResponse;
import com.quadebex.mtym.model.response.UserResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.quadebex.mtym.common.http.nohttp.listener.OaCallbackResponseListener;
import com.quadebex.mtym.model.response.AttendanceProcessRecordResponse;
import com.quadebex.mtym.model.response.AttendanceQueryDetailsResponse;
import com.quadebex.mtym.model.response.CheckCodeResponse;
import com.quadebex.mtym.model.response.ChongZhiResponse;
import com.quadebex.mtym.model.response.HrPermissionsResponse;
import com.quadebex.mtym.model.response.PersonalAttendanceResponse;
import com.quadebex.mtym.model.response.RobotResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailExts;
import com.quadebex.mtym.module.approval.model.bean.Batch;
import com.quadebex.mtym.module.approval.model.response.ApplyApprovalDetailResponse;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;
import com.quadebex.mtym.module.approval.not.ApprovalCategoryResponse;
import com.quadebex.mtym.module.hrwarning.response.HrWarningDetailResponse;
import com.quadebex.mtym.module.hrwarning.response.HrWarningTypeResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindDetailResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindListResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindTypeListResponse;
import com.quadebex.mtym.module.setting.bean.response.LoginRecordResponse;
import com.quadebex.mtym.module.warning.bean.WarningCommentResponse;
import com.quadebex.mtym.module.warning.bean.WarningDetailResponse;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;
import com.quadebex.mtym.common.http.nohttp.request.JavaBeanRequest;
import com.quadebex.mtym.model.bean.TabWorkListBean;
import com.quadebex.mtym.model.response.GetERPRemindCountResponse;
import com.quadebex.mtym.model.response.GetHomeContentV3Response;
import com.quadebex.mtym.model.response.GetWarningCountResponse;
import com.quadebex.mtym.model.response.MainTwoLevenResponse;
import com.quadebex.mtym.model.response.ProcessSortListResponse;
import com.quadebex.mtym.model.response.ProcessSortResponse;
import com.quadebex.mtym.module.assessment.bean.GetPunishTypeListResponse;
import com.quadebex.mtym.module.assessment.bean.PunishTargetListResponse;
import com.quadebex.mtym.module.assessment.bean.SupervisionPunishment;
import com.quadebex.mtym.module.assessment.response.DepartListResponse;
import com.quadebex.mtym.module.assessment.response.PunishDetailResponse;
import com.quadebex.mtym.module.assessment.response.PunishmentListResponse;
import com.quadebex.mtym.module.image2text.bean.ResultResponse;
import com.quadebex.mtym.module.main.work.bean.GetAllListResponse;
import com.quadebex.mtym.module.main.work.bean.IndexUserSettingEditVO;
import com.quadebex.mtym.module.process.model.response.ProcessDetailResponse;
import com.quadebex.mtym.module.process.model.response.ProcessSearchRecommendResponse;

/**
 * <pre>
 *     desc   : 接口
 * </pre>
 */


public class NetApi {
    private final static int SIZE = 20;

    //region 展厅订单
    public static class showroomOrder {
        /**
         * 展厅权限
         */
        public static void auth(final NoHttpCallback<ShowRoomPermissionBean> noHttpCallback) {
            // No fields are added. The request carries only what AutoUrlBeanRequest and CallServer
            // put on it. The permission data comes back parsed as ShowRoomPermissionBean through
            // the wrapped callback, because the void method has no other way to return it.
            Request<ShowRoomPermissionBean> request = AutoUrlBeanRequest.createPOST(ShowRoomPermissionBean.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 展厅订单列表
         */
        public static void list(String startTime, String roomId, int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            // startTime is optional: TextUtils.isEmpty is true for both null and "", and in that
            // case the key is left out entirely rather than sent blank. A non-empty date gets "
            // 00:00:00" appended, so a yyyy-MM-dd value becomes yyyy-MM-dd 00:00:00, the start of
            // that day.
            if (!TextUtils.isEmpty(startTime))
                request.add("startTime", startTime + " 00:00:00");
            // roomId, pageNo and pageSize are always sent. pageNo and pageSize go through NoHttp's
            // int overload of add, so the caller's ints need no string conversion here.
            request.add("roomId", roomId);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 订单详情
         *
         * @param id id
         */
        public static void detail(String id, final NoHttpCallback<ShowRoomOrderDetails> noHttpCallback) {
            // The order id is the only field, and the parsed ShowRoomOrderDetails reaches the
            // caller through the callback.
            Request<ShowRoomOrderDetails> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderDetails.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 提交预定
         *
         * @param leaderNames     被访人名称字符串用逗号分隔
         * @param roomId          展厅id
         * @param leaderUserids   被访人ids用逗号分隔
         * @param serviceCompany  服务单位
         * @param startTime       来访时间
         * @param guestCount      人数
         */
        public static void reserve(
                String leaderNames,
                String roomId,
                String leaderUserids,
                String serviceCompany,
                String startTime,
                String guestCount,
                final NoHttpCallback<BaseResponse> noHttpCallback
        ) {
            // The request is declared raw, so the BaseResponse-typed callback can be wrapped
            // around it without the compiler matching the two types. As with every JSON body in
            // this file, the request comes from createPOST.
            Request request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);

            // The booking is sent as one JSON object built with fastjson's JSONObject, so numbers
            // stay JSON numbers instead of the strings that form fields would produce.
            JSONObject json = new JSONObject();
            json.put("leaderNames", leaderNames);
            json.put("roomId", roomId);
            json.put("leaderUserids", leaderUserids);
            json.put("serviceCompany", serviceCompany);
            // ":00" is appended, so a minute-precision time ending in HH:mm gains a seconds field
            // before it is sent. A null startTime becomes the text "null:00" through string
            // concatenation.
            json.put("startTime", startTime + ":00");
            // Integer.parseInt turns guestCount into a JSON number. A null, empty or non-numeric
            // string throws NumberFormatException here. That happens before anything is queued, so
            // the callback is never called and the exception reaches the caller.
            json.put("guestCount", Integer.parseInt(guestCount));
            // serviceTime is always the number 1. No argument changes it.
            json.put("serviceTime", 1);

            // setDefineRequestBodyForJson makes this JSON text the request body. Nothing is added
            // with request.add here, so the booking travels only in the JSON.
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * Only the two paging fields are sent. There is no user, room or date filter, unlike list
         * above, which can add startTime and always adds roomId.
         */
        public static void myList(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 审批通过
         */
        public static void approve(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            // approve, refuse and cancel build the same request: a single id form field with a
            // BaseResponse result. Since nothing set in this file tells them apart, which action
            // happens depends on AutoUrlBeanRequest and the server, not on these parameters.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 审批不通过
         */
        public static void refuse(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            // The request is identical to approve's. See approve for how the three id-only calls
            // relate.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 取消
         */
        public static void cancel(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            // The request is identical to approve and refuse: one id and a BaseResponse callback.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的待审批
         */
        public static void myNeed2Approve(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // myNeed2Approve, myApproved, task and notice2Me all send the same pageNo and pageSize
            // pair into a ShowRoomOrderListBean. The four differ only in which method creates the
            // request.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的已审批
         */
        public static void myApproved(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // These are the same two paging fields as myNeed2Approve. The caller supplies both; no
            // default page size is applied here.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 统计信息
         */
        public static void countInfo(String startTime, String endTime, final NoHttpCallback<ShowRoomSortDepartListBean> noHttpCallback) {
            // Both bounds are sent only when startTime is non-empty. endTime is never checked on
            // its own, so an empty endTime with a set startTime goes out as " 00:00:00", and a
            // null one as "null 00:00:00".
            Request<ShowRoomSortDepartListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomSortDepartListBean.class);
            if (!TextUtils.isEmpty(startTime)) {
                request.add("startTime", startTime + " 00:00:00");
                request.add("endTime", endTime + " 00:00:00");
            }

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 统计信息
         */
        public static void countInfo(String startTime, String endTime, String waiterId, final NoHttpCallback<ShowRoomSortDepartListBean> noHttpCallback) {
            // This overload of countInfo adds waiterId. waiterId is sent unconditionally, even
            // when the date pair is omitted because startTime is empty.
            Request<ShowRoomSortDepartListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomSortDepartListBean.class);
            if (!TextUtils.isEmpty(startTime)) {
                request.add("startTime", startTime + " 00:00:00");
                request.add("endTime", endTime + " 00:00:00");
            }
            request.add("waiterId", waiterId);

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 统计信息的具体订单
         */
        public static void waiterTookList(String createTopDeptId, String startTime, String endTime, int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // createTopDeptId and the paging pair are always sent. The date pair follows the same
            // startTime-gated rule as countInfo, with each date widened to midnight.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("createTopDeptId", createTopDeptId);
            if (!TextUtils.isEmpty(startTime)) {
                request.add("startTime", startTime + " 00:00:00");
                request.add("endTime", endTime + " 00:00:00");
            }
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 待接单
         */
        public static void task(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // Paging only, the same two fields as myNeed2Approve. Results parse into
            // ShowRoomOrderListBean.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的任务单
         */
        public static void myTask(String createTopDeptId, String startTime, String endTime, int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // The fields are the same as waiterTookList, added in a different order. The set of
            // keys sent is the same, so the order of the add calls makes no difference to which
            // filters apply.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            if (!TextUtils.isEmpty(startTime)) {
                request.add("startTime", startTime + " 00:00:00");
                request.add("endTime", endTime + " 00:00:00");
            }
            request.add("createTopDeptId", createTopDeptId);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 接单
         */
        public static void takeOrder(String id, String logistics, String it, String innerUserids, final NoHttpCallback<BaseResponse> noHttpCallback) {
            // logistics, it and innerUserids are passed through unchanged as form fields. If
            // innerUserids holds several users, the caller must join them into one string, since
            // no joining happens here.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            request.add("logistics", logistics);
            request.add("it", it);
            request.add("innerUserids", innerUserids);

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 指派给我的
         */
        public static void notice2Me(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            // The same paging pair as the other showroom list calls. Results parse into
            // ShowRoomOrderListBean.
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 展厅积分统计
         */
        public static void orderCount(String startTime, String endTime, final NoHttpCallback<ShowRoomPointCountBean> noHttpCallback) {
            // Unlike countInfo, both dates are appended unconditionally. A null date is sent as
            // "null 00:00:00" and an empty one as " 00:00:00", so callers should always pass both.
            Request<ShowRoomPointCountBean> request = AutoUrlBeanRequest.createPOST(ShowRoomPointCountBean.class);
            request.add("startTime", startTime + " 00:00:00");
            request.add("endTime", endTime + " 00:00:00");
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
    }
    //endregion 展厅订单

    //region 用户扩展(账号扩展)
    public static class userExt {
        /**
         * 获取登录方式
         */
        public static void getLoginType(String remarks, String companyId, final NoHttpCallback<LoginStartBean> noHttpCallback) {
            // This can run before sign-in: there is no App.EASEUSER check. companyId is sent under
            // the lowercase key companyid, and remarks is passed through unchanged.
            Request<LoginStartBean> request = AutoUrlBeanRequest.createPOST(LoginStartBean.class);
            request.add("remarks", remarks);
            request.add("companyid", companyId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 获取AI人脸token
         */
        public static void getAiFaceToken(String mobileNo, String remarks, final NoHttpCallback<FaceLoginTokenBean> noHttpCallback) {
            // mobileNo is sent under the key userid, so at this step the phone number is what
            // names the account. remarks is forwarded as in getLoginType.
            Request<FaceLoginTokenBean> request = AutoUrlBeanRequest.createPOST(FaceLoginTokenBean.class);
            request.add("remarks", remarks);
            request.add("userid", mobileNo);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 保存base64人脸
         */
        public static void saveBaseAiFace(String base64Image, final NoHttpCallback<BaseResponse> noHttpCallback) {
            // The base64 image string is sent under the key requestId, not under an image-named
            // key. Large images therefore travel as one form value.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("requestId", base64Image);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 人脸登录,添加AI人脸信息
         */
        public static void loginByAiFace(
                String requestIdToken,
                String phoneType,
                String systemversion,
                String appversion,
                final NoHttpCallback<LoginSwitchResponse> noHttpCallback) {
            // This uses create rather than createPOST, and the token argument goes out as
            // requestId. The loginInfo.-prefixed keys group the device type, system version and
            // app version under one name on the wire, and loginInfo.logintype is always "Android".
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("requestId", requestIdToken);
            //请求类型
            request.add("loginInfo.logintype", "Android");
            //手机型号
            request.add("loginInfo.phonetype", phoneType);
            // companyid is added only when CacheManager holds a non-empty last-login company id,
            // otherwise the key is absent. getLastLoginCompanyId is called twice, once for the
            // test and once for the value.
            if (!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())) {
                request.add("companyid", CacheManager.getLastLoginCompanyId());
            }
            //手机系统版本
            request.add("loginInfo.systemversion", systemversion);
            //应用版本
            request.add("loginInfo.appversion", appversion);

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 清除图片
         */
        public static void delBaseAiFace(final NoHttpCallback<BaseResponse> noHttpCallback) {
            // No fields are added. The request is built with create and parsed as BaseResponse.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }


    }


    //endregion 用户扩展(账号扩展)

    //region 智慧会议（视频会议）
    public static class viewMeeting {
        //查询会议
        public static void queryMeeting(String startRow, String pageSize,
                                        final NoHttpCallback<VideoListBean> noHttpCallback) {
            // Every viewMeeting method opens with the same App.EASEUSER check, although most of
            // them never read the user afterwards, so none of them does anything until someone is
            // signed in. startRow and pageSize are sent as the caller's strings.
            if (App.EASEUSER == null) return;
            Request<VideoListBean> request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("startRow", startRow);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
        //查询会议记录
        public static void queryMeetingLog(String startRow, String pageSize,
                                        final NoHttpCallback<VideoListBean> noHttpCallback) {
            // The fields and the VideoListBean result are the same as queryMeeting. Only the
            // calling method differs.
            if (App.EASEUSER == null) return;
            Request<VideoListBean> request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("startRow", startRow);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
        //会议详情
        public static void detailMeeting(String id,
                                           final NoHttpCallback<VideoDataBean> noHttpCallback) {
            // The meeting id is the only field. The result parses into VideoDataBean.
            if (App.EASEUSER == null) return;
            Request<VideoDataBean> request = AutoUrlBeanRequest.createPOST(VideoDataBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //即时接口
        public static void addOrUpdateMeeting(String meetingName, String userIds,
                                              final NoHttpCallback<VideoConferenceUpdateBean> noHttpCallback) {
            // This two-argument overload sends only the name and the invitee ids. It never carries
            // an id, start time, moderator or microphone setting, unlike the eight-argument
            // overload below.
            if (App.EASEUSER == null) return;
            Request<VideoConferenceUpdateBean> request = AutoUrlBeanRequest.createPOST(VideoConferenceUpdateBean.class);
            request.add("meetingName", meetingName);
            request.add("userIds", userIds);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //新增
        public static void addOrUpdateMeeting(String id, String meetingName, String startTime, String microphone, String moderator, String userIds, String meetingContent, String meetingType,
                                              final NoHttpCallback<VideoConferenceUpdateBean> noHttpCallback) {
            // Apart from id, every field is sent even when null or empty, so the caller must fill
            // them all. userIds is one string; any joining of several ids is the caller's job.
            if (App.EASEUSER == null) return;
            Request<VideoConferenceUpdateBean> request = AutoUrlBeanRequest.createPOST(VideoConferenceUpdateBean.class);
            //id 为空时不传
            if(!TextUtils.isEmpty(id)){
                request.add("id", id);
            }
            request.add("meetingName", meetingName);
            request.add("startTime", startTime);
            request.add("moderator", moderator);
            request.add("microphone", microphone);
            request.add("meetingType", meetingType);
            request.add("meetingContent", meetingContent);
            request.add("userIds", userIds);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //编辑
        public static void editMeeting(String id, String meetingName, String startTime, String microphone, String moderator, String userIds, String meetingContent, String meetingType,
                                              final NoHttpCallback<VideoConferenceUpdateBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // Unlike addOrUpdateMeeting, id is always added here, so a null or empty id still
            // appears in the form. The other seven fields match the full addOrUpdateMeeting
            // overload.
            Request<VideoConferenceUpdateBean> request = AutoUrlBeanRequest.createPOST(VideoConferenceUpdateBean.class);
            request.add("id", id);
            request.add("meetingName", meetingName);
            request.add("startTime", startTime);
            request.add("moderator", moderator);
            request.add("microphone", microphone);
            request.add("meetingType", meetingType);
            request.add("meetingContent", meetingContent);
            request.add("userIds", userIds);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //取消会议
        public static void delMeeting(String id,
                                           final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // The meeting is cancelled by id alone. The request is raw, which lets the
            // BaseResponse callback be attached.
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //开始会议
        public static void openMeeting(String id, String isNotice,
                                       final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // isNotice is forwarded as a string with no default or validation, alongside the
            // meeting id.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            request.add("isNotice",isNotice);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //加入会议
        public static void joinMeeting(String id, final NoHttpCallback<VideoMeetingJoinBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // The meeting id is the only field. The result is a VideoMeetingJoinBean.
            Request<VideoMeetingJoinBean> request = AutoUrlBeanRequest.createPOST(VideoMeetingJoinBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //退出会议
        public static void outMeeting(final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // No meeting id or other field is added, so the request carries nothing beyond what is
            // attached outside this method.
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

    //    结束会议
        public static void overMeeting(String id,
                                           final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // The only field is the meeting id, on a raw request with a BaseResponse callback, the
            // same shape as delMeeting.
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //   在线人员
        public static void onlinePeople(String id,
                                           final NoHttpCallback<OnlineMember> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // onlinePeople and offlinePeople send the same single id and both parse into
            // OnlineMember. Only the calling method differs.
            Request<OnlineMember> request = AutoUrlBeanRequest.createPOST(OnlineMember.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //离线人员
        public static void offlinePeople(String id,
                                        final NoHttpCallback<OnlineMember> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // This is the same id-only request as onlinePeople.
            Request<OnlineMember> request = AutoUrlBeanRequest.createPOST(OnlineMember.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //获取白名单
        public static void getWhiteList(final NoHttpCallback<VideoContactWhiteListBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // No fields are added. The white list parses into VideoContactWhiteListBean.
            Request<VideoContactWhiteListBean> request = AutoUrlBeanRequest.createPOST(VideoContactWhiteListBean.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

    }//endregion 智慧会议（视频会议）

// region 订单填报 通用接口

    public static class fillDict {
        /**
         * description 填报通用字典查询
         * @param dictType 填报类型
         */
        public static void getDictList(String dictType, final NoHttpCallback<MatterTypeResponse> responseListener) {
            // dictType is the only field, and every dictionary type parses into the same
            // MatterTypeResponse shape.
            if (App.EASEUSER == null) return;
            Request<MatterTypeResponse> request = AutoUrlBeanRequest.createPOST(MatterTypeResponse.class);
            request.add("dictType", dictType);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));

        }
    }

        /**
         * Every method here except amountFillDetail attaches the signed-in user's job number as an
         * HTTP header named jobnumber, not as a form field.
         */
        public static class fill {
        /**
         * description 填报提醒事项
         *
         */
        public static void save(MatterOrAmountData MatterData, final NoHttpCallback<MatterResponse> responseListener) {
            if (App.EASEUSER == null) return;
            Request<MatterResponse> request = AutoUrlBeanRequest.createPOST(MatterResponse.class);
            // App.EASEUSER was checked on the line above, so reading getJobnumber here does not
            // run into a null user.
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            // The explicit JSON content type matches the body set on the next line.
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // fastjson's toJSONString serializes the whole MatterOrAmountData bean, so the bean's
            // getters decide the JSON field names.
            request.setDefineRequestBodyForJson(JSONObject.toJSONString(MatterData));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }

        /**
         * description 相关我的填报列表
         *
         */
        public static void myFillList(String type, final NoHttpCallback<RelevantMeResponse> responseListener) {
            if (App.EASEUSER == null) return;
            // The type argument is sent under the key startDate, beside the jobnumber header.
            Request<RelevantMeResponse> request = AutoUrlBeanRequest.createPOST(RelevantMeResponse.class);
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            request.add("startDate", type);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }

        /**
         * description 相关我的审核列表
         *
         */
        public static void myAuditorFill(String auditType, String currentPage, String pageNum, final NoHttpCallback<AuditResponse> responseListener) {
            if (App.EASEUSER == null) return;
            // The mapping is positional: auditType goes out as startDate, currentPage as endDate
            // and pageNum as status. Callers must pass values in the order those keys expect,
            // whatever the parameter names suggest.
            Request<AuditResponse> request = AutoUrlBeanRequest.createPOST(AuditResponse.class);
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            request.add("startDate", auditType);
            request.add("endDate", currentPage);
            request.add("status", pageNum);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }


            /**
             * description 陌生人审核以及取消
             *
             */
            public static void auditorFill(AuditSubmit audit, final NoHttpCallback<BaseResponse> responseListener) {
                // This is the same header-plus-JSON pattern as save, serializing an AuditSubmit
                // bean with fastjson.
                if (App.EASEUSER == null) return;
                Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
                request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
                request.addHeader("Content-Type", "application/json; charset=UTF-8");
                request.setDefineRequestBodyForJson(JSONObject.toJSONString(audit));

                CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
            }

        /**
         * description 金额填报查看
         *
         */
        public static void amountFillDetail(String auditType, String currentPage, String pageNum, String groupCode, final NoHttpCallback<AuditAmountResponse> responseListener) {
            if (App.EASEUSER == null) return;
            // This is built with create and carries no jobnumber header. It reuses myAuditorFill's
            // positional mapping (startDate, endDate, status) and adds groupCode as
            // amountReportType.
            Request<AuditAmountResponse> request = AutoUrlBeanRequest.create(AuditAmountResponse.class);
            request.add("startDate", auditType);
            request.add("endDate", currentPage);
            request.add("status", pageNum);
            request.add("amountReportType", groupCode);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }

    }

// endregion 订单填报 通用接口

    //region 消息轮播
    public static class banner {
        /**
         * description 分页任务轮播图
         */
        public static void getPageB(final NoHttpCallback<BannerResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<BannerResponse> request = AutoUrlBeanRequest.createPOST(BannerResponse.class);
            // companyid comes from the signed-in user, so banners are scoped to that company
            // without the caller passing it.
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
    }
    //endregion 消息轮播

    //region 流程抄送
    public static class processNotify {
        /**
         * description 流程抄送
         * @param processId 流程id
         * @param processFlowId 审批实例id
         * @param notifyPersonIds 通知人ids
         */
        public static void createNotify(String processId, String processFlowId, String notifyPersonIds, final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // The three ids are sent as form fields under processid, processflowid and the
            // mixed-case notifyPersonids. Form keys go out exactly as written.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("processid", processId);
            request.add("processflowid", processFlowId);
            request.add("notifyPersonids", notifyPersonIds);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * description 获取可以抄送的用户列表
         * @param processId 流程id
         * @param processFlowId 审批实例id
         */
        public static void getNotifyPersons(String processId, String processFlowId, final NoHttpCallback<ZhihuiUserResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // This takes the same pair of process and flow ids as createNotify and parses the
            // candidates into ZhihuiUserResponse.
            Request<ZhihuiUserResponse> request = AutoUrlBeanRequest.create(ZhihuiUserResponse.class);
            request.add("processid", processId);
            request.add("processflowid", processFlowId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * description 可以抄送的流程列表
         * @param title 审批实例title ,选填
         * @param pageSize 查询第几页
         * @param pageNo 每页显示的条数
         */
        public static void getNotifyProcessList(String title, String pageSize, String pageNo, final NoHttpCallback<ProcessListResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // Company and user come from App.EASEUSER. The pageSize argument is sent as pageNo and
            // pageNo as pageSize, which matches the Javadoc's descriptions: callers pass the page
            // number first and the page size second.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("pageNo", pageSize);
            request.add("pageSize", pageNo);
            // title is optional and is omitted when null or empty.
            if (!TextUtils.isEmpty(title))
                request.add("title", title);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
    }
    //endregion 流程抄送

    public static class processDiscussComment {

        /**
         * 创建评论
         *
         * discussId 讨论Id
         * content   内容
         * targetUserid 被评论的用户Id
         * targetUserName 被评论用户的名字
         *
         * @param callback
         */
        public static void createDiscussComment(String discussId, String content, String targetUserid, String targetUserName, NoHttpCallback<ProcessDiscussCommentResponse> callback) {
            if (App.EASEUSER == null) return;
            // The request is raw. All four fields are added unconditionally, including the target
            // user's id and name.
            Request request = AutoUrlBeanRequest.createPOST(ProcessDiscussCommentResponse.class);
            request.add("discussId", discussId);
            request.add("content", content);
            request.add("targetUserid", targetUserid);
            request.add("targetUserName", targetUserName);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除评论
         *
         * id 评论Id
         *
         * @param callback
         */
        public static void deleteDiscussComment(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Deletion uses create, while creation above uses createPOST. The id is the comment's
            // own id.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class processDiscuss {

        /**
         * 获取讨论列表
         *
         * pageNo  页数
         * pageSize  每页个数
         * processId  流程审批单ID
         *
         * @param pageNo
         * @param pageSize
         * @param processId
         * @param callback
         */
        public static void getDiscussList(String pageNo, String pageSize, String processId, NoHttpCallback<ProcessDiscussResponse> callback) {
            if (App.EASEUSER == null) return;
            // processId is sent under the lowercase key processid. Paging values are strings
            // passed through unchanged.
            Request request = AutoUrlBeanRequest.createPOST(ProcessDiscussResponse.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            request.add("processid", processId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 创建讨论
         *
         * @param processId  流程审批单ID
         * @param content   内容
         * @param showType  展示类型
         * @param authUserids 指定人员查看时
         * @param picUrl   图片集
         * @param soudUrl   声音集
         * @param callback
         */
        public static void createDiscuss(String processId, String content, String showType, String authUserids, String picUrl, String soudUrl
                , NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // picUrl and soudUrl are single strings sent as picture and sound. If several files
            // are involved, the caller encodes them into each string.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("processid", processId);
            request.add("content", content);
            request.add("showType", showType);
            request.add("authUserids", authUserids);
            request.add("picture", picUrl);
            request.add("sound", soudUrl);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除讨论
         * @param id 讨论Id
         * @param callback
         */
        public static void delteDiscuss(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The discussion is deleted by its id alone.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class monitorRole {

        /**
         * 获取监控账号
         *
         * @param callback
         */
        public static void getMonitorRole(NoHttpCallback<GetMonitorAccountResponse> callback) {
            if (App.EASEUSER == null) return;
            // getMonitorRole and monitor.getMonitorAccount build the same request: the signed-in
            // company id and a GetMonitorAccountResponse result.
            Request request = AutoUrlBeanRequest.create(GetMonitorAccountResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class monitor {

        /**
         * 获取所有监控列表
         *
         * @param callback
         */
        public static void getMonitorAccount(NoHttpCallback<GetMonitorAccountResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to monitorRole.getMonitorRole. Only the calling method
            // differs.
            Request request = AutoUrlBeanRequest.create(GetMonitorAccountResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class monitorCollect {

        /**
         * 收藏监控
         *
         * @param deviceid
         * @param deviceName
         * @param devicePath
         * @param passId
         * @param passName
         * @param sort
         * @param callback
         */
        public static void collectMonitor(String deviceid, String deviceName
                , String devicePath, String passId, String passName, String sort
                , NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Names are shortened on the wire: deviceid becomes devid, deviceName devname,
            // devicePath devpath, passId passid and passName passname. The user id is taken from
            // App.EASEUSER rather than passed in.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("devid", deviceid);
            request.add("devname", deviceName);
            request.add("devpath", devicePath);
            request.add("passid", passId);
            request.add("passname", passName);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("sort", sort);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 取消收藏
         * @param passId
         * @param callback
         */
        public static void cancelCollectMonitor(String passId,  NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Removal is keyed by channel id plus the signed-in user, not by the device id used
            // when collecting.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("passid", passId);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取自己收藏的监控
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void getMyCollectMonitor(String start, String count, NoHttpCallback<GetMyCollectMonitor> callback) {
            if (App.EASEUSER == null) return;
            // start and count are strings passed through. No user id is added here, unlike
            // collectMonitor and cancelCollectMonitor.
            Request request = AutoUrlBeanRequest.create(GetMyCollectMonitor.class);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 监控排序
         * @param id
         * @param sort
         * @param callback
         */
        public static void sortCollectMonitor(String id,String sort,NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) return;
            // id names a saved favourite and sort carries its sort value. Both are strings, sent
            // as given.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("sort",sort);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /**
     * 海康监控
     */
    public static class monitorCollection {

        /**
         * 获取收藏的监控
         * @param page
         * @param pageSize
         * @param callback
         */
        public static void listCollectMonitor(int page, int pageSize,NoHttpCallback<DssAttentionResponse> callback) {
            if (App.EASEUSER == null) return;
            // This pages with pageNo and pageSize, while the monitorCollect class above pages with
            // start and count.
            Request request = AutoUrlBeanRequest.createPOST(DssAttentionResponse.class);
            request.add("pageNo", page);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * monitorId is sent as cameraIndexCode, the same key cancelCollectMonitor uses below, so
         * passing the same value removes it again.
         */
        public static void collectMonitor(String monitorId, String monitorName, String monitorPath, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("cameraIndexCode", monitorId);
            request.add("monitorName", monitorName);
            request.add("monitorPath", monitorPath);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void cancelCollectMonitor(String monitorId,  NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The camera index code is the only field.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("cameraIndexCode", monitorId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 监控排序
         * @param id
         * @param sort
         * @param callback
         */
        public static void sortCollectMonitor(String id,String sort,NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) return;
            // The fields are the same as monitorCollect.sortCollectMonitor. Only the calling
            // method differs.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("sort",sort);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    public static class policyComment {

        /**
         * 获取评论列表
         *
         * start
         * count
         * policyid 政策ID
         *
         * @param start
         * @param count
         * @param policyId
         * @param callback
         */
        public static void policyCommentList(String start, String count, String policyId, NoHttpCallback<PolicyCommentResponse> callback) {
            if (App.EASEUSER == null) return;
            // start and count are strings here, while policy.getPublishByDeptList takes ints. Both
            // kinds are added as form fields.
            Request request = AutoUrlBeanRequest.create(PolicyCommentResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("policyid", policyId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 评论
         *
         * @param content
         * @param policyid
         * @param topparid 主贴评论住建Id
         * @param users    提醒人 (评论回复时需传)
         * @param callback
         */
        public static void policyComment(String content, String policyid, String topparid, String users, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The comment is posted as JSON with the signed-in user as createid. fastjson leaves
            // out null values by default, so a null topparid or users is simply absent from the
            // body.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("createid", App.EASEUSER.getUserid());
            object.put("content", content);
            object.put("policyid", policyid);
            object.put("topparid", topparid);
            object.put("users", users);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 二级评论列表（一级评论）回复评论列表
         * @param topparid
         * @param start
         * @param count
         * @param callback
         */
        public static void policyCommentReplyList(String topparid, String start, String count, NoHttpCallback<PolicyCommentResponse> callback) {
            if (App.EASEUSER == null) return;
            // This lists replies under one top-level comment, identified by topparid, the same key
            // policyComment uses to attach a reply.
            Request request = AutoUrlBeanRequest.create(PolicyCommentResponse.class);
            request.add("topparid", topparid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除评论
         *
         * @param id
         * @param callback
         */
        public static void deletePolicyComment(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The comment is deleted by its id alone.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    public static class policy {

        /**
         * 获取发布部门列表
         * <p>
         * createid
         *
         * @param callback
         */
        public static void getPublishDept(NoHttpCallback<PolicySortResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user's id is sent as createid.
            Request request = AutoUrlBeanRequest.create(PolicySortResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 通过部门获取分类列表
         * <p>
         * users =>  用户ID
         * depts => 部门集合
         * start 开始页
         * count 结束页
         * content 关键字
         *
         * @param depts
         * @param start
         * @param count
         * @param content
         * @param callback
         */
        public static void getPublishByDeptList(String depts, int start, int count, String content, NoHttpCallback<PolicyResponse> callback) {
            if (App.EASEUSER == null) return;
            // users carries the signed-in user's id, not a list. depts is passed through as one
            // string, and start and count are ints.
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            request.add("users", App.EASEUSER.getUserid());
            request.add("depts", depts);
            request.add("start", start);
            request.add("count", count);
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取所有收藏的政策
         * <p>
         * createid
         * start
         * count
         * content
         *
         * @param start
         * @param count
         * @param content
         * @param callback
         */
        public static void getPublishCollectList(String start, String count, String content, NoHttpCallback<PolicyResponse> callback) {
            if (App.EASEUSER == null) return;
            // getPublishCollectList, getPublishNoDistributeList, getMyPublishList and
            // policyListByContent all send createid, start, count and content. They differ only in
            // the calling method.
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取我的发布政策分页列表(未分发)
         * <p>
         * start
         * count
         * createid
         * content
         *
         * @param start
         * @param count
         * @param content
         * @param callback
         */
        public static void getPublishNoDistributeList(String start, String count, String content, NoHttpCallback<PolicyResponse> callback) {
            if (App.EASEUSER == null) return;
            // The fields are the same as getPublishCollectList, with the signed-in user as
            // createid.
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 发布政策
         * createid	number	发布人
         * urltitle	string	页面标题
         * urlcontent	string	页面内容
         * urllink	string	页面链接
         * urlimg	string	页面图片
         * content	string	内容
         *
         * @param title
         * @param content
         * @param linkUrl
         * @param image
         * @param text
         * @param callback
         */
        public static void publishPolicy(String title, String content, String linkUrl, String image, String text, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Argument names differ from the JSON keys: title goes to urltitle, content to
            // urlcontent, linkUrl to urllink, image to urlimg, and text to content.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("createid", App.EASEUSER.getUserid());
            object.put("urltitle", title);
            object.put("urlcontent", content);
            object.put("urllink", linkUrl);
            object.put("urlimg", image);
            object.put("content", text);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取我的发布政策信息(未分发)
         * id
         *
         * @param callback
         */
        public static void getPublishNoDistributeInfo(String id, NoHttpCallback<PolicyDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // The policy id is the only field.
            Request request = AutoUrlBeanRequest.create(PolicyDetailResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 分发已发布的政策
         * <p>
         * id 政策id
         * depts 部门
         * users 人员
         * visualrange 深度User：仅人员 Div:仅部门 Alluser：全部用户
         * publishid 分发人
         *
         * @param id
         * @param depts
         * @param users
         * @param visual
         * @param callback
         */
        public static void distributePublish(String id, String depts, String users, String visual, NoHttpCallback<PolicyDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // visual is sent under the key visualrange, and the signed-in user is recorded as
            // publishid. depts and users are strings passed through.
            Request request = AutoUrlBeanRequest.createPOST(PolicyDetailResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("depts", depts);
            object.put("users", users);
            object.put("visualrange", visual);
            object.put("publishid", App.EASEUSER.getUserid());
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取职级分类
         *
         * @param callback
         */
        public static void getzjsortList(NoHttpCallback<PolicyJobRankResponse> callback) {
            if (App.EASEUSER == null) return;
            // The variable is typed as AutoUrlBeanRequest instead of Request; no fields are added
            // before queuing.
            AutoUrlBeanRequest request = AutoUrlBeanRequest.create(PolicyJobRankResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除政策
         *
         * @param id
         * @param callback
         */
        public static void policyDelete(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The policy is deleted by id alone, with no user field.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 我发布的政策列表
         *
         * @param start
         * @param count
         * @param content
         * @param callback
         */
        public static void getMyPublishList(String start, String count, String content, NoHttpCallback<PolicyResponse> callback) {
            if (App.EASEUSER == null) return;
            // The fields are the same as getPublishCollectList.
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 政策阅读
         *
         * @param id
         * @param callback
         */
        public static void getPublishToRead(String id, NoHttpCallback<PolicyDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // createid is sent along with the policy id, so the read is tied to the signed-in
            // user.
            Request request = AutoUrlBeanRequest.create(PolicyDetailResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 政策点赞
         * <p>
         * id
         * createid
         * condition  操作
         *
         * @param id
         * @param operate
         * @param callback
         */
        public static void policyPraise(String id, String operate, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // policyPraise and policyCollection send identical fields. operate is sent as
            // condition.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("condition", operate);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 政策收藏
         *
         * @param id
         * @param operate
         * @param callback
         */
        public static void policyCollection(String id, String operate, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to policyPraise. Only the calling method differs.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("condition", operate);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取政策列表（关键字查询）
         *
         * @param start
         * @param count
         * @param content
         * @param callback
         */
        public static void policyListByContent(String start, String count, String content, NoHttpCallback<PolicyResponse> callback) {
            if (App.EASEUSER == null) return;
            // The same four fields as the other policy list calls, added in a different order.
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    public static class note {

        /**
         * 根据笔记本查询笔记列表
         * start
         * count
         * notebookid
         *
         * @param notebookid
         * @param start
         * @param count
         * @param callback
         */
        public static void getNoteList(String notebookid, String start, String count, NoHttpCallback<GetNoteListResponse> callback) {
            if (App.EASEUSER == null) return;
            // The notebook id and paging values are strings, sent unchanged.
            Request request = AutoUrlBeanRequest.create(GetNoteListResponse.class);
            request.add("notebookid", notebookid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 新增笔记
         * notebookid
         * title
         * content
         * sounds  音频
         *
         * @param notebookid
         * @param title
         * @param content
         * @param sounds
         * @param callback
         */
        public static void createNote(String notebookid, String title, String content, ArrayList<NotepadNewFileSounds> sounds, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The sounds list is put into the JSONObject as is, and fastjson serializes each
            // NotepadNewFileSounds bean when toString runs.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("notebookid", notebookid);
            object.put("title", title);
            object.put("content", content);
            object.put("sounds", sounds);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除笔记
         * ids => 笔记id组
         *
         * @param ids
         * @param callback
         */
        public static void delNote(String ids, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // ids is one string holding one or more note ids. Joining them is the caller's job.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("ids", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取笔记详情
         * id  笔记id
         *
         * @param id
         * @param callback
         */
        public static void getNoteDetail(String id, NoHttpCallback<GetNoteDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // The note id is the only field.
            Request request = AutoUrlBeanRequest.create(GetNoteDetailResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 将笔记移动到新笔记本下
         * ids 笔记id数组
         * notebookid  目标笔记本id
         *
         * @param ids
         * @param notebookid
         * @param callback
         */
        public static void moveNote(String ids, String notebookid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Every note in ids moves to notebookid in a single request.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("ids", ids);
            request.add("notebookid", notebookid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 查询笔记
         * title
         *
         * @param title
         * @param callback
         */
        public static void seachNote(String title, NoHttpCallback<GetNoteListResponse> callback) {
            if (App.EASEUSER == null) return;
            // The title is the only search field.
            Request request = AutoUrlBeanRequest.create(GetNoteListResponse.class);
            request.add("title", title);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 更新笔记
         * noteId	id	number	笔记id
         * title	title	string	笔记标题
         * content	content	string	笔记内容
         * sounds	sounds	string	笔记音频
         */
        public static void updateNote(String noteId, String title, String content, ArrayList<NotepadNewFileSounds> sounds, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The body has the same shape as createNote but is keyed by id instead of notebookid,
            // so a note cannot change notebook here. moveNote does that.
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("id", noteId);
            object.put("title", title);
            object.put("content", content);
            object.put("sounds", sounds);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除录音
         * @param id
         * @param callback
         */
        public static void delSound(String id, NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) return;
            // The recording is deleted by id alone.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class noteBook {

        /**
         * 获取笔记本本列表
         *
         * start
         * count
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void geteNoteBooks(String start, String count, NoHttpCallback<GeteNoteBooksResponse> callback) {
            if (App.EASEUSER == null) return;
            // Unlike most list calls, paging goes in a JSON body, and start and count stay JSON
            // strings because the parameters are Strings.
            Request request = AutoUrlBeanRequest.createPOST(GeteNoteBooksResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("start", start);
            object.put("count", count);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 新建笔记本
         * notebookname 笔记本名称
         * notebookdesc 笔记本描述
         *
         * @param notebookname
         * @param notebookdesc
         * @param callback
         */
        public static void createNoteBook(String notebookname, String notebookdesc, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Name and description are sent as form fields. The listing call above uses JSON
            // instead.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("notebookname", notebookname);
            request.add("notebookdesc", notebookdesc);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除笔记本
         * ids  笔记本id组
         * removestatus  是否删除笔记 0为不删除  1为删除
         *
         * @param ids
         * @param removestatus
         * @param callback
         */
        public static void delNoteBook(String ids, String removestatus, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // removestatus is a String, so the caller passes the text form of the flag, as
            // documented above.
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("ids", ids);
            request.add("removestatus", removestatus);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 查询笔记本
         *
         * @param notebookname
         * @param callback
         */
        public static void seachNoteBook(String notebookname, NoHttpCallback<GeteNoteBooksResponse> callback) {
            if (App.EASEUSER == null) return;
            // Search uses create with a form field, while geteNoteBooks uses createPOST with JSON.
            Request request = AutoUrlBeanRequest.create(GeteNoteBooksResponse.class);
            request.add("notebookname", notebookname);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    

    /** 历史聊天记录 */
    public static class hxMessage {
        /** 根据条件查询历史聊天记录 */
        public static void getHxMessageRecord(String chatType, String pageNo, String pageSize, String messageto, String messagefrom
                , String startTime, String endTime, String eventType, NoHttpCallback<HxMessgaRecordResponse> callback) {
            // Dates are widened to whole days. A yyyy-MM-dd start becomes yyyy-MM-dd 00:00:00 and
            // an end becomes yyyy-MM-dd 23:59:59, so a range whose start and end are the same day
            // covers all of that day.
            if (App.EASEUSER == null) {
                return;
            }
            // st and et keep the raw values, so a null or empty date passes through unchanged.
            String st = startTime;
            String et = endTime;
            if (!TextUtils.isEmpty(startTime)) {
                // trim removes stray spaces first, so exactly one space separates the date from
                // the time suffix.
                st = (startTime.trim() + " 00:00:00");
            }
            if (!TextUtils.isEmpty(endTime)) {
                et = (endTime.trim() + " 23:59:59");
            }
            Request<HxMessgaRecordResponse> request = AutoUrlBeanRequest.create(HxMessgaRecordResponse.class);

            request.add("chatType", chatType);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            request.add("messageto", messageto);
            request.add("messagefrom", messagefrom);
            request.add("startTime", st);
            request.add("endTime", et);
            request.add("eventType", eventType);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    /** 通告 */
    public static class bulletin {
        public static void getBulletins(String id, String isleaf, String start, String count,
                                        NoHttpCallback<ReportResponse> callback) {
            // This needs a signed-in user: App.EASEUSER is read below without the null check that
            // seachBulletin has, so a call with no user throws NullPointerException.
            Request<ReportResponse> request = AutoUrlBeanRequest.create(ReportResponse.class);

            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("isleaf", isleaf);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 查询指定通告下的 id?=  &name= 主键id ,通告名称 */
        public static void seachBulletin(String id, String name, NoHttpCallback<ReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The id and name are sent with the signed-in user as createid.
            Request<ReportResponse> request = AutoUrlBeanRequest.create(ReportResponse.class);
            request.add("id", id);
            request.add("name", name);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /** 标签 */
    public static class label {
        /** 我的标签收藏 */
        public static void getMyLabelList(String sourcename, String pageNo, String pageSize, NoHttpCallback<LabelListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // getMyLabelList and getLabelListToMe send the same company, source-name and paging
            // fields. Only the calling method differs.
            Request<LabelListResponse> request = AutoUrlBeanRequest.create(LabelListResponse.class);

            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("sourcename", sourcename);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 分享给我的 */
        public static void getLabelListToMe(String sourcename, String pageNo, String pageSize, NoHttpCallback<LabelListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getMyLabelList.
            Request<LabelListResponse> request = AutoUrlBeanRequest.create(LabelListResponse.class);

            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("sourcename", sourcename);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 保存标签 */
        public static void saveLabel(Label label, List<LabelUrl> labelUrlList, NoHttpCallback<SaveLabelResponse>
                callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The body is one JSON object with two members, the Label bean and the list of
            // LabelUrl beans, each serialized by fastjson.
            Request<SaveLabelResponse> request = AutoUrlBeanRequest.createPOST(SaveLabelResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("label", label);
            param.put("labelUrlList", labelUrlList);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 保存分享标签记录（分享给用户）参数 : labelid 标签id, userids 分享给的用户id（逗号分隔） */
        public static void saveShareLabelToUserRecord(String labelid, String userids, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // userids is one comma-separated string and goes into the JSON as a single string
            // value, not an array.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("labelid", labelid);
            // userid is the user signed in at call time (the sharer); userids are the receivers.
            param.put("userid", App.EASEUSER.getUserid());
            param.put("userids", userids);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 获取标签详情 */
        public static void getLabelDetail(String id, NoHttpCallback<AnnotationInfoResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The label id is the only field.
            Request<AnnotationInfoResponse> request = AutoUrlBeanRequest.create(AnnotationInfoResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 保存分享标签记录（分享给群聊） */
        public static void saveShareLabelToHxGroupRecord(String labelid, String hxgroupid, String hxgroupName,
                                                         NoHttpCallback<BaseResponse>
                callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // hxgroupName is sent under the lowercase key hxgroupname. No sharer id is added here,
            // unlike saveShareLabelToUserRecord.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("labelid", labelid);
            param.put("hxgroupid", hxgroupid);
            param.put("hxgroupname", hxgroupName);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /** 用户认证 */
    public static class userVerify {
        /** 检测用户 */
        public static void overrideUserverify(String signature, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // signature is forwarded unchanged with the signed-in user's id.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("signature", signature);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /** 流程 */
    public static class processFlow {
        /** 批准流程 */
        public static void approveProcessFlow(String processid, String step, String content, String signature,
                                              String informboss, List<Sound> processFlowSoundList,
                                              List<Postal> processFlowLabelList, boolean isqrcode, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The executor is always the signed-in user, never a parameter. The lowercase
            // informboss argument is sent under the key informBoss, and the two lists become JSON
            // arrays.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            param.put("informBoss", informboss);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            // flowtype is present only for QR-code flows. Otherwise the key is absent, not empty.
            if (isqrcode) {
                param.put("flowtype", "qrcode");//流程类型
            }
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 拒绝审批 */
        public static void refuseProcessFlow(String processid, String step, String content, String signature,
                                             List<Sound> processFlowSoundList, List<Postal> processFlowLabelList, boolean
                                                     isqrcode,
                                             NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The body is the same as approveProcessFlow, minus informBoss.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            if (isqrcode) {
                param.put("flowtype", "qrcode");//流程类型
            }
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        //下一个step工作流委托给下一个步骤处理人 参数：processid,executorid,step，createid(委托对象的id)

        /** 委托给下一步 */
        public static void entrustProcessFlow(String processid, String step, String createid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Unlike the other processFlow calls, which post JSON, this one sends form fields
            // through create.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("processid", processid);
            request.add("executorid", App.EASEUSER.getUserid());
            request.add("step", step);
            request.add("createid", createid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 办结 */
        public static void finishProcessFlow(String processid, String step, String content, String signature, List<Sound>
                processFlowSoundList, List<Postal> processFlowLabelList, boolean isqrcode, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The body matches refuseProcessFlow field for field. Only the calling method
            // separates finishing from refusing.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            if (isqrcode) {
                param.put("flowtype", "qrcode");//流程类型
            }
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /** 审计评论 */
    public static class auditComment {
        /** 评论 */
        public static void commentAudit(String content, String supervisionid, String isreply, String topparid, String ids,
                                        String isanonymous, NoHttpCallback<SingleCommentResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // All the flags are strings forwarded unchanged. Unlike infocomment.comment, isreply
            // and ids get no defaulting here.
            Request<SingleCommentResponse> request = AutoUrlBeanRequest.create(SingleCommentResponse.class);

            request.add("content", content);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("supervisionid", supervisionid);
            request.add("isreply", isreply);
            request.add("topparid", topparid);
            request.add("ids", ids);
            request.add("isanonymous", isanonymous);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 根据评论id,获取评论详情列表 */
        public static void commentReplyList(String id, NoHttpCallback<SupervisionCommentsResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The comment id is the only field.
            Request<SupervisionCommentsResponse> request = AutoUrlBeanRequest.create(SupervisionCommentsResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 删除评论 */
        public static void delComment(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The comment is deleted by its id alone.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    /** 审计流程 */
    public static class auditFlow {
        /** 审计流程详情接口 ?createid&Supervisionid&id=1 */
        public static void getAuditDetail(String createid, String Supervisionid, boolean islast,
                                          NoHttpCallback<AuditDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // createid and Supervisionid come from the arguments, not the signed-in user. The
            // Supervisionid key starts with a capital S.
            Request<AuditDetailResponse> request = AutoUrlBeanRequest.create(AuditDetailResponse.class);
            request.add("createid", createid);
            request.add("Supervisionid", Supervisionid);
            // The boolean becomes a number: islast true sends id=1 and false sends id=0.
            request.add("id", islast ? 1 : 0);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 新建审计流程步骤
         * @param actioncode 状态码
         */
        public static void createAuditStep(String content, String supervisionid, String actioncode, List<Attachment>
                annexList, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // actioncode is forwarded as given, company and creator come from App.EASEUSER, and
            // the attachment list goes under the key annexs.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("content", content);
            param.put("supervisionid", supervisionid);
            param.put("actioncode", actioncode);
            param.put("companyid", App.EASEUSER.getCompanyid());
            param.put("createid", App.EASEUSER.getUserid());
            param.put("annexs", annexList);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 删除审计 */
        public static void delAudit(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The id argument is sent as supervisionid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("supervisionid", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    /** 审计类型 */
    public static class auditType {
        /** 新建事由时，选择问题类型 */
        public static void getTypeList(NoHttpCallback<QuestionCategoryResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // getTypeList and getBaskTypeList build identical company-scoped requests.
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 问题类型 */
        public static void getBaskTypeList(NoHttpCallback<QuestionCategoryResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getTypeList.
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 根据 类型id 获取审计事由列表 */
        public static void getAuditListByType(String id, String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // id is sent with the company id and the start/count paging strings.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }


    /** 审计 */
    public static class audit {
        /** 审计权限 */
        public static void checkUserRole(NoHttpCallback<PanDuanResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Only the user id is sent, unlike user.checkUserRole, which adds a role name.
            Request<PanDuanResponse> request = AutoUrlBeanRequest.create(PanDuanResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 提交给我的审计 */
        public static void submitToMeAudit(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // submitToMeAudit and mySubmitAudit send the same createid and paging fields.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 审计管理 未分配 */
        public static void hasNotdistributeAudit(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // hasNotdistributeAudit and hasdistributeAudit send identical fields. Whether
            // unassigned or assigned items come back is not chosen by any parameter here.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 审计管理 已分配 */
        public static void hasdistributeAudit(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to hasNotdistributeAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 我的审计 */
        public static void mySubmitAudit(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to submitToMeAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 开启一个审计 */
        public static void startAudit(String title, String content, String isanonymous, String chargeUserId, String
                supervisionuserid, List<Attachment> annexList, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // chargeUserId is sent as chargeuserid and the isanonymous flag as a string. Company
            // and creator come from App.EASEUSER.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("title", title);
            param.put("content", content);
            param.put("isanonymous", isanonymous);
            param.put("companyid", App.EASEUSER.getCompanyid());
            param.put("createid", App.EASEUSER.getUserid());
            param.put("chargeuserid", chargeUserId);
            param.put("supervisionuserid", supervisionuserid);
            param.put("annexs", annexList);
            request.setDefineRequestBodyForJson(param.toString());
            Log.i("审计督办", "提交信息：" + param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 分配审计 */
        public static void distributeAuditExt(String id, String chargeuserid, String content, String typeid, String
                supervisionuserid, List<Attachment> annexList, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user is recorded as updateid rather than createid, and id names the
            // item being assigned.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("updateid", App.EASEUSER.getUserid());
            param.put("id", id);
            param.put("chargeuserid", chargeuserid);
            param.put("content", content);
            param.put("typeid", typeid);
            param.put("supervisionuserid", supervisionuserid);
            param.put("annexs", annexList);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索所有审计 */
        public static void searchAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The search calls pair content with either companyid or createid. searchAudit,
            // searchhasdistributeAudit and searchhasNotdistributeAudit use companyid.
            // searchsubmitToMeAudit and searchmySubmitAudit use createid.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索提交给我的审计 */
        public static void searchsubmitToMeAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user goes out as createid, with the search text.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索我的审计 */
        public static void searchmySubmitAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchsubmitToMeAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索审计管理里面 已分配 */
        public static void searchhasdistributeAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索审计管理里面 未分配 */
        public static void searchhasNotdistributeAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 我的审计列表 */
        public static void myAuditList(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This filters by supervisionuserid instead of createid, together with the company and
            // paging fields.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索我的审计-list */
        public static void searchMyAuditList(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This is the search counterpart of myAuditList, sending content in place of paging.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    /**
     * Most methods here mirror the audit class with the same fields and result types.
     * startSupervision leaves out the charge and supervision user ids that audit.startAudit sends.
     */
    public static class supervision {
        public static void submitToMeSupervision(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The fields are the same as audit.submitToMeAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void hasNotdistributeSupervisions(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The fields are the same as audit.hasNotdistributeAudit.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void hasdistributeSupervisions(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to hasNotdistributeSupervisions.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void mySubmitSupervisions(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The fields are the same as submitToMeSupervision.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void startSupervision(String title, String content, String isAnonymous, List<Attachment> annexs, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // Compared with audit.startAudit, no chargeuserid or supervisionuserid is sent.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("title", title);
            json.put("content", content);
            json.put("isanonymous", isAnonymous);
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            json.put("annexs", annexs);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void distributeSupervisionExt(String id, String chargeUserId, String content, String typeId, String supervisionUserId, List<Attachment> annexs, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The JSON shape is the same as audit.distributeAuditExt, with the signed-in user as
            // updateid.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("updateid", App.EASEUSER.getUserid());
            json.put("id", id);
            json.put("chargeuserid", chargeUserId);
            json.put("content", content);
            json.put("typeid", typeId);
            json.put("supervisionuserid", supervisionUserId);
            json.put("annexs", annexs);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchSupervision(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This is a company-wide search: companyid and content.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));

        }

        public static void searchsubmitToMeSupervision(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // A creator-scoped search: createid and content.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchmySubmitSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchsubmitToMeSupervision.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchhasdistributeSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchSupervision.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchhasNotdistributeSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to searchSupervision.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void mySupervisionsList(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This filters by supervisionuserid, like audit.myAuditList.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchMySupervisionsList(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // This is the search counterpart of mySupervisionsList.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    public static class supervisionComment {
        public static void commentSupervision(String content, String supervisionId, String isReply, String topParId, String ids, String isAnonymous, NoHttpCallback<SingleCommentResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // Field for field, this is the same as auditComment.commentAudit.
            Request<SingleCommentResponse> request = AutoUrlBeanRequest.create(SingleCommentResponse.class);
            request.add("content", content);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("supervisionid", supervisionId);
            request.add("isreply", isReply);
            request.add("topparid", topParId);
            request.add("ids", ids);
            request.add("isanonymous", isAnonymous);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void commentReplyList(String id, NoHttpCallback<SupervisionCommentsResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The comment id is the only field.
            Request<SupervisionCommentsResponse> request = AutoUrlBeanRequest.create(SupervisionCommentsResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void delComment(String id, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The comment is deleted by id alone.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }


    }
    public static class supervisionFlow {
        public static void getSupervisionDetail(String createId, String supervisionId, boolean canRedo,NoHttpCallback<SupervisionDetailResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }

            // canRedo becomes id=1 when true and id=0 when false, the same encoding getAuditDetail
            // uses for islast.
            Request<SupervisionDetailResponse> request = AutoUrlBeanRequest.create(SupervisionDetailResponse.class);
            request.add("createid", createId);
            request.add("Supervisionid", supervisionId);
            request.add("id", canRedo?1:0);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void createSupervisionStep(String content, String supervisionId, String actionCode, List<Attachment> annexs, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // The body is the same as auditFlow.createAuditStep.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("content", content);
            json.put("supervisionid", supervisionId);
            json.put("actioncode", actionCode);
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            json.put("annexs", annexs);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void delSupervision(String supervisionId, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            // supervisionId is sent as supervisionid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("supervisionid", supervisionId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }

    public static class supervisionType{
        public static void getTypeList(NoHttpCallback<QuestionCategoryResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to auditType.getTypeList.
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void getBaskTypeList(NoHttpCallback<QuestionCategoryResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getTypeList above.
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void getSupervisionListByType(String typeId, String start, String count,NoHttpCallback<SuperviseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // typeId is sent as id, as in auditType.getAuditListByType.
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("id",typeId);
            request.add("start",start);
            request.add("count",count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }

    public static class indFilecatalog{
        public static void searchPersonalFileList(String id, String content, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // id is the folder searched under, sent as parentid, and content goes as searchParam.
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",id);
            request.add("searchParam",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void getPersonalFileList(String id, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // Listing sends parentid without searchParam.
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void createPersonalFile(String parentId, String type, List<Attachment> files, NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The whole attachment list goes in one JSON body as files, with type forwarded as
            // given.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            json.put("parentid", parentId);
            json.put("type", type);
            json.put("files", files);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void createPersonalFolder(String parentId, String type, String name, NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The body is the same as createPersonalFile, with a name in place of files.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            json.put("parentid", parentId);
            json.put("type", type);
            json.put("name", name);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void updatePersonalFileOrFolder(String id, String name, NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // name is sent under both name and filename.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("id",id);
            request.add("name",name);
            request.add("filename",name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void removePersonalFileOrFolder(String id, String targetId,NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // targetId is sent as removeTarget in the JSON body.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("id",id);
            json.put("removeTarget", targetId);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void deletePersonalFileOrFolder(String id,NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The item is deleted by id within the signed-in company.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("id",id);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    public static class filedetail {
        public static void getCompanyFileDetail(String fileCatalogId, NoHttpCallback<FileEntityResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // fileCatalogId is sent as filecatalogid with the signed-in user's id.
            Request<FileEntityResponse> request = AutoUrlBeanRequest.create(FileEntityResponse.class);
            request.add("userid",App.EASEUSER.getUserid());
            request.add("filecatalogid",fileCatalogId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    public static class filecatalog {
        public static void getCompanyFileList(String parentId,NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // parentId is sent as parentid, scoped to the signed-in company.
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",parentId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void searchCompanyFileList(String parentId, String content, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The same as getCompanyFileList plus searchParam.
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",parentId);
            request.add("searchParam",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void getMyCompanyFileList(int pageNo, int pageSize, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // Only paging is sent, as ints. No company or user id is added.
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("pageNo",pageNo);
            request.add("pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void getTotalCountAndReadedCount(String id, NoHttpCallback<StringDataResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The file id is the only field.
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("id",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void fileReadedList(String id, int pageNo, int pageSize, NoHttpCallback<UserListCountResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The keys carry a filereadlog. prefix. fileNotReadedList sends exactly the same keys.
            Request<UserListCountResponse> request = AutoUrlBeanRequest.create(UserListCountResponse.class);
            request.add("filereadlog.filecatalogid",id);
            request.add("filereadlog.pageNo",pageNo);
            request.add("filereadlog.pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void fileNotReadedList(String id, int pageNo, int pageSize, NoHttpCallback<UserListCountResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to fileReadedList.
            Request<UserListCountResponse> request = AutoUrlBeanRequest.create(UserListCountResponse.class);
            request.add("filereadlog.filecatalogid",id);
            request.add("filereadlog.pageNo",pageNo);
            request.add("filereadlog.pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    public static class meetingroom {
        public static void getFreeMeetingRoom(String start,String end, NoHttpCallback<SearchMeetingResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The start and end of the wanted slot are sent under the JSON keys createtime and
            // updatetime.
            Request<SearchMeetingResponse> request = AutoUrlBeanRequest.createPOST(SearchMeetingResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("createtime", start);
            json.put("updatetime", end);
            json.put("companyid", App.EASEUSER.getCompanyid());
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void meetingRoomList(String start, String count, NoHttpCallback<SearchResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user is sent as createuserid, with the company id and paging strings.
            Request<SearchResponse> request = AutoUrlBeanRequest.create(SearchResponse.class);
            request.add("createuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }


    }

    public static class setting {

        public static void updateVersion(NoHttpCallback<AppVersionResponse> callback){
            // There is no App.EASEUSER check and no user field, so this works before sign-in.
            // version.platform is always the literal "2".
            Request<AppVersionResponse> request = AutoUrlBeanRequest.create(AppVersionResponse.class);
            request.add("version.platform","2");
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createFeedback(String content,NoHttpCallback<YijianfankuiDM> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // The form-field variant, using feedback.-prefixed keys.
            Request<YijianfankuiDM> request = AutoUrlBeanRequest.create(YijianfankuiDM.class);
            request.add("feedback.userid",App.EASEUSER.getUserid());
            request.add("feedback.content",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createFeedbackForNew(String content, String categoryid, String version, String devicetypeid, ArrayList<String> imageurllist,NoHttpCallback<YijianfankuiDM> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // The JSON variant: categoryid goes to type, devicetypeid to devicename, and the image
            // URL list to fbImgList as a JSON array.
            Request<YijianfankuiDM> request = AutoUrlBeanRequest.createPOST(YijianfankuiDM.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",App.EASEUSER.getUserid());
            jsonObject.put("content",content);
            jsonObject.put("type",categoryid);
            jsonObject.put("version",version);
            jsonObject.put("devicename",devicetypeid);
            jsonObject.put("fbImgList",imageurllist);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class information {

        /**
         * 获取信息
         * @param callback
         */
        public static void getInfoByType(String type, int start, int count, NoHttpCallback<InfoByTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The keys use an infoType. prefix, with type sent as infoType.id.
            Request<InfoByTypeResponse> request = AutoUrlBeanRequest.create(InfoByTypeResponse.class);
            request.add("infoType.id", type);
            request.add("infoType.start", start);
            request.add("infoType.count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));

        }

        /**
         * 获取信息详情
         * @param infoid
         * @param callback
         */
        public static void getInfoDetail(String infoid, NoHttpCallback<InformationDetailsResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // infoid is sent as id with the signed-in user as createid.
            Request<InformationDetailsResponse> request = AutoUrlBeanRequest.create(InformationDetailsResponse.class);
            request.add("id", infoid);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void getCollectInfoList(int start, int count, NoHttpCallback<InfoByTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The keys use an infoCollect. prefix, and the user id comes from App.EASEUSER.
            Request<InfoByTypeResponse> request = AutoUrlBeanRequest.create(InfoByTypeResponse.class);
            request.add("infoCollect.userid", App.EASEUSER.getUserid());
            request.add("infoCollect.start", start);
            request.add("infoCollect.count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getNewInfoList(int start, int count, NoHttpCallback<InfoByTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Only the unprefixed start and count are sent.
            Request<InfoByTypeResponse> request = AutoUrlBeanRequest.create(InfoByTypeResponse.class);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class infotype {

        /**
         * 获取栏目类型
         * @param companyId
         * @param callback
         */
        public static void getInfoType(String companyId, NoHttpCallback<InfoTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // companyId comes from the caller rather than App.EASEUSER, yet the guard above still
            // demands a signed-in user.
            Request<InfoTypeResponse> request = AutoUrlBeanRequest.create(InfoTypeResponse.class);
            request.add("companyid", companyId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class infocomment {

        public static void comment(String content, String infoId, String isReply, String topParId, String ids, NoHttpCallback<InfoCommentResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // isReply first defaults to "0" when empty, then is forced to "0" whenever topParId is
            // empty. Example: isReply "1" with topParId "" sends "0", and isReply "" with topParId
            // "5" also sends "0". Only a non-empty isReply with a non-empty topParId, such as "1"
            // and "5", keeps the caller's value.
            isReply=TextUtils.isEmpty(isReply)?"0":isReply;
            isReply=TextUtils.isEmpty(topParId)?"0":isReply;
            // A null ids becomes the empty string. topParId itself is sent as given, even when
            // empty.
            ids=ids==null?"":ids;
            Request<InfoCommentResponse> request = AutoUrlBeanRequest.create(InfoCommentResponse.class);
            request.add("createid",App.EASEUSER.getUserid());
            request.add("content", content);
            request.add("infoid", infoId);
            request.add("isreply", isReply);
            request.add("topparid", topParId);
            request.add("ids", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getInfoCommentList(String infoId, NoHttpCallback<InfoCommentListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // infoId is sent as infoid.
            Request<InfoCommentListResponse> request = AutoUrlBeanRequest.create(InfoCommentListResponse.class);
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void del(String id,NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user goes out as createid with the comment id.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid",App.EASEUSER.getUserid());
            request.add("id",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


    }

    public static class infopraise {

        public static void praise(String infoId, String createName, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // createName is sent with the like. cancelPraise needs only the ids.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("infoid", infoId);
            request.add("createname", createName);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void cancelPraise(String infoId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The same user and info ids as praise, without createname.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class infocollect {

        public static void collectInfo(String infoId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The user id comes from App.EASEUSER and infoId goes out as infoid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void cancelcollect(String infoId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to collectInfo.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class repository {


        public static void createDirectory(String createId, String fileurl, String name, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // createDirectory and renameFileOrDirectory send the same four keys, with the name
            // going out as newName in both. The creator id comes from the argument rather than
            // App.EASEUSER.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", createId);
            request.add("fileurl", fileurl);
            request.add("newName", name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void renameFileOrDirectory(String userId, String fileurl, String name, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to createDirectory.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", userId);
            request.add("fileurl", fileurl);
            request.add("newName", name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void shareList(String fileurl, NoHttpCallback<KnowledgebaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Shared listing sends the signed-in user as userid, privateList sends the given id as
            // createid, and publicList sends neither.
            Request<KnowledgebaseResponse> request = AutoUrlBeanRequest.create(KnowledgebaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("fileurl", fileurl);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void privateList(String userId, String fileurl, NoHttpCallback<KnowledgebaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // userId is sent as createid.
            Request<KnowledgebaseResponse> request = AutoUrlBeanRequest.create(KnowledgebaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", userId);
            request.add("fileurl", fileurl);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void publicList( String fileurl, NoHttpCallback<KnowledgebaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Only company and path are sent.
            Request<KnowledgebaseResponse> request = AutoUrlBeanRequest.create(KnowledgebaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("fileurl", fileurl);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class workpaperApply {

        public static void apply(String applyId, String id, String result, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // applyId is sent as id and id as workpaperid. result is forwarded unchanged.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", applyId);
            request.add("workpaperid", id);
            request.add("result", result);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class workpaperComment {

        public static void commentPaper(String content, String workpaperId, String isReply, String topParId, String ids, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This defaults isReply and ids the same way as infocomment.comment, with workpaperid
            // in place of infoid.
            isReply=TextUtils.isEmpty(isReply)?"0":isReply;
            isReply=TextUtils.isEmpty(topParId)?"0":isReply;
            ids=ids==null?"":ids;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid",App.EASEUSER.getUserid());
            request.add("content", content);
            request.add("workpaperid", workpaperId);
            request.add("isreply", isReply);
            request.add("topparid", topParId);
            request.add("ids", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void del(String id,NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // The comment id is sent with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid",App.EASEUSER.getUserid());
            request.add("id",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class usermsgoption {

        public static void setOption(String createId, int value, NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // createId is sent as msgoptionid and value as status, an int.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("msgoptionid", createId);
            request.add("status",value);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取用户消息提醒设置
         * @param callback
         */
        public static void getOption(NoHttpCallback<HuodexiaoxitixingshezhiSM> callback){
            // There is no null check: App.EASEUSER is read directly, so this needs a signed-in
            // user. The keys carry a user. prefix.
            Request<HuodexiaoxitixingshezhiSM> request = AutoUrlBeanRequest.create(HuodexiaoxitixingshezhiSM.class);
            request.add("user.userid",App.EASEUSER.getUserid());
            request.add("user.companyid",App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class reddot {

        public static void getUserReddot(NoHttpCallback<GetUserReddotResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<GetUserReddotResponse> request = AutoUrlBeanRequest.create(GetUserReddotResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class htmlplugin {

        public static void getHtmlpluginList(NoHttpCallback<GetHtmlplunginListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<GetHtmlplunginListResponse> request = AutoUrlBeanRequest.create(GetHtmlplunginListResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class userMail {

        public static void checkMaillogin(String mail, String password, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The credentials are sent as mail and pwd form fields exactly as given. No
            // StringUtil.encodePassword step is applied.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("mail", mail);
            request.add("pwd", password);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMailUnreadNum(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMailInfo(NoHttpCallback<MailInfoBaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<MailInfoBaseResponse> request = AutoUrlBeanRequest.create(MailInfoBaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void saveMailInfo(String mail, String pwd, String domainmail, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // domainmail is sent as domain, and the user id comes from App.EASEUSER.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("mail", mail);
            request.add("pwd", pwd);
            request.add("domain", domainmail);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void deleteMailInfo( NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Only the signed-in user's id is sent.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class meetingOrder {

        /**
         * 创建会议申请
         * @param roomid
         * @param meetingtitle
         * @param starttime
         * @param endtime
         * @param createid
         * @param meetinguserids
         * @param meetinghostids
         * @param remark
         * @param remindmsg
         * @param annexlist
         * @param equipment
         * @param fruit
         * @param tea
         * @param flower
         * @param tableTag
         * @param reserved 未使用
         * @param callback
         */
        public static void createMeetingOrder(String roomid,
                                              String meetingtitle,
                                              String starttime,
                                              String endtime,
                                              String createid,
                                              ArrayList<String> meetinguserids,
                                              ArrayList<String> meetinghostids,
                                              String remark,
                                              String remindmsg,
                                              List<Attachment> annexlist,
                                              String equipment,
                                              String fruit,
                                              String tea,
                                              String flower,
                                              String tableTag,
                                              String reserved,
                                              NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The company id comes from App.EASEUSER while createid comes from the caller. The two
            // user id lists become JSON arrays.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("roomid",roomid );
            jsonObject.put("meetingtitle",meetingtitle );
            jsonObject.put("starttime",starttime );
            jsonObject.put("endtime",endtime );
            jsonObject.put("createid",createid );
            jsonObject.put("meetinguserids",meetinguserids );
            jsonObject.put("meetinghostids",meetinghostids );
            jsonObject.put("remark",remark );
            jsonObject.put("remindmsg",remindmsg );
            jsonObject.put("annexlist",annexlist );
            jsonObject.put("equipment",equipment );
            jsonObject.put("fruit",fruit );
            jsonObject.put("tea",tea );
            jsonObject.put("flower",flower );
            jsonObject.put("tableTag",tableTag );
            jsonObject.put("companyid",App.EASEUSER.getCompanyid() );
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));

        }

        /**
         * 我的参会申请
         * @param start
         * @param count
         * @param callback
         */
        public static void myAttendMeetingOrderOfALL(int start, int count, NoHttpCallback<MySeetingListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user goes out as createid with int paging.
            Request<MySeetingListResponse> request = AutoUrlBeanRequest.create(MySeetingListResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取待确认会议列表
         * @param start
         * @param count
         * @param companyId
         * @param callback
         */
        public static void getToBeConfirmMeetingOrder(int start, int count, String companyId, NoHttpCallback<DaiQueRenResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // getToBeConfirmMeetingOrder and getConfirmedMeetingOrder send the same fields, so
            // only the calling method separates pending orders from confirmed ones.
            Request<DaiQueRenResponse> request = AutoUrlBeanRequest.create(DaiQueRenResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("companyid", companyId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 批准或拒绝
         * @param id
         * @param callback
         */
        public static void approveMeetingOrder(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The order id is sent with the company and user ids from App.EASEUSER.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 会议详情
         * @param id
         * @param callback
         */
        public static void meetingOrderDetail(String id, NoHttpCallback<XiangQingResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The order id is sent with the signed-in user as createid.
            Request<XiangQingResponse> request = AutoUrlBeanRequest.create(XiangQingResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 已确认的会议申请
         * @param callback
         */
        public static void getConfirmedMeetingOrder(int start, int count, String companyId, NoHttpCallback<DaiQueRenResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getToBeConfirmMeetingOrder.
            Request<DaiQueRenResponse> request = AutoUrlBeanRequest.create(DaiQueRenResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("companyid", companyId);
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void mySubmitMeetingOrder(NoHttpCallback<MySeetingListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // No paging fields are sent, unlike myAttendMeetingOrderOfALL.
            Request<MySeetingListResponse> request = AutoUrlBeanRequest.create(MySeetingListResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void cancleMeetingOrder(String id,String reason,NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The reason is sent under the key cause.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("cause",reason);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getCurrentTime(NoHttpCallback<CurrenttimeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // No fields are added. The response parses into CurrenttimeResponse.
            Request<CurrenttimeResponse> request = AutoUrlBeanRequest.create(CurrenttimeResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));

        }

        /**
         * 获取会议室会议申请列表
         * @param id 会议室id
         */
        public static void getMeetingOrderList (String id, int start, int count, NoHttpCallback<DaiQueRenResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The list is scoped to one room: id is sent as roomid, and no user or company is
            // added.
            Request<DaiQueRenResponse> request = AutoUrlBeanRequest.create(DaiQueRenResponse.class);
            request.add("roomid",id);
            request.add("start",start);
            request.add("count",count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }



    public static class workpaper {

        public static void createPaper(CreateReport report, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The bean is serialized with Gson, which reads fields directly, while most JSON
            // bodies here use fastjson, which reads getters.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            Gson gson = new Gson();
            request.setDefineRequestBodyForJson(gson.toJson(report));
            gson.toJson(report);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取我提交的工作报告
         *
         * @param start
         * @param count
         * @param createtime
         * @param callback
         */
        public static void mySubmitPaper(int start, int count, String createtime
                , NoHttpCallback<WorkReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // createtime is forwarded as a string filter alongside int paging.
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            request.add("createtime", createtime);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 下一份工作报告
         *
         * @param id
         * @param papertype
         * @param sorttype
         * @param callback
         */
        public static void nextPaper(String id, int papertype, String sorttype
                , NoHttpCallback<ReportDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // nextPaper and previouPaper send identical fields. The direction is not a parameter.
            Request<ReportDetailResponse> request = AutoUrlBeanRequest.create(ReportDetailResponse.class);
            request.add("id", id);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("papertype", papertype);
            request.add("sorttype", sorttype);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 上一份工作报告
         *
         * @param id
         * @param papertype
         * @param sorttype
         * @param callback
         */
        public static void previouPaper(String id, int papertype, String sorttype
                , NoHttpCallback<ReportDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to nextPaper.
            Request<ReportDetailResponse> request = AutoUrlBeanRequest.create(ReportDetailResponse.class);
            request.add("id", id);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("papertype", papertype);
            request.add("sorttype", sorttype);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取提交到我的工作报告
         *
         * @param start
         * @param count
         * @param createtime
         * @param callback
         */
        public static void submitPaperToMe(int start, int count, String createtime
                , NoHttpCallback<WorkReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The fields are the same as mySubmitPaper.
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            request.add("createtime", createtime);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 工作报告详情
         *
         * @param id
         * @param callback
         */
        public static void paperDetail(String id
                , NoHttpCallback<ReportDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The report id is sent with the signed-in user's id.
            Request<ReportDetailResponse> request = AutoUrlBeanRequest.create(ReportDetailResponse.class);
            request.add("id", id);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 搜索提交到我的工作报告
         *
         * @param searchstr
         * @param papertype
         * @param callback
         */
        public static void searchSubmitToMePaper(String searchstr, int papertype, NoHttpCallback<WorkReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The search posts JSON, so papertype stays a JSON number.
            Request<WorkReportResponse> request = AutoUrlBeanRequest.createPOST(WorkReportResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", App.EASEUSER.getUserid());
            jsonObject.put("searchstr", searchstr);
            jsonObject.put("papertype", papertype);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 用户提交过工作报告的所有部门信息
         *
         * @param callback
         */
        public static void haveSubmitPaperToMeDept(NoHttpCallback<WorkReportDepartmentResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The key carries the workpaperUser. prefix.
            Request<WorkReportDepartmentResponse> request = AutoUrlBeanRequest.create(WorkReportDepartmentResponse.class);
            request.add("workpaperUser.userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 提交到我的工作报告部门日志分类
         *
         * @param deptid
         * @param start
         * @param count
         * @param callback
         */
        public static void submitPaperToMeDeptSort1(String deptid, int start, int count
                , NoHttpCallback<WorkReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // deptid is sent with the signed-in user as userid.
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("deptid", deptid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 用户提交过工作报告的所有成员信息
         *
         * @param callback
         */
        public static void haveSubmitPaperToMeUname(NoHttpCallback<WorkReportNameResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to haveSubmitPaperToMeDept.
            Request<WorkReportNameResponse> request = AutoUrlBeanRequest.create(WorkReportNameResponse.class);
            request.add("workpaperUser.userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 提交到我的工作报告成员日志分类
         *
         * @param createid
         * @param start
         * @param count
         * @param callback
         */
        public static void submitPaperToMeUnameSort1(String createid, int start, int count
                , NoHttpCallback<WorkReportResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // createid here is the member the caller picks, while userid is the signed-in reader.
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("createid", createid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }

    public static class dailypaper {
        /**
         * 工作日报评论
         *
         * @param id
         * @param callback
         */
        public static void dailyPaperComment(String id, NoHttpCallback<ReportCommentResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The report id is the only field.
            Request<ReportCommentResponse> request = AutoUrlBeanRequest.create(ReportCommentResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class goout {
        public static void getGooutInfo(String id, NoHttpCallback<NoticePunchOutResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The record id is the only field.
            Request<NoticePunchOutResponse> request = AutoUrlBeanRequest.create(NoticePunchOutResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class attendance {

        public static void attdList(int attdtype, int istoday, int start, int count, NoHttpCallback<getAttendanceRecords> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // attdtype and istoday are ints forwarded unchanged, with the signed-in user as
            // createid.
            Request<getAttendanceRecords> request = AutoUrlBeanRequest.create(getAttendanceRecords.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("attdtype", attdtype);
            request.add("istoday", istoday);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void quickSign(String onaddress, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The address goes out as onaddress, with user and company ids.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("onaddress", onaddress);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void createAttd(String attdaddr
                , float positionx
                , float positiony
                , String content
                , int attdtype
                , ArrayList<ImageObj> imgs
                , ArrayList<SoundObj> sounds
                , NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // positionx and positiony are floats and become JSON numbers. The image and sound
            // lists become JSON arrays of their beans.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("createid", App.EASEUSER.getUserid());
            object.put("attdaddr", attdaddr);
            object.put("positionx", positionx);
            object.put("positiony", positiony);
            object.put("content", content);
            object.put("attdtype", attdtype);
            object.put("companyid", App.EASEUSER.getCompanyid());
            object.put("imgs", imgs);
            object.put("sounds", sounds);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class groupuser {
        /**
         * 加入我的分组
         */
        public static void joinMyGroup(String groupid, String userid, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Joining posts JSON, while leaveMyGroup sends the same two keys as form fields.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("groupid", groupid);
            object.put("userid", userid);
            request.setDefineRequestBodyForJson(object.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 退出我的分组
         */
        public static void leaveMyGroup(String groupid, String userid, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The same keys as joinMyGroup, sent as form fields.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("groupid", groupid);
            request.add("userid", userid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class group {
        public static void getMyNoticeGroups(final NoHttpCallback<GroupResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user goes out as createid.
            Request<GroupResponse> request = AutoUrlBeanRequest.create(GroupResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createNoticeGroup(String title, List<String> members, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // members becomes a JSON array of user id strings.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("createid", App.EASEUSER.getUserid());
            jsonObject.put("title", title);
            jsonObject.put("members", members);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMyGroupDetail(String groupid, final NoHttpCallback<GroupDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // groupid is sent as id with the signed-in user as createid.
            Request<GroupDetailResponse> request = AutoUrlBeanRequest.create(GroupDetailResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", groupid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void editMyGroup(String groupid, String title, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // groupid is sent as id with the new title.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", groupid);
            request.add("title", title);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class calendar {
        /**
         * 创建备忘录
         */
        public static void createMemo(String title, String remindmsg, String unused, String content, String endtime, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // User and company come from App.EASEUSER, and endtime is forwarded as a string.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", App.EASEUSER.getUserid());
            jsonObject.put("title", title);
            jsonObject.put("remindmsg", remindmsg);
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("content", content);
            jsonObject.put("endtime", endtime);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 删除备忘录
         *
         * @param id
         * @param callback
         */
        public static void deleteMemo(String id, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The memo is deleted by id alone.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 日历事项
         */
        public static void getThings(NoHttpCallback<GetThingOfCalendarResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<GetThingOfCalendarResponse> request = AutoUrlBeanRequest.create(GetThingOfCalendarResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 修改备忘录
         *
         * @param callback
         */
        public static void updateMemo(String id, String title, String remindmsg, String content, String endtime, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The memo is keyed by id and, unlike createMemo, no user or company fields are sent.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("title", title);
            jsonObject.put("remindmsg", remindmsg);
            jsonObject.put("content", content);
            jsonObject.put("endtime", endtime);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class flowitem {
        public static void getReqNote(String flowid, final NoHttpCallback<ApplyCreateResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The flow id is the only field.
            Request<ApplyCreateResponse> request = AutoUrlBeanRequest.create(ApplyCreateResponse.class);
            request.add("flowid", flowid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class flow {
        public static void getAllFlow(final NoHttpCallback<ApplyLaunchResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in company id is the only field.
            Request<ApplyLaunchResponse> request = AutoUrlBeanRequest.create(ApplyLaunchResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class taskduty {
        public static void updateDuty(String userids, String taskid, int type, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // userids is sent as ids and type as an int.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("ids", userids);
            request.add("taskid", taskid);
            request.add("type", type);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class taskcomment {
        public static void del(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The comment id is sent with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * The comment text goes out as content.
         */
        public static void commentTask(String comment, String taskid, String isreply, String topparid, String whos, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            isreply = TextUtils.isEmpty(isreply) ? "0" : isreply;
            // without a parent comment the reply flag is sent as "0"
            isreply = TextUtils.isEmpty(topparid) ? "0" : isreply;
            // whos is sent as ids, and a null value becomes the empty string.
            whos = whos == null ? "" : whos;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", comment);
            request.add("taskid", taskid);
            request.add("isreply", isreply);
            request.add("topparid", topparid);
            request.add("ids", whos);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class task {
        public static void getMyTasks(int start, int count, NoHttpCallback<TaskResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // getMyTasks and getMyAllotTask send the same fields.
            Request<TaskResponse> request = AutoUrlBeanRequest.create(TaskResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createTask(CreateTask createTask
                , NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Gson serializes the CreateTask bean, as it does in updateTask and
            // workpaper.createPaper.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            Gson gson = new Gson();
            request.setDefineRequestBodyForJson(gson.toJson(createTask));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void taskDetail(String id, NoHttpCallback<TaskDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The task id is sent with the signed-in user as createid.
            Request<TaskDetailResponse> request = AutoUrlBeanRequest.create(TaskDetailResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void copyToTodo(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The task id is sent with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void delTask(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // delTask and markFinish send only the id.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void markFinish(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // This request is identical to delTask.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMyAllotTask(int start, int count, NoHttpCallback<TaskResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getMyTasks.
            Request<TaskResponse> request = AutoUrlBeanRequest.create(TaskResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void updateTask(UpdateTask updateTask
                , NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Gson serializes the UpdateTask bean.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            Gson gson = new Gson();
            request.setDefineRequestBodyForJson(gson.toJson(updateTask));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void updateTaskColumn(String id, String k, String v, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // A single attribute is updated: k and v go out as key and value, with the task id and
            // the signed-in user.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("key", k);
            request.add("value", v);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class dept {
        public static void getCompanyDepts(NoHttpCallback<DepartmentListResponse> callback) {
            if (App.EASEUSER == null) return;
            // The dept and notice methods pass a raw CallbackResponseListener, so the compiler
            // does not check the callback's type argument against the request.
            Request<DepartmentListResponse> request = AutoUrlBeanRequest.create(DepartmentListResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void addG(String deptnames, NoHttpCallback<DepartmentListResponse> callback) {
            if (App.EASEUSER == null) return;
            // deptnames is one string, scoped to the signed-in company.
            Request<DepartmentListResponse> request = AutoUrlBeanRequest.create(DepartmentListResponse.class);
            request.add("deptnames",deptnames);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getSubDeptAndMemberUser(String id, String memo, NoHttpCallback<DepartAndUserResponse> callback) {
            if (App.EASEUSER == null) return;
            // id and memo are forwarded as given.
            Request<DepartAndUserResponse> request = AutoUrlBeanRequest.create(DepartAndUserResponse.class);
            request.add("id", id);
            request.add("memo", memo);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * @param depts 自己用户关联的部门
         **/
        public static void firstCreateDept(ArrayList<FirstCreateDeptData> depts, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The body is a JSON array, not an object. addAll copies the FirstCreateDeptData items
            // in, and fastjson serializes each one.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONArray array = new JSONArray();
            array.addAll(depts);
            request.setDefineRequestBodyForJson(array.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void getSubDept(String id,  NoHttpCallback<DepartResponse> callback) {
            if (App.EASEUSER == null) return;
            // The department id is the only field.
            Request<DepartResponse> request = AutoUrlBeanRequest.create(DepartResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getTopDept(NoHttpCallback<StringDataResponse> callback) {
            if (App.EASEUSER == null) return;
            // This uses the signed-in user's own department id.
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("id", App.EASEUSER.getDeptid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


    }

    public static class notice {
        /**
         * 获取整个公司的有多少公告
         **/
        public static void getcheckNoticeCount( NoHttpCallback<StringDataResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user goes out as createid.
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        /**
         * 获取整个公司的公告
         **/
        public static void getcheckNoticeList(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // getcheckNoticeList and getMyNoticeList send the same fields.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取本人的公告
         **/
        public static void getMyNoticeList(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to getcheckNoticeList.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getUsersendNotice(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // Company and user ids are sent with int paging.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void searchNoticeByTitleAndUserid(String title, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // A JSON search, while searchNoticeByTitle below sends a similar form with userid
            // instead of createid.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.createPOST(NoticeSystemResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject params = new JSONObject();
            params.put("companyid", App.EASEUSER.getCompanyid());
            params.put("createid", App.EASEUSER.getUserid());
            params.put("title", title);
            request.setDefineRequestBodyForJson(params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void noticeDetail(String id, NoHttpCallback<NoticeDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // The notice id is sent with the signed-in user's id.
            Request<NoticeDetailResponse> request = AutoUrlBeanRequest.create(NoticeDetailResponse.class);
            request.add("id", id);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void atMeNotice(int start, int count, NoHttpCallback<NoticeAtmeResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user's id is sent with int paging.
            Request<NoticeAtmeResponse> request = AutoUrlBeanRequest.create(NoticeAtmeResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void markNoticeDel(String noticeid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The keys carry the noticedel. prefix.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("noticedel.userid", App.EASEUSER.getUserid());
            request.add("noticedel.noticeid", noticeid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void atMeNoticeDel(String commentid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // commentid is sent as commentat.id.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("commentat.id", commentid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void searchNoticeByTitle(String title, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // Company, title and user are sent as form fields.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("title", title);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 通知未读列表
         */
        public static void noticeNotReadList(String id, int start, int count, NoHttpCallback<UserListResponse> callback) {
            if (App.EASEUSER == null) return;
            // noticeNotReadList, countSendPerson and noticeReadedList send identical fields and
            // result types.
            Request<UserListResponse> request = AutoUrlBeanRequest.create(UserListResponse.class);
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 通知发送的人数
         */
        public static void countSendPerson(String id, int start, int count, NoHttpCallback<UserListResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to noticeNotReadList.
            Request<UserListResponse> request = AutoUrlBeanRequest.create(UserListResponse.class);
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 通知已读列表
         */
        public static void noticeReadedList(String id, int start, int count, NoHttpCallback<UserListResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to noticeNotReadList.
            Request<UserListResponse> request = AutoUrlBeanRequest.create(UserListResponse.class);
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void noticeReadernumAndAllnum(String id, NoHttpCallback<com.quadebex.mtym.model.response.NoticeDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            // The name is fully qualified because this file also imports a NoticeDetailResponse
            // from module.notice.bean.response, and this call parses into the model.response one.
            Request<com.quadebex.mtym.model.response.NoticeDetailResponse> request = AutoUrlBeanRequest.create(com.quadebex.mtym.model.response.NoticeDetailResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void saveNotice(String title, String content, String inscription, String inscriptiontime,
                                      int alluser, String groupids, String usersids, String myPersonalGroupids,
                                      List<Attachment> annexs, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Every field is always in the body. inscriptiontime is sent as insctime and annexs as
            // noticeAnnexs.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");// 设置编码
            JSONObject params = new JSONObject();// 创建参数对象
            params.put("companyid", App.EASEUSER.getCompanyid());
            params.put("createid", App.EASEUSER.getUserid());
            params.put("title", title);
            params.put("content", content);
            params.put("inscription", inscription);
            params.put("insctime", inscriptiontime);
            params.put("alluser", alluser);
            params.put("groupids", groupids);   //部门ID 多个使用,分割
            params.put("userids", usersids);    //用户ID(空)
            params.put("mygroupids", myPersonalGroupids); //私人分组
            params.put("noticeAnnexs", annexs);
            request.setDefineRequestBodyForJson(params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void saveNoticev2(String title, String content, String inscription, String inscriptiontime,
                                        int alluser, String groupids, String usersids, String myPersonalGroupids, String status,
                                        List<Attachment> annexs, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // Unlike saveNotice, the three recipient strings are added only when non-empty, and
            // status is sent as warningtypelevel.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");// 设置编码
            JSONObject params = new JSONObject();// 创建参数对象
            params.put("companyid", App.EASEUSER.getCompanyid());
            params.put("createid", App.EASEUSER.getUserid());
            params.put("alluser",alluser);
            if (!TextUtils.isEmpty(groupids))  //部门ID 多个使用,分割
            { params.put("groupids", groupids); }
            if (!TextUtils.isEmpty(usersids)) //用户ID(空)
            { params.put("userids", usersids); }
            if (!TextUtils.isEmpty(myPersonalGroupids)) //私人分组
            { params.put("mygroupids", myPersonalGroupids); }

            params.put("title", title);
            params.put("content", content);
            params.put("inscription", inscription);
            params.put("insctime", inscriptiontime);
            params.put("warningtypelevel", status);
            params.put("noticeAnnexs", annexs);
            request.setDefineRequestBodyForJson(params.toString());
            Log.i("发送通知", "BodyForJson "+ params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


          //删除发送的通知（公告）
          public static void deletSendNotice(String noticeid,  NoHttpCallback<BaseResponse> callback) {
              if (App.EASEUSER == null) return;
              // noticeid goes out as id.
              Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
              request.add("id", noticeid);
              CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /*
        * 创建审批消息
        *
        * processid 流程id
        * */
        public static void createProcessNotice(String processid, String title, String content,
                                               int alluser, String groupids, String usersids, String myPersonalGroupids,
                                               List<Annex> annexs, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This is like saveNotice but adds the process id and takes Annex beans instead of
            // Attachment beans.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");// 设置编码
            JSONObject params = new JSONObject();// 创建参数对象
            params.put("processid", processid);
            params.put("companyid", App.EASEUSER.getCompanyid());
            params.put("createid", App.EASEUSER.getUserid());
            params.put("title", title);
            params.put("content", content);
            params.put("alluser", alluser);
            params.put("groupids", groupids);   //部门ID 多个使用,分割
            params.put("userids", usersids);    //用户ID(空)
            params.put("mygroupids", myPersonalGroupids); //私人分组
            params.put("noticeAnnexs", annexs);
            request.setDefineRequestBodyForJson(params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getNoticeListByType(String id, int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // id is sent as typeid.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("typeid", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void getPageTypeList(NoHttpCallback<NoticeClassResponse> callback) {
            if (App.EASEUSER == null) return;
            // Company and user ids are the only fields.
            Request<NoticeClassResponse> request = AutoUrlBeanRequest.create(NoticeClassResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void listNotReadNotice(String warningtype, int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // warningtype is sent as title, and only when non-empty.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            if (!TextUtils.isEmpty(warningtype))
                request.add("title", warningtype);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void clearNotReadNotice(String warningtype, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // warningtype is sent as noticeids.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("noticeids", warningtype);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class noticeApply {
        public static void apply(String noticeid, int status, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // status is an int, and the applicant is always the signed-in user.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("applyuserid", App.EASEUSER.getUserid());
            request.add("noticeid", noticeid);
            request.add("status", status);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class attention {
        public static void attentionPerson(String relid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // attentionPerson and cancelAttention send identical fields.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("relid", relid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelAttention(String relid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to attentionPerson.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("relid", relid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class dycollect {
        public static void collectDynamic(String dynamicid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user goes out as userid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("dynamicid", dynamicid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelcollect(String dynamicid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to collectDynamic.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("dynamicid", dynamicid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class dycomment {
        /**
         * @params commenttopascommentid 评论或回复的id
         */
        public static void commentDynamic(String content, String dynamicId, String commenttopascommentid, String parcommentid, String userids, NoHttpCallback<DynamicCommentResponse> callBack) {
            if (App.EASEUSER == null) return;
            // An empty commenttopascommentid is first replaced by "0". With a parent comment,
            // isreply takes that id: "15" with parent "7" sends isreply "15", while "" with parent
            // "7" sends "0".
            if (TextUtils.isEmpty(commenttopascommentid)) commenttopascommentid = "0";
            // isreply is "0" whenever there is no parent comment
            String isreply = TextUtils.isEmpty(parcommentid) ? "0" : commenttopascommentid;
            // A null userids becomes the empty string, and it is sent as ids.
            if (userids == null)
                userids = "";
            Request<DynamicCommentResponse> request = AutoUrlBeanRequest.create(DynamicCommentResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            request.add("dynamicid", dynamicId);
            request.add("isreply", isreply);
            request.add("topparid", parcommentid);
            request.add("ids", userids);
            CallServer.getInstance().add(request, new CallbackResponseListener(callBack));
        }

        /**
         * 删除评论或回复
         */
        public static void del(String id, String dynamicid, NoHttpCallback<BaseResponse> callBack) {
            if (App.EASEUSER == null) return;
            // The comment id and dynamic id are sent with the signed-in user.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", id);
            request.add("dynamicid", dynamicid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callBack));
        }
    }

    public static class dypraise {
        public static void praiseDynamic(String dynamicId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // praiseDynamic and cancelPraiseDynamic send identical fields.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("dynamicid", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelPraiseDynamic(String dynamicId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This request is identical to praiseDynamic.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("dynamicid", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }


    public static class dynamic {
        /**
         * 动态
         */
        public static void getCompanyDynamic(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Company and user ids are sent with int paging.
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取动态详情
         *
         * @param dynamicId
         * @param callback
         */
        public static void getDynamicDetail(String dynamicId, NoHttpCallback<DynamicResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // dynamicId is sent as id.
            Request<DynamicResponse> request = AutoUrlBeanRequest.create(DynamicResponse.class);
            request.add("id", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 我的-@我的列表
         */
        public static void atMe(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // atMe, myAttentionDyn, collectionDynamicList and getMyDynamic send the same three
            // fields.
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 我的关注动态列表
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void myAttentionDyn(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to atMe.
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取收藏的动态
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void collectionDynamicList(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to atMe.
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 删除动态
         *
         * @param id
         */
        public static void delMyDynamic(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The id is sent with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 发布动态
         */

        public static void publishDynamic(String remark, String address,
                                          float x, float y, ArrayList<String> imgurls,
                                          ArrayList<String> atusers, ArrayList<String> voices,
                                          ArrayList<String> spendtimes, List<UrlPackage> uploadUrls,
                                          NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // remark is sent as content, x and y as positionx and positiony, image URLs as imgstrs
            // and voices as sounds. Every list becomes a JSON array.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", remark);
            jsonObject.put("address", address);
            jsonObject.put("positionx", x);
            jsonObject.put("positiony", y);
            jsonObject.put("createid", App.EASEUSER.getUserid());
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("imgstrs", imgurls);
            jsonObject.put("atusers", atusers);
            jsonObject.put("sounds", voices);
            jsonObject.put("spendtimes", spendtimes);
            jsonObject.put("dynamicUrls", uploadUrls);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 获取我的动态
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void getMyDynamic(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to atMe.
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        public static void getDyMAXLength(NoHttpCallback<DynamicMaxLengthResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // No fields are added.
            Request<DynamicMaxLengthResponse> request = AutoUrlBeanRequest.create(DynamicMaxLengthResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 动态签收
         *
         * @param id
         */
        public static void signIsread(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The id is sent with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



    }

    /**
     * 用户基本信息
     */
    public static class user {


        /**
         * 获取部门成员
         * @param deptid
         * @param callback
         */
        public static void getDeptPersons(String deptid, NoHttpCallback<ContactAllResponse> callback) {
            // There is no App.EASEUSER check, and deptid is sent under the key jobnumber.
            Request<ContactAllResponse> request = AutoUrlBeanRequest.create(ContactAllResponse.class);
            request.add("jobnumber", deptid);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 搜索某部门下的用户
         * @param deptid
         * @param keyword
         * @param callback
         */
        public static void searchUserByDeptid(String deptid, String keyword, NoHttpCallback<ContactUserResponse> callback) {
            // keyword is sent as name.
            Request<ContactUserResponse> request = AutoUrlBeanRequest.create(ContactUserResponse.class);
            request.add("deptid", deptid);
            request.add("name", keyword);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 密码登录
         *
         * @param phone
         * @param pwd
         * @param callback
         */
        public static void login(String phone, String pwd, String companyId, String phoneType, String systemVersion, String version, NoHttpCallback<LoginSwitchResponse> callback) {
            // StringUtil.encodePassword transforms pwd before it is added.
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            // Exactly one companyid is added. With a companyId given, it is sent. With an empty
            // companyId and no cached id, the empty value is sent. With an empty companyId and a
            // cached id, this line adds nothing and the next if sends the cached id.
            if (!TextUtils.isEmpty(companyId) || TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())) request.add("companyid", companyId);
            request.add("loginType", "Android");
            if(TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid",CacheManager.getLastLoginCompanyId());
            }
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);
            request.add("version", version);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 解除企业通讯录绑定关系
         */
        public static void relieveG(String userid, String account, String sessionid, String companyId, NoHttpCallback<BaseResponse> callback) {
            // Identity travels in headers: sessionid, userid and companyid are set as HTTP
            // headers, and companyid is also a form field.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", account);
            request.add("companyid", companyId);
            request.addHeader("sessionid", sessionid);
            request.addHeader("userid", userid);
            request.addHeader("companyid", companyId);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 登出
         *
         * @param callback
         */
        public static void logout(String userid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 邀请人员加入企业
         */
        public static void inviteUser(ArrayList<String> numberId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // numberId is sent as invitephones, a JSON array of strings.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            js.put("companyid", App.EASEUSER.getCompanyid());
            js.put("userid", App.EASEUSER.getUserid());
            js.put("invitephones", numberId);
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 找回密码
         *
         * @param phone
         * @param pwd
         * @param code
         * @param callback
         */
        public static void findLostPsd(String phone, String pwd, String code, NoHttpCallback<BaseResponse> callback) {
            // No signed-in user is needed, and the password is encoded as in login.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            request.add("code", code);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取验证码
         *
         * @param number
         * @param type
         * @param callback
         */
        public static void getCode(String number, int type, NoHttpCallback<VarifyCodeResponse> callback) {
            // type is sent as codetype, an int.
            Request<VarifyCodeResponse> request = AutoUrlBeanRequest.create(VarifyCodeResponse.class);
            request.add("phone", number);
            request.add("codetype", type);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));

        }

        /**
         * 我的页信息 个人信息
         */
        public static void getMyMsg(String userid, NoHttpCallback<UserResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Besides userid, the job number goes out as weixinuserid and the session id as a form
            // field.
            Request<UserResponse> request = AutoUrlBeanRequest.create(UserResponse.class);
            request.add("userid", userid);
            request.add("weixinuserid", App.EASEUSER.getJobnumber());
            request.add("sessionid", App.EASEUSER.getSessionid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 完善或修改信息
         */
        public static void writeInfoG(String name, String position, String emails, String jobnumber,
                                      String userid, String companyname, String passwordEncode,
                                      String phone, NoHttpCallback<UserResponse> callback) {
            // There is no App.EASEUSER check. userid is sent as id, and passwordEncode goes under
            // password as given.
            Request<UserResponse> request = AutoUrlBeanRequest.create(UserResponse.class);
            request.add("name", name);
            request.add("position", position);
            request.add("email", emails);
            request.add("jobnumber", jobnumber);
            request.add("id", userid);
            request.add("companyname", companyname);
            request.add("password", passwordEncode);
            request.add("phone", phone);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 修改用户属性
         */
        public static void updateUserAttr(String key, String value, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // key and value are sent with the signed-in user.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("key", key);
            request.add("value", value);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 注册企业前校验
         *
         * @param phone
         * @param pwd
         * @param companyName
         * @param callback
         */
        public static void regCorpCheck(String phone, String pwd, String companyName, NoHttpCallback<BaseResponse> callback) {
            // pwd is added as given, without StringUtil.encodePassword, while regCorpCheckCode
            // below encodes it.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", phone);
            request.add("password", pwd);
            request.add("companyname", companyName);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 注册企业
         *
         * @param phone
         * @param checkCode
         * @param callback
         */
        public static void regCorpCheckCode(String phone, String pwd, String companyName, String checkCode
                , NoHttpCallback<RegCorpCheckCodeResponse> callback) {
            // The password is encoded and checkCode is sent as code.
            Request<RegCorpCheckCodeResponse> request = AutoUrlBeanRequest.create(RegCorpCheckCodeResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            request.add("companyname", companyName);
            request.add("code", checkCode);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 邀请列表
         *
         * @param callback
         */
        public static void inviteList(NoHttpCallback<InvitelistResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Company and user ids are the only fields.
            Request<InvitelistResponse> request = AutoUrlBeanRequest.create(InvitelistResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



        /**
         * 获取企业通讯录
         */
        public static void getCompanyPersons(int start, int count, NoHttpCallback<ContactAllResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Company id and int paging are sent.
            Request<ContactAllResponse> request = AutoUrlBeanRequest.create(ContactAllResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            // NoHttp's setTag stores "load_contact_sign" on the request, so later code can
            // recognise this load by that tag.
            request.setTag("load_contact_sign");
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        public static void getUserinfoByHxuname(String names, NoHttpCallback<UserListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // names is sent as ids.
            Request<UserListResponse> request = AutoUrlBeanRequest.createPOST(UserListResponse.class);
            request.add("ids", names);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 请求更新企业通讯录
         */

        public static void updateCompanyPersons(NoHttpCallback<ContactUpdateResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // All locally stored contacts are read through UserDao before anything is sent.
            ArrayList<EaseUser> easeUsers = UserDao.getAllContact();
            // 本地没有联系人时不发请求
            if (easeUsers == null || easeUsers.isEmpty()) {
                return;
            }

            // This builds a comma-separated id list, skipping null entries and null ids. Contacts
            // with ids 3, null and 8 give "3,8".
            StringBuffer buffer = new StringBuffer();
            // The loop bound SIZE is a local holding the list size, fixed before iterating.
            for (int i = 0, SIZE = easeUsers.size(); i < SIZE; i++) {
                if (easeUsers.get(i) == null || easeUsers.get(i).getUserid() == null) {
                    continue;
                }
                // A comma is added only when the buffer already holds an id, so no leading comma
                // appears even when the first contacts are skipped.
                if (buffer.length() != 0) {
                    buffer.append(",");
                }
                buffer.append(easeUsers.get(i).getUserid());
            }

            Request<ContactUpdateResponse> request = AutoUrlBeanRequest.createPOST(ContactUpdateResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            // If every id was null the buffer is empty and userid is sent as "".
            js.put("userid", buffer.toString());
            js.put("companyid", App.EASEUSER.getCompanyid());
            // updatedtime is the last contact refresh time that CacheManager keeps.
            js.put("updatedtime", CacheManager.getLastUpdateContactTime());
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 更改密码 --- 验证旧密码
         *
         * @param pwd
         * @param callback
         */
        public static void resetPwdCheckOldPwd(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The user id goes out as id, and the password is encoded as in login.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", App.EASEUSER.getUserid());
            request.add("password", StringUtil.encodePassword(pwd));
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 更改密码
         */
        public static void resetPwd(String pwdNew, String pwdOld, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Both the new and the old password are encoded before sending.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("password", StringUtil.encodePassword(pwdNew));
            request.add("oldPassword", StringUtil.encodePassword(pwdOld));

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



        /**
         * 更改手机号
         * @param phone
         * @param code
         * @param callback
         */
        public static void resetPhone(String phone, String code, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The verification code is sent under the key oldPassword.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", App.EASEUSER.getUserid());
            request.add("phone", phone);
            request.add("oldPassword", code);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 首次登录完善信息
         *
         * @param usernameNew
         * @param deptid
         * @param positionNew
         * @param imgurl
         * @param jobnumber
         * @param email
         * @param callback
         */
        public static void firstLoginPerfectInfo(String usernameNew, String deptid, String positionNew
                , String imgurl, String jobnumber, String email, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // usernameNew is sent as name and positionNew as position.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            js.put("userid", App.EASEUSER.getUserid());
            js.put("name", usernameNew);
            js.put("deptid", deptid);
            js.put("position", positionNew);
            js.put("imgurl", imgurl);
            js.put("jobnumber", jobnumber);
            js.put("email", email);
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 验证是否为安保人员
         */
        public static void checkUserSupervisionRole(String createid, String userid, NoHttpCallback<IsShowData> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Both ids come from the arguments, not from App.EASEUSER.
            Request<IsShowData> request = AutoUrlBeanRequest.create(IsShowData.class);
            request.add("createid", createid);
            request.add("userid", userid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取限制签到的范围坐标
         */
        public static void getUserLocation(NoHttpCallback<UserLocation> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // getUserLocation and getUserKqtype send identical fields and parse into UserLocation.
            Request<UserLocation> request = AutoUrlBeanRequest.create(UserLocation.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 检测是否签到
         */
        public static void getUserKqtype(NoHttpCallback<UserLocation> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to getUserLocation.
            Request<UserLocation> request = AutoUrlBeanRequest.create(UserLocation.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void changePwd(String newPwd, String oldPwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This is keyed by job number, and both passwords are sent as given.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("jobnumber", App.EASEUSER.getJobnumber());
            request.add("password", newPwd);
            request.add("oldPassword", oldPwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void checkHandPassword(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // checkHandPassword and setHandPassword send identical fields, with handpassword sent
            // as given.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("handpassword", pwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void setHandPassword(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // This request is identical to checkHandPassword.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("handpassword", pwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void hasHandPassword(NoHttpCallback<HasHandPasswordResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<HasHandPasswordResponse> request = AutoUrlBeanRequest.create(HasHandPasswordResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void loginHand(String phone, String pwd, String version, String internetType, String phoneType, String systemVersion, NoHttpCallback<LoginSwitchResponse> callback) {
            // No signed-in user is needed. companyid is added only when a cached last-login id
            // exists, and no caller-given company id is taken.
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("handpassword", pwd);
            request.add("loginType", "Android");
            if(!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid", CacheManager.getLastLoginCompanyId());
            }
            request.add("version", version);
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelHandPassword(NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The signed-in user's id is the only field.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void loginWithCaptcha(String phone, String code, String version, String internetType, String phoneType, String systemVersion, NoHttpCallback<LoginSwitchResponse> callback) {
            // code is sent as usercode.code. companyid follows the same cached-id rule as
            // loginHand.
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("usercode.code", code);
            request.add("loginType", "Android");
            request.add("version", version);
            if(!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid", CacheManager.getLastLoginCompanyId());
            }
            request.add("internetType", internetType);
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void refreshSessionid(String phone, NoHttpCallback<SessionResponse> callback) {
            // companyid is always the literal "1" here, not the cached or signed-in company.
            Request<SessionResponse> request = AutoUrlBeanRequest.create(SessionResponse.class);
            request.add("phone", phone);
            request.add("companyid", "1");

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 修改管理员密码
         * @param oldPwd
         * @param callback
         */
        public static void validatePwd(String oldPwd, NoHttpCallback<BaseResponse> callback) {
            // There is no null check, since App.EASEUSER is read directly. oldPwd is sent as
            // password, as given.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("password", oldPwd);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        //登陆日志列表
        public static void getLoginLogs(int start, int count, NoHttpCallback<LoginRecordResponse> callback) {
            if (App.EASEUSER == null) return;
            // The user id is sent with int paging.
            Request<LoginRecordResponse> request =
                    AutoUrlBeanRequest.create(LoginRecordResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //登陆日志
        public static void loginLog(String deviceid, String position, String positionX, String positionY,
                                    String phonetype, String systemversion, String appversion,
                                    NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // logintype is always "Android", and the location values are strings.
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("deviceid", deviceid);
            request.add("position", position);
            request.add("positionx", positionX);
            request.add("positiony", positionY);
            request.add("logintype", "Android");
            request.add("phonetype", phonetype);
            request.add("systemversion", systemversion);
            request.add("appversion", appversion);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //验证验证码
        public static void checkCode(final String phone, String code, int type
                , final NoHttpCallback<CheckCodeResponse> callback) {
            // The keys carry a usercode. prefix, and no signed-in user is needed.
            Request<CheckCodeResponse> request =
                    AutoUrlBeanRequest.create(CheckCodeResponse.class);
            request.add("usercode.phone", phone);
            request.add("usercode.code", code);
            request.add("usercode.type", type);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //判断角色
        public static void checkUserRole(String roleName,
                                         NoHttpCallback<PanDuanResponse> callback) {
            if (App.EASEUSER == null) return;
            // roleName is sent as rolename with the signed-in user's id.
            Request<PanDuanResponse> request =
                    AutoUrlBeanRequest.create(PanDuanResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("rolename", roleName);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //重置密码
        public static void resetPwdForMT(String userName, String pwdString, String checkString,
                                         NoHttpCallback<ChongZhiResponse> callback) {
            // userName is sent as phone and checkString as regtype, and the password is encoded.
            Request<ChongZhiResponse> request =
                    AutoUrlBeanRequest.create(ChongZhiResponse.class);
            request.add("phone", userName);
            request.add("password", StringUtil.encodePassword(pwdString));
            request.add("regtype", checkString);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getRobotList(NoHttpCallback<RobotResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<RobotResponse> request =
                    AutoUrlBeanRequest.create(RobotResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }


    //考勤
    @SuppressWarnings("all")
    public static class attendanceHr {

        //查询所有考勤信息
        public static void searchHrAttendance(String type, String paramId, String startDate,
                                              String endDate, int start, int count,
                                              NoHttpCallback<AttendanceQueryDetailsResponse> callback) {
            // paramId is sent as paramid, and the dates are forwarded without the time suffixes
            // used elsewhere.
            if (App.EASEUSER == null) return;
            Request<AttendanceQueryDetailsResponse> request =
                    AutoUrlBeanRequest.create(AttendanceQueryDetailsResponse.class);
            request.add("type", type);
            request.add("paramid", paramId);
            request.add("startDate", startDate);
            request.add("endDate", endDate);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //查询HR考勤员工
        public static void searchHrUser(String jobNumber, String name,
                                        NoHttpCallback<ContactUserResponse> callback) {
            // jobNumber and name are forwarded as given.
            if (App.EASEUSER == null) return;
            Request<ContactUserResponse> request =
                    AutoUrlBeanRequest.create(ContactUserResponse.class);
            request.add("jobnumber", jobNumber);
            request.add("name", name);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取hr端考勤顶部右侧权限信息
        public static void getHrTopRight(NoHttpCallback<HrPermissionsResponse> callback) {
            // No fields are added.
            if (App.EASEUSER == null) return;
            AutoUrlBeanRequest<HrPermissionsResponse> request =
                    AutoUrlBeanRequest.create(HrPermissionsResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));

        }

        //查询企业组织架构列表
        public static void searchHrDepts(String jobNumber,
                                         NoHttpCallback<DepartResponse> callback) {
            // The job number is the only field.
            if (App.EASEUSER == null) return;
            Request<DepartResponse> request =
                    AutoUrlBeanRequest.create(DepartResponse.class);
            request.add("jobnumber", jobNumber);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //查询人员打卡详情
        public static void searchHrAttendanceDkDetail(String jobNumber, String startDate,
                                                      NoHttpCallback<AttendanceQueryDetailsResponse> callback) {
            // The job number and the start date are sent.
            if (App.EASEUSER == null) return;
            Request<AttendanceQueryDetailsResponse> request =
                    AutoUrlBeanRequest.create(AttendanceQueryDetailsResponse.class);
            request.add("jobnumber", jobNumber);
            request.add("startDate", startDate);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //查询流程申请记录详情
        public static void searchHrAttendanceFlowDetail(String jobNumber, String date,
                                                        NoHttpCallback<AttendanceProcessRecordResponse> callback) {
            // The single date is sent as both startDate and endDate, so the range covers exactly
            // that date.
            if (App.EASEUSER == null) return;
            Request<AttendanceProcessRecordResponse> request =
                    AutoUrlBeanRequest.create(AttendanceProcessRecordResponse.class);
            request.add("jobnumber", jobNumber);
            request.add("startDate", date);
            request.add("endDate", date);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //DK打卡设置
        public static void getDKtimePointRedis(String jobnumber, NoHttpCallback<PersonalAttendanceResponse> callback) {
            // The job number is the only field.
            if (App.EASEUSER == null) return;
            Request<PersonalAttendanceResponse> request =
                    AutoUrlBeanRequest.create(PersonalAttendanceResponse.class);
            request.add("jobnumber", jobnumber);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    //审批新接口
    @SuppressWarnings("all")
    public static class applyrecord {

        //待办事项-批量操作
        public static void operateFlowRecordBatch(Batch batch, NoHttpCallback<BaseResponse> callback) {
            // There is no App.EASEUSER check. The Batch bean is serialized by fastjson before the
            // request is built.
            String json = JSONObject.toJSONString(batch);
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            request.setDefineRequestBodyForJson(json);
            // This uses OaCallbackResponseListener rather than CallbackResponseListener, so the
            // response goes through that listener's handling.
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }


        //待办事项-审批指令
        public static void operateFlowRecord(String operatorid, int status,
                                             String flowRecordId,
                                             String suggestion, String callPersonId,
                                             String handwriteurl,
                                             NoHttpCallback<BaseResponse> callback) {
            // Argument names differ from the keys: operatorid goes as dealid, flowRecordId as
            // applyid, suggestion as content and callPersonId as passid.
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("dealid", operatorid);
            request.add("status", status);
            request.add("applyid", flowRecordId);
            request.add("content", suggestion);
            request.add("passid", callPersonId);
            request.add("handwriteurl", handwriteurl);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }


    //HR预警
    @SuppressWarnings("all")
    public static class hrWarningType {

        //查询HR端预警类型列表
        public static void getHrWarningTypeList(NoHttpCallback<HrWarningTypeResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<HrWarningTypeResponse> request =
                    AutoUrlBeanRequest.create(HrWarningTypeResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //HR端 预警类型详情
        public static void getHrWarningDetail(String typecode, String content,
                                              NoHttpCallback<HrWarningDetailResponse> callback) {
            // typecode and content are forwarded as given.
            Request<HrWarningDetailResponse> request =
                    AutoUrlBeanRequest.create(HrWarningDetailResponse.class);
            request.add("typecode", typecode);
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    //快速审批接口
    @SuppressWarnings("all")
    public static class apply {

        //审批-快速审批-获取审批类型列表
        public static void getTypeList(NoHttpCallback<ApprovalResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<ApprovalResponse> request = AutoUrlBeanRequest.create(ApprovalResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-上下级以及可抄送给谁
        public static void getPersonList(String flowname, NoHttpCallback<ApprovalCategoryResponse> callback) {
            // flowname is the only field.
            Request<ApprovalCategoryResponse> request = AutoUrlBeanRequest.createPOST(ApprovalCategoryResponse.class);
            request.add("flowname", flowname);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-我批准的列表
        public static void getMyApplyApproval(int start, int count, String createid
                , String content, String flowname, NoHttpCallback<ApprovalResponse> callback) {
            // There is no null check: App.EASEUSER is read for dealid, so a signed-in user is
            // required.
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("createid", createid);
            request.add("content", content);
            request.add("flowname", flowname);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-我经办的列表
        public static void getMyApplyHistory(int start, int count, String content
                , NoHttpCallback<ApprovalResponse> callback) {
            // Like getMyApplyApproval, this reads App.EASEUSER without a check.
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-待办申请列表
        public static void getMyApplyList(int start, int count, String content
                , NoHttpCallback<ApprovalResponse> callback) {
            // This overload filters by dealid with content. The two-argument overload below
            // filters by createid.
            if (App.EASEUSER == null) return;
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-已办申请列表
        public static void getMyApplyList(int start, int count,
                                          NoHttpCallback<ApprovalResponse> callback) {
            // This overload sends createid and no content.
            if (App.EASEUSER == null) return;
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-申请详情
        public static void getApplyDetail(String id, NoHttpCallback<ApplyApprovalDetailResponse> callback) {
            // The key is the capitalised Id here.
            if (App.EASEUSER == null) return;
            Request<ApplyApprovalDetailResponse> request =
                    AutoUrlBeanRequest.create(ApplyApprovalDetailResponse.class);
            request.add("Id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-查找我的上/下一条
        public static void getPrevOrNextApply(String time, int prvOrNext, int approvalCategory
                , NoHttpCallback<ApplyApprovalDetailResponse> callback) {
            // time is sent as androidtime, prvOrNext as prveornext and approvalCategory as type.
            if (App.EASEUSER == null) return;
            Request<ApplyApprovalDetailResponse> request =
                    AutoUrlBeanRequest.create(ApplyApprovalDetailResponse.class);
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("androidtime", time);
            request.add("prveornext", prvOrNext);
            request.add("type", approvalCategory);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-添加审批
        public static void create(String flowId, String flowname, String Dealuser, String dealid
                , ArrayList<ApplyApprovalDetailExts> extlist
                , ArrayList<String> ccuser, NoHttpCallback<BaseResponse> callback) {
            // createname comes from App.EASEUSER. extlist becomes applyexts and ccuser becomes
            // ccs, both JSON arrays.
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("createid", App.EASEUSER.getUserid());
            jsonObject.put("createname", App.EASEUSER.getName());
            jsonObject.put("flowid", flowId);
            jsonObject.put("flowname", flowname);
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("dealid", dealid);
            jsonObject.put("applyexts", extlist);
            jsonObject.put("ccs", ccuser);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-删除申请
        public static void deleteApply(String applyId, NoHttpCallback<BaseResponse> callback) {
            // applyId is sent as id.
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", applyId);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    //提醒
    @SuppressWarnings("all")
    public static class hrNotice {

        //查询HR端中的提醒
        public static void getHRNoticeTypeList(String userid,
                                               NoHttpCallback<HrRemindTypeListResponse> callback) {
            // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and falls back to NoHttp's
            // cached copy only when that request fails.
            Request<HrRemindTypeListResponse> request = AutoUrlBeanRequest.create(HrRemindTypeListResponse.class);
            request.add("userid", userid);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取HR端提醒列表
        public static void getHRNoticelist(String userid, String type, int start, int count,
                                           NoHttpCallback<HrRemindListResponse> callback) {
            // This uses the same cache fallback as getHRNoticeTypeList.
            Request<HrRemindListResponse> request = AutoUrlBeanRequest.create(HrRemindListResponse.class);
            request.add("userid", userid);
            request.add("type", type);
            request.add("start", start);
            request.add("count", count);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取HR端单条提醒信息
        public static void getHRNoticeToRead(String hrremindId,
                                             NoHttpCallback<HrRemindDetailResponse> callback) {
            // hrremindId is sent as id, with the cache fallback.
            Request<HrRemindDetailResponse> request = AutoUrlBeanRequest.create(HrRemindDetailResponse.class);
            request.add("id", hrremindId);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    //HR端评论
    @SuppressWarnings("all")
    public static class warningCenterComment {

        //添加评论
        public static void commentWarningCenter(int zbId, String warningCenterid, String topparid,
                                                String content, String ids, int isAnonymous,
                                                NoHttpCallback<BaseResponse> callback) {
            // topparid is sent twice, as topparid and as isreply. zbId and isAnonymous are ints.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("zbid", zbId);
            request.add("warningcenterid", warningCenterid);
            request.add("topparid", topparid);
            request.add("isreply", topparid);
            request.add("content", content);
            request.add("ids", ids);
            request.add("isanonymous", isAnonymous);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //删除评论
        public static void delComment(String id
                , NoHttpCallback<BaseResponse> callback) {
            // The comment id is the only field.
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //回复评论
        public static void commentReplyList(String position
                , NoHttpCallback<WarningCommentResponse> callback) {
            // position is sent as id.
            Request<WarningCommentResponse> request =
                    AutoUrlBeanRequest.create(WarningCommentResponse.class);
            request.add("id", position);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }
    }


    //舆情中心
    public static class warningCenter {

        //获取指定科室预警（群主）
        public static void getOrgName(NoHttpCallback<WarningListResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //获取指定科室预警内容（已通知）(群成员)
        public static void getWarningListByName(String deptid, int start, int count,
                                                NoHttpCallback<WarningListResponse> callback) {
            // deptid is sent as org.
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            request.add("org", deptid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //获取预警详情
        public static void getWarningDetail(String warningId, NoHttpCallback<WarningDetailResponse> callback) {
            Request<WarningDetailResponse> request =
                    AutoUrlBeanRequest.create(WarningDetailResponse.class);
            request.add("id", warningId);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //已处理历史预警(已归档)（群主）
        public static void getWaringHistory(int start, int end, int count,
                                            NoHttpCallback<WarningListResponse> callback) {
            // The arguments map by position: start goes out as zbid, end as start, and count as
            // count.
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            request.add("zbid", start);
            request.add("start", end);
            request.add("count", count);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //确数数据
        public static void closeWarning(String org, String warningId, int status,
                                        NoHttpCallback<BaseResponse> callback) {
            // status is sent as zbid.
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // ONLY_REQUEST_NETWORK stops this call from being answered from cache.
            request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            request.add("org", org);
            request.add("id", warningId);
            request.add("zbid", status);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //显示抽取的指定名称（群主）
        public static void getCheckedOrgName(NoHttpCallback<WarningListResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //被通知人获取科室名字显示通知
        public static void getCheckedlist(String deptid, int start, int count,
                                          NoHttpCallback<WarningListResponse> callback) {
            // The fields are the same as getWarningListByName.
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            request.add("org", deptid);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //code: 预警处理状态
        public static void searchWarningList(String org, int code,
                                             NoHttpCallback<WarningListResponse> callback) {
            // code goes out as investStatus.
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            request.add("org", org);
            request.add("investStatus", code);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }
    }


    public static class msgcenter {

        /**
         * 获取预警消息条数
         */
        public static void getWarningCenterMsgList(NoHttpCallback<GetWarningCountResponse> callback) {
            // No fields are added.
            AutoUrlBeanRequest<GetWarningCountResponse> request = AutoUrlBeanRequest.create(GetWarningCountResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取模块消息未读条数
         */
        public static void getMsgUnreadCount(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user goes out as touser.
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid()); //获取当前登录信息的id
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取模块消息列表
         */
        public static void getMsgList(String tag, NoHttpCallback<GetHomeContentV3Response> callback) {
            if (App.EASEUSER == null) return;
            // tag is sent as apitype.
            Request<GetHomeContentV3Response> request = AutoUrlBeanRequest.create(GetHomeContentV3Response.class);
            request.add("touser", App.EASEUSER.getUserid()); //登录信息的id
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("apitype", tag);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 设置模块消息为已读状态
         */
        public static void setMsgToRead(String modulecode, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // modulecode is sent with the signed-in user.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            request.add("modulecode", modulecode);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 批量设置模块消息为已读状态
         */
        public static void setModulMsgToRead(String modulecode, String ids, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // ids is added to name the messages to mark.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            request.add("modulecode", modulecode);
            request.add("ids", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取ERP条数数量
         */
        public static void getERPRemindCount(NoHttpCallback<GetERPRemindCountResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in user goes out as touser.
            Request<GetERPRemindCountResponse> request = AutoUrlBeanRequest.create(GetERPRemindCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * @param callback 获取差旅未读消息数量
         */
        public static void getTravelRemindCount(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            // There is no null check, since App.EASEUSER is read directly.
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 获取HR提醒条数
         */
        public static void getHRRemindCount(String touser, NoHttpCallback<GetERPRemindCountResponse> callback) {
            // touser comes from the caller.
            Request<GetERPRemindCountResponse> request = AutoUrlBeanRequest.create(GetERPRemindCountResponse.class);
            request.add("touser", touser);
            CallServer.getInstance().add(request, new CallbackResponseListener<GetERPRemindCountResponse>(callback));

        }


    }




    public static class punishment {

        /**
         * 获得[部门-直接下级]自助问责列表
         */
        public static void getPunishmentListsByDeptid(String companyId, String fromDeptId, int start, int count,
                String punishmentName, NoHttpCallback<PunishmentListResponse> callback) {
            // punishmentName is sent as title, with the cache fallback used in hrNotice.
            Request<PunishmentListResponse> request = AutoUrlBeanRequest.create(PunishmentListResponse.class);
            request.add("companyid", companyId);
            request.add("fromdeptid", fromDeptId);
            request.add("start", start);
            request.add("count", count);
            request.add("title", punishmentName);

            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 获得自助问责列表[修改人为自己id的]
         */
        public static void getPunishmentListsofMe(String createAndUpdateId, int start, int count,
                String punishmentName, NoHttpCallback<PunishmentListResponse> callback) {
            // createAndUpdateId is sent as updateid.
            Request<PunishmentListResponse> request = AutoUrlBeanRequest.create(PunishmentListResponse.class);
            request.add("updateid", createAndUpdateId);
            request.add("start", start);
            request.add("count", count);
            request.add("title", punishmentName);

            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 获得[部门-直接下级]部门列表
         */
        public static void getCompanyLittleDepts(String companyId, NoHttpCallback<DepartListResponse> callback) {
            // companyId is the only field, with the cache fallback.
            Request<DepartListResponse> request = AutoUrlBeanRequest.create(DepartListResponse.class);
            request.add("companyid", companyId);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获得自助问责详细内容
         *
         * @param id
         * @param callback
         */
        public static void getPunishDetail(String id, NoHttpCallback<PunishDetailResponse> callback) {
            // The id is the only field, with the cache fallback.
            Request<PunishDetailResponse> request = AutoUrlBeanRequest.create(PunishDetailResponse.class);
            request.add("id", id);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * @param id         问责单的id
         * @param start      开始位置
         * @param count      分页数量
         * @param nohttplistener
         */
        public static void getTargetList4PunishDetail(String id, int start, int count, NoHttpCallback<PunishTargetListResponse> nohttplistener) {
            // The id and int paging are sent, with the cache fallback.
            Request<PunishTargetListResponse> request = AutoUrlBeanRequest.create(PunishTargetListResponse.class);
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }

    }


    public static class supervisionPunishment {

        public static void punishmentClose(SupervisionPunishment punishment, NoHttpCallback<ResultResponse> callback) {
            // fastjson serializes the bean before the request exists.
            String params = JSONObject.toJSONString(punishment);
            JavaBeanRequest<ResultResponse> request = AutoUrlBeanRequest.createPOST(ResultResponse.class);
            // 表名是json请求
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // 以json串作为请求体
            request.setDefineRequestBodyForJson(params);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }


        /**
         * 获得纠正措施列表
         *
         * @param companyId
         * @param callback
         */
        public static void getPunishType(String companyId, NoHttpCallback<GetPunishTypeListResponse> callback) {
            // companyId is the only field, with the cache fallback.
            Request<GetPunishTypeListResponse> request = AutoUrlBeanRequest.create(GetPunishTypeListResponse.class);
            request.add("companyid", companyId);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }


    public static class sysDict {

        /**
         * 获取字典值
         *
         * @param name     码名字
         * @param callback 回调
         */
        public static void getCodeVal(String name, NoHttpCallback<StringDataResponse> callback) {
            // name is the only field.
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("name", name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    public static class index {

        /**
         * 获取指标列表
         *
         * @param companyId 公司id
         * @param pwd       密码
         * @param callback
         */
        public static void getIndexList(String companyId, String pwd, NoHttpCallback<GetAllListResponse> callback) {
            // needpwd is always 0, and pwd is still sent.
            Request<GetAllListResponse> request = AutoUrlBeanRequest.create(GetAllListResponse.class);
            request.add("companyid", companyId);
            request.add("pwd", pwd);
            request.add("needpwd", 0);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取指标列表
         *
         * @param type      未使用
         * @param companyId 公司id
         * @param pwd       密码
         * @param callback
         */
        public static void getIndexList(String type, String companyId, String pwd, NoHttpCallback<TabWorkListBean> callback) {
            // The fields are the same as the other getIndexList, but the response parses into
            // TabWorkListBean.
            Request<TabWorkListBean> request = AutoUrlBeanRequest.create(TabWorkListBean.class);
            request.add("companyid", companyId);
            request.add("pwd", pwd);
            request.add("needpwd", 0);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 更新用户指标设置
         *
         * @param vo
         * @param callback
         */
        public static void updateIndexUserSetting(IndexUserSettingEditVO vo, NoHttpCallback<BaseResponse> callback) {
            // fastjson serializes the settings bean into the JSON body.
            String params = JSONObject.toJSONString(vo);
            JavaBeanRequest<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            request.setDefineRequestBodyForJson(params);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取门户首页列表
         *
         * @param callback
         */
        public static void getHomePageIndex(NoHttpCallback<GetAllListResponse> callback) {
            // There is no null check: App.EASEUSER is read for companyid.
            Request<GetAllListResponse> request = AutoUrlBeanRequest.createPOST(GetAllListResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 首页排序
         *
         * @param ids
         * @param callback
         */
        public static void sortHomePageIndex(String ids, NoHttpCallback<BaseResponse> callback) {
            // ids is sent as homeIndexCodes.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("homeIndexCodes", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 访问资源
         *
         * @param code     指标编码
         * @param callback
         */
        public static void countVisitModel(String code, NoHttpCallback<BaseResponse> callback) {
            // code is the only field.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("code", code);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 工作  应用页面 --指标首页列表
         *
         * @param callback
         */
        public static void getModelByTime(NoHttpCallback<MainTwoLevenResponse> callback) {
            // There is no null check: App.EASEUSER is read for companyid.
            Request<MainTwoLevenResponse> request = AutoUrlBeanRequest.create(MainTwoLevenResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 搜索资源
         *
         * @param indexName
         * @param callback
         */
        public static void searchIndex(String indexName, NoHttpCallback<TabWorkListBean> callback) {
            // indexName is the only field.
            Request<TabWorkListBean> request = AutoUrlBeanRequest.create(TabWorkListBean.class);
            request.add("indexName", indexName);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class processAttention {

        /**
         * 关注流程列表
         *
         * @param nohttpcallback
         */
        public static void listProcessAttention(String title, String pageNo, String pageSize,
                NoHttpCallback<ProcessListResponse> nohttpcallback) {
            if (App.EASEUSER == null) return;
            // title is omitted when empty.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            if (!TextUtils.isEmpty(title)) {
                request.add("title", title);
            }
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttpcallback));
        }

        /**
         * 关注流程
         *
         * @param processId
         * @param nohttpcallback
         */
        public static void attentionProcess(String processId, NoHttpCallback<BaseResponse> nohttpcallback) {
            if (App.EASEUSER == null) return;
            // attentionProcess and cancelAttentionProcess send identical fields.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("processId", processId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttpcallback));
        }

        /**
         * 取关注流程
         *
         * @param processId
         * @param nohttpcallback
         */
        public static void cancelAttentionProcess(String processId, NoHttpCallback<BaseResponse> nohttpcallback) {
            if (App.EASEUSER == null) return;
            // This request is identical to attentionProcess.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("processId", processId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttpcallback));
        }


    }

    public static class process {

        public static void backFlowForWeb(String processId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // processId is sent as id, with the signed-in user as createid.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", processId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 搜索流程列表，每页20条
         *
         * @param title     标题
         * @param topDeptId 部门id
         * @param tagType   标签类型
         * @param tagId     标签id
         * @param pageNo    页数
         * @param callback
         */
        public static void searchProcessList(String title, String topDeptId, String tagType, String tagId, int pageNo,
                NoHttpCallback<ProcessSortListResponse> callback) {
            if (App.EASEUSER == null) return;
            // pageSize is fixed at 20, so callers choose only pageNo.
            Request<ProcessSortListResponse> request = AutoUrlBeanRequest.create(ProcessSortListResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("pageNo", pageNo);
            request.add("pageSize", 20);
            request.add("title", title);
            request.add("topdeptid", topDeptId);
            request.add("tagType", tagType);
            request.add("tagId", tagId);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<ProcessSortListResponse>(callback));
        }

        /**
         * 与我相关的列表
         * 部门流程列表，每页20条
         *
         * @param companyId 公司id
         * @param createId  创建人id
         * @param pagerNo   页数
         * @param title     标题
         * @param topDeptId 部门id
         * @param callback
         */
        public static void getRelatedToMeProcessList(String companyId, String createId, int pagerNo, String title, String topDeptId,
                NoHttpCallback<ProcessSortListResponse> callback) {
            if (App.EASEUSER == null) return;
            // companyId and createId come from the arguments, and pageSize is fixed at 20.
            Request<ProcessSortListResponse> request = AutoUrlBeanRequest.create(ProcessSortListResponse.class);
            request.add("companyid", companyId);
            request.add("createid", createId);
            request.add("pageNo", pagerNo);
            request.add("pageSize", 20);
            request.add("title", title);
            request.add("topdeptid", topDeptId);

            CallServer.getInstance().add(request, new CallbackResponseListener<ProcessSortListResponse>(callback));
        }

        /**
         * 与我相关
         *
         * @param title          标题
         * @param pageNo         页数
         * @param pageSize       每页条数
         * @param requestNoHttp  回调
         */
        public static void getRelatedToMeProcessList(String title, int pageNo, int pageSize,
                NoHttpCallback<ProcessListResponse> requestNoHttp) {
            if (App.EASEUSER == null) return;
            // This overload omits title when empty and takes its ids from App.EASEUSER.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            if (!TextUtils.isEmpty(title)) {

                request.add("title", title);
            }
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(requestNoHttp));
        }

        /**
         * 获取历史流程分类
         *
         * @param companyId 公司id
         * @param createId  创建人id
         * @param tapName   标签名
         * @param listener  回调
         */
        public static void getMyProcessDeptTypeList(String companyId, String createId,
                String tapName, NoHttpCallback<ProcessSortResponse> listener) {
            if (App.EASEUSER == null) return;
            // All three values come from the arguments.
            Request<ProcessSortResponse> request = AutoUrlBeanRequest.create(ProcessSortResponse.class);
            request.add("companyid", companyId);
            request.add("createid", createId);
            request.add("tapName", tapName);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }


        /**
         * 我的创建流程列表
         *
         * @param title          标题
         * @param pageNo         页数
         * @param pageSize       每页条数
         * @param nohttplistener 回调
         */
        public static void getMyCreateProcessList(String title, String pageNo,
                String pageSize, NoHttpCallback<ProcessListResponse> nohttplistener) {
            if (App.EASEUSER == null) return;
            // title is omitted when empty.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            if (!TextUtils.isEmpty(title)) {
                request.add("title", title);
            }
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }


        /**
         * 历史流程
         *
         * @param title          标题
         * @param pageNo         页数
         * @param pageSize       每页条数
         * @param nohttplistener 回调
         */
        public static void getMyCheckedProcessList(String title, String pageNo, String pageSize, NoHttpCallback<ProcessListResponse> nohttplistener) {
            if (App.EASEUSER == null) return;
            // getMyCheckedProcessList and getMyNeedToCheckProcessList send identical fields.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid()); // 获取当前登录信息的id
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            if (!TextUtils.isEmpty(title)) {
                request.add("title", title);
            }
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }

        /**
         * 等待我审核的列表
         *
         * @param title         标题
         * @param pageNo        页数
         * @param pageSize      每页条数
         * @param requestNoHttp 回调
         */
        public static void getMyNeedToCheckProcessList(String title, String pageNo, String pageSize,
                NoHttpCallback<ProcessListResponse> requestNoHttp) {
            if (App.EASEUSER == null) return;
            // This request is identical to getMyCheckedProcessList.
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            if (!TextUtils.isEmpty(title)) {
                request.add("title", title);
            }
            CallServer.getInstance().add(request, new CallbackResponseListener<>(requestNoHttp));
        }


        /**
         * 过滤 二维码 看是否能否访问审批详情
         *
         * @param id     单号
         * @param result 作为createid提交
         */
        public static void checkQrcode(String id, String result, NoHttpCallback<StringDataResponse> callback) {

            // There is no App.EASEUSER check, and result goes out as createid.
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("id", id);
            request.add("createid", result);

            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));

        }


        /**
         * --- 获取某个流程的详情
         *
         * @param id             流程的id
         * @param nohttplistener 回调
         */
        public static void getProcessDetail(String id, NoHttpCallback<ProcessDetailResponse> nohttplistener) {
            if (App.EASEUSER == null) return;
            // The process id is sent with isNeedToCheckList set to true.
            Request<ProcessDetailResponse> request = AutoUrlBeanRequest.create(ProcessDetailResponse.class);
            request.add("id", id);
            request.add("isNeedToCheckList", true); // 需要流程签核列表
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }


        /**
         * 获取流程列表搜索推荐
         * @param callback
         */
        public static void getSearchCommend(NoHttpCallback<ProcessSearchRecommendResponse> callback) {
            if (App.EASEUSER == null) return;
            // The signed-in company id is the only field.
            Request<ProcessSearchRecommendResponse> request = AutoUrlBeanRequest.create(ProcessSearchRecommendResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 再次发起
         * @param id flow流程id
         * @param callback
         */
        public static void createProcessAgain(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // The flow id is the only field.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }


}
