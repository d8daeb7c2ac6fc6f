/*
 * Shows one process record fetched by id. The data source loads a ProcessDetail, and the adapter's
 * notifyDataChanged fills the header, the HTML body, the two attachment lists and a vertical list
 * of approval flow steps, then decides which action buttons to reveal. The fields isFlow and
 * isCheck are computed by comparing the flow list with the logged-in user. They drive setBtns, the
 * deadline dialog shown on the first load, and the operation flag passed to file preview. Button
 * handlers start the entrust, audit, annotation, discussion, notify and contact screens, or call
 * the server to withdraw, redraft, follow or notify; withdraw and notify reload through loadData
 * on success. Voice clips play through the shared AudioPlayManager, which is stopped on pause and
 * released on destroy.
 */
package com.quadebex.mtym.module.process.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telravo.BAHelper;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bellelin.basdk.data.BAUser;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.PreviewMultiImgActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.FileSizeUtils;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.bean.Annex;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.notice.listener.OnDoubleClickListener;
import com.quadebex.mtym.module.process.ImageUtil;
import com.quadebex.mtym.module.process.discuss.ProcessDiscussActivity;
import com.quadebex.mtym.module.process.discuss.ProcessDiscussSelectUserActivity;
import com.quadebex.mtym.module.process.model.bean.AutoUser;
import com.quadebex.mtym.module.process.model.bean.LimitDate;
import com.quadebex.mtym.module.process.model.bean.Postal;
import com.quadebex.mtym.module.process.model.bean.ProcessDetail;
import com.quadebex.mtym.module.process.model.bean.ProcessFlow;
import com.quadebex.mtym.module.process.model.bean.Sound;
import com.quadebex.mtym.module.process.operation.ProcessAuditActivity;
import com.quadebex.mtym.module.process.operation.ProcessEntrustActivity;
import com.quadebex.mtym.module.supervise.view.AttachView;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProcessDetailActivity extends BxySwipeBackActivity{
    /**
     * Request codes used when starting the entrust and audit screens. onActivityResult treats a
     * RESULT_OK under either code the same way.
     */
    private static final int REQUEST_ENTRUST = 1;
    private static final int REQUEST_CONFIRM = 2;

    /**
     * Starts this screen with the process id stored under "id", which initView reads back. The
     * requestCode lets the caller receive the RESULT_OK this screen sets after withdraw,
     * discussion, redraft, entrust or audit.
     */
    public static void show(Object object, String id, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ActivitysManager.startObject(object, ProcessDetailActivity.class, bundle, requestCode);
    }

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_title_part1)
    TextView mTvTitlePart1;
    @BindView(R.id.tv_process_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.iv_process_reply)
    ImageView mIvReply;
    @BindView(R.id.iv_process_file)
    ImageView mIvFile;
    @BindView(R.id.tv_process_content_title)
    TextView mTvContentTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_to)
    TextView mTvTo;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.tv_process_create_name)
    TextView mTvCreateName;
    @BindView(R.id.tv_process_type)
    TextView mTvType;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.voice_read)
    VoiceReadButton mVoiceReadButton;
    @BindView(R.id.ll_list_annex)
    LinearLayout mLlListAnnex;
    @BindView(R.id.ll_list_file)
    LinearLayout mLlListFile;
    @BindView(R.id.rv_flow)
    RecyclerView mRvFlow;
    @BindView(R.id.ll_process)
    LinearLayout mLlProcess;
    /**
     * mBtns and mAllBtns, declared below, are two mutually exclusive button rows that setBtns
     * switches between.
     */
    @BindView(R.id.btns_ll)
    View mBtns;

    /**
     * Withdraw entry. It is visible only when the loaded detail has backFlag 1.
     */
    @BindView(R.id.back_flow_rl)
    View mBackFlow;
    @BindView(R.id.msg1_tv1)
    TextView mDiscussMsg1;
    @BindView(R.id.msg_tv1)
    TextView mDiscussMsg;

    /**
     * notifyDataChanged switches its background and text colour between a white style and a blue
     * style according to backFlag.
     */
    @BindView(R.id.btn_zhihui)
    Button mZhihuiBtn;

    @BindView(R.id.ll_file)
    View llFile;

    @BindView(R.id.ll_annex)
    View llAnnex;

    @OnClick(R.id.btn_entrust)
    public void entrust() {
        // Tools.isFastClick drops repeated taps, so the entrust screen is not started twice.
        if (Tools.isFastClick()) {
            return;
        }
        // mProcess stays null until the first load finishes, so taps before then do nothing.
        if (mProcess == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("process", mProcess);
        // The entrust screen receives the whole process as a Serializable and answers under
        // REQUEST_ENTRUST.
        ActivitysManager.start(mContext, ProcessEntrustActivity.class, bundle, REQUEST_ENTRUST);
    }

    @OnClick(R.id.btn_postal)
    public void postal() {
        if (Tools.isFastClick()) {
            return;
        }
        // The annotation screen needs both the screenshot and the process id, so it is not opened
        // before the process has loaded.
        if (mProcess == null || mProcess.getId() == null)
            return;
        //截取当前页面后进入批注页面
        ProcessPostalActivity.start(mContext, ImageUtil.shotActivityNoStatusBar(mContext), mProcess.getId());
    }

    @BindView(R.id.all_btns_ll)
    View mAllBtns;
    @OnClick(R.id.btn_agree)
    public void audit() {
        if (Tools.isFastClick()) {
            return;
        }
        // The body text of the process inside mData is blanked before mData is handed to the audit
        // screen. The WebView and mContent already hold their own copies, but mData lacks the
        // content until the next load.
        if (mData != null && mData.getProcess() != null) {
            mData.getProcess().setContent("");
        }
        // The audit screen answers under REQUEST_CONFIRM. A RESULT_OK there makes onActivityResult
        // finish this screen as well.
        ProcessAuditActivity.show(mContext, null, mData, REQUEST_CONFIRM);
    }

    /**
     * Starts the contact picker with the current user hidden; its result comes back under request
     * code SELECT_USER.
     */
    @OnClick({R.id.zhihuiren_img,R.id.btn_zhihui})
    public void zhihui(View v) {
        SelectContactActivity.Config config = new SelectContactActivity.Config();
        ArrayList<EaseUser> list = new ArrayList<>();
        list.add(App.EASEUSER);
        config.setShowGroup(false);
        config.setHideUserList(list);
        SelectContactActivity.selectUserStartActivity(this, config,RequestCode.SELECT_USER);
    }

    @OnClick(R.id.back_flow_rl)
    public void clickBackFlow(View v) {
        // A confirmation dialog comes first, and only its positive button sends backFlowForWeb.
        new MaterialDialog.Builder(mContext)
                .title(R.string.hint)
                .content(R.string.process_back_flow_hint)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    mProgressDialog.setMessage("撤回中,请稍后...");
                    mProgressDialog.show();
                    // mProcessId comes from the launching intent, so the request can be sent even
                    // before the detail has loaded.
                    NetApi.process.backFlowForWeb(mProcessId, new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse response) {
                            mProgressDialog.hide();
                            MSToast.show("撤回成功");
                            // On success the screen stays open and reloads, so backFlag and the
                            // flow list show the withdrawal, and RESULT_OK is recorded for the
                            // caller.
                            loadData();
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            // On failure the progress dialog is hidden and a network error is
                            // shown; the request is not retried.
                            mProgressDialog.hide();
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
                })
                .show();

    }

    @BindView(R.id.ll_contact_type)
    LinearLayout llContactType;

    @BindView(R.id.ll_process_sender)
    View llSender;

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;

    @BindView(R.id.tv_call)
    ImageView tvCall;

    @BindView(R.id.tv_msg)
    ImageView tvMsg;

    @BindView(R.id.tv_chat)
    ImageView tvChat;

    @BindView(R.id.tv_video)
    ImageView tvVideo;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.zhihuiren_img)
    ImageView mZhihuiren;

    @BindView(R.id.zhihuiwo_img)
    ImageView mZhihuiwo;

    /**
     * Runs each load: it asks mDataSource for data and passes the result to mDataAdapter. loadData
     * calls its cancel and refresh pair.
     */
    private MVCHelper<ProcessDetail> mMvcHelper;

    /**
     * isFlow is true when the current user created the process or executes one of its steps.
     * isCheck is true when that user's step is the current step and has no result yet. isAttention
     * follows the server's follow flag and decides which attention call the title bar makes.
     * notifyDataChanged sets all three.
     */
    boolean isFlow;
    boolean isCheck;
    boolean isAttention;

    @Override
    public int getTypeRes() {
        return R.string.module_process;
    }

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private ProcessDetailDataSource mDataSource;

    /**
     * Complete HTML of the body, built by HtmlTool.getCompleteHtml. It feeds the voice-read button
     * and the speech screen opened by a double tap.
     */
    String mContent;
    @Override
    protected int getContentView() {
        return R.layout.activty_process_detail;
    }

    @Override
    protected void initView() {
        // Swipe-back closing is turned off for this screen.
        setSwipeBackEnable(false);
        // Resets the stored "processShotNumber" value to 0 each time this screen is created.
        SPUtils.getInstance().put("processShotNumber", 0);
        // mProcessId must be set before initMvcHelper and the later initData and loadData calls,
        // because they hand it to the data source.
        mProcessId = getIntent().getStringExtra("id");
        // Both button rows stay hidden until a load completes and notifyDataChanged calls
        // setBtns(true).
        setBtns(false);
        initTitleBar();
        initContent();
        initMvcHelper();
    }

    /**
     * Shows at most one button row. With isShow and isFlow both true, isCheck false shows mBtns
     * only and isCheck true shows mAllBtns only. If isShow or isFlow is false, both rows are
     * hidden. isFlow and isCheck must already be computed before this is called with true.
     */
    final void setBtns(boolean isShow) {
        if (!isShow || !isFlow) {
            mBtns.setVisibility(View.GONE);
            mAllBtns.setVisibility(View.GONE);
        }else if (isCheck) {
            mBtns.setVisibility(View.GONE);
            mAllBtns.setVisibility(View.VISIBLE);
        } else {
            mBtns.setVisibility(View.VISIBLE);
            mAllBtns.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle("便签详情");
        ProcessDetailActivity activity = this;
        // The activity is kept in a local so the inner callbacks can use it without writing
        // ProcessDetailActivity.this.
        mTitleBar.setLeftClickListener(view -> activity.finish());
        // The second right icon toggles following: it cancels when isAttention is true and follows
        // otherwise. isAttention and the icon change only when the server answers with status 0. A
        // null response shows the server error, and any other status shows the response msg.
        mTitleBar.setRightClickListener2(view -> {
            if (isAttention)
                NetApi.processAttention.cancelAttentionProcess(mProcessId, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (response == null) {
                            ToastUtils.showShort(activity.getString(R.string.server_error));
                            return;
                        }
                        if (response.status == 0) {
                            ToastUtils.showShort("取消关注成功");
                            isAttention = false;
                            mTitleBar.setRightIcon2(R.drawable.process_unattention);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        ToastUtils.showShort(activity.getString(R.string.network_error));
                    }
                });
            else
                NetApi.processAttention.attentionProcess(mProcessId, new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        if (response == null) {
                            ToastUtils.showShort(activity.getString(R.string.server_error));
                            return;
                        }
                        if (response.status == 0) {
                            ToastUtils.showShort("关注成功");
                            isAttention = true;
                            mTitleBar.setRightIcon2(R.drawable.process_attention);
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        ToastUtils.showShort(activity.getString(R.string.network_error));
                    }
                });
        });
        // The first right slot starts hidden. notifyDataChanged shows it for redraft or for
        // sending a notice when their conditions hold.
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightVisibility(View.GONE);
    }

    private int mTextBarMaxWidth;
    @SuppressLint("ClickableViewAccessibility")
    private void initContent() {
        // Maximum extra width of a voice bar in pixels, equal to screen width minus 280dp.
        // Example: a 1080 px screen at density 3 gives 1080 - 840 = 240 px, and configVoice adds
        // at most this to its 70dp base.
        mTextBarMaxWidth = (int) (AppInfo.SCREEN_WIDTH - 280 * AppInfo.SCREEN_DENSITY);
        // A double tap on the body opens SpeechActivity with mContent, which has content only
        // after the first load.
        mWvContent.setOnTouchListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("content", mContent);
                ActivitysManager.start(mContext, SpeechActivity.class, bundle);
            }
        });
        // Returning true consumes the long press, so the WebView does not run its own long-press
        // handling.
        mWvContent.setOnLongClickListener(view -> true);
    }

    /**
     * The MVC helper passes each loaded ProcessDetail to this adapter. getData and isEmpty report
     * the last detail it stored.
     */
    private final IDataAdapter<ProcessDetail> mDataAdapter = new IDataAdapter<ProcessDetail>() {
        @Override
        public void notifyDataChanged(ProcessDetail newData, boolean isRefresh) {
            // A load can finish after the user has left, so a finishing or destroyed activity
            // skips every view update.
            if (ProcessDetailActivity.this.isFinishing() || ProcessDetailActivity.this.isDestroyed()) {
                return;
            }

            // mData and mProcess are stored before the null check. A detail without a process
            // therefore counts as non-empty but leaves the views unchanged.
            mData = newData;
            mProcess = newData.getProcess();
            com.quadebex.mtym.module.process.model.bean.Process process = newData.getProcess();
            if (process == null)
                return;
            mTvTitlePart1.setText(process.getDepttitle());
            // The subtitle is an optional top department name, then the year inside 〔〕, then the
            // number and 号. Example: top department "X", yeartitle "A" and numtitle "12" give
            // "X〔A〕12号". A null top department drops the prefix.
            StringBuilder builder = new StringBuilder();
            if (process.getTopDeptName() != null)
                builder.append(process.getTopDeptName());
            builder.append("〔").append(process.getYeartitle()).append("〕").append(process.getNumtitle()).append("号");
            mTvSubTitle.setText(builder.toString());

            mTvType.setText(newData.getTypeName());

            // Redraft is offered only to the creator. A null or empty typeId becomes "0", and a
            // non-numeric value also falls back to 0. The button appears only for a numeric type
            // of 900 or more with status "R". Example: "905" with status "R" shows it, while "abc"
            // gives 0 and hides it.
            if (App.EASEUSER != null && process.getCreateid().equals(App.EASEUSER.getUserid())) {
                String typeId = newData.getTypeId();
                if (typeId == null || typeId.equals("")) {
                    typeId = "0";
                }
                int type;
                try {
                    type = Integer.parseInt(typeId);
                } catch (Exception e) {
                    type = 0;
                }
                if (type >= 900 && mProcess.getStatus().equals("R")) {
                    mTitleBar.setRightText("重新起草");
                    mTitleBar.setRightClickListener(v -> redraftClick());
                    mTitleBar.setRightVisibility(View.VISIBLE);
                } else
                    mTitleBar.setRightVisibility(View.GONE);
            }

            mTvTo.setText(process.getTodeptname());
            mTvFrom.setText(process.getFromdeptname());
            String createtime = process.getCreatetime();
            // Reformats createtime from "yyyy-MM-dd HH:mm:ss" to the year-month-day form. On
            // ParseException, date stays empty and the previous date text remains.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String date = "";
            try {
                date = format2.format(format.parse(createtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(date))
                mTvDate.setText(date);
            // Only the values 0 and 1 change the reply and save-file markers. Any other value
            // keeps the view's current background.
            switch (process.getReply()) {
                case 0:
                    mIvReply.setBackgroundResource(R.drawable.process_unchecked);
                    break;
                case 1:
                    mIvReply.setBackgroundResource(R.drawable.process_checked);
                    break;
                default:
                    break;
            }

            switch (process.getSavefile()) {
                case 0:
                    mIvFile.setBackgroundResource(R.drawable.process_unchecked);
                    break;
                case 1:
                    mIvFile.setBackgroundResource(R.drawable.process_checked);
                    break;
                default:
                    break;
            }
            mTvContentTitle.setText(String.format(getString(R.string.process_content_title), process.getTitle()));
            // Two HTML forms of the same body. getCompleteHtml is kept as mContent for reading
            // aloud, and getFullHtmlContent with the context is what the WebView displays.
            mContent = HtmlTool.getCompleteHtml(process.getContent());
            mVoiceReadButton.setReadString(mContent);
            mWvContent.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = mWvContent.getSettings();
            // JavaScript stays off, and the page is loaded as UTF-8 text/html with a null base
            // URL.
            webSettings.setJavaScriptEnabled(false);
            mWvContent.loadDataWithBaseURL(null, HtmlTool.getFullHtmlContent(mContext, process.getContent()), "text/html", "utf-8", null);


            // The sender block appears only when endText is non-empty. Its time uses the same date
            // reformat but falls back to the raw createtime on any exception.
            if (TextUtils.isEmpty(process.getEndText()))
                llSender.setVisibility(View.GONE);
            else {
                llSender.setVisibility(View.VISIBLE);
                tvCompanyName.setText(process.getEndText());

                try{
                    SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    SimpleDateFormat format4 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    tvTime.setText(format4.format(format3.parse(process.getCreatetime()).getTime()));
                }catch (Exception e){
                    tvTime.setText(process.getCreatetime());
                }
            }

            // Each load clears the backing lists and removes the old rows first, so a reload after
            // withdraw or notify does not duplicate attachments.
            mDataAnnex.clear();
            mLlListAnnex.removeAllViews();
            // Annex rows show the size string formatted by the server, and their taps go through
            // displayFile.
            if (newData.getProcessAnnexList() != null && newData.getProcessAnnexList().size() > 0) {
                llAnnex.setVisibility(View.VISIBLE);
                mDataAnnex.addAll(newData.getProcessAnnexList());
                for (Annex annex : mDataAnnex) {
                    String size = annex.getFormatsize();
                    AttachView v = new AttachView(mContext);
                    v.setLineVisible(View.INVISIBLE);
                    v.bindData(annex.getFileurl(), annex.getFilename(), size);
                    v.setOnlineUrl(annex.getOnlineUrl());
                    mLlListAnnex.addView(v);
                    v.setCustomListener(view -> displayFile(view));
                }
            } else {
                llAnnex.setVisibility(View.GONE);
            }

            mDataFile.clear();
            mLlListFile.removeAllViews();
            // Sign files carry a raw byte count in filesize, which FileSizeUtils formats. A
            // missing or non-numeric value leaves the size blank.
            if (newData.getProcessSignList() != null && newData.getProcessSignList().size() > 0) {
                llFile.setVisibility(View.VISIBLE);
                mDataFile.addAll(newData.getProcessSignList());
                for (Annex annex : mDataFile) {
                    String size = "";
                    try {
                        size = FileSizeUtils.FormatFileSize(Long.parseLong(annex.getFilesize()));
                    } catch (Exception e) {
                        //do nothing
                    }
                    AttachView v = new AttachView(mContext);
                    v.setLineVisible(View.INVISIBLE);
                    v.bindData(annex.getFileurl(), annex.getFilename(), size);
                    v.setOnlineUrl(annex.getOnlineUrl());
                    mLlListFile.addView(v);
                    v.setCustomListener(view -> displayFile(view));
                }
            } else {
                llFile.setVisibility(View.GONE);
            }
            mTvCreateName.setText(String.format(getString(R.string.process_create_name), process.getCreatename()));

            // The creator's contact icons are hidden when the creator is the current user, and
            // nothing in this method shows them again.
            if (App.EASEUSER != null && process.getCreateid().equals(App.EASEUSER.getUserid())) {
                llContactType.setVisibility(View.GONE);
            }

            // The process-level markers follow their "1" flags. Tapping zhihuiren here passes an
            // empty flow id, while the flow rows pass their own step id.
            mZhihuiren.setVisibility("1".equals(newData.getProcess().getNotifyToPersonForD()) ? View.VISIBLE : View.GONE);
            mZhihuiren.setOnClickListener(v -> goToZhiHui(""));
            mZhihuiwo.setVisibility("1".equals(newData.getProcess().getNotifyToMeForD()) ? View.VISIBLE : View.GONE);

            // Call and message use the creator's phone. An empty phone shows a toast instead of
            // starting the dialer or the SMS app.
            tvCall.setOnClickListener(v -> {
                if (TextUtils.isEmpty(process.getCreatePhone()))
                    ToastUtils.showShort("电话号码信息为空");
                else
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + process.getCreatePhone())));
            });

            tvMsg.setOnClickListener(v -> {
                if (TextUtils.isEmpty(process.getCreatePhone()))
                    ToastUtils.showShort("电话号码信息为空");
                else
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + process.getCreatePhone())));
            });

            // toChat maps this id to a BAUser before opening the chat.
            tvChat.setOnClickListener(v -> toChat(process.getCreateid()));

            // Video call to the creator. The participant list is built once from the creator plus
            // the step executors, and the creator goes pre-selected under "selectUser".
            tvVideo.setOnClickListener(v -> {
                if (autoUsers == null)
                    initAutoUser();

                ArrayList<AutoUser> selectUser = new ArrayList<>();
                AutoUser autoUser = new AutoUser();
                autoUser.setUserid(process.getCreateid());
                autoUser.setUsername(process.getCreatename());
                autoUser.setStepname(process.getCreatedeptname());
                autoUser.setUserPhotoUrl(process.getCreateurl());
                selectUser.add(autoUser);


                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("users", autoUsers);
                bundle.putString("title", mProcess.getTitle());
                bundle.putBoolean("video", true);
                bundle.putParcelableArrayList("selectUser", selectUser);
                ActivitysManager.start(ProcessDetailActivity.this, ProcessDiscussSelectUserActivity.class, bundle);
            });

            // The follow icon is chosen by whether getAttention() equals the string "true". The
            // send-notice entry appears only when the status is "F" and the current user created
            // the process. Its label depends on whether any notice records exist.
            if (App.EASEUSER != null) {
                if ("true".equals(mData.getAttention())) {
                    mTitleBar.setRightIcon2(R.drawable.process_attention);
                    isAttention = true;
                } else {
                    mTitleBar.setRightIcon2(R.drawable.process_unattention);
                }

                if (process.getStatus().equals("F") && App.EASEUSER.getUserid().equals(process.getCreateid())) {
                    mTitleBar.setRightVisibility(View.VISIBLE);
                    if (newData.getProcessNoticeRecordList() == null || newData.getProcessNoticeRecordList().isEmpty())
                        mTitleBar.setRightText("发送通知");
                    else
                        mTitleBar.setRightText("再次发送");
                    mTitleBar.setRightClickListener(v -> {
                        Intent intent = new Intent(mContext, ProcessSendNoticeActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole detail goes to ProcessSendNoticeActivity as a Serializable
                        // extra.
                        bundle.putSerializable("process_detail", newData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    });
                }

            }

            // Flow state is rebuilt from scratch on every load.
            mFlowData.clear();
            isFlow = false;
            isCheck = false;

            //任务发起人也显示流程操作按钮
            if (App.EASEUSER != null && TextUtils.equals(App.EASEUSER.getUserid(), process.getCreateid())) {
                isFlow = true;
            }
            // Null entries are skipped, and every other step is added to mFlowData in server
            // order. A step executed by the current user sets isFlow and stores its id in
            // mProcessflowid, where the last such step wins. It also sets isCheck if it is the
            // current step and has no result. Example: with process step 2, the user's step 2 with
            // a null result gives isCheck true; with result 1, isCheck stays false.
            if (newData.getProcessFlowList() != null && !newData.getProcessFlowList().isEmpty()) {
                for (ProcessFlow processFlow : newData.getProcessFlowList()) {
                    if (processFlow == null) {
                        continue;
                    }
                    if (App.EASEUSER.getUserid().equals(processFlow.getExecutorid())) {
                        mProcessflowid = processFlow.getId();
                        isFlow = true;
                        if (process.getStep() == processFlow.getStep() && processFlow.getResult() == null) {
                            isCheck = true;
                        }
                    }


                    mFlowData.add(processFlow);
                }
            }

            // The adapter is backed by mFlowData itself, so a full notify is enough after the list
            // is refilled.
            mFlowAdapter.notifyDataSetChanged();

            // setDiscussMsg shows the server's unread discussion count.
            mProcessDiscussMsgNum = process.getUnReadDiscussComment();
            setDiscussMsg();

            if (newData.getBackFlag() == 1) {
                mBackFlow.setVisibility(View.VISIBLE);
                mZhihuiBtn.setBackgroundResource(R.drawable.btn_bg_process_white);
                mZhihuiBtn.setTextColor(getResources().getColor(R.color.btn_text_color_process_blue));
            } else {
                mBackFlow.setVisibility(View.GONE);
                mZhihuiBtn.setBackgroundResource(R.drawable.btn_bg_process_blue);
                mZhihuiBtn.setTextColor(getResources().getColor(R.color.btn_text_color_process_white));
            }


            // Called here because isFlow and isCheck are final for this load at this point.
            setBtns(true);
            // The deadline dialog shows at most once per screen. isFastLoad is cleared on the
            // first completed load even when limitDate is missing or isCheck is false, so later
            // reloads never show it.
            if (!isFastLoad)
                return;
            isFastLoad = false;
            LimitDate limitDate = newData.getLimitDate();
            if (limitDate == null || !isCheck)
                return;


            // The dialog is not cancelable and closes only through its positive button. An overdue
            // step uses the overdue string and the process_state_continue colour. Otherwise the
            // normal-time string and the dialog's default text colour are used, both formatted
            // with the end time.
            MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                    .title(R.string.attention)
                    .customView(R.layout.materail_dialog_process_detail, true)
                    .positiveText(R.string.i_know)
                    .cancelable(false)
                    .build();
            if (dialog.getCustomView() == null)
                return;
            TextView tv = dialog.getCustomView().findViewById(R.id.tv_detail);
            String message;
            if (limitDate.isOutTime()) {
                message = getString(R.string.process_is_out_time, limitDate.getEndTime());
                tv.setTextColor(getResources().getColor(R.color.process_state_continue));
            } else {
                message = getString(R.string.process_normal_time, limitDate.getEndTime());
                tv.setTextColor(getResources().getColor(R.color.material_dialog_default_text_color));
            }
            tv.setText(message);
            dialog.show();
        }

        @Override
        public ProcessDetail getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null;
        }
    };

    private void initMvcHelper() {
        // The helper manages the load around mLlProcess. The data source receives the id later, in
        // loadData.
        mMvcHelper = new MVCNormalHelper<>(mLlProcess);
        mDataSource = new ProcessDetailDataSource();
        mMvcHelper.setDataSource(mDataSource);
        mMvcHelper.setAdapter(mDataAdapter, null);

        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRvFlow.setLayoutManager(manager);
        // Nested scrolling is off, so the flow list does not scroll separately from the
        // surrounding page.
        mRvFlow.setNestedScrollingEnabled(false);
        mRvFlow.setHasFixedSize(true);
        // The adapter renders mFlowData by reference, and notifyDataChanged refills that same
        // list.
        mRvFlow.setAdapter(mFlowAdapter = new CommonAdapter<ProcessFlow>(mContext, R.layout.item_process_flow_vertical, mFlowData) {
            @Override
            protected void convert(ViewHolder holder, final ProcessFlow processFlow, int position) {
                holder.setText(R.id.item_tv_title, processFlow.getStepname() + " : " + processFlow.getExecutorname());
                // State text by result: null means pending and hides the time, 0 means refused, 1
                // means finished, and 2 means finished plus 并终止. A "qrcode" flow gets the scan
                // prefix in the refused and finished cases. Any other result value leaves the
                // recycled view's previous state text.
                Integer result = processFlow.getResult();
                if (result == null) {
                    holder.setText(R.id.item_tv_state, getString(R.string.process_state_continue));
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                    holder.setVisible(R.id.item_tv_time, false);
                } else if (result == 0) {
                    StringBuilder builder = new StringBuilder();
                    if ("qrcode".equals(processFlow.getFlowtype()))
                        builder.append(getString(R.string.process_qr_scan));
                    holder.setText(R.id.item_tv_state, builder.append(getString(R.string.process_state_refuse)).toString());
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
                    holder.setText(R.id.item_tv_time, processFlow.getExecutetime());
                    holder.setVisible(R.id.item_tv_time, true);
                } else if (result == 1) {
                    StringBuilder builder = new StringBuilder();
                    // For result 1, a "unite" flow is labelled 联合审批 only. Otherwise timeout 1 or 2
                    // adds a bracketed tag before the finish text. Example: a qrcode flow with
                    // timeout 2 reads the scan prefix, then (自动), then the finish string.
                    if ("unite".equals(processFlow.getFlowtype()))
                        builder.append("联合审批");
                    else {
                        if ("qrcode".equals(processFlow.getFlowtype()))
                            builder.append(getString(R.string.process_qr_scan));
                        switch (processFlow.getTimeout()) {
                            case 1:
                                builder.append("(超时)");
                                break;
                            case 2:
                                builder.append("(自动)");
                                break;
                            default:
                                break;
                        }
                        builder.append(getString(R.string.process_state_finish));
                    }
                    holder.setText(R.id.item_tv_state, builder.toString());
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                    holder.setText(R.id.item_tv_time, processFlow.getExecutetime());
                    holder.setVisible(R.id.item_tv_time, true);
                } else if (result == 2) {
                    StringBuilder builder = new StringBuilder();
                    if ("qrcode".equals(processFlow.getFlowtype()))
                        builder.append(getString(R.string.process_qr_scan));
                    holder.setText(R.id.item_tv_state, builder.append(getString(R.string.process_state_finish))
                            .append("并终止").toString());
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                    holder.setText(R.id.item_tv_time, processFlow.getExecutetime());
                    holder.setVisible(R.id.item_tv_time, true);
                }

                // Per-step markers. Tapping zhihuiren opens the user list for this step's id.
                holder.setVisible(R.id.zhihuiren_img, "1".equals(processFlow.getNotifyToPerson()));
                holder.setOnClickListener(R.id.zhihuiren_img, v -> goToZhiHui(processFlow.getId()));
                holder.setVisible(R.id.zhihuiwo_img, "1".equals(processFlow.getNotifyToMe()));

                if (!TextUtils.isEmpty(processFlow.getContent())) {
                    holder.setText(R.id.item_tv_content, processFlow.getContent());
                    holder.setVisible(R.id.item_tv_content, true);
                    TextView tvContent = holder.getView(R.id.item_tv_content);
                    if(tvContent != null && tvContent.getPaint() != null){
                        tvContent.getPaint().setFakeBoldText(true);//加粗字体
                    }
                } else {
                    holder.setVisible(R.id.item_tv_content, false);
                }
                // UrlTools.urlAppend turns the signature into a URL before Glide loads it. The
                // image view is hidden when there is no signature, so a recycled row does not keep
                // an old one.
                if (!TextUtils.isEmpty(processFlow.getSignature())) {
                    ImageView signatureIV = holder.getView(R.id.item_iv_signature);
                    Glide.with(mContext).load(UrlTools.urlAppend(processFlow.getSignature())).into(signatureIV);
                    holder.setVisible(R.id.item_iv_signature, true);
                }else{
                    holder.setVisible(R.id.item_iv_signature, false);
                }

                // At most three clips are shown. Bars two and three are hidden first and shown
                // again only when the list is long enough, and entries past the third are ignored.
                // Example: two clips show bars one and two.
                List<Sound> soundList = processFlow.getProcessFlowSoundList();
                if (null != soundList && !soundList.isEmpty()) {
                    holder.setVisible(R.id.ll_sound_container, true);
                    TextBar textBar1 = holder.getView(R.id.tb_sound_one);
                    TextBar textBar2 = holder.getView(R.id.tb_sound_two);
                    TextBar textBar3 = holder.getView(R.id.tb_sound_three);
                    textBar2.setVisibility(View.GONE);
                    textBar3.setVisibility(View.GONE);

                    configVoice(textBar1, soundList.get(0));
                    if (soundList.size() > 1) {
                        configVoice(textBar2, soundList.get(1));
                        if (soundList.size() > 2) {
                            configVoice(textBar3, soundList.get(2));
                        }
                    }
                } else {
                    holder.setVisible(R.id.ll_sound_container, false);
                }



                // The label count appears in the text. A tap opens the image previewer at the
                // first image, with every label URL passed through urlAppend.
                List<Postal> postalList = processFlow.getProcessFlowLabelList();
                if (null != postalList && !postalList.isEmpty()) {
                    holder.setText(R.id.tv_has_postal, getString(R.string.process_has_postal) + "（" + postalList.size() + "张）");
                    holder.setVisible(R.id.tv_has_postal, true);
                    holder.setOnClickListener(R.id.tv_has_postal, v -> {
                        int size = postalList.size();
                        ArrayList<String> urls = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            urls.add(UrlTools.urlAppend(postalList.get(i).getLabelurl()));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("photos_preview", urls);
                        bundle.putInt("photos_preview_position", 0);
                        ActivitysManager.start(ProcessDetailActivity.this, PreviewMultiImgActivity.class, bundle);
                    });
                } else {
                    holder.setVisible(R.id.tv_has_postal, false);
                }


                // Steps executed by the current user get no contact icons.
                if (App.EASEUSER != null && processFlow.getExecutorid() != null && processFlow.getExecutorid().equals(App.EASEUSER.getUserid())) {
                    holder.setVisible(R.id.ll_contact_type, false);
                } else {
                    holder.setVisible(R.id.ll_contact_type, true);
                }

                holder.getView(R.id.tv_call).setOnClickListener(v -> {
                    if (TextUtils.isEmpty(processFlow.getExecutorPhone()))
                        ToastUtils.showShort("电话号码信息为空");
                    else
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + processFlow.getExecutorPhone())));
                });

                holder.getView(R.id.tv_msg).setOnClickListener(v -> {
                    if (TextUtils.isEmpty(processFlow.getExecutorPhone()))
                        ToastUtils.showShort("电话号码信息为空");
                    else
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + processFlow.getExecutorPhone())));
                });

                holder.getView(R.id.tv_chat).setOnClickListener(v -> toChat(processFlow.getExecutorid()));

                // Video call from a step. The executor is read from mFlowData at the bound
                // position and goes pre-selected along with the full participant list.
                holder.getView(R.id.tv_video).setOnClickListener(v -> {
                    if (autoUsers == null)
                        initAutoUser();

                    ArrayList<AutoUser> selectUser = new ArrayList<>();
                    AutoUser autoUser = new AutoUser();
                    autoUser.setUserid(mFlowData.get(position).getExecutorid());
                    autoUser.setUsername(mFlowData.get(position).getExecutorname());
                    autoUser.setStepname(mFlowData.get(position).getStepname());
                    autoUser.setUserPhotoUrl(mFlowData.get(position).getExecutorurl());
                    selectUser.add(autoUser);


                    Bundle bundle = new Bundle();
                    bundle.putString("title","创建会议");
                    bundle.putParcelableArrayList("users", autoUsers);
                    bundle.putString("title", mProcess.getTitle());
                    bundle.putBoolean("video", true);
                    bundle.putParcelableArrayList("selectUser", selectUser);
                    ActivitysManager.start(ProcessDetailActivity.this, ProcessDiscussSelectUserActivity.class, bundle);
                });
            }
        });
    }

    /**
     * Sets up one voice bar: duration text, progress state, width, play icon and tap handler. If
     * spendtime fails to parse, time stays 0, which gives the minimum width and a zero duration.
     */
    final void configVoice(TextBar tb, Sound sound) {
        tb.setVisibility(View.VISIBLE);
        tb.hideDelBtn();
        long time = 0;
        try {
            time = Long.parseLong(sound.getSpendtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tb.setText(Tools.formatDuration(time));
        resetProgress(tb, sound);

        //宽度随时长增长，最短为 70dp
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((mTextBarMaxWidth * Math.sin(time * (Math.PI / 120))) + 70 * AppInfo.SCREEN_DENSITY)
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width set just above is mTextBarMaxWidth times sin(time·π/120) plus 70dp. Example:
        // time 30, a maximum of 240 px and density 3 give sin(π/4)≈0.707, so about 169 + 210 ≈ 379
        // px. Time 60 reaches the full 240 + 210 = 450 px. Each bar gets a 5dp top margin.
        params.topMargin = (int) (5 * AppInfo.SCREEN_DENSITY);
        tb.setLayoutParams(params);

        // The clip URL serves as both url and tag. Rebinding a clip that is already playing
        // therefore restarts the animation instead of showing the static icon.
        if (AudioPlayManager.getInstance().isPlaying(sound.getSoundurl(), sound.getSoundurl())) {
            startMicAnim(tb);
        } else {
            tb.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }
        tb.setCallback(new TextBar.Callback() {
            @Override
            public void onTextClick() {
                // A tap stops the clip if it is playing. Otherwise isShowProgress blocks a second
                // start while one is pending, then the flag is set, the progress shows and
                // playback begins.
                final AudioPlayManager instance = AudioPlayManager.getInstance();
                final String dataTag = sound.getSoundurl();
                final String url = sound.getSoundurl();
                if (instance.isPlaying(url, dataTag)) {
                    instance.stop();
                } else {
                    if (sound.isShowProgress)
                        return;

                    sound.isShowProgress = true;
                    resetProgress(tb, sound);
                    instance.play(sound, url, dataTag, new AudioPlayManager.PlayCallback() {

                        @Override
                        public void onPause(String url, String dataTag) {

                        }

                        @Override
                        public void onStop(String url1, String dataTag1) {
                            // Callbacks are filtered by URL and tag, so events for another clip
                            // leave this bar untouched.
                            if (url1.equals(sound.getSoundurl()) && dataTag1.equals(dataTag)) {
                                stopAnim(tb);
                            }
                        }

                        @Override
                        public void onError(String url1, String dataTag1) {
                            if (url1.equals(sound.getSoundurl()) && dataTag1.equals(dataTag)) {
                                resetProgress(tb, sound);
                                stopAnim(tb);
                            }
                        }

                        @Override
                        public void onStart(String url1, String dataTag1) {
                            if (url1.equals(sound.getSoundurl()) && dataTag1.equals(dataTag)) {
                                resetProgress(tb, sound);
                                startMicAnim(tb);
                            }
                        }

                    });
                }
            }

            @Override
            public void onDelClick() {

            }
        });
    }

    /**
     * Shows or hides the bar's progress from the clip's isShowProgress flag, so a rebound row gets
     * its state back.
     */
    private void resetProgress(TextBar tb, Sound sound) {
        if (sound.isShowProgress) {
            tb.showProgress();
        } else {
            tb.hideProgress();
        }
    }

    /**
     * Puts back the static speaker icon, which also replaces any running animation drawable.
     */
    private void stopAnim(TextBar tb) {
        tb.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
    }

    /**
     * left_sound_anim must be an AnimationDrawable, because getDrawable is cast to one and
     * started.
     */
    private void startMicAnim(TextBar tb) {
        tb.mImageView.setImageResource(R.drawable.left_sound_anim);
        AnimationDrawable anim = (AnimationDrawable) tb.mImageView.getDrawable();
        anim.start();
    }

    /**
     * An online preview URL takes priority and opens ProcessPreviewActivity, with isCheck passed
     * as is_show_operation. Otherwise only images are previewed, judged by whether the lower-cased
     * suffix of the last path segment contains jpg, jpeg, png or bmp. Example: ".../scan.JPG"
     * gives "jpg" and opens the image preview, while "report.pdf" shows a toast.
     */
    final void displayFile(AttachView v) {
        String onlineUrl = v.getOnlineUrl();
        if (!TextUtils.isEmpty(onlineUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("load_url", onlineUrl);
            bundle.putSerializable("process", mProcess);
            bundle.putBoolean("is_show_operation", isCheck);
            ActivitysManager.start(mContext, ProcessPreviewActivity.class, bundle);
            return;
        }
        String url = v.getUrl();
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String extensionName = UrlTools.getSuffix(fileName).toLowerCase();
        if (!extensionName.contains("jpg") && !extensionName.contains("jpeg") && !extensionName.contains("png") && !extensionName.contains("bmp")) {
            MSToast.show("该文件暂不支持线预览");
            return;
        }
        previewImage(UrlTools.urlAppend(url));
    }

    /**
     * The image preview gets the full URL and the current process.
     */
    private void previewImage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("load_url", url);
        bundle.putSerializable("process", mProcess);
        ActivitysManager.start(mContext, ProcessPreviewImgActivity.class, bundle);
    }

    /**
     * INVISIBLE rather than GONE keeps the space of both badges in the layout when the count is 0.
     */
    final void setDiscussMsg() {
        if (mProcessDiscussMsgNum > 0) {
            mDiscussMsg.setVisibility(View.VISIBLE);
            mDiscussMsg1.setVisibility(View.VISIBLE);
            mDiscussMsg.setText(String.valueOf(mProcessDiscussMsgNum));
            mDiscussMsg1.setText(String.valueOf(mProcessDiscussMsgNum));
        } else {
            mDiscussMsg.setVisibility(View.INVISIBLE);
            mDiscussMsg1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chat needs a BAUser found by the ease user id. An empty id, or no match with an ID, shows a
     * toast and opens nothing.
     */
    final void toChat(String userId) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShort("未找到当前用户");
            return;
        }
        BAUser baUser = BAHelper.getUserByEaseUserId(mContext, userId);
        if (baUser == null || baUser.getID() == null) {
            MSToast.show(R.string.no_permission_toast);
            return;
        }
        Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
        intent.putExtra("contactID", baUser.getID());
        startActivity(intent);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private String mProcessId;
    /**
     * The process part of the last loaded detail. It is null before the first load, and handlers
     * that need it return early.
     */
    com.quadebex.mtym.module.process.model.bean.Process mProcess;
    /**
     * Backing lists for the annex rows and sign-file rows, cleared on each load.
     */
    List<Annex> mDataAnnex = new ArrayList<>();
    List<Annex> mDataFile = new ArrayList<>();
    ProcessDetail mData;

    List<ProcessFlow> mFlowData = new ArrayList<>();
    CommonAdapter<ProcessFlow> mFlowAdapter;

    int mProcessDiscussMsgNum;

    /**
     * Stays true until the first completed load, which is the only load that can show the deadline
     * dialog.
     */
    boolean isFastLoad = true;

    /**
     * Cancels any load in flight, then refreshes with the current id. Buttons stay hidden until
     * notifyDataChanged shows them again.
     */
    final void loadData() {
        mMvcHelper.cancel();
        mDataSource.setRefresh(mProcessId);
        mMvcHelper.refresh();
        setBtns(false);
    }

    /**
     * Id of the last flow step executed by the current user, or empty if there is none. A notify
     * request sends it.
     */
    String mProcessflowid = "";

    /**
     * Participants for the discussion and video screens, built lazily by initAutoUser.
     */
    ArrayList<AutoUser> autoUsers;
    @OnClick({R.id.ll_discuss, R.id.msg_tv})
    public void discuss() {
        if (mProcess == null)
            return;
        if (autoUsers == null)
            initAutoUser();

        // Opens the discussion with the subtitle text, the title and the participants. If there
        // were unread messages, the badge is cleared locally and RESULT_OK is set.
        ProcessDiscussActivity.show(this, mProcessId, mTvSubTitle.getText().toString(),
                mProcess.getTitle(), autoUsers, 1);
        if (mProcessDiscussMsgNum > 0) {
            mProcessDiscussMsgNum = 0;
            setDiscussMsg();
            setResult(RESULT_OK);
        }
    }

    /**
     * Builds autoUsers with the creator first, then each step executor once, in flow order.
     * Example: creator c and steps executed by a, c, b, a give [c, a, b]. If mProcess is null, the
     * list stays empty.
     */
    public void initAutoUser() {
        autoUsers = new ArrayList<>();
        ArrayList<String> userIds = new ArrayList<>();
        AutoUser autoUser = new AutoUser();
        if (mProcess == null)
            return;
        autoUser.setUserid(mProcess.getCreateid());
        autoUser.setUsername(mProcess.getCreatename());
        autoUser.setStepname("起草人");
        autoUser.setUserPhotoUrl(mProcess.getCreateurl());
        autoUsers.add(autoUser);
        userIds.add(autoUser.getUserid());

        if (mFlowData == null)
            return;
        for (ProcessFlow flow : mFlowData) {
            if (userIds.contains(flow.getExecutorid())) {
                continue;
            } else {
                userIds.add(flow.getExecutorid());
                autoUser = new AutoUser();
                autoUser.setUserid(flow.getExecutorid());
                autoUser.setUsername(flow.getExecutorname());
                autoUser.setStepname(flow.getStepname());
                autoUser.setUserPhotoUrl(flow.getExecutorurl());
                autoUsers.add(autoUser);
            }
        }
    }

    /**
     * A successful entrust or audit ends this screen with RESULT_OK. SELECT_USER is the contact picker
     * started by zhihui().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ENTRUST:
                case REQUEST_CONFIRM:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case RequestCode.SELECT_USER:
                    // Only a non-null result carries "user_list".
                    if(data != null){
                        sendZhiHui(data.getParcelableArrayListExtra("user_list"));
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops any voice clip, so it does not keep playing in the background.
        AudioPlayManager.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player when the screen is destroyed.
        AudioPlayManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * The header passes an empty flowId, and the flow rows pass their step id, as processFlowId.
     */
    final void goToZhiHui(String flowId) {
        Bundle bundle = new Bundle();
        bundle.putString("processId", mProcessId);
        bundle.putString("processFlowId", flowId);
        ActivitysManager.start(this, ProcessUserListActivity.class, bundle);
    }

    /**
     * Asks for confirmation, then calls createProcessAgain. Status 0 closes this screen with
     * RESULT_OK; any other status shows the server msg and keeps the screen open.
     */
    final void redraftClick() {
        ProcessDetailActivity activity = this;
        new MaterialDialog.Builder(mContext)
                .title(R.string.hint)
                .content(R.string.process_redraft_hint)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    activity.mProgressDialog.setMessage("重新起草中,请稍后...");
                    activity.mProgressDialog.show();
                    NetApi.process.createProcessAgain(activity.mProcessId, new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse response) {
                            activity.mProgressDialog.hide();
                            if (response.status == 0) {
                                MSToast.show("重新起草成功");
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            } else
                                MSToast.show(response.msg);
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            activity.mProgressDialog.hide();
                            MSToast.show(activity.getString(R.string.network_error));
                        }
                    });
                })
                .show();
    }

    /**
     * Sends one notify request for all picked users. Their ids go as one string with "," as the
     * separator, together with mProcessflowid, which is empty when the user executes no step.
     * Success reloads the detail.
     */
    private void sendZhiHui(ArrayList<EaseUser> userList){
        List<String> userIds = new ArrayList<>();
        for (EaseUser user : userList) {
            userIds.add(user.getUserid());
        }
        mProgressDialog.setMessage("正在发起知会,请稍后...");
        mProgressDialog.show();
        NetApi.processNotify.createNotify(mProcessId, mProcessflowid, StringUtil.getString(userIds, ","),
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse response) {
                        mProgressDialog.hide();
                        MSToast.show("知会发起成功");
                        loadData();
                    }

                    @Override
                    public void onFailed(BaseResponse response) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

}
