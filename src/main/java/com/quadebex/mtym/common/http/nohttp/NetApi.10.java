package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.listener.OaCallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.http.nohttp.request.JavaBeanRequest;
import com.quadebex.mtym.model.bean.TabWorkListBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.GetERPRemindCountResponse;
import com.quadebex.mtym.model.response.GetHomeContentV3Response;
import com.quadebex.mtym.model.response.GetMailUnreadCountResponse;
import com.quadebex.mtym.model.response.GetWarningCountResponse;
import com.quadebex.mtym.model.response.MainTwoLevenResponse;
import com.quadebex.mtym.model.response.ProcessSortListResponse;
import com.quadebex.mtym.model.response.ProcessSortResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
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
import com.quadebex.mtym.module.process.model.response.ProcessListResponse;
import com.quadebex.mtym.module.process.model.response.ProcessSearchRecommendResponse;

/**
 *      NetApi 网络接口
 *      包含消息   问责  首页指标  关注流程  流程  字典等
 */

public class NetApi {

    /**
     * Message counts and read state. Most calls do nothing when no user is logged in.
     */
    public static class msgcenter {

        /**
         * 获取预警消息条数
         */
        public static void getWarningCenterMsgList(NoHttpCallback<GetWarningCountResponse> callback) {
            // No parameters and no logged-in check. The request depends only on the response
            // class.
            AutoUrlBeanRequest<GetWarningCountResponse> request = AutoUrlBeanRequest.create(GetWarningCountResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取模块消息未读条数
         */
        public static void getMsgUnreadCount(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            // When no user is logged in, this returns before any request is queued, so the
            // callback never fires, not even with a failure. Callers must not wait on it to clear
            // a loading state. The same holds for every other method here that starts with this
            // check.
            if (App.EASEUSER == null) return;
            // touser is the logged-in user's id, so each user gets their own unread count.
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid()); //获取当前登录信息的id
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取模块消息列表
         */
        public static void getMsgList(String tag, NoHttpCallback<GetHomeContentV3Response> callback) {
            if (App.EASEUSER == null) return;
            Request<GetHomeContentV3Response> request = AutoUrlBeanRequest.create(GetHomeContentV3Response.class);
            request.add("touser", App.EASEUSER.getUserid()); //登录信息的id
            // apitype takes the caller's tag unchanged, and it picks which module's messages come
            // back.
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("apitype", tag);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 设置模块消息为已读状态
         */
        public static void setMsgToRead(String modulecode, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            request.add("modulecode", modulecode);
            // ids is passed through as a single string. This method applies no splitting or check
            // for an empty value.
            request.add("ids", ids);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * 获取ERP条数数量
         */
        public static void getERPRemindCount(NoHttpCallback<GetERPRemindCountResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<GetERPRemindCountResponse> request = AutoUrlBeanRequest.create(GetERPRemindCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * @param callback 获取差旅未读消息数量
         */
        public static void getTravelRemindCount(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            // This method has no logged-in check, unlike its neighbours, and reads App.EASEUSER
            // directly. A logged-in user must exist before it is called.
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("touser", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 获取HR提醒条数
         */
        public static void getHRRemindCount(String touser, NoHttpCallback<GetERPRemindCountResponse> callback) {
            // touser comes from the caller, not from App.EASEUSER. That is why this method has no
            // logged-in check and can ask for another user's count.
            Request<GetERPRemindCountResponse> request = AutoUrlBeanRequest.create(GetERPRemindCountResponse.class);
            request.add("touser", touser);
            CallServer.getInstance().add(request, new CallbackResponseListener<GetERPRemindCountResponse>(callback));

        }


    }




    /**
     * Punishment lists and details. Every call here falls back to cache when the network fails.
     */
    public static class punishment {

        /**
         * 获得[部门-直接下级]自助问责列表
         */
        public static void getPunishmentListsByDeptid(String companyId, String fromDeptId, int start, int count,
                String punishmentName, NoHttpCallback<PunishmentListResponse> callback) {
            Request<PunishmentListResponse> request = AutoUrlBeanRequest.create(PunishmentListResponse.class);
            request.add("companyid", companyId);
            request.add("fromdeptid", fromDeptId);
            // start is the position to begin at and count is the page length. For example,
            // start=40 with count=20 asks for the twenty entries after the first forty.
            request.add("start", start);
            request.add("count", count);
            request.add("title", punishmentName);

            // NoHttp tries the network first and falls back to a cached response only when the
            // request fails. An offline user may therefore see an older page of results without
            // being told.
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        /**
         * 获得自助问责列表[修改人为自己id的]
         */
        public static void getPunishmentListsofMe(String createAndUpdateId, int start, int count,
                String punishmentName, NoHttpCallback<PunishmentListResponse> callback) {
            Request<PunishmentListResponse> request = AutoUrlBeanRequest.create(PunishmentListResponse.class);
            // Only entries whose updateid matches this argument are asked for. There is no company
            // filter, unlike getPunishmentListsByDeptid.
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
            Request<PunishTargetListResponse> request = AutoUrlBeanRequest.create(PunishTargetListResponse.class);
            // The same id selects the punishment record. start and count page its target list the
            // same way as the list calls above.
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }

    }


    /**
     * Closing a punishment is sent as a JSON body, while the type list is a plain request with
     * cache fallback.
     */
    public static class supervisionPunishment {

        public static void punishmentClose(SupervisionPunishment punishment, NoHttpCallback<ResultResponse> callback) {
            // The whole SupervisionPunishment bean is serialized by fastjson and becomes the
            // request body. Any field added to that bean is sent too.
            String params = JSONObject.toJSONString(punishment);
            JavaBeanRequest<ResultResponse> request = AutoUrlBeanRequest.createPOST(ResultResponse.class);
            // 表名是json请求
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // 以json串作为请求体
            request.setDefineRequestBodyForJson(params);
            // This is the only call in this class whose response goes through
            // OaCallbackResponseListener instead of CallbackResponseListener.
            CallServer.getInstance().add(request, new OaCallbackResponseListener<>(callback));
        }


        /**
         * 获得纠正措施列表
         *
         * @param companyId
         * @param callback
         */
        public static void getPunishType(String companyId, NoHttpCallback<GetPunishTypeListResponse> callback) {
            Request<GetPunishTypeListResponse> request = AutoUrlBeanRequest.create(GetPunishTypeListResponse.class);
            request.add("companyid", companyId);
            request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }


    /**
     * Dictionary lookup by name. There is no user check and no cache mode set.
     */
    public static class sysDict {

        /**
         * 获取字典值
         *
         * @param name     码名字
         * @param callback 回调
         */
        public static void getCodeVal(String name, NoHttpCallback<StringDataResponse> callback) {
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("name", name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


    /**
     * Index list, home page and settings calls. Only the two getIndexList overloads use cache
     * fallback.
     */
    public static class index {

        /**
         * 获取指标列表
         *
         * @param companyId 公司id
         * @param pwd       密码
         * @param callback
         */
        public static void getIndexList(String companyId, String pwd, NoHttpCallback<GetAllListResponse> callback) {
            Request<GetAllListResponse> request = AutoUrlBeanRequest.create(GetAllListResponse.class);
            request.add("companyid", companyId);
            request.add("pwd", pwd);
            // needpwd is always sent as 0, whatever pwd holds.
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
            // The type argument never reaches the request. This overload differs from the one
            // above only in the response class the reply is parsed into.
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
            String params = JSONObject.toJSONString(vo);
            // The body is the fastjson string of vo, sent with an explicit JSON content type.
            JavaBeanRequest<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // The JSON content type must be set along with the raw body, or the server may read it
            // as form data.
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
            // Like getModelByTime, this reads the company id from App.EASEUSER without a null
            // check, so it needs a logged-in user. It is a POST, but the company id goes as an
            // ordinary request parameter, not as a JSON body.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // All codes go in one string parameter. The order of the codes inside it is the order
            // being saved.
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
            // Sends only the index code, so it can run without a logged-in user.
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
            // This reads App.EASEUSER without a null check, so it needs a logged-in user.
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
            Request<TabWorkListBean> request = AutoUrlBeanRequest.create(TabWorkListBean.class);
            request.add("indexName", indexName);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    /**
     * Followed-process list and follow or unfollow actions. All of them need a logged-in user.
     */
    public static class processAttention {

        /**
         * 关注流程列表
         *
         * @param nohttpcallback
         */
        public static void listProcessAttention(String title, String pageNo, String pageSize,
                NoHttpCallback<ProcessListResponse> nohttpcallback) {
            // The logged-in check only stops the call when no one is logged in. No user or company
            // id from App.EASEUSER is added to this request.
            if (App.EASEUSER == null) return;
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            // TextUtils.isEmpty treats both null and "" as empty. Without a title, the title
            // parameter is left out entirely rather than sent blank.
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
            // Only processId is sent. Calling it twice for the same process sends two identical
            // requests, and what the second one does is up to the server.
            if (App.EASEUSER == null) return;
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
            // Same parameters as attentionProcess. Only the request that AutoUrlBeanRequest.create
            // builds from the response class separates the two calls.
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("processId", processId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttpcallback));
        }


    }

    /**
     * Process list, detail and action calls. All except checkQrcode stop silently when no user is
     * logged in.
     */
    public static class process {

        public static void backFlowForWeb(String processId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", processId);
            // The creator id is always the logged-in user, never an argument.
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
            Request<ProcessSortListResponse> request = AutoUrlBeanRequest.create(ProcessSortListResponse.class);
            // createid and companyid always come from App.EASEUSER, so one user cannot search on
            // another user's behalf through this method.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("pageNo", pageNo);
            // The page size is fixed at 20 here, whatever the caller wants. Callers that detect
            // the last page by counting rows must compare against 20.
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
         * @param id       公司id
         * @param level    创建人id
         * @param pagerNo  页数
         * @param tag      标题
         * @param level2   部门id
         * @param callback
         */
        public static void getRelatedToMeProcessList(String id, String level, int pagerNo, String tag, String level2,
                NoHttpCallback<ProcessSortListResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<ProcessSortListResponse> request = AutoUrlBeanRequest.create(ProcessSortListResponse.class);
            request.add("companyid", id);
            // The parameter names do not match the doc tags. level is sent as createid, level2 as
            // topdeptid, tag as title and id as companyid. Callers must pass values in that
            // positional order.
            request.add("createid", level);
            request.add("pageNo", pagerNo);
            request.add("pageSize", 20);
            request.add("title", tag);
            request.add("topdeptid", level2);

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
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            if (!TextUtils.isEmpty(title)) {

                request.add("title", title);
            }
            // The title is optional, but company, creator and paging are always sent. pageSize is
            // taken as given, with no upper bound applied here.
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
            // The guard needs a logged-in user, yet companyid and createid come from the arguments
            // rather than from App.EASEUSER.
            if (App.EASEUSER == null) return;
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
            Request<ProcessListResponse> request = AutoUrlBeanRequest.create(ProcessListResponse.class);
            if (!TextUtils.isEmpty(title)) {
                request.add("title", title);
            }
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());
            // Paging values are passed as strings exactly as received. Formatting them as numbers
            // is the caller's job.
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

            // There is no logged-in check. The caller decides who is checked by passing result,
            // which goes out as createid.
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
            Request<ProcessDetailResponse> request = AutoUrlBeanRequest.create(ProcessDetailResponse.class);
            request.add("id", id);
            // Always true, so every detail response carries the sign-off list.
            request.add("isNeedToCheckList", true); // 需要流程签核列表
            CallServer.getInstance().add(request, new CallbackResponseListener<>(nohttplistener));
        }


        /**
         * 获取流程列表搜索推荐
         * @param callback
         */
        public static void getSearchCommend(NoHttpCallback<ProcessSearchRecommendResponse> callback) {
            if (App.EASEUSER == null) return;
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the process id is sent. The logged-in check guards the call, but no user id
            // from App.EASEUSER is added.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

    }


}
