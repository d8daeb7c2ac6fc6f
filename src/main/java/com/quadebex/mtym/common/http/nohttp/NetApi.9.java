package com.quadebex.mtym.common.http.nohttp;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.listener.OaCallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.http.nohttp.utils.StringUtil;
import com.quadebex.mtym.model.response.AttendanceProcessRecordResponse;
import com.quadebex.mtym.model.response.AttendanceQueryDetailsResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.CheckCodeResponse;
import com.quadebex.mtym.model.response.ChongZhiResponse;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.model.response.HrPermissionsResponse;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.model.response.PersonalAttendanceResponse;
import com.quadebex.mtym.model.response.RobotResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailExts;
import com.quadebex.mtym.module.approval.model.bean.Batch;
import com.quadebex.mtym.module.approval.model.response.ApplyApprovalDetailResponse;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;
import com.quadebex.mtym.module.approval.not.ApprovalCategoryResponse;
import com.quadebex.mtym.module.hrwarning.response.HrWarningDetailResponse;
import com.quadebex.mtym.module.hrwarning.response.HrWarningTypeResponse;
import com.quadebex.mtym.module.notice.bean.response.DepartResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindDetailResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindListResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindTypeListResponse;
import com.quadebex.mtym.module.setting.bean.response.LoginRecordResponse;
import com.quadebex.mtym.module.warning.bean.WarningCommentResponse;
import com.quadebex.mtym.module.warning.bean.WarningDetailResponse;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.ArrayList;

/**
 * Static request builders grouped by feature. Each method fills a request and queues it on the
 * CallServer singleton. Results arrive only through the given callback, wrapped in
 * CallbackResponseListener or OaCallbackResponseListener. Methods that begin with an App.EASEUSER
 * null check return without queuing anything and never call the callback, so a caller showing
 * progress must not wait for a reply when no user is signed in.
 */
public class NetApi {

    //用户
    @SuppressWarnings("all")
    public static class user {

