package com.quadebex.mtym.common.http.nohttp;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.SearchMeetingResponse;
import com.quadebex.mtym.model.response.SearchResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.model.response.SupervisionDetailResponse;
import com.quadebex.mtym.model.response.UserListCountResponse;
import com.quadebex.mtym.module.knowledge.bean.response.FileEntityResponse;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.supervise.bean.QuestionCategoryResponse;
import com.quadebex.mtym.module.supervise.bean.SingleCommentResponse;
import com.quadebex.mtym.module.supervise.bean.SuperviseResponse;
import com.quadebex.mtym.module.supervise.bean.SupervisionCommentsResponse;
import java.util.List;

// Nested groups of static request helpers for supervision, supervision comments, supervision flow,
// supervision types, personal and company files, and meeting rooms. Each helper builds a request and sends it.
public class NetApi{

    /**
     * Supervision lists and searches. The list helpers take string start and count values that are
     * passed through unchanged.
     */
    public static class supervision {
        public static void submitToMeSupervision(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            // Every helper in this file returns without sending anything when no user is signed
            // in, and the listener is never called. Callers that show progress before calling must
            // not rely on a callback to clear it.
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // The signed-in user is sent as the creator, so the list is scoped to this user. The
            // parameters match mySubmitSupervisions exactly.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);
            // The request is queued, and the listener runs when the response arrives, not before
            // this method returns.
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        /**
         * Sends the same parameters as hasdistributeSupervisions. The two differ only in the
         * request that AutoUrlBeanRequest builds.
         */
        public static void hasNotdistributeSupervisions(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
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
            // JSON body requests use createPOST and set the content type before the body. The
            // other helpers use create and send form-style parameters.
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("title", title);
            json.put("content", content);
            json.put("isanonymous", isAnonymous);
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            // fastjson serializes the attachment list when toString runs below, so changes made to
            // the list after this call still appear in the body. A null list is left out of the
            // body by fastjson's default settings.
            json.put("annexs", annexs);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void distributeSupervisionExt(String id, String chargeUserId, String content, String typeId, String supervisionUserId, List<Attachment> annexs, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            // The signed-in user is sent as "updateid", not "createid". Unlike startSupervision,
            // no company id is sent.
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

        /**
         * Searches by company, not by user. Other search helpers use the same keyword parameter
         * but a different scope key.
         */
        public static void searchSupervision(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));

        }

        /**
         * Sends the same parameters as searchmySubmitSupervisions.
         */
        public static void searchsubmitToMeSupervision(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchmySubmitSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchhasdistributeSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void searchhasNotdistributeSupervisions(String content, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void mySupervisionsList(String start, String count, NoHttpCallback<SuperviseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // Filters by the supervising user rather than by the creator, and also limits results
            // to the user's company.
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    /**
     * Creating, listing and deleting comments on a supervision.
     */
    public static class supervisionComment {
        /**
         * Comments go as request parameters, not as a JSON body. Flags such as isReply and
         * isAnonymous pass through as strings without being checked.
         */
        public static void commentSupervision(String content, String supervisionId, String isReply, String topParId, String ids, String isAnonymous, NoHttpCallback<SingleCommentResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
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

        /**
         * Only the comment id is sent. The signed-in user is checked but not included in the
         * request.
         */
        public static void commentReplyList(String id, NoHttpCallback<SupervisionCommentsResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SupervisionCommentsResponse> request = AutoUrlBeanRequest.create(SupervisionCommentsResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void delComment(String id, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }


    }
    /**
     * Loading supervision detail, adding a flow step and deleting a supervision.
     */
    public static class supervisionFlow {
        public static void getSupervisionDetail(String createId, String supervisionId, boolean canRedo,NoHttpCallback<SupervisionDetailResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }

            Request<SupervisionDetailResponse> request = AutoUrlBeanRequest.create(SupervisionDetailResponse.class);
            // The caller passes createId, so the detail can be requested for any creator, not only
            // the signed-in user.
            request.add("createid", createId);
            // The supervision id goes out under "Supervisionid" with a capital S, unlike the
            // lowercase "supervisionid" used elsewhere. Keep the exact spelling.
            request.add("Supervisionid", supervisionId);
            // canRedo is sent as an integer under the key "id": true sends id=1 and false sends
            // id=0. The supervision itself is identified by the parameter above, not by this key.
            request.add("id", canRedo?1:0);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        /**
         * actionCode passes through unchanged. This method does not check which codes are valid.
         */
        public static void createSupervisionStep(String content, String supervisionId, String actionCode, List<Attachment> annexs, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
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

        /**
         * The signed-in user is checked but not sent. Only the supervision id identifies what to
         * delete.
         */
        public static void delSupervision(String supervisionId, NoHttpCallback<BaseResponse> listener) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("supervisionid", supervisionId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }

    /**
     * Supervision type lists and supervisions filtered by type.
     */
    public static class supervisionType{
        /**
         * Sends the same company-only parameters as getBaskTypeList.
         */
        public static void getTypeList(NoHttpCallback<QuestionCategoryResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void getBaskTypeList(NoHttpCallback<QuestionCategoryResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }

        public static void getSupervisionListByType(String typeId, String start, String count,NoHttpCallback<SuperviseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            // The type id goes out under the generic key "id".
            request.add("id",typeId);
            request.add("start",start);
            request.add("count",count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }

    /**
     * The personal file tree, addressed by parent folder id.
     */
    public static class indFilecatalog{
        /**
         * Personal file searches are scoped by company id and parent folder. No user id is sent.
         */
        public static void searchPersonalFileList(String id, String content, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",id);
            // The search text uses the camel-case key "searchParam", unlike the lowercase keys
            // around it.
            request.add("searchParam",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void getPersonalFileList(String id, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        /**
         * type passes through unchanged, and it is also sent by createPersonalFolder.
         */
        public static void createPersonalFile(String parentId, String type, List<Attachment> files, NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("createid", App.EASEUSER.getUserid());
            json.put("parentid", parentId);
            json.put("type", type);
            // Attachments go under "files" here, while the supervision helpers use "annexs".
            json.put("files", files);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void createPersonalFolder(String parentId, String type, String name, NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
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
            // Renaming uses form parameters, while create, move and delete send a JSON body.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("id",id);
            // The same new name is sent under both "name" and "filename". Keep both keys in sync.
            request.add("name",name);
            request.add("filename",name);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void removePersonalFileOrFolder(String id, String targetId,NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("id",id);
            // The destination folder id is sent under "removeTarget".
            json.put("removeTarget", targetId);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void deletePersonalFileOrFolder(String id,NoHttpCallback<BaseResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            json.put("companyid", App.EASEUSER.getCompanyid());
            json.put("id",id);
            request.setDefineRequestBodyForJson(json.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    /**
     * Detail lookup for a single company file.
     */
    public static class filedetail {
        public static void getCompanyFileDetail(String fileCatalogId, NoHttpCallback<FileEntityResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<FileEntityResponse> request = AutoUrlBeanRequest.create(FileEntityResponse.class);
            // Company file detail is requested per user id, not per company id.
            request.add("userid",App.EASEUSER.getUserid());
            request.add("filecatalogid",fileCatalogId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    /**
     * Company file lists, searches and read-status counts.
     */
    public static class filecatalog {
        public static void getCompanyFileList(String parentId,NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",parentId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void searchCompanyFileList(String parentId, String content, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("parentid",parentId);
            request.add("searchParam",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        /**
         * Paging here uses int page number and size, not the string start and count used by the
         * supervision lists. No user or company id is sent, even though a signed-in user is still
         * required.
         */
        public static void getMyCompanyFileList(int pageNo, int pageSize, NoHttpCallback<KnowledgeResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<KnowledgeResponse> request = AutoUrlBeanRequest.create(KnowledgeResponse.class);
            request.add("pageNo",pageNo);
            request.add("pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void getTotalCountAndReadedCount(String id, NoHttpCallback<StringDataResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<StringDataResponse> request = AutoUrlBeanRequest.create(StringDataResponse.class);
            request.add("id",id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        public static void fileReadedList(String id, int pageNo, int pageSize, NoHttpCallback<UserListCountResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserListCountResponse> request = AutoUrlBeanRequest.create(UserListCountResponse.class);
            // Keys carry the "filereadlog." prefix, and fileNotReadedList sends the same three
            // keys.
            request.add("filereadlog.filecatalogid",id);
            request.add("filereadlog.pageNo",pageNo);
            request.add("filereadlog.pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
        /**
         * Sends the same parameters as fileReadedList, so only the request that AutoUrlBeanRequest
         * builds tells read and unread apart.
         */
        public static void fileNotReadedList(String id, int pageNo, int pageSize, NoHttpCallback<UserListCountResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserListCountResponse> request = AutoUrlBeanRequest.create(UserListCountResponse.class);
            request.add("filereadlog.filecatalogid",id);
            request.add("filereadlog.pageNo",pageNo);
            request.add("filereadlog.pageSize",pageSize);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }
    }
    /**
     * Meeting room availability and list requests.
     */
    public static class meetingroom {
        public static void getFreeMeetingRoom(String start,String end, NoHttpCallback<SearchMeetingResponse> listener){
            if (App.EASEUSER == null) {
                return;
            }
            Request<SearchMeetingResponse> request = AutoUrlBeanRequest.createPOST(SearchMeetingResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject json = new JSONObject();
            // The window start goes under "createtime" and the end under "updatetime". Both
            // strings pass through without parsing or ordering checks.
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
            Request<SearchResponse> request = AutoUrlBeanRequest.create(SearchResponse.class);
            // The signed-in user goes under "createuserid", unlike "createid" in the other list
            // helpers.
            request.add("createuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(listener));
        }


    }
}
