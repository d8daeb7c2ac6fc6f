package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.model.bean.CreateReport;
import com.quadebex.mtym.model.bean.CreateTask;
import com.quadebex.mtym.model.bean.UpdateTask;
import com.quadebex.mtym.model.response.BaseResponse;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points that each build one request and queue it on CallServer; the nested classes
 * group the calls by server resource. Every call first checks App.EASEUSER, and when it is null it
 * returns without queuing anything. The callback is then never invoked, neither with a result nor
 * with an error, so a screen that shows a loading state must not wait on it when no user is logged
 * in.
 */
public class NetApi {

    public static class workpaper {

        /**
         * The whole CreateReport is serialized by Gson as the request body. Gson leaves out null
         * fields by default, so unset report fields are absent from the body rather than sent as
         * null.
         */
        public static void createPaper(CreateReport report, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            // The header is set explicitly because the body is a raw JSON string, not form
            // parameters.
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
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            // The creator id is always taken from the logged-in user, never from an argument.
            // start and count are passed through unchecked as the paging window.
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
            // This sends exactly the same parameters as previouPaper. sorttype is passed as given,
            // and papertype is sent as an int without range checks.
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
            // The parameters are the same as in mySubmitPaper, including the logged-in user under
            // createid.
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
            // This posts a JSON body instead of request parameters. fastjson omits null values
            // when writing a JSONObject, so a null searchstr leaves the key out of the body rather
            // than sending null.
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
            Request<WorkReportDepartmentResponse> request = AutoUrlBeanRequest.create(WorkReportDepartmentResponse.class);
            // The dotted key is sent literally as one parameter name. haveSubmitPaperToMeUname
            // uses the same key, so both must change together.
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
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            // The logged-in user goes under userid here, not createid as in the list calls above.
            // deptid is added unchanged, even when empty.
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
            Request<WorkReportResponse> request = AutoUrlBeanRequest.create(WorkReportResponse.class);
            // Here createid is the member chosen by the caller, and the logged-in user goes under
            // userid. Swapping the two sends the query for a different person.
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
            Request<ReportCommentResponse> request = AutoUrlBeanRequest.create(ReportCommentResponse.class);
            // Only the report id is sent. The logged-in user only gates the call and is not
            // attached.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class goout {
        public static void getGooutInfo(String id, NoHttpCallback<NoticePunchOutResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<NoticePunchOutResponse> request = AutoUrlBeanRequest.create(NoticePunchOutResponse.class);
            // Only the id is sent. The logged-in user only gates the call.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }

    public static class attendance {

        public static void attdList(int attdtype, int istoday, int start, int count, NoHttpCallback<getAttendanceRecords> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // attdtype and istoday are sent as plain ints without range checks. The creator is
            // always the logged-in user.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The user id and the company id both come from the logged-in user. onaddress is the
            // only value the caller supplies.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // The float coordinates are written as JSON numbers. fastjson serializes imgs and
            // sounds as arrays of the objects' getter properties, and a null list is left out of
            // the body.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // The member id comes from the userid argument, not from the logged-in user, who only
            // gates the call.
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
            // Unlike joinMyGroup, which posts a JSON body, this sends groupid and userid as
            // request parameters.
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
            Request<GroupResponse> request = AutoUrlBeanRequest.create(GroupResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void createNoticeGroup(String title, List<String> members, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("createid", App.EASEUSER.getUserid());
            jsonObject.put("title", title);
            // members is written as a JSON array of strings. An empty list is sent as [], and a
            // null list is left out of the body.
            jsonObject.put("members", members);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMyGroupDetail(String groupid, final NoHttpCallback<GroupDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<GroupDetailResponse> request = AutoUrlBeanRequest.create(GroupDetailResponse.class);
            // The group id goes under the key id, alongside the logged-in user as createid.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", groupid);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void editMyGroup(String groupid, String title, final NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the group id, under the key id, and the new title are sent. The logged-in user
            // only gates the call.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // userid and companyid come from the logged-in user and the other fields from the
            // arguments. Null arguments are left out of the JSON body.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The memo is identified by id alone, and nothing from the logged-in user is sent.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            // Unlike createMemo, no userid or companyid is sent; the memo is identified by id
            // alone. Null fields are left out of the body.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The caller's userids string goes under the key ids and is sent as one value, without
            // splitting. type is passed as an int without checks.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // The logged-in user is sent as createid along with the comment id.
            request.add("createid", App.EASEUSER.getUserid());
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void commentTask(String comment, String taskid, String isreply, String topparid, String whos, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            // Order matters here. The next line runs after this default and wins, so an empty
            // topparid forces "0" even when isreply was given. For example, isreply "1" with
            // topparid "" sends "0". isreply "" with topparid "7" also sends "0". Only a non-empty
            // isreply with a non-empty topparid is sent as given.
            isreply = TextUtils.isEmpty(isreply) ? "0" : isreply;
            // without a parent comment the reply flag is sent as "0"
            isreply = TextUtils.isEmpty(topparid) ? "0" : isreply;
            // A null whos becomes an empty string, so the ids parameter always carries a string.
            // An empty value is kept as is.
            whos = whos == null ? "" : whos;
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("content", comment);
            request.add("taskid", taskid);
            request.add("isreply", isreply);
            // topparid is added unchanged, even when it is empty and isreply has been forced to
            // "0".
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
            Request<TaskResponse> request = AutoUrlBeanRequest.create(TaskResponse.class);
            // These are the same parameters as getMyAllotTask: the logged-in user as createid plus
            // an unchecked paging window.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            Gson gson = new Gson();
            // The whole CreateTask is serialized by Gson as the body, so fields left null are
            // absent rather than sent as null.
            request.setDefineRequestBodyForJson(gson.toJson(createTask));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void taskDetail(String id, NoHttpCallback<TaskDetailResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<TaskDetailResponse> request = AutoUrlBeanRequest.create(TaskDetailResponse.class);
            request.add("id", id);
            // The task id is sent together with the logged-in user as createid.
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void copyToTodo(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            // The task id is sent together with the logged-in user as createid, as in taskDetail.
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void delTask(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the task id is sent. Nothing from the logged-in user is attached.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void markFinish(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            // Only the task id is sent, as in delTask.
            request.add("id", id);
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void getMyAllotTask(int start, int count, NoHttpCallback<TaskResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<TaskResponse> request = AutoUrlBeanRequest.create(TaskResponse.class);
            // These are the same parameters as getMyTasks.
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
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            Gson gson = new Gson();
            // The whole UpdateTask is serialized by Gson, so fields left null are not sent.
            // updateTaskColumn instead sends a single key and value pair as request parameters.
            request.setDefineRequestBodyForJson(gson.toJson(updateTask));
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }

        public static void updateTaskColumn(String id, String k, String v, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            // k and v go under the keys key and value as plain strings, so a number or date must
            // already be formatted by the caller. The logged-in user is added as createid.
            request.add("key", k);
            request.add("value", v);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
        }
    }
}
