/*
 * Routes a tap on a work-app tile to the screen that serves it. A fixed set of codes opens native
 * screens directly or starts a multi-step flow: mail login, a fingerprint-gated wallet, or
 * video-monitoring login. Any other code is routed by the tile's own data to a folder of child
 * tiles or to one of several web containers. One shared instance holds the progress dialog callers
 * set, the current fingerprint helper and the monitoring data adapter, so every flow reuses them.
 * Network flows show the dialog before a request and hide it in the callbacks, and most dispatches
 * end by reporting a visit count for the code.
 */
package com.quadebex.mtym.module.main.work;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebActivity;
import com.quadebex.mtym.base.support.WebEnhanceActivity;
import com.quadebex.mtym.base.support.WebOtherActivity;
import com.quadebex.mtym.base.support.WebOtherWithOutHeaderActivity;
import com.quadebex.mtym.base.support.WebOtherX5Activity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivityUtils;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FingerUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.model.bean.TravelGetTokenRequestBean;
import com.quadebex.mtym.model.bean.TravelInfoBean;
import com.quadebex.mtym.model.bean.TravelTokenBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.MailInfoBaseResponse;
import com.quadebex.mtym.module.annotation.AnnotationListActivity;
import com.quadebex.mtym.module.approval.ApprovalActivity;
import com.quadebex.mtym.module.assessment.all.AssessmentAllActivity;
import com.quadebex.mtym.module.assessment.me.AssessmentMeActivity;
import com.quadebex.mtym.module.attendance.AttendanceOutsideActivity;
import com.quadebex.mtym.module.attendancequery.AttendanceQueryActivity;
import com.quadebex.mtym.module.audit.AuditMainActivity;
import com.quadebex.mtym.module.calendar.CalendarActivity;
import com.quadebex.mtym.module.dss.DssActivity;
import com.quadebex.mtym.module.dss.been.GetMonitorAccountResponse;
import com.quadebex.mtym.module.email.EmailBoundActivity;
import com.quadebex.mtym.module.email.EmailWebActivity;
import com.quadebex.mtym.module.hkdss.HKDssDssActivity;
import com.quadebex.mtym.module.hr.HrActivity;
import com.quadebex.mtym.module.hrwarning.HrWarningActivity;
import com.quadebex.mtym.module.image2text.Image2TextActivity;
import com.quadebex.mtym.module.information.InformationActivity;
import com.quadebex.mtym.module.intelligentreport.ReportListActivity;
import com.quadebex.mtym.module.knowledge.KnowledgeCompanyActivity;
import com.quadebex.mtym.module.knowledge.KnowledgePersonalActivity;
import com.quadebex.mtym.module.main.MsgCenterManager;
import com.quadebex.mtym.module.main.work.view.WorkAppFolderActivity;
import com.quadebex.mtym.module.metting.activity.Meetings;
import com.quadebex.mtym.module.notepad.NotepadListActivity;
import com.quadebex.mtym.module.notice.NoticeAtMeActivity;
import com.quadebex.mtym.module.notice.NoticeMainActivity;
import com.quadebex.mtym.module.policy.PolicyActivity;
import com.quadebex.mtym.module.process.ProcessActivity;
import com.quadebex.mtym.module.property.ProPertyActivity;
import com.quadebex.mtym.module.remind.HrRemindTypeActivity;
import com.quadebex.mtym.module.report.WorkReportActivity;
import com.quadebex.mtym.module.showroom.ExhibitionActivity;
import com.quadebex.mtym.module.statement.StatementActivity;
import com.quadebex.mtym.module.statement.StatementAuditActivity;
import com.quadebex.mtym.module.supervise.QuestionReflectActivity;
import com.quadebex.mtym.module.task.TaskActivity;
import com.quadebex.mtym.module.travel.TravelJudgeWebActivity;
import com.quadebex.mtym.module.videoconference.VideoConferenceListActivity;
import com.quadebex.mtym.module.voice2text.Voice2TextActivity;
import com.quadebex.mtym.module.warning.WarningCenterActivity;
import com.quadebex.mtym.module.web.WebOtherX5BidActivity;
import com.quadebex.mtym.module.web.WebOtherX5TabActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkAppManager {

    private static WorkAppManager instance;

    /**
     * Creates the single instance on the first call, with no synchronization; every later call
     * returns that same object and its shared fields.
     */
    public static WorkAppManager getInstance() {
        if (null == instance) {
            instance = new WorkAppManager();
        }
        return instance;
    }

    private WorkAppManager() {
    }

    /**
     * The fingerprint helper bound to the activity that last opened the wallet. It is replaced
     * when another activity opens the wallet, and it is cleared when its own activity is
     * destroyed.
     */
    private FingerUtil mFingerUtil;

    //集团监控
    Handler handler = new Handler();
    /**
     * Shared monitoring adapter. loginDss and loginHKDss both configure it, and
     * getDataAdapterInterface hands out this same instance.
     */
    DataAdapterInterface mDataAdapterInterface = DataAdapteeImpl.getInstance();

    /**
     * Optional and shared by every flow. Each use is null-checked, so flows still run when no
     * dialog was set. Whichever flow starts last overwrites the message.
     */
    ProgressDialog mProgressDialog;

    /**
     * Sets the dialog that later mail and monitoring flows show while their requests run; passing
     * null turns the dialog off.
     */
    public void setProgressDialog(ProgressDialog mProgressDialog) {
        this.mProgressDialog = mProgressDialog;
    }

    /**
     * Uses the tile's own code, with isWeb false and no default URL.
     */
    public void openWorkApp(Context context, MainTab mainTab) {
        openWorkApp(context, mainTab.code, mainTab, false, null);

    }

    /**
     * Fixed codes map to native screens or flows. Every other code, including an empty one, falls
     * to the default branch, which reads the MainTab. isWeb is only forwarded for FILL_SAVE, and
     * most branches return before any asynchronous work they start has finished.
     */
    public void openWorkApp(Context context, String code, MainTab mainTab, boolean isWeb, String defaultUrl) {
        // A switch on a null String throws NullPointerException. Mapping null to "" sends it to
        // the default branch instead.
        if (code == null) code = "";
        switch (code) {
            case "CALENDAR": //日历
                CalendarActivity.show(context);
                break;
            case "IND_FILE": //个人知识库
                KnowledgePersonalActivity.show(context);
                break;
            case "OCR": //图片转文字
                Image2TextActivity.show(context);
                break;
            case "ASR": //语音转文字
                Voice2TextActivity.show(context);
                break;
            case "NOTEPAD": //记事本
                NotepadListActivity.show(context);
                break;
            case "APPLY": //审批
                ApprovalActivity.show(context);
                break;
            case "INFO":
                InformationActivity.show(context);
                break;
            case "NOTICE": //公告
                NoticeMainActivity.show(context);
                break;
            case "TASK": //任务
                TaskActivity.show(context);
                break;
            case "WORKPAPER": //日志
                WorkReportActivity.show(context);
                break;
            case "MEETINGROOM": //会议室
                Meetings.show(context);
                break;
            case "GROUP_MAIL": //集团邮箱
                // Starts the asynchronous mail flow. The Context is passed as a plain Object, and
                // the later steps check whether it is an Activity or a Fragment.
                getMailInfo(context);
                break;
            case "FILE": //公司知识库
                KnowledgeCompanyActivity.show(context);
                break;
            case "PROCESS": //流程图
                ProcessActivity.show(context, 3);
                break;
            case "ATME": //@我
                NoticeAtMeActivity.show(context);
                break;
            case "BULLETIN": //情报志
                ReportListActivity.show(context);
                break;
            case "ATTENDANCE": //我的考勤
                AttendanceOutsideActivity.show(context);
                break;
            case "ERP_APPLY": //业务审批
                // Opens a fixed page whose URL still contains its {0} placeholder when it is
                // handed to WebOtherActivity here; the trailing code marks the page as ERP_APPLY.
                WebOtherActivity.show(context, "业务审批", "http://erp.company.example:9143/cwbase/webapp/TransferPageForCloud.aspx?AuthType=UserCode&AppCode=003&UserCode={0}&url=/cwbase/webapp/gspwf/index.html", true, "ERP_APPLY");
                break;
            case "ALL_CAN_PAY": //钱包
                // Opens the wallet only when context is an Activity or a support Fragment; for any
                // other Context, jumpWallet returns without showing anything.
                jumpWallet(context);
                break;
            case "SUPERVISION": //我反馈的问题
                QuestionReflectActivity.show(context);
                break;
            case "AUDIT_SUPERVISION": //问题管理
                AuditMainActivity.show(context);
                break;
            case "LABEL": //批注
                AnnotationListActivity.show(context, "", 1);
                break;
            case "PUNISH": //处罚管理
                AssessmentAllActivity.show(context);
                break;
            case "MY_PUNISH": //我的处罚记录
                AssessmentMeActivity.show(context);
                break;
            case "HR_WARNING": //人资提醒
                HrRemindTypeActivity.show(context);
                break;
            case "HR_ALERT": //人资预警
                HrWarningActivity.show(context);
                break;
            case "HR_KQCX"://考勤查询
                AttendanceQueryActivity.show(context);
                break;
            case "WARNING_CENTER":
                WarningCenterActivity.show(context);
                break;
            case "POLICY":
                PolicyActivity.show(context, false);
                break;
            case "HR_TODO":
                HrActivity.show(context);
                break;
            case "MONITOR"://视频监控
                // Asynchronous: fetches a monitoring account, logs in on a background thread, and
                // only then opens the monitoring screen.
                loginDss(context);
                break;
            case "HKJK"://视频监控
                // Asynchronous: fetches monitoring parameters and opens the second monitoring
                // screen with them, with no separate login step.
                loginHKDss(context);
                break;
            case "QYWH":
                // QYWH and PATROL both take their URL, title and message from string resources and
                // pass the mode value 14 unchanged.
                WebActivity.show(context, Utils.getApp().getString(R.string.work_culture_url)
                        , Utils.getApp().getString(R.string.work_culture)
                        , Utils.getApp().getString(R.string.developing), 14);
                break;
            case "PATROL":
                WebActivity.show(context, Utils.getApp().getString(R.string.work_watchman_url)
                        , Utils.getApp().getString(R.string.work_watchman)
                        , Utils.getApp().getString(R.string.developing), 14);
                break;
            case "FILL_SAVE": //集团填报
                StatementActivity.Companion.show(context, isWeb);
                break;
            case "FILL": //填报审核
                StatementAuditActivity.show(context);
                break;
            case "517APPLY":
                TravelJudgeWebActivity.show(context);
                break;
            case "VIDEO": //视频会议
                VideoConferenceListActivity.show(context);
                break;
            case "SHOWROOM":
                ExhibitionActivity.show(context);
                break;
            case "PROPERTY":
                ActivitysManager.start(context, ProPertyActivity.class);
                break;
            default:
                // With no tab there is nothing to route, but statistical still runs for the code.
                if (mainTab == null) {
                    break;
                }
                // Marks the message-center entry for this code as read before anything is opened.
                MsgCenterManager.getInstance().setMsgToRead(code, null);
                // When isItem is "0", the tile is treated as a container: its itemList is shown
                // instead of a URL.
                if ("0".equals(mainTab.isItem)) {
                    if (mainTab.itemList != null && mainTab.itemList.size() > 0) {
                        // Works on a copy. removeHideApp then builds a new list holding only
                        // children whose isShow is "1". It never returns null here because the
                        // size was checked just above.
                        ArrayList<MainTab> tabList = new ArrayList<>(mainTab.itemList);
                        tabList = removeHideApp(tabList);
                        //指定的分组或应用为空或者本地应用则执行原逻辑
                        if (isContainLocalApp(mainTab.itemList) || TextUtils.isEmpty(mainTab.tag)) {
                            showAppFolder(context, mainTab.indexName, tabList);
                        } else {
                            // "tab" opens the tabbed page. "bid" and "bid_banner" open the same
                            // page with the last flag false or true. Any other tag falls back to
                            // the native folder.
                            switch (mainTab.tag) {
                                case "tab":
                                    WebOtherX5TabActivity.show(context, mainTab.getIndexName(), tabList);
                                    break;
                                case "bid":
                                    WebOtherX5BidActivity.show(context, mainTab.getIndexName(), tabList, false);
                                    break;
                                case "bid_banner":
                                    WebOtherX5BidActivity.show(context, mainTab.getIndexName(), tabList, true);
                                    break;
                                default:
                                    showAppFolder(context, mainTab.indexName, tabList);
                                    break;
                            }
                        }

                    } else {
                        // An empty container shows a toast and returns before statistical, so no
                        // visit is counted for it.
                        MSToast.show(R.string.empty_add_application);
                        return;
                    }
                } else {
                    // Leaf tile: it needs a URL; with none, only a toast is shown.
                    if (TextUtils.isEmpty(mainTab.url)) {
                        MSToast.show(R.string.empty_web_url);
                    } else {
                        // The URL substring checks run in order and the first match wins. In each
                        // web call, the flag argument is true unless the code contains 商业智能.
                        if (mainTab.url.contains("bi.vendor.example")) {
                            WebOtherWithOutHeaderActivity.show(context, mainTab.indexName, mainTab.url, !mainTab.code.contains("商业智能"), mainTab.code, "");
                        } else if (mainTab.url.contains("api/bid")) {
                            WebOtherActivity.show(context, mainTab.indexName, mainTab.url, !mainTab.code.contains("商业智能"), mainTab.code);
                        } else {
                            // This inner if has no braces. Because the inner if-else is complete,
                            // the else further down belongs to this outer test on the parent name.
                            // Under a 商业智能 parent, isBrowser "1" opens the headerless page and
                            // anything else opens WebEnhanceActivity.
                            if ("商业智能".equals(mainTab.getParentName()))
                                if ("1".equals(mainTab.isBrowser)) {
                                    WebOtherWithOutHeaderActivity.show(context, mainTab.indexName, mainTab.url, !mainTab.code.contains("商业智能"), mainTab.code, "");
                                } else {
                                    WebEnhanceActivity.show(context, mainTab.indexName, mainTab.url);
                                }
                            else {
                                // Outside 商业智能, isBrowser "1" selects the X5-based containers; any
                                // other value, including null, opens WebEnhanceActivity.
                                if ("1".equals(mainTab.isBrowser)) {
                                    // 517LA chains two requests. The first returns a token
                                    // endpoint plus app id, secret, system id and version. The
                                    // second posts those to the endpoint as JSON and receives an
                                    // access token. statistical has already run by the time either
                                    // request answers.
                                    if ("517LA".equals(mainTab.code)) {
                                        ApiClient.getTravelTokenUrlRequest(new NoHttpCallback<TravelInfoBean>() {
                                            @Override
                                            public void run(TravelInfoBean response) {
                                                // When the first response carries an empty token
                                                // URL, the chain stops here and no page or toast is
                                                // shown.
                                                if (!TextUtils.isEmpty(response.getData().getTokenURL())) {
                                                    TravelGetTokenRequestBean jsonBean = new TravelGetTokenRequestBean(
                                                            new TravelGetTokenRequestBean.DataBean(response.getData().getAppid(),
                                                                    response.getData().getAppsecret()), response.getData().getSystemID(), response.getData().getVersion());
                                                    // jsonBean is captured, so the inner callback
                                                    // substitutes exactly the app id that was sent to
                                                    // get the token.
                                                    ApiClient.sendTravelTokenUrlRequest(response.getData().getTokenURL(), JSON.toJSONString(jsonBean), new NoHttpCallback<TravelTokenBean>() {
                                                        @Override
                                                        public void run(TravelTokenBean response) {
                                                            // Fills both placeholders. For example,
                                                            // "…?a={appid}&t={token}" with app id "x1" and token
                                                            // "t9" becomes "…?a=x1&t=t9".
                                                            String resultURL = mainTab.getUrl().replace("{appid}", jsonBean.getData().getAppid())
                                                                    .replace("{token}", response.getData().getAccess_token()); // 替换组装的URL链接
                                                            WebOtherX5Activity.show(context, mainTab.indexName, resultURL, !mainTab.code.contains("商业智能"), mainTab.code);
                                                        }

                                                        @Override
                                                        public void onFailed(TravelTokenBean response) {
                                                            ToastUtils.showShort(AppContext.getString(R.string.network_error));
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFailed(TravelInfoBean response) {
                                                ToastUtils.showShort(AppContext.getString(R.string.network_error));
                                            }
                                        });
                                    } else if ("友情链接".equals(mainTab.parentName)) {
                                        // Tiles under the 友情链接 parent are opened with "LINK" as
                                        // the code argument instead of their own code.
                                        WebOtherActivity.show(context, mainTab.indexName, mainTab.url, !mainTab.code.contains("商业智能"), "LINK");
                                    } else {
                                        WebOtherX5Activity.show(context, mainTab.indexName, mainTab.url, !mainTab.code.contains("商业智能"), mainTab.code);
                                    }
                                } else {
                                    WebEnhanceActivity.show(context, mainTab.indexName, mainTab.url);
                                }
                            }
                        }
                    }
                }
                break;
        }
        // Runs synchronously right after the dispatch. It therefore fires before asynchronous
        // flows finish, and regardless of whether they succeed.
        statistical(code);
    }

    /**
     * 判断指定的分组或应用是否为本地应用
     */
    private boolean isContainLocalApp(List<MainTab> list) {
        // Stops at the first decisive element. A null element returns false at once, a container
        // child ("0") returns true, and a child with an empty URL returns true. For example, [tile
        // with URL, null, container] gives false, because the null is reached first.
        if (list != null && list.size() > 0) {
            for (MainTab mainTab : list) {
                if (mainTab == null) {
                    return false;
                } else if ("0".equals(mainTab.isItem)) {
                    return true;
                }
                if (TextUtils.isEmpty(mainTab.url)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void showAppFolder(Context context, String title, ArrayList<MainTab> mainTabs) {
        // Guards against a null context before the folder screen is started.
        if (context == null)
            return;
        WorkAppFolderActivity.show(context, title, mainTabs);
    }

    private ArrayList<MainTab> removeHideApp(ArrayList<MainTab> mainTabs) {
        // Keeps only children whose isShow is exactly "1", in their original order. Children with
        // any other value, including null, are dropped; "1","0",null yields one tile. A null or
        // empty input returns null rather than an empty list.
        if (mainTabs != null && mainTabs.size() > 0) {
            ArrayList<MainTab> temp = new ArrayList<>();
            for (MainTab tab : mainTabs) {
                if ("1".equals(tab.isShow)) {
                    temp.add(tab);
                }
            }

            return temp;
        }
        return null;
    }

    //region---------------------邮箱------------------------

    private void getMailInfo(Object object) {
        // Shows the dialog and requests the user's mail account. Status 0 means an account is
        // bound: it is then verified, and the cached user is flagged as open. Any other status
        // opens the binding screen.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("获取您的邮箱信息中...");
            mProgressDialog.show();
        }
        NetApi.userMail.getMailInfo(new NoHttpCallback<MailInfoBaseResponse>() {
            @Override
            public void run(MailInfoBaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status == 0) {
                    // verifyAccount only starts another request. The flagging below therefore
                    // happens before the mail login has succeeded or failed.
                    verifyAccount(object, response.data.mail, response.data.pwd);
                    // The open flag is saved only when a current user object exists. Otherwise the
                    // method stops after starting verification.
                    if (App.EASEUSER == null)
                        return;
                    App.EASEUSER.setIsopen(true);
                    App.onUserChangeds();
                    CacheManager.saveUserCache(App.EASEUSER);
                } else {
                    EmailBoundActivity.show(object);
                }
            }

            @Override
            public void onFailed(MailInfoBaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(Utils.getApp().getString(R.string.network_error));
            }
        });
    }

    private void verifyAccount(Object object, String name, String pwd) {
        // Logs in with the stored mail name and password. Success opens the mail web page with the
        // same credentials.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("登录邮箱中...");
            mProgressDialog.show();
        }
        NetApi.userMail.checkMaillogin(name, pwd, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status == 0) {
                    EmailWebActivity.show(object, name, pwd);
                } else {
                    // A rejected login offers to rebind through a dialog, which needs a Context.
                    // Anything other than an Activity or a support Fragment returns without any
                    // feedback.
                    Context context = null;
                    if (object instanceof Activity) {
                        context = (Activity) object;
                    } else if (object instanceof Fragment) {
                        context = ((Fragment) object).getContext();
                    } else return;
                    new MaterialDialog.Builder(context)
                        .title(R.string.email_hint_title)
                        .content(R.string.email_hint_rebound)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog, which) -> ActivitysManager.startObject(object, EmailBoundActivity.class))
                        .show();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(Utils.getApp().getString(R.string.network_error));
            }
        });
    }
    //endregion

    //region---------------------钱包------------------------
    private void jumpWallet(Object object) {
        // Keeps at most one fingerprint helper. The helper's lifetime is tied to the Activity that
        // opened it; for a Fragment, that is its host activity.
        Activity context = null;
        if (object instanceof Activity) {
            context = (Activity) object;
        } else if (object instanceof Fragment) {
            context = ((Fragment) object).getActivity();
        } else return;
        // A helper left from a different activity is cancelled and destroyed before a new one is
        // made, so two activities never hold recognition at once.
        if (mFingerUtil != null && !mFingerUtil.getActivity().equals(context)) {
            mFingerUtil.cancelFingerprintRecognition();
            mFingerUtil.destroy();
            mFingerUtil = null;
        }
        // After the block above, this is true only when no helper exists, since any helper for
        // another activity was just cleared.
        if (mFingerUtil == null || !mFingerUtil.getActivity().equals(context)) {
            FingerUtil fingerUtil = new FingerUtil(context);
            fingerUtil.initFingerprintCore();
            // Recognition is cancelled whenever the activity stops. The helper itself is kept so
            // that it can be shown again later.
            ActivityUtils.setStopListener(context, bundle -> {
                if (fingerUtil != null)
                    fingerUtil.cancelFingerprintRecognition();
            });
            ActivityUtils.setDestroyListener(context, bundle -> {
                // The identity check makes sure a helper already replaced by a newer one cannot
                // clear the newer helper from the field.
                if (fingerUtil != null && this.mFingerUtil == fingerUtil) {
                    fingerUtil.destroy();
                    this.mFingerUtil = null;
                }
            });
            mFingerUtil = fingerUtil;
        }
        // Shows the prompt on the helper that is current after the checks above, whether it was
        // reused or newly made.
        mFingerUtil.show();
    }

    /**
     * Returns the current helper, or null if no wallet is open or its activity has been destroyed.
     */
    public FingerUtil getFingerUtil() {
        return mFingerUtil;
    }
    //endregion

    private void statistical(String code) {
        // Reports a visit for the code as fire-and-forget. Both callbacks are empty, so the
        // outcome never reaches the user.
        NetApi.index.countVisitModel(code, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
            }

            @Override
            public void onFailed(BaseResponse response) {

            }
        });
    }

    private void loginDss(Object object) {
        // Three stages: fetch the monitoring account, point the adapter at its server, then log in
        // on a worker thread. The result is posted back through handler.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("登录集团监控中...");
            mProgressDialog.show();
        }
        NetApi.monitor.getMonitorAccount(new NoHttpCallback<GetMonitorAccountResponse>() {
            @Override
            public void run(GetMonitorAccountResponse response) {
                if (mProgressDialog != null) {
                    // The dialog is hidden as soon as the account response arrives; it is hidden
                    // again after the login result is handled.
                    mProgressDialog.hide();
                }
                // A status 0 with null data does nothing further; the dialog is already hidden at
                // that point.
                if (response.status == 0) {
                    if (response.data != null) {
                        try {
                            // A BusinessException here is only printed, and the login below is
                            // still attempted.
                            mDataAdapterInterface.createDataAdapter("com.android.business.adapter.DataAdapteeImpl");
                            mDataAdapterInterface.initServer(response.data.ip, response.data.port);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // 登录在子线程进行，结果回到主线程处理
                        new Thread(() -> {
                            Context context = null;
                            if (object instanceof Activity) {
                                context = (Activity) object;
                            } else if (object instanceof Fragment) {
                                context = ((Fragment) object).getContext();
                            } else return;
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String deviceInfo = null;
                            try {
                                // Without the phone-state permission this throws
                                // SecurityException. deviceInfo then stays null and is still
                                // passed to the login.
                                deviceInfo = tm.getDeviceId();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            MSLog.i("dss", "集团监控登陆参数：" + response.data.username + "，" + deviceInfo);
                            UserInfo userInfo = null;
                            try {
                                // Any exception during login leaves userInfo null, which is later
                                // reported as a failed login.
                                userInfo = mDataAdapterInterface.login(response.data.username, response.data.password, "1", deviceInfo, 0x02);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The Message is never sent. Only its obj is used, to carry whether
                            // the login returned a user into the posted runnable.
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = userInfo != null;
                            // Posting through handler runs the result on the looper of the thread
                            // that created this instance, not on the worker thread.
                            handler.post(() -> {
                                boolean loggedIn = (boolean) msg.obj;
                                MSLog.e("dss", "集团监控登陆结果：" + loggedIn);
                                if (loggedIn) {
                                    DssActivity.show(object);
                                } else {
                                    ToastUtils.showShort("视频监控系统登录失败");
                                }
                                if (mProgressDialog != null) {
                                    mProgressDialog.hide();
                                }
                            });
                        }).start();
                    }
                } else {
                    // Non-zero status shows the server's own message text.
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(GetMonitorAccountResponse response) {
                // Runs when the account request itself fails, as opposed to returning a non-zero
                // status.
                ToastUtils.showShort("获取监控参数失败");
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void loginHKDss(Object object) {
        // Uses the same response type as loginDss and configures the shared adapter the same way.
        // It then passes ip, appKey and appSecret straight to the screen, with no login step here.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage("登录集团监控中...");
            mProgressDialog.show();
        }
        NetApi.monitorRole.getMonitorRole(new NoHttpCallback<GetMonitorAccountResponse>() {

            @Override
            public void run(GetMonitorAccountResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response.status == 0) {
                    if (response.data != null) {
                        try {
                            mDataAdapterInterface.createDataAdapter("com.android.business.adapter.DataAdapteeImpl");
                            // As in loginDss, a failure to configure the adapter is only printed,
                            // and the screen below still opens.
                            mDataAdapterInterface.initServer(response.data.ip, response.data.port);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        HKDssDssActivity.show(object, response.data.ip, response.data.appKey, response.data.appSecret);
                    }
                } else {
                    // Non-zero status shows the server's message; a zero status with null data
                    // opens nothing.
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(GetMonitorAccountResponse response) {
                // The dialog is hidden only after the toast, in this failure path.
                ToastUtils.showShort("获取监控参数失败");
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    public DataAdapterInterface getDataAdapterInterface() {
        // Returns the shared adapter that loginDss configures and logs in with.
        return mDataAdapterInterface;
    }

}
