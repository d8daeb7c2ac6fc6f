package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.bean.Annex;
import com.quadebex.mtym.model.bean.FirstCreateDeptData;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DepartAndUserResponse;
import com.quadebex.mtym.model.response.DepartmentListResponse;
import com.quadebex.mtym.model.response.DynamicCommentResponse;
import com.quadebex.mtym.model.response.NoticeAtmeResponse;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.model.response.UserListResponse;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.notice.bean.response.DepartResponse;
import com.quadebex.mtym.module.notice.bean.response.NoticeClassResponse;
import com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call below returns at once when App.EASEUSER is null. It then sends nothing and never
 * invokes the callback, so a caller waiting on the callback gets no success or failure. Each call
 * wraps its callback in a new CallbackResponseListener and passes the request to the shared
 * CallServer instance.
 */
public class NetApi {

    public static class dept {
        public static void getCompanyDepts(NoHttpCallback<DepartmentListResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<DepartmentListResponse> request = AutoUrlBeanRequest.create(DepartmentListResponse.class);
            // The company id always comes from the logged-in user, not from a caller argument.
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void addG(String deptnames, NoHttpCallback<DepartmentListResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<DepartmentListResponse> request = AutoUrlBeanRequest.create(DepartmentListResponse.class);
            request.add("deptnames",deptnames);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getSubDeptAndMemberUser(String id, String memo, NoHttpCallback<DepartAndUserResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<DepartAndUserResponse> request = AutoUrlBeanRequest.create(DepartAndUserResponse.class);
            // App.EASEUSER only gates this call; none of its fields are sent. id and memo come
            // from the caller.
            request.add("id", id);
            request.add("memo", memo);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * @param depts 自己用户关联的部门
         **/
        public static void firstCreateDept(ArrayList<FirstCreateDeptData> depts, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            // This POST sends its data as a raw JSON body rather than form parameters, and the
            // header declares that body as UTF-8 JSON. The body is a JSON array of the dept
            // entries: an empty list sends [], and depts must not be null because addAll is called
            // on it directly.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONArray array = new JSONArray();
            array.addAll(depts);
            request.setDefineRequestBodyForJson(array.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void getSubDept(String id,  NoHttpCallback<DepartResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<DepartResponse> request = AutoUrlBeanRequest.create(DepartResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getTopDept(NoHttpCallback<StringDataResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            // The current user's deptid is sent under the key "id".
            request.add("id", App.EASEUSER.getDeptid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


    }

    public static class notice {
        /**
         * 获取整个公司的有多少公告
         **/
        public static void getcheckNoticeCount( NoHttpCallback<StringDataResponse> callback) {
            // Despite the note above, the only parameter sent is the current user's id as
            // "createid". No company id goes with it.
            if (App.EASEUSER == null) return;
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        /**
         * 获取整个公司的公告
         **/
        public static void getcheckNoticeList(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            // The parameters are exactly those of getMyNoticeList: createid, start and count.
            // Nothing sent here separates the company-wide list from the user's own.
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            // start and count are passed through without checks. Negative or zero values reach the
            // server unchanged.
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取本人的公告
         **/
        public static void getMyNoticeList(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getUsersendNotice(int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * This is the POST/JSON variant, with the current user as "createid". searchNoticeByTitle
         * sends the same search as query parameters, with the user as "userid".
         */
        public static void searchNoticeByTitleAndUserid(String title, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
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
            Request<NoticeDetailResponse> request = AutoUrlBeanRequest.create(NoticeDetailResponse.class);
            // The current user's id goes with the notice id.
            request.add("id", id);
            // This call and getUsersendNotice both send the user as "userid", while the notice
            // list queries above send it as "createid".
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void atMeNotice(int start, int count, NoHttpCallback<NoticeAtmeResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeAtmeResponse> request = AutoUrlBeanRequest.create(NoticeAtmeResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void markNoticeDel(String noticeid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The dotted keys "noticedel.userid" and "noticedel.noticeid" are sent literally.
            // Renaming them to plain "userid"/"noticeid" changes what the server receives.
            request.add("noticedel.userid", App.EASEUSER.getUserid());
            request.add("noticedel.noticeid", noticeid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void atMeNoticeDel(String commentid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the comment id is sent. No user id goes with this delete.
            request.add("commentat.id", commentid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void searchNoticeByTitle(String title, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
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
            // noticeNotReadList, countSendPerson and noticeReadedList send the same three fields
            // (id, start, count) and parse the same UserListResponse type.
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
            Request<UserListResponse> request = AutoUrlBeanRequest.create(UserListResponse.class);
            request.add("id", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * This uses the NoticeDetailResponse from model.response. noticeDetail uses the imported
         * one from module.notice. The full name keeps the two apart, and swapping them changes
         * which class the response is parsed into.
         */
        public static void noticeReadernumAndAllnum(String id, NoHttpCallback<com.quadebex.mtym.model.response.NoticeDetailResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<com.quadebex.mtym.model.response.NoticeDetailResponse> request = AutoUrlBeanRequest.create(com.quadebex.mtym.model.response.NoticeDetailResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void saveNotice(String title, String content, String inscription, String inscriptiontime,
                                      int alluser, String groupids, String usersids, String myPersonalGroupids,
                                      List<Attachment> annexs, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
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
            // groupids, userids and mygroupids are put unconditionally here, even when null or
            // empty. saveNoticev2 omits them instead. Keep that difference in mind when moving
            // callers between the two.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");// 设置编码
            JSONObject params = new JSONObject();// 创建参数对象
            params.put("companyid", App.EASEUSER.getCompanyid());
            params.put("createid", App.EASEUSER.getUserid());
            params.put("alluser",alluser);
            // Unlike saveNotice, the three recipient keys are left out of the body entirely when
            // null or empty. alluser is always sent. With groupids "3,5" and usersids "", the body
            // has "groupids" but no "userids" key.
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
            // The status argument is sent under the key "warningtypelevel", not "status".
            params.put("warningtypelevel", status);
            params.put("noticeAnnexs", annexs);
            request.setDefineRequestBodyForJson(params.toString());
            // This logs the full JSON body, including title, content and recipient ids, under the
            // tag shown.
            Log.i("发送通知", "BodyForJson "+ params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


          //删除发送的通知（公告）
          public static void deletSendNotice(String noticeid,  NoHttpCallback<BaseResponse> callback) {
              if (App.EASEUSER == null) return;
              Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
              // The notice to delete is sent under the plain key "id".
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
            // Unlike saveNotice, this body carries "processid" and no "inscription" or "insctime".
            // The attachments here are Annex objects, not Attachment.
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
            // The attachment list is put into the JSON object as is and serialized with the rest
            // by toString below. A null list is put as null.
            params.put("noticeAnnexs", annexs);
            request.setDefineRequestBodyForJson(params.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void getNoticeListByType(String id, int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            // The id argument is sent as "typeid", along with the company and user of the
            // logged-in account.
            request.add("typeid", id);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void getPageTypeList(NoHttpCallback<NoticeClassResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeClassResponse> request = AutoUrlBeanRequest.create(NoticeClassResponse.class);
            // Only company and user ids are sent. The type list needs no caller input.
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void listNotReadNotice(String warningtype, int start, int count, NoHttpCallback<NoticeSystemResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<NoticeSystemResponse> request = AutoUrlBeanRequest.create(NoticeSystemResponse.class);
            // The warningtype filter is sent under the key "title", and only when non-empty. With
            // null or "" the list is unfiltered, while start and count are always sent.
            if (!TextUtils.isEmpty(warningtype))
                request.add("title", warningtype);
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
        public static void clearNotReadNotice(String warningtype, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The warningtype argument is sent as "noticeids". Whatever the caller passes must be
            // in the form the server expects for notice ids.
            request.add("noticeids", warningtype);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class noticeApply {
        public static void apply(String noticeid, int status, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("applyuserid", App.EASEUSER.getUserid());
            request.add("noticeid", noticeid);
            // status is sent as the raw int given. No range is enforced here.
            request.add("status", status);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class attention {
        /**
         * attentionPerson and cancelAttention send identical fields (createid = current user,
         * relid). The request itself carries nothing that tells follow from unfollow.
         */
        public static void attentionPerson(String relid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("relid", relid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelAttention(String relid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("relid", relid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

    public static class dycollect {
        /**
         * collectDynamic and cancelcollect send identical fields. Only the endpoint the request is
         * built for can tell them apart.
         */
        public static void collectDynamic(String dynamicid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("dynamicid", dynamicid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelcollect(String dynamicid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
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
            // An empty commenttopascommentid becomes "0" first, so isreply is never empty. With
            // parcommentid "12": commenttopascommentid "34" sends isreply "34", and "" or null
            // sends "0". With parcommentid empty, isreply is "0" whatever was passed.
            if (TextUtils.isEmpty(commenttopascommentid)) commenttopascommentid = "0";
            // isreply is "0" whenever there is no parent comment
            String isreply = TextUtils.isEmpty(parcommentid) ? "0" : commenttopascommentid;
            // A null userids is replaced by "" so the "ids" field always carries a string.
            // parcommentid gets no such default and is added as "topparid" exactly as given.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The current user is sent as "createid" alongside the comment id and its dynamic id.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", id);
            request.add("dynamicid", dynamicid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callBack));
        }
    }

    public static class dypraise {
        /**
         * praiseDynamic and cancelPraiseDynamic send the same dynamicid and createid pair.
         */
        public static void praiseDynamic(String dynamicId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("dynamicid", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelPraiseDynamic(String dynamicId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) return;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("dynamicid", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }

}
