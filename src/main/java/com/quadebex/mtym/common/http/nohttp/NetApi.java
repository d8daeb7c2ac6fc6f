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
            // No parameters are added, and the response is parsed as ShowRoomPermissionBean. Like
            // every call in this class, it queues the request on the CallServer singleton and
            // reports back only through the wrapped callback.
            Request<ShowRoomPermissionBean> request = AutoUrlBeanRequest.createPOST(ShowRoomPermissionBean.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 展厅订单列表
         */
        public static void list(String startTime, String roomId, int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            // The caller gives only a date and it is widened to midnight, so "yyyy-MM-dd" becomes
            // "yyyy-MM-dd 00:00:00". If startTime is null or empty the key is left out.
            if (!TextUtils.isEmpty(startTime))
                request.add("startTime", startTime + " 00:00:00");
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
            Request<ShowRoomOrderDetails> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderDetails.class);
            // Only the order id is sent. A null id is passed on to the request as it is.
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
            Request request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);

            JSONObject json = new JSONObject();
            json.put("leaderNames", leaderNames);
            json.put("roomId", roomId);
            json.put("leaderUserids", leaderUserids);
            json.put("serviceCompany", serviceCompany);
            // The caller passes startTime to the minute and this adds the seconds, so "yyyy-MM-dd
            // HH:mm" becomes "yyyy-MM-dd HH:mm:00". A value that already has seconds would end up
            // with a second ":00".
            json.put("startTime", startTime + ":00");
            // Integer.parseInt throws NumberFormatException on a null, empty or non-numeric
            // guestCount, and it does so before anything is queued, so the callback never fires
            // and the exception reaches the caller.
            json.put("guestCount", Integer.parseInt(guestCount));
            json.put("serviceTime", 1);

            // The fields go as one hand-built JSON body instead of as request parameters, and
            // serviceTime is always sent as 1 whatever the caller chose.
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        public static void myList(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            // Paging is passed through unchanged. No default page size is applied here.
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 审批通过
         */
        public static void approve(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // approve, refuse and cancel send the same single id parameter and differ only in
            // method name.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 审批不通过
         */
        public static void refuse(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 取消
         */
        public static void cancel(String id, final NoHttpCallback<BaseResponse> noHttpCallback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的待审批
         */
        public static void myNeed2Approve(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的已审批
         */
        public static void myApproved(int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 统计信息
         */
        public static void countInfo(String startTime, String endTime, final NoHttpCallback<ShowRoomSortDepartListBean> noHttpCallback) {
            Request<ShowRoomSortDepartListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomSortDepartListBean.class);
            // Both bounds are sent only when startTime is non-empty. endTime itself is never
            // checked, so a present startTime with an empty endTime sends " 00:00:00" as the end.
            if (!TextUtils.isEmpty(startTime)) {
                // Both bounds are set to midnight, and the string pattern is the same one used in
                // list.
                request.add("startTime", startTime + " 00:00:00");
                request.add("endTime", endTime + " 00:00:00");
            }

            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 统计信息
         */
        public static void countInfo(String startTime, String endTime, String waiterId, final NoHttpCallback<ShowRoomSortDepartListBean> noHttpCallback) {
            Request<ShowRoomSortDepartListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomSortDepartListBean.class);
            // This uses the same date rule as the other countInfo overload. waiterId below is
            // added whether or not the dates are sent.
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
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("createTopDeptId", createTopDeptId);
            // The dates follow the same rule as countInfo. createTopDeptId and paging are always
            // sent.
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
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 我的任务单
         */
        public static void myTask(String createTopDeptId, String startTime, String endTime, int pageNo, int pageSize, final NoHttpCallback<ShowRoomOrderListBean> noHttpCallback) {
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            // The dates are added only together and only when startTime is non-empty. Each is
            // widened to midnight.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // All four values are forwarded as strings, and none of them is checked for empty
            // here.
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
            Request<ShowRoomOrderListBean> request = AutoUrlBeanRequest.createPOST(ShowRoomOrderListBean.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 展厅积分统计
         */
        public static void orderCount(String startTime, String endTime, final NoHttpCallback<ShowRoomPointCountBean> noHttpCallback) {
            Request<ShowRoomPointCountBean> request = AutoUrlBeanRequest.createPOST(ShowRoomPointCountBean.class);
            // Unlike countInfo there is no empty check, so both dates are always sent. By Java
            // string concatenation, a null date goes out as "null 00:00:00".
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
            Request<LoginStartBean> request = AutoUrlBeanRequest.createPOST(LoginStartBean.class);
            request.add("remarks", remarks);
            // The server key is the lowercase "companyid" while the parameter is companyId. The
            // key spelling is what must match.
            request.add("companyid", companyId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 获取AI人脸token
         */
        public static void getAiFaceToken(String mobileNo, String remarks, final NoHttpCallback<FaceLoginTokenBean> noHttpCallback) {
            Request<FaceLoginTokenBean> request = AutoUrlBeanRequest.createPOST(FaceLoginTokenBean.class);
            request.add("remarks", remarks);
            // The phone number is sent under the key "userid".
            request.add("userid", mobileNo);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        /**
         * 保存base64人脸
         */
        public static void saveBaseAiFace(String base64Image, final NoHttpCallback<BaseResponse> noHttpCallback) {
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
            // This uses create rather than createPOST, as do delBaseAiFace, amountFillDetail,
            // getNotifyPersons and getNotifyProcessList. Switching between the two changes how the
            // request is built.
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("requestId", requestIdToken);
            //请求类型
            request.add("loginInfo.logintype", "Android");
            //手机型号
            request.add("loginInfo.phonetype", phoneType);
            // companyid is added only when an earlier login cached one. On a first login the key
            // is left out altogether instead of being sent empty.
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
            // Every meeting call stops here when no user is logged in. It returns without queuing
            // a request and without calling the callback, so a caller that waits for the callback
            // to end a loading state will wait forever.
            if (App.EASEUSER == null) return;
            Request<VideoListBean> request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("startRow", startRow);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
        //查询会议记录
        public static void queryMeetingLog(String startRow, String pageSize,
                                        final NoHttpCallback<VideoListBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<VideoListBean> request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("startRow", startRow);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
        //会议详情
        public static void detailMeeting(String id,
                                           final NoHttpCallback<VideoDataBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<VideoDataBean> request = AutoUrlBeanRequest.createPOST(VideoDataBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //即时接口
        public static void addOrUpdateMeeting(String meetingName, String userIds,
                                              final NoHttpCallback<VideoConferenceUpdateBean> noHttpCallback) {
            // This overload sends only the meeting name and users. Time, moderator, microphone,
            // type and content are left out.
            if (App.EASEUSER == null) return;
            Request<VideoConferenceUpdateBean> request = AutoUrlBeanRequest.createPOST(VideoConferenceUpdateBean.class);
            request.add("meetingName", meetingName);
            // userIds is passed through as one string, so any joining of several ids happens in
            // the caller.
            request.add("userIds", userIds);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //新增
        public static void addOrUpdateMeeting(String id, String meetingName, String startTime, String microphone, String moderator, String userIds, String meetingContent, String meetingType,
                                              final NoHttpCallback<VideoConferenceUpdateBean> noHttpCallback) {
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
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //开始会议
        public static void openMeeting(String id, String isNotice,
                                       final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("id", id);
            // isNotice is forwarded as the caller's string, unchanged.
            request.add("isNotice",isNotice);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //加入会议
        public static void joinMeeting(String id, final NoHttpCallback<VideoMeetingJoinBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<VideoMeetingJoinBean> request = AutoUrlBeanRequest.createPOST(VideoMeetingJoinBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //退出会议
        public static void outMeeting(final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

    //    结束会议
        public static void overMeeting(String id,
                                           final NoHttpCallback<BaseResponse> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request request = AutoUrlBeanRequest.createPOST(VideoListBean.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //   在线人员
        public static void onlinePeople(String id,
                                           final NoHttpCallback<OnlineMember> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<OnlineMember> request = AutoUrlBeanRequest.createPOST(OnlineMember.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //离线人员
        public static void offlinePeople(String id,
                                        final NoHttpCallback<OnlineMember> noHttpCallback) {
            if (App.EASEUSER == null) return;
            Request<OnlineMember> request = AutoUrlBeanRequest.createPOST(OnlineMember.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }

        //获取白名单
        public static void getWhiteList(final NoHttpCallback<VideoContactWhiteListBean> noHttpCallback) {
            if (App.EASEUSER == null) return;
            // No parameters are sent. The result depends only on the session behind the request.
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
            if (App.EASEUSER == null) return;
            // dictType selects the dictionary. The guard means nothing is sent before login, even
            // though no user field is read.
            Request<MatterTypeResponse> request = AutoUrlBeanRequest.createPOST(MatterTypeResponse.class);
            request.add("dictType", dictType);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));

        }
    }

        public static class fill {
        /**
         * description 填报提醒事项
         *
         */
        public static void save(MatterOrAmountData MatterData, final NoHttpCallback<MatterResponse> responseListener) {
            // This guard has to come before the header line, because getJobnumber is called on
            // App.EASEUSER and would throw if no user were logged in.
            if (App.EASEUSER == null) return;
            Request<MatterResponse> request = AutoUrlBeanRequest.createPOST(MatterResponse.class);
            // The logged-in user's job number goes in a header instead of the body, so it is sent
            // alongside the serialized bean without being one of its fields.
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            // The JSON content type is set by hand next to the JSON body, and both lines should
            // stay together if the body format changes.
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // fastjson serializes the whole bean, so adding or renaming a getter on
            // MatterOrAmountData changes the payload with no edit here.
            request.setDefineRequestBodyForJson(JSONObject.toJSONString(MatterData));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }

        /**
         * description 相关我的填报列表
         *
         */
        public static void myFillList(String type, final NoHttpCallback<RelevantMeResponse> responseListener) {
            if (App.EASEUSER == null) return;
            Request<RelevantMeResponse> request = AutoUrlBeanRequest.createPOST(RelevantMeResponse.class);
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            // The value passed as type is sent under the key "startDate".
            request.add("startDate", type);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
        }

        /**
         * description 相关我的审核列表
         *
         */
        public static void myAuditorFill(String auditType, String currentPage, String pageNum, final NoHttpCallback<AuditResponse> responseListener) {
            if (App.EASEUSER == null) return;
            Request<AuditResponse> request = AutoUrlBeanRequest.createPOST(AuditResponse.class);
            request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
            // The three string arguments go out under the keys startDate, endDate and status, in
            // that order.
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
                if (App.EASEUSER == null) return;
                Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
                request.addHeader("jobnumber", App.EASEUSER.getJobnumber());
                request.addHeader("Content-Type", "application/json; charset=UTF-8");
                // As in save, the body is the fastjson form of the bean, and the jobnumber header
                // and JSON content type are set by hand above it.
                request.setDefineRequestBodyForJson(JSONObject.toJSONString(audit));

                CallServer.getInstance().add(request, new CallbackResponseListener<>(responseListener));
            }

        /**
         * description 金额填报查看
         *
         */
        public static void amountFillDetail(String auditType, String currentPage, String pageNum, String groupCode, final NoHttpCallback<AuditAmountResponse> responseListener) {
            if (App.EASEUSER == null) return;
            // Unlike the other methods in this class, no jobnumber header is added here.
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
            // The company id comes from the logged-in user, which is why the null guard above is
            // needed.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // The parameter names are camel-case but the server keys are lowercase "processid" and
            // "processflowid", and "notifyPersonids" is mixed-case. The keys must stay as written.
            request.add("processid", processId);
            request.add("processflowid", processFlowId);
            // notifyPersonIds goes as a single string, so several ids must already be joined by
            // the caller.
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
            Request<ZhihuiUserResponse> request = AutoUrlBeanRequest.create(ZhihuiUserResponse.class);
            // These use the same lowercase keys as createNotify.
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
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            // Company and user ids are read from the logged-in user after the guard, so callers
            // never pass them.
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("pageNo", pageSize);
            request.add("pageSize", pageNo);
            // title is optional. A null or empty title leaves the key out instead of filtering by
            // an empty string.
            if (!TextUtils.isEmpty(title))
                request.add("title", title);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(noHttpCallback));
        }
    }
    //endregion 流程抄送
}
