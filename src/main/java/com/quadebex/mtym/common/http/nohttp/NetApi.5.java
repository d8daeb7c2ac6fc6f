package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.bean.AppVersionResponse;
import com.quadebex.mtym.model.bean.HuodexiaoxitixingshezhiSM;
import com.quadebex.mtym.model.response.BaseResponse;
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
import com.quadebex.mtym.module.notice.bean.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points for the server calls, grouped by feature in nested classes. Nearly every
 * method returns without sending anything, and without ever calling the callback, when
 * App.EASEUSER is null. A caller waiting on the callback therefore gets no answer when nobody is
 * logged in. Each method builds a request, fills its parameters and hands it to the shared
 * CallServer instance. The result reaches the callback through CallbackResponseListener.
 */
public class NetApi {

    public static class setting {

        /**
         * Works with no logged-in user: this call neither checks nor reads App.EASEUSER.
         */
        public static void updateVersion(NoHttpCallback<AppVersionResponse> callback){
            Request<AppVersionResponse> request = AutoUrlBeanRequest.create(AppVersionResponse.class);
            request.add("version.platform","2");
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * Form-parameter variant with dotted keys. The feedback is always filed under the
         * logged-in user's id.
         */
        public static void createFeedback(String content,NoHttpCallback<YijianfankuiDM> callback){
            if (App.EASEUSER == null) {
                return;
            }
            Request<YijianfankuiDM> request = AutoUrlBeanRequest.create(YijianfankuiDM.class);
            request.add("feedback.userid",App.EASEUSER.getUserid());
            request.add("feedback.content",content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createFeedbackForNew(String content, String categoryid, String version, String devicetypeid, ArrayList<String> imageurllist,NoHttpCallback<YijianfankuiDM> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // Sent as a POST with a JSON body instead of form parameters. The keys are therefore
            // plain names like userid, not the dotted feedback.* keys used by createFeedback.
            // categoryid goes out as type and devicetypeid as devicename.
            Request<YijianfankuiDM> request = AutoUrlBeanRequest.createPOST(YijianfankuiDM.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",App.EASEUSER.getUserid());
            jsonObject.put("content",content);
            jsonObject.put("type",categoryid);
            jsonObject.put("version",version);
            jsonObject.put("devicename",devicetypeid);
            // fastjson writes the list as a JSON array. With its default settings, a null value
            // here or in any other field is left out of the body rather than written as null.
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
            // start and count page through the list. Only the type id and paging values are sent,
            // with no user id.
            if (App.EASEUSER == null) {
                return;
            }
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
            Request<InformationDetailsResponse> request = AutoUrlBeanRequest.create(InformationDetailsResponse.class);
            request.add("id", infoid);
            // Sends the logged-in user's id as createid along with the item id.
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void getCollectInfoList(int start, int count, NoHttpCallback<InfoByTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<InfoByTypeResponse> request = AutoUrlBeanRequest.create(InfoByTypeResponse.class);
            // Lists the logged-in user's collected items, paged by start and count.
            request.add("infoCollect.userid", App.EASEUSER.getUserid());
            request.add("infoCollect.start", start);
            request.add("infoCollect.count", count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getNewInfoList(int start, int count, NoHttpCallback<InfoByTypeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<InfoByTypeResponse> request = AutoUrlBeanRequest.create(InfoByTypeResponse.class);
            // Unlike the other list calls, the paging keys carry no prefix here.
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
            // A null or empty isReply becomes "0". Any other text passes through unchanged, with
            // no check that it is "0" or "1".
            isReply=TextUtils.isEmpty(isReply)?"0":isReply;
            // Whenever topParId is null or empty, this overrides the line above and sends isreply
            // as "0", even if the caller passed "1". Example: isReply "1" with topParId "" gives
            // "0"; isReply null with topParId "42" gives "0"; isReply "1" with topParId "42" keeps
            // "1".
            isReply=TextUtils.isEmpty(topParId)?"0":isReply;
            // Only ids is defaulted: null becomes "", so the parameter is still sent. content,
            // infoId and topParId go out exactly as given.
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
            Request<InfoCommentListResponse> request = AutoUrlBeanRequest.create(InfoCommentListResponse.class);
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }


        public static void del(String id,NoHttpCallback<BaseResponse> callback){
            if (App.EASEUSER == null) {
                return;
            }
            // The delete is sent on behalf of the logged-in user, whose id goes out as createid.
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
            // createName is passed through as given. The praising user's id always comes from the
            // login.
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
            // The collect and cancel calls send the same two keys, the logged-in user's id and the
            // item id.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("infoid", infoId);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void cancelcollect(String infoId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // companyid always comes from the logged-in user, but createid comes from the caller,
            // so it need not be the current user.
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
            // This shared list sends the logged-in user's id as userid. privateList instead takes
            // the owner id from the caller as createid, and publicList sends no user id at all.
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
            // Only the ids and the result are sent. App.EASEUSER is used here for the login check
            // alone.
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
            isReply=TextUtils.isEmpty(isReply)?"0":isReply;
            // Same rule as the info comment call: an empty topParId forces isreply to "0" whatever
            // the caller passed, and isReply "1" survives only when topParId is non-empty.
            isReply=TextUtils.isEmpty(topParId)?"0":isReply;
            // A null ids becomes "" so the key is always present. The other arguments are sent as
            // given.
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
            // The createId argument is sent as msgoptionid and value as status.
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
            // Precondition: a user must be logged in. This method reads App.EASEUSER directly, so
            // a null user throws NullPointerException here and the callback is never reached.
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
            // Sends only the mail address and password. No user id is attached.
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("mail", mail);
            request.add("pwd", password);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMailUnreadNum(NoHttpCallback<GetMailUnreadCountResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<GetMailUnreadCountResponse> request = AutoUrlBeanRequest.create(GetMailUnreadCountResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMailInfo(NoHttpCallback<MailInfoBaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<MailInfoBaseResponse> request = AutoUrlBeanRequest.create(MailInfoBaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void saveMailInfo(String mail, String pwd, String domainmail, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Ties the mail account to the logged-in user through userid. The domainmail argument
            // goes out as domain.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the logged-in user's id is sent, so the request carries no other choice of what
            // to remove.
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
            // POST with a JSON body. createid comes from the argument, while companyid is always
            // taken from the logged-in user.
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
            // fastjson turns each Attachment into a JSON object from its bean properties, inside
            // the annexlist array.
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
            Request<MySeetingListResponse> request = AutoUrlBeanRequest.create(MySeetingListResponse.class);
            // Paged by start and count for the logged-in user, sent as createid.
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
            // companyid comes from the argument here, whereas approveMeetingOrder always uses the
            // logged-in user's company.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The approver is always the logged-in user, sent as createid together with that
            // user's companyid.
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
            Request<DaiQueRenResponse> request = AutoUrlBeanRequest.create(DaiQueRenResponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("companyid", companyId);
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /**
         * No paging here: only the logged-in user's id is sent.
         */
        public static void mySubmitMeetingOrder(NoHttpCallback<MySeetingListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<MySeetingListResponse> request = AutoUrlBeanRequest.create(MySeetingListResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void cancleMeetingOrder(String id,String reason,NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            // The reason text is sent under the key cause.
            request.add("cause",reason);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getCurrentTime(NoHttpCallback<CurrenttimeResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Sends no parameters. The login check alone decides whether the request goes out.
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
            // Filters by room id only. No user or company id is sent.
            Request<DaiQueRenResponse> request = AutoUrlBeanRequest.create(DaiQueRenResponse.class);
            request.add("roomid",id);
            request.add("start",start);
            request.add("count",count);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }


}
