package com.quadebex.mtym.module.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BaseSupportActivity;
import com.quadebex.mtym.base.support.PreviewActivity;
import com.quadebex.mtym.base.support.PreviewImgActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.MyListView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.bean.NoticeApply;
import com.quadebex.mtym.model.bean.NoticeFile;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.NoticeDetailResponse;
import com.quadebex.mtym.module.knowledge.AttachActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.notice.adapter.NoticeDetailProcessFlowAdapter;
import com.quadebex.mtym.module.notice.adapter.NoticeFileAdapter;
import com.quadebex.mtym.module.notice.listener.DoubleClickListener;
import com.quadebex.mtym.module.process.model.bean.ProcessFlow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 *  通知详情界面
 */

public class NoticeDetailActivity extends BaseSupportActivity {

    private Intent resultIntent;
    private String noticeId;
    private LoadingLayout loadingLayout;
    private ProgressDialog mProgressDialog;
    private ConfirmDialog confirmDialog;
    private boolean showAppovalInfo;
    private BottomPopupMenu mBottomPopupMenu;
    private NoticeFile noticeFile;
    private int readNum, totalNum;

    public static void show(Object obj, String noticeId, boolean showAppovalInfo) {
        show(obj, noticeId, showAppovalInfo, 0);
    }

