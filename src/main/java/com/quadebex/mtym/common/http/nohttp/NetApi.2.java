package com.quadebex.mtym.common.http.nohttp;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.response.BaseResponse;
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

/**
 * Server calls grouped by feature into static nested classes. Every method follows the same steps:
 * check for a logged-in user, build a request typed to the callback's response class, add the
 * parameters, and queue it on CallServer. Nothing is returned.
 */
public class NetApi {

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
            // When App.EASEUSER is null, the method returns without queuing a request and without
            // ever calling the callback. Callers therefore cannot rely on a success or failure
            // callback arriving while nobody is logged in. Every method in this class repeats this
            // guard. Keep it in new methods, since many of them read the user id or company id
            // from App.EASEUSER right after.
            if (App.EASEUSER == null) return;
            // Request is used as a raw type, so the compiler does not check that the class passed
            // here matches the callback's type parameter. Keep ProcessDiscussCommentResponse and
            // NoHttpCallback<ProcessDiscussCommentResponse> in step by hand, here and in every
            // other method.
            Request request = AutoUrlBeanRequest.createPOST(ProcessDiscussCommentResponse.class);
            request.add("discussId", discussId);
            request.add("content", content);
            request.add("targetUserid", targetUserid);
            request.add("targetUserName", targetUserName);
            // The request is only queued on the shared CallServer instance. This method returns
            // before any reply, and the result reaches the caller solely through the wrapped
            // callback.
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
            Request request = AutoUrlBeanRequest.createPOST(ProcessDiscussResponse.class);
            request.add("pageNo", pageNo);
            request.add("pageSize", pageSize);
            // The form key is the lowercase "processid", while the other keys in these discuss
            // calls are camelCase. Renaming it to match the parameter would send the value under a
            // different field name.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("processid", processId);
            request.add("content", content);
            request.add("showType", showType);
            request.add("authUserids", authUserids);
            // These form keys differ from the parameter names: picUrl is sent as "picture" and
            // soudUrl as "sound".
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
            // Builds exactly the same request as monitor.getMonitorAccount: the same response type
            // and the single companyid parameter.
            Request request = AutoUrlBeanRequest.create(GetMonitorAccountResponse.class);
            // The company id is read from the logged-in user, not passed in, so this request
            // always refers to the current user's company.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.add("devid", deviceid);
            request.add("devname", deviceName);
            request.add("devpath", devicePath);
            request.add("passid", passId);
            request.add("passname", passName);
            // The user id comes from App.EASEUSER rather than from a parameter, so a monitor is
            // always collected for the current user. cancelCollectMonitor does the same.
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
            // Unlike collectMonitor and cancelCollectMonitor, this call adds no userid parameter;
            // only the start/count window is sent.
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
            Request request = AutoUrlBeanRequest.createPOST(DssAttentionResponse.class);
            // Here page and pageSize are ints sent as "pageNo" and "pageSize". The monitorCollect
            // paging instead takes Strings named start and count.
            request.add("pageNo", page);
            request.add("pageSize", pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void collectMonitor(String monitorId, String monitorName, String monitorPath, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // The monitor id is sent under the key "cameraIndexCode". cancelCollectMonitor below
            // uses the same key, so both calls must be given the same id for the same monitor.
            request.add("cameraIndexCode", monitorId);
            request.add("monitorName", monitorName);
            request.add("monitorPath", monitorPath);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void cancelCollectMonitor(String monitorId,  NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This cancel is built with createPOST, whereas monitorCollect.cancelCollectMonitor
            // uses create.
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
            // Sends the same two fields, id and sort, as monitorCollect.sortCollectMonitor.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // The Content-Type header goes with the JSON body set below via
            // setDefineRequestBodyForJson. The fields are put into that JSON object instead of
            // being added with request.add, so both steps are needed together.
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            // createid is always the logged-in user, so a comment can only be posted as the
            // current user.
            object.put("createid", App.EASEUSER.getUserid());
            object.put("content", content);
            object.put("policyid", policyid);
            object.put("topparid", topparid);
            object.put("users", users);
            // Under fastjson's default serialization, keys whose value is null are left out of the
            // body rather than sent as null. For example, a top-level comment with topparid and
            // users both null produces a body holding only createid, content and policyid.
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
            Request request = AutoUrlBeanRequest.create(PolicyCommentResponse.class);
            // Replies are looked up by topparid, the id of the top-level comment, not by policyid.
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
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            // The current user's id is sent under "users" here, while the other policy list calls
            // send it as "createid".
            request.add("users", App.EASEUSER.getUserid());
            request.add("depts", depts);
            // start and count are ints in this method, while the other policy list calls take them
            // as Strings.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            // The parameter names do not match the JSON keys: title goes out as "urltitle",
            // content as "urlcontent", linkUrl as "urllink", image as "urlimg", and text as
            // "content". Swapping content and text at a call site would send the page body as the
            // post text and the post text as the page body.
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
            // The reply is parsed as PolicyDetailResponse, not BaseResponse, even though this call
            // distributes a policy rather than reading one.
            Request request = AutoUrlBeanRequest.createPOST(PolicyDetailResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("depts", depts);
            object.put("users", users);
            // visual is sent under the key "visualrange"; the accepted values are listed in the
            // method comment. publishid is always the logged-in user, so a policy can only be
            // distributed as the current user.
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
            // No parameters are added at all, not even the user id.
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
            Request request = AutoUrlBeanRequest.create(PolicyResponse.class);
            // Sends the same four fields with the same response type as getPublishNoDistributeList
            // and getPublishCollectList, so nothing in the parameters tells these calls apart.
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
            Request request = AutoUrlBeanRequest.create(PolicyDetailResponse.class);
            request.add("id", id);
            // Reading a policy also sends the current user as createid, together with the policy
            // id.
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
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            // operate is sent under the key "condition". policyCollection sends the same three
            // fields: id, createid and condition.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            object.put("notebookid", notebookid);
            object.put("title", title);
            object.put("content", content);
            // sounds is serialized by fastjson as a JSON array of NotepadNewFileSounds objects. An
            // empty list goes out as [], and a null list is dropped from the body entirely.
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
            Request request = AutoUrlBeanRequest.create(BaseResponse.class);
            // ids is a single string that may hold several note ids, and it is passed through
            // unchanged. The caller must already have joined the ids in the form the server
            // expects; moveNote treats its ids the same way.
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
            Request request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject object = new JSONObject();
            // The update identifies the note by the key "id" and sends no notebookid. Moving a
            // note to another notebook goes through moveNote instead.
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
            // Unlike the other list calls, the notebook list sends its paging as a JSON body.
            // Because start and count are Strings, they serialize as JSON strings, e.g.
            // {"start":"0","count":"20"}.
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
            // Unlike geteNoteBooks, creating a notebook sends its fields as form parameters
            // through create, not as a JSON body.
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
            Request request = AutoUrlBeanRequest.create(GeteNoteBooksResponse.class);
            request.add("notebookname", notebookname);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    
}
