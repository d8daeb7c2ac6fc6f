package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.bean.Label;
import com.quadebex.mtym.model.bean.LabelUrl;
import com.quadebex.mtym.model.response.AnnotationInfoResponse;
import com.quadebex.mtym.model.response.AuditDetailResponse;
import com.quadebex.mtym.model.response.BaseResponse;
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

/**
 * Groups the request builders by feature in static nested classes. Each method builds one request,
 * fills in the current user's ids where the server expects them, and queues it on CallServer with
 * the callback wrapped in CallbackResponseListener. Nothing is returned, so results arrive only
 * through the callback.
 */
public class NetApi {

    /** 历史聊天记录 */
    public static class hxMessage {
        /** 根据条件查询历史聊天记录 */
        public static void getHxMessageRecord(String chatType, String pageNo, String pageSize, String messageto, String messagefrom
                , String startTime, String endTime, String eventType, NoHttpCallback<HxMessgaRecordResponse> callback) {
            // With no logged-in user the method returns at once and the callback is never invoked,
            // so a caller must not wait on it. The methods below that check App.EASEUSER behave
            // the same way.
            if (App.EASEUSER == null) {
                return;
            }
            // st and et start as the raw arguments, so an empty or null time is sent as it came,
            // without padding.
            String st = startTime;
            String et = endTime;
            if (!TextUtils.isEmpty(startTime)) {
                // A non-empty start date is trimmed and given the first second of the day, so a
                // date D becomes "D 00:00:00" and the range covers the whole start day.
                st = (startTime.trim() + " 00:00:00");
            }
            if (!TextUtils.isEmpty(endTime)) {
                // A non-empty end date gets the last second of the day, "D 23:59:59", so messages
                // sent on the end day are included.
                et = (endTime.trim() + " 23:59:59");
            }
            // Query calls use create() and add form fields one by one. Calls that carry lists or
            // beans use createPOST() with a JSON body instead.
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
        /**
         * Fetches the bulletins under id, paged by start and count. createid is read from
         * App.EASEUSER here.
         */
        public static void getBulletins(String id, String isleaf, String start, String count,
                                        NoHttpCallback<ReportResponse> callback) {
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
            Request<ReportResponse> request = AutoUrlBeanRequest.create(ReportResponse.class);
            request.add("id", id);
            request.add("name", name);
            // createid always comes from the current user, never from the caller.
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
            Request<LabelListResponse> request = AutoUrlBeanRequest.create(LabelListResponse.class);

            // companyid limits the list to the current user's company. pageNo and pageSize are
            // passed as given, with no range check.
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
            Request<LabelListResponse> request = AutoUrlBeanRequest.create(LabelListResponse.class);

            // The parameters are the same as in getMyLabelList, so nothing in the request fields
            // tells the two apart.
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
            Request<SaveLabelResponse> request = AutoUrlBeanRequest.createPOST(SaveLabelResponse.class);
            // The header marks the body as JSON. For these POST calls every field goes into the
            // JSON body set below, not through add().
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            // fastjson serializes the Label bean and the list as nested JSON. With its default
            // settings, a key whose value is null is left out of the output.
            param.put("label", label);
            param.put("labelUrlList", labelUrlList);
            // The serialized string becomes the whole request body, so any field not put into
            // param is not sent.
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 保存分享标签记录（分享给用户）参数 : labelid 标签id */
        public static void saveShareLabelToUserRecord(String labelid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("labelid", labelid);
            // userid is the user signed in at call time, not a parameter.
            param.put("userid", App.EASEUSER.getUserid());
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 获取标签详情 */
        public static void getLabelDetail(String id, NoHttpCallback<AnnotationInfoResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // The user check gates the call, but only id is sent.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("labelid", labelid);
            param.put("hxgroupid", hxgroupid);
            // The JSON key is lowercase "hxgroupname", while the parameter is hxGroupName.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            // executorid is always the logged-in user, so a step is recorded against whoever is
            // signed in.
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            // The JSON key is "informBoss" with a capital B, although the parameter is all
            // lowercase.
            param.put("informBoss", informboss);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            // flowtype is added only for QR-code flows. Otherwise the key is absent from the body,
            // not sent empty.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            // executorid is the current user, as in approveProcessFlow. This call has no
            // informBoss field.
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            // As in approveProcessFlow, flowtype exists only when isqrcode is true.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("processid", processid);
            // Unlike the other flow steps, this one sends form fields, not JSON. executorid is the
            // current user and createid is the user the step is handed to.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("processid", processid);
            // The body matches refuseProcessFlow field for field. Only the request sent tells the
            // two apart.
            param.put("executorid", App.EASEUSER.getUserid());
            param.put("step", step);
            param.put("content", content);
            param.put("signature", signature);
            param.put("processFlowSoundList", processFlowSoundList);
            param.put("processFlowLabelList", processFlowLabelList);
            // flowtype is present only when isqrcode is true.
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
            Request<SingleCommentResponse> request = AutoUrlBeanRequest.create(SingleCommentResponse.class);

            request.add("content", content);
            // Comment fields go as form parameters. createid is always the current user, and
            // isanonymous is passed through as given.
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
            Request<SupervisionCommentsResponse> request = AutoUrlBeanRequest.create(SupervisionCommentsResponse.class);
            // Only the comment id is sent. The user check gates the call but adds no user field.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 删除评论 */
        public static void delComment(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the comment id is sent. No user field goes with the delete request.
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
            Request<AuditDetailResponse> request = AutoUrlBeanRequest.create(AuditDetailResponse.class);
            request.add("createid", createid);
            // The key starts with a capital S, unlike the lowercase "supervisionid" used by the
            // other audit calls. Keep the spelling the server receives.
            request.add("Supervisionid", Supervisionid);
            // The boolean is sent under the key "id" as the number 1 for true and 0 for false.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("content", content);
            param.put("supervisionid", supervisionid);
            param.put("actioncode", actioncode);
            // companyid and createid come from the current user, not from the caller.
            param.put("companyid", App.EASEUSER.getCompanyid());
            param.put("createid", App.EASEUSER.getUserid());
            // The attachment list goes under the key "annexs", as in startAudit and
            // distributeAuditExt.
            param.put("annexs", annexList);
            request.setDefineRequestBodyForJson(param.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 删除审计 */
        public static void delAudit(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The argument named id is sent under the key "supervisionid".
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
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            // Only companyid is sent, so the type list is scoped to the current user's company.
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 问题类型 */
        public static void getBaskTypeList(NoHttpCallback<QuestionCategoryResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<QuestionCategoryResponse> request = AutoUrlBeanRequest.create(QuestionCategoryResponse.class);
            // Sends exactly the same field as getTypeList.
            request.add("companyid", App.EASEUSER.getCompanyid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 根据 类型id 获取审计事由列表 */
        public static void getAuditListByType(String id, String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // companyid comes from the current user. id is the type id, and start and count page
            // the result.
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
            Request<PanDuanResponse> request = AutoUrlBeanRequest.create(PanDuanResponse.class);
            // Only the current user's id is sent. PanDuanResponse carries the answer back through
            // the callback.
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 提交给我的审计 */
        public static void submitToMeAudit(String start, String count, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // The current user goes in createid, the same field mySubmitAudit uses.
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // hasNotdistributeAudit and hasdistributeAudit send identical fields.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            param.put("title", title);
            param.put("content", content);
            param.put("isanonymous", isanonymous);
            // companyid and createid are taken from the current user. chargeUserId is sent under
            // the lowercase key "chargeuserid".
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject param = new JSONObject();
            // The current user is sent as updateid, the one making the assignment. The audit
            // itself is identified by id.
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // Only companyid scopes this search, with no user field, so it searches across the
            // company.
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索提交给我的审计 */
        public static void searchsubmitToMeAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // searchsubmitToMeAudit and searchmySubmitAudit send the same fields, createid and
            // content.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索我的审计 */
        public static void searchmySubmitAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // searchhasdistributeAudit and searchhasNotdistributeAudit send identical fields,
            // companyid and content.
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        /** 搜索审计管理里面 未分配 */
        public static void searchhasNotdistributeAudit(String content, NoHttpCallback<SuperviseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // Here the current user goes in supervisionuserid, not createid as in mySubmitAudit,
            // along with companyid.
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
            Request<SuperviseResponse> request = AutoUrlBeanRequest.create(SuperviseResponse.class);
            // Same scoping as myAuditList, with content in place of start and count.
            request.add("supervisionuserid", App.EASEUSER.getUserid());
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("content", content);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

}