    public static void show(Object obj, String noticeId, boolean showAppovalInfo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", noticeId);
        bundle.putBoolean("showAppovalInfo", showAppovalInfo);
        ActivitysManager.startObject(obj, NoticeDetailActivity.class, bundle, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initTitleBar();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            noticeId = bundle.getString("noticeId", "");
            showAppovalInfo = bundle.getBoolean("showAppovalInfo", false);
        }
        loadingLayout = LoadingLayout.wrap(findViewById(R.id.nsv_content));
        if (TextUtils.isEmpty(noticeId)) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到该通知或已被删除");
            return;
        }
        loadingLayout.setRetryListener((v) -> {
            getData();
        });
        resultIntent = new Intent();
        getData();
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.notice_detail));
        titleBar.setLeftClickListener((view) -> finish());
    }

    private void getData() {
        loadingLayout.showLoading();
        getReadNum();
    }

    private void getReadNum() {
        NetApi.notice.noticeReadernumAndAllnum(noticeId, new NoHttpCallback<NoticeDetailResponse>() {
            @Override
            public void run(NoticeDetailResponse resp) {
                if (resp == null || resp.data == null) return;
                try {
                    readNum = Integer.parseInt(resp.data.hasReadNum);
                    totalNum = Integer.parseInt(resp.data.noticeNum);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(NoticeDetailResponse resp) {

            }

            @Override
            public void onFinish(int flag) {
                getNoticeDetails();
            }
        });
    }

    private void getNoticeDetails() {
        loadingLayout.showLoading();
        NetApi.notice.noticeDetail(noticeId,
                new NoHttpCallback<com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse>() {
            @Override
            public void run(com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse resp) {
                updateUI(resp);
            }

            @Override
            public void onFailed(com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse resp) {
                loadingLayout.showError();
            }
        });
    }


    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void updateUI(com.quadebex.mtym.module.notice.bean.response.NoticeDetailResponse response) {
        if (response == null || response.data == null) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到该通知或者该通知已被删除");
            return;
        }
        // 被删除
        int deleteflag = response.data.deleteflag;
        if (deleteflag == 1) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("该通知已被作者删除");
            return;
        }

        loadingLayout.showContent();
        setResult(Activity.RESULT_OK, resultIntent.putExtra("result_notice_read_id", noticeId));

        // 标题栏
        TitleBar titleBar = findViewById(R.id.titlebar);
        if (App.EASEUSER != null
                && TextUtils.equals(App.EASEUSER.getUserid(), response.data.createid)) {
            titleBar.setRightIcon(R.drawable.title_del);
            titleBar.setRightClickListener((v) -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoticeDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定要删除我发送的该通知吗？").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                    deleteMyNotice();
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> dialog.cancel()).show();
            });
        }
        // 标题
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(response.data.title);
        // 发送时间
        TextView dateTv = findViewById(R.id.dateTv);
        dateTv.setText(getString(R.string.notice_send_time) + response.data.createtime);
        // 读取时间
        TextView readTimeTv = findViewById(R.id.read_time_tv);
        if (!TextUtils.isEmpty(response.data.readtime)) {
            readTimeTv.setText(getString(R.string.notice_read_time) + response.data.readtime);
            readTimeTv.setVisibility(View.VISIBLE);
        } else {
            readTimeTv.setVisibility(View.GONE);
        }
        // 发送人
        TextView authorTv = findViewById(R.id.authorTv);
        authorTv.setText(response.data.createname);
        // 所属部门
        TextView departmentTv = findViewById(R.id.departmentTv);
        departmentTv.setText(response.data.deptname);

        TextView readNumTv = findViewById(R.id.readNumTv);
        TextView sendTv = findViewById(R.id.tv_send);
        if (totalNum > 0) {
            if (response.data.status == 1) {
                sendTv.setVisibility(View.GONE);
                readNumTv.setVisibility(View.VISIBLE);
                readNumTv.setText(String.format(getString(R.string.notice_read_num),
                        String.valueOf(readNum), String.valueOf(totalNum)));
                if (readNum == totalNum) {
                    readNumTv.setTextColor(getResources().getColor(R.color.default_text_gray));
                } else {
                    readNumTv.setTextColor(getResources().getColorStateList(R.color.read_num_text_color_selector));
                }
                readNumTv.setOnClickListener(v -> NoticePeopleActivity.show(this, noticeId, readNum, totalNum));
            } else {
                readNumTv.setVisibility(View.GONE);
                sendTv.setVisibility(View.VISIBLE);
                sendTv.setText(String.format(getString(R.string.send_num), String.valueOf(totalNum)));
                sendTv.setOnClickListener(v -> NoticePeopleActivity.show(this, noticeId, totalNum));
            }
        } else {
            readNumTv.setVisibility(View.GONE);
            sendTv.setVisibility(View.GONE);
        }

        // 展示内容
        final String content = HtmlTool.getCompleteHtml(response.data.content);

        VoiceReadButton voiceReadButton = findViewById(R.id.voice_read);
        voiceReadButton.setReadString(content);

        DoubleClickListener doubleClickListener = new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                SpeechActivity.showSpeech(NoticeDetailActivity.this, content);
            }
        };
        findViewById(R.id.webLinear).setOnTouchListener(doubleClickListener);
        WebView webView = findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnLongClickListener(v -> true);
        webView.setOnTouchListener(doubleClickListener);

        if (!TextUtils.isEmpty(response.data.content)) {
            String htmlContent = HtmlTool.getFullHtmlContent(this, response.data.content);
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }
        // 通知落款
        View ll_sender = findViewById(R.id.ll_sender);
        if (TextUtils.isEmpty(response.data.inscription)) {
            ll_sender.setVisibility(View.GONE);
        } else {
            ll_sender.setVisibility(View.VISIBLE);
            TextView tv_company_name = findViewById(R.id.tv_company_name);
            tv_company_name.setText(response.data.inscription);
            TextView tv_time = findViewById(R.id.tv_time);
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                tv_time.setText(dateFormat.format(simpleDateFormat.parse(response.data.insctime).getTime()));
            } catch (Exception e) {
                tv_time.setText(response.data.insctime);
            }
        }

        // 通知附件
        MyListView lv_notice_files = findViewById(R.id.lv_notice_files);
        if (response.data.noticeAnnexs == null || response.data.noticeAnnexs.isEmpty()) {
            lv_notice_files.setVisibility(View.GONE);
        } else {
            lv_notice_files.setVisibility(View.VISIBLE);
            NoticeFileAdapter noticeFileAdapter = new NoticeFileAdapter(this);
            noticeFileAdapter.addAll(response.data.noticeAnnexs);
            lv_notice_files.setAdapter(noticeFileAdapter);
            lv_notice_files.setOnItemClickListener((parent, view, position, id) -> {
                if (noticeFileAdapter.getItem(position) instanceof NoticeFile) {
                    noticeFile = noticeFileAdapter.getItem(position);
                    if ("1".equals(noticeFile.getIsDownload())) {
                        showBottomPopupMenu();
                    } else {
                        preview();
                    }
                }

            });
        }
        // 审批流程
        View flow_layout = findViewById(R.id.flow_layout);
        if (response.data2 == null || (response.data2.process == null && response.data2.processFlowList == null)) {
            flow_layout.setVisibility(View.GONE);
        } else {
            flow_layout.setVisibility(View.VISIBLE);
            ArrayList<ProcessFlow> flows = new ArrayList<>();
            if (response.data2.process != null) {
                // 起草人
                ProcessFlow process = new ProcessFlow();
                process.setStepname("起草人");
                process.setExecutorname(response.data2.process.getCreatename());
                process.setResult(-1); // 起草
                flows.add(0, process);
            }
            if (response.data2.processFlowList != null) {
                flows.addAll(response.data2.processFlowList);
            }
            RecyclerView rv_flow = findViewById(R.id.rv_flow);
            rv_flow.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv_flow.setAdapter(new NoticeDetailProcessFlowAdapter(this, flows));
        }

        // 审批信息
        View ll_approval_info = findViewById(R.id.ll_approval_info);
        if (!showAppovalInfo || response.data.listNoticeApply == null) {
            ll_approval_info.setVisibility(View.GONE);
        } else {
            // 显示审批信息
            NoticeApply approval = null;
            for (NoticeApply apply : response.data.listNoticeApply) {
                if (apply != null && apply.getStatus() != 2) {
                    approval = apply;
                    break;
                }
            }
            if (approval == null) {
                ll_approval_info.setVisibility(View.GONE);
            } else {
                ll_approval_info.setVisibility(View.VISIBLE);
                TextView tv_appoval_name = findViewById(R.id.tv_appoval_name);
                tv_appoval_name.setText("审批人：" + approval.getApplyusername());
                TextView tv_appoval_state = findViewById(R.id.tv_appoval_state);
                switch (approval.getStatus()) {
                    case 0:
                        tv_appoval_state.setText("审核不通过");
                        tv_appoval_state.setTextColor(getResources().getColor(R.color.color_ffaa45));
                        break;
                    case 1:
                        tv_appoval_state.setText("审核通过");
                        tv_appoval_state.setTextColor(getResources().getColor(R.color.color_0fc335));
                        break;
                    default:
                        tv_appoval_state.setText("");
                        break;
                }
                TextView tv_appoval_time = findViewById(R.id.tv_appoval_time);
                tv_appoval_time.setText(approval.getApplytime());

            }
        }

        // 审批操作
        View ll_approval_menu = findViewById(R.id.ll_approval_menu);
        if (response.data.status != 2 || response.data.listNoticeApply == null
                || App.EASEUSER == null) {
            ll_approval_menu.setVisibility(View.GONE);
        } else {
            // 判断当前用户是否是审批人之一
            boolean isApprover = false;
            for (NoticeApply apply : response.data.listNoticeApply) {
                if (apply != null) {
                    if (TextUtils.equals(App.EASEUSER.getUserid(), apply.getApplyuserid())) {
                        isApprover = true;
                        break;
                    }
                }
            }
            if (isApprover) {
                ll_approval_menu.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_refuse).setOnClickListener(v -> {
                    showApprovalDialog(false);
                });
                findViewById(R.id.tv_agree).setOnClickListener(v -> {
                    showApprovalDialog(true);
                });
            } else {
                ll_approval_menu.setVisibility(View.GONE);
            }
        }

        // 设置网页区域的最小高度
        new Handler().post(() -> {
            int titleHeight = titleBar.getMeasuredHeight();
            int statusBarHeight = AppInfo.STATUS_BAR_HEIGHT;
            int screenHeight = AppInfo.SCREEN_HEIGHT;
            // 标题
            int layoutTitleHeight = findViewById(R.id.ll_title).getMeasuredHeight();
            // 附件
            int attachHeight = 0;
            if (lv_notice_files.getVisibility() == View.VISIBLE
                    && lv_notice_files.getChildCount() > 0
                    && lv_notice_files.getChildAt(0) != null) {
                attachHeight = lv_notice_files.getChildAt(0).getMeasuredHeight();
            }
            // 审批操作菜单
            int menuHeight = 0;
            if (ll_approval_menu.getVisibility() == View.VISIBLE) {
                menuHeight = findViewById(R.id.ll_menu).getMeasuredHeight();
            }
            int webviewMiniHeight = screenHeight - statusBarHeight - titleHeight
                    - layoutTitleHeight - attachHeight - menuHeight;
            findViewById(R.id.webLinear).setMinimumHeight(webviewMiniHeight);
        });

    }

    private void showBottomPopupMenu() {
        if (mBottomPopupMenu == null) {
            mBottomPopupMenu = new BottomPopupMenu(this);
            mBottomPopupMenu.addItem(1, "下载");
            mBottomPopupMenu.addItem(2, "查看");
            mBottomPopupMenu.setOnMenuClickListener((menuItem, itemId) -> {
                switch (itemId) {
                    case 1:
                        download();
                        break;
                    case 2:
                        preview();
                }
            });
        }
        mBottomPopupMenu.showMenu();
    }

    private void download() {
        Bundle bundle = new Bundle();
        bundle.putString("file_name", noticeFile.getFilename());
        bundle.putString("file_url", noticeFile.getFileurl());
        ActivitysManager.start(this, AttachActivity.class, bundle);
    }

    private void preview() {
        String onlineUrl = noticeFile.getOnlineUrl();
        if (!TextUtil.isEmpty(onlineUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", onlineUrl);
            ActivitysManager.start(this, PreviewActivity.class, bundle);
            return;
        }
        String fileurl = noticeFile.fileurl;
        String fileName = fileurl.substring(fileurl.lastIndexOf("/") + 1);
        String suffix = UrlTools.getSuffix(fileName).toLowerCase();
        if (suffix.contains("jpg") || suffix.contains("jpeg")
                || suffix.contains("png") || suffix.contains("bmp")) {
            previewImage(UrlTools.urlAppend(fileurl));
        } else {
            ToastUtils.showShort("暂不支持在线预览");
        }
    }

    private void previewImage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", url);
        ActivitysManager.start(this, PreviewImgActivity.class, bundle);
    }

    private void showApprovalDialog(boolean isAggree) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this)
                    .setConfirmBtnText("确定")
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dia) {
                            dia.dismiss();
                        }

                        @Override
                        public void stay(Dialog dia) {
                            if (dia instanceof ConfirmDialog) {
                                ConfirmDialog dialog = (ConfirmDialog) dia;
                                if (dialog.getTag() != null) {
                                    boolean isAgree = (boolean) dialog.getTag();
                                    approvalNotice(isAgree);
                                }
                            }
                            dia.dismiss();
                        }
                    });
        }
        confirmDialog.setTag(isAggree)
                .setSingleCenterContent(isAggree ? "是否确定要通过此通知？" : "是否确定要拒绝此通知？")
                .show();
    }

    private void approvalNotice(boolean isAggree) {
        showLoading();
        NetApi.noticeApply.apply(noticeId, isAggree ? 1 : 0, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    ToastUtils.showShort(R.string.network_error);
                    return;
                }
                ToastUtils.showShort(baseResponse.msg);
                if (baseResponse.status == 0) {
                    resultIntent.putExtra(isAggree ? "notice_is_agree" : "notice_is_refuse", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onFinish(int flag) {
                hideLoading();
            }
        });
    }

    private void deleteMyNotice() {
        showLoading();
        NetApi.notice.deletSendNotice(noticeId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    ToastUtils.showShort(R.string.network_error);
                    return;
                }
                if (baseResponse.status == 0) {
                    resultIntent.putExtra("notice_is_delete", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    ToastUtils.showShort(baseResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                ToastUtils.showShort(R.string.network_error);
            }

            @Override
            public void onFinish(int flag) {
                hideLoading();
            }
        });
    }

    private void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = findViewById(R.id.activity_notice_detail_progress);
        }
        mProgressDialog.show();
    }

    private void hideLoading() {
        if (mProgressDialog != null) {
            CallServer.getInstance().cancelBySign(this);
            mProgressDialog.hide();
        }
    }


    private boolean isShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        if (isShowing()) {
            hideLoading();
        } else {
            super.onBackPressedSupport();
        }
    }
}