        //登陆日志列表
        public static void getLoginLogs(int start, int count, NoHttpCallback<LoginRecordResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<LoginRecordResponse> request =
                    AutoUrlBeanRequest.create(LoginRecordResponse.class);
            // The user id always comes from the signed-in user, not from a parameter.
            request.add("userid", App.EASEUSER.getUserid());
            // start and count are passed through without range checks.
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //登陆日志
        public static void loginLog(String deviceid, String position, String positionX, String positionY,
                                    String phonetype, String systemversion, String appversion,
                                    NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("deviceid", deviceid);
            request.add("position", position);
            request.add("positionx", positionX);
            request.add("positiony", positionY);
            // logintype is always Android, whatever the arguments.
            request.add("logintype", "Android");
            request.add("phonetype", phonetype);
            request.add("systemversion", systemversion);
            request.add("appversion", appversion);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //验证验证码
        public static void checkCode(final String phone, String code, int type
                , final NoHttpCallback<CheckCodeResponse> callback) {
            // There is no App.EASEUSER guard, so this works with no signed-in user. The keys carry
            // the usercode. prefix exactly as written.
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
            Request<PanDuanResponse> request =
                    AutoUrlBeanRequest.create(PanDuanResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            // The role is checked for the signed-in user only; no other user id can be passed.
            request.add("rolename", roleName);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //重置密码
        public static void resetPwdForMT(String userName, String pwdString, String checkString,
                                         NoHttpCallback<ChongZhiResponse> callback) {
            // There is no App.EASEUSER guard, so this works with no signed-in user.
            Request<ChongZhiResponse> request =
                    AutoUrlBeanRequest.create(ChongZhiResponse.class);
            // userName is sent under the key phone.
            request.add("phone", userName);
            // The password is encoded by StringUtil.encodePassword here, so callers pass plain
            // text. Encoding it beforehand would encode it twice.
            request.add("password", StringUtil.encodePassword(pwdString));
            request.add("regtype", checkString);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * Takes no parameters and has no user guard, so it can run before sign-in.
         */
        public static void getRobotList(NoHttpCallback<RobotResponse> callback) {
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
            // The user guard applies although nothing from App.EASEUSER is sent, so this still
            // returns silently with no user. The other guarded HR attendance queries below behave
            // the same way.
            if (App.EASEUSER == null) return;
            Request<ContactUserResponse> request =
                    AutoUrlBeanRequest.create(ContactUserResponse.class);
            request.add("jobnumber", jobNumber);
            request.add("name", name);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取hr端考勤顶部右侧权限信息
        public static void getHrTopRight(NoHttpCallback<HrPermissionsResponse> callback) {
            if (App.EASEUSER == null) return;
            AutoUrlBeanRequest<HrPermissionsResponse> request =
                    AutoUrlBeanRequest.create(HrPermissionsResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));

        }

        //查询企业组织架构列表
        public static void searchHrDepts(String jobNumber,
                                         NoHttpCallback<DepartResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<DepartResponse> request =
                    AutoUrlBeanRequest.create(DepartResponse.class);
            request.add("jobnumber", jobNumber);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //查询人员打卡详情
        public static void searchHrAttendanceDkDetail(String jobNumber, String startDate,
                                                      NoHttpCallback<AttendanceQueryDetailsResponse> callback) {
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
            if (App.EASEUSER == null) return;
            Request<AttendanceProcessRecordResponse> request =
                    AutoUrlBeanRequest.create(AttendanceProcessRecordResponse.class);
            request.add("jobnumber", jobNumber);
            // The same date goes in as both startDate and endDate, so the query covers exactly
            // that one day.
            request.add("startDate", date);
            request.add("endDate", date);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //DK打卡设置
        public static void getDKtimePointRedis(String jobnumber, NoHttpCallback<PersonalAttendanceResponse> callback) {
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
            // The whole Batch is serialised by fastjson and sent as the raw JSON body, so its
            // properties become the JSON keys. The explicit Content-Type header marks the body as
            // UTF-8 JSON, not form fields.
            String json = JSONObject.toJSONString(batch);
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            request.setDefineRequestBodyForJson(json);
            // The response is handled by OaCallbackResponseListener, as in the warning-center
            // calls, not by the CallbackResponseListener that operateFlowRecord uses.
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }


        //待办事项-审批指令
        public static void operateFlowRecord(String operatorid, int status,
                                             String flowRecordId,
                                             String suggestion, String callPersonId,
                                             String handwriteurl,
                                             NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            // Argument names differ from the keys: operatorid is sent as dealid, flowRecordId as
            // applyid, suggestion as content, and callPersonId as passid.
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
            // Has no user guard and sends no parameters.
            AutoUrlBeanRequest<HrWarningTypeResponse> request =
                    AutoUrlBeanRequest.create(HrWarningTypeResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //HR端 预警类型详情
        public static void getHrWarningDetail(String typecode, String content,
                                              NoHttpCallback<HrWarningDetailResponse> callback) {
            // Has no user guard, so typecode and content are the only values sent.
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
            AutoUrlBeanRequest<ApprovalResponse> request = AutoUrlBeanRequest.create(ApprovalResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-上下级以及可抄送给谁
        public static void getPersonList(String flowname, NoHttpCallback<ApprovalCategoryResponse> callback) {
            Request<ApprovalCategoryResponse> request = AutoUrlBeanRequest.createPOST(ApprovalCategoryResponse.class);
            request.add("flowname", flowname);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-我批准的列表
        public static void getMyApplyApproval(int start, int count, String createid
                , String content, String flowname, NoHttpCallback<ApprovalResponse> callback) {
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            // App.EASEUSER is read here without a null check, so this must only be called while a
            // user is signed in.
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("createid", createid);
            request.add("content", content);
            request.add("flowname", flowname);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-我经办的列表
        public static void getMyApplyHistory(int start, int count, String content
                , NoHttpCallback<ApprovalResponse> callback) {
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            // Same precondition as getMyApplyApproval: App.EASEUSER must be non-null when this is
            // called.
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-待办申请列表
        public static void getMyApplyList(int start, int count, String content
                , NoHttpCallback<ApprovalResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            // Sends the current user as dealid; the three-argument overload below sends it as
            // createid instead.
            request.add("dealid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-已办申请列表
        public static void getMyApplyList(int start, int count,
                                          NoHttpCallback<ApprovalResponse> callback) {
            if (App.EASEUSER == null) return;
            // This overload differs from the four-argument one only by having no content argument,
            // and it sends the current user as createid instead of dealid. Dropping content from a
            // call therefore changes which key the user id is sent under.
            Request<ApprovalResponse> request = AutoUrlBeanRequest.createPOST(ApprovalResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-申请详情
        public static void getApplyDetail(String id, NoHttpCallback<ApplyApprovalDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<ApplyApprovalDetailResponse> request =
                    AutoUrlBeanRequest.create(ApplyApprovalDetailResponse.class);
            // The key is Id with a capital I, unlike the lower-case id used by deleteApply.
            request.add("Id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //审批-快速审批-查找我的上/下一条
        public static void getPrevOrNextApply(String time, int prvOrNext, int approvalCategory
                , NoHttpCallback<ApplyApprovalDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<ApplyApprovalDetailResponse> request =
                    AutoUrlBeanRequest.create(ApplyApprovalDetailResponse.class);
            request.add("dealid", App.EASEUSER.getUserid());
            // time is sent as androidtime and prvOrNext under the key prveornext, spelled as
            // shown. The company id comes from the signed-in user.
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
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // The body is built by hand. createid, createname and companyid always come from the
            // signed-in user, never from the arguments. extlist and ccuser are written as JSON
            // arrays, and a null list is left out of the body because fastjson skips null values
            // by default.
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
            Request<HrRemindTypeListResponse> request = AutoUrlBeanRequest.create(HrRemindTypeListResponse.class);
            request.add("userid", userid);
            // REQUEST_NETWORK_FAILED_READ_CACHE tries the network first and falls back to the
            // cached copy only if that request fails. Callers may therefore receive older data
            // while offline.
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取HR端提醒列表
        public static void getHRNoticelist(String userid, String type, int start, int count,
                                           NoHttpCallback<HrRemindListResponse> callback) {
            Request<HrRemindListResponse> request = AutoUrlBeanRequest.create(HrRemindListResponse.class);
            request.add("userid", userid);
            request.add("type", type);
            request.add("start", start);
            request.add("count", count);
            // Uses the same network-first, cache-on-failure mode as the type list.
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        //获取HR端单条提醒信息
        public static void getHRNoticeToRead(String hrremindId,
                                             NoHttpCallback<HrRemindDetailResponse> callback) {
            Request<HrRemindDetailResponse> request = AutoUrlBeanRequest.create(HrRemindDetailResponse.class);
            request.add("id", hrremindId);
            // Uses the same network-first, cache-on-failure mode, so a failed network read can
            // still return a cached record.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // zbId and isAnonymous go out as numbers; the remaining fields are strings passed
            // through as given.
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
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //回复评论
        public static void commentReplyList(String position
                , NoHttpCallback<WarningCommentResponse> callback) {
            Request<WarningCommentResponse> request =
                    AutoUrlBeanRequest.create(WarningCommentResponse.class);
            // position is sent under the key id.
            request.add("id", position);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }
    }


    //舆情中心
    public static class warningCenter {

        //获取指定科室预警（群主）
        public static void getOrgName(NoHttpCallback<WarningListResponse> callback) {
            AutoUrlBeanRequest<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //获取指定科室预警内容（已通知）(群成员)
        public static void getWarningListByName(String deptid, int start, int count,
                                                NoHttpCallback<WarningListResponse> callback) {
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            // deptid is sent under the key org; getCheckedlist does the same.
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
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            // Parameter names and keys differ here: start is sent as zbid, end as the paging
            // start, and count as count. For example, getWaringHistory(3, 0, 20, cb) sends zbid=3,
            // start=0, count=20.
            request.add("zbid", start);
            request.add("start", end);
            request.add("count", count);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //确数数据
        public static void closeWarning(String org, String warningId, int status,
                                        NoHttpCallback<BaseResponse> callback) {
            Request<BaseResponse> request =
                    AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            request.add("org", org);
            request.add("id", warningId);
            // status is sent under the key zbid, and warningId goes out as id.
            request.add("zbid", status);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //显示抽取的指定名称（群主）
        public static void getCheckedOrgName(NoHttpCallback<WarningListResponse> callback) {
            AutoUrlBeanRequest<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }

        //被通知人获取科室名字显示通知
        public static void getCheckedlist(String deptid, int start, int count,
                                          NoHttpCallback<WarningListResponse> callback) {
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
            Request<WarningListResponse> request =
                    AutoUrlBeanRequest.create(WarningListResponse.class);
            request.add("org", org);
            // code is sent under the key investStatus.
            request.add("investStatus", code);
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }
    }

}
