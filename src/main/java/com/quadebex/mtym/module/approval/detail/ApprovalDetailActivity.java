/*
 * Shows one approval application fetched by id and lets the current user act on it. show() passes
 * the id and a mode flag as extras; initView() finishes at once for a missing id or the default
 * mode 3, otherwise it binds the views, and initData() loads the detail through NetApi into
 * onLoadCompleted(). That method fills the texts, rebuilds the record, detail and image lists, and
 * picks which bottom buttons appear from the viewer's role and the application status. Button
 * clicks set the mApprovalType and mUnApprovalType state that jump() reads to open either the
 * operation screen or a contact picker. onActivityResult() forwards a picked contact to the
 * operation screen and, once that screen confirms, posts an approval_refresh event and closes.
 */
package com.quadebex.mtym.module.approval.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyOperate;
import com.quadebex.mtym.module.approval.model.bean.ApprovalImg;
import com.quadebex.mtym.module.approval.model.response.ApplyApprovalDetailResponse;
import com.quadebex.mtym.module.approval.view.ApprovalDetailsView;
import com.quadebex.mtym.module.approval.view.ApprovalTransferView;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 审批详情页
 */

public class ApprovalDetailActivity extends BxySwipeBackActivity {

    private TextView mTvApprovalTitle; // 审批标题
    private ImageView mIvThrough; // 审批状态
    private TextView mTvApprovalTime; // 审批时间
    private TextView mTvApplyName; // 申请人
    private TextView mTvRetract; // 收起详情
    private TextView mTvApprovalName; // 审批人
    private TextView mTvCopyName; // 抄送人
    private TextView mTvSendTime; // 发送时间
    private LinearLayout mLlTransfer; //转审流程
    private LinearLayout mLlDetail; // 审批详情
    private View mViewDetail; // 详情空白处

    private ProgressDialog mProgressDialog; // 加载进度条

    // 底部tab
    private LinearLayout mLlTab;
    private View rlApproval; // 同意
    private View rlNoapproval; // 拒绝
    private View rlTransfer; // 转审

    /**
     * Operation picked in the bottom bar: the rlApproval click sets 1, the rlNoapproval reject
     * path sets 2 and rlTransfer sets 4. jump() branches on it, and the transfer result copies it
     * into ApplyOperate.status.
     */
    private int mApprovalType;

    /**
     * Decides what the rlNoapproval button does. With 0 it sets type 2 and calls jump(), with 1 it
     * asks for confirmation and then calls deleteApply(), and with 2 it only shows a toast.
     * onLoadCompleted() sets 1 when the creator views in mode 1, and 2 for status 4 or for a
     * viewer who is neither creator nor dealer.
     */
    private int mUnApprovalType = 0;

    /**
     * True while mLlRetract is hidden. It starts false, so the first click on mTvRetract hides the
     * section.
     */
    private boolean mIsRetract;

    private EaseUser mUser;
    /**
     * Users kept out of the transfer picker. onLoadCompleted() adds the dealer and creator ids,
     * and jump() passes the list as the hide list.
     */
    private ArrayList<EaseUser> mCopyNameData = new ArrayList<>();

    private LinearLayout mLlCopy; // 抄送人列表布局
    private LinearLayout mLlRetract; // 收起详情链接布局

    private String mApprovalId;
    /**
     * Mode read from the intent extra. 3 is the default when the extra is absent and makes
     * initView() finish; 1, when the creator is viewing, switches the bar to a delete-only layout.
     */
    private int mApprovalOrApply;

    private LinearLayout mLlImgContainer;
    private List<ApprovalImg> mImgData = new ArrayList<>();
    private GridLayout mGlImg; // 图片列表
    private LayoutInflater mLayoutInflater;
    /**
     * Side length in pixels of each square thumbnail, computed once in initView().
     */
    private int mImageWidth;
    private ImageView mIvNotApproval;

    /**
     * approvalORapply travels under approval_currentId and must not be 3, or initView() closes the
     * page straight away.
     */
    public static void show(Context context, String approvalId, int approvalORapply) {
        Intent intent = new Intent(context, ApprovalDetailActivity.class);
        intent.putExtra("approval", approvalId);
        intent.putExtra("approval_currentId", approvalORapply);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mApprovalId = getIntent().getStringExtra("approval");
        mApprovalOrApply = getIntent().getIntExtra("approval_currentId", 3);

        // Without an id there is nothing to load, so the page closes before any view lookup. The
        // return keeps the listeners and view fields from being set up.
        if (mApprovalId == null || mApprovalId.isEmpty() || mApprovalOrApply == 3) {
            finish();
            return;
        }

        initTitleBar();
        mTvApprovalTitle = (TextView) findViewById(R.id.tx_approvaldetails_title);
        mIvThrough = (ImageView) findViewById(R.id.Img_through);
        mTvApprovalTime = (TextView) findViewById(R.id.tx_approvaldetails_approvaltime);
        mTvApplyName = (TextView) findViewById(R.id.tx_approvaldetails_createname);
        mTvRetract = (TextView) findViewById(R.id.tx_approvaldetails_retract);
        mLlRetract = (LinearLayout) findViewById(R.id.LinearLayout_approvaldetails_retract);
        mTvApprovalName = (TextView) findViewById(R.id.tx_approvaldetails_approvalname);
        mLlCopy = (LinearLayout) findViewById(R.id.LinearLayout_copy);
        mTvCopyName = (TextView) findViewById(R.id.tx_approvaldetails_copyname);
        mTvSendTime = (TextView) findViewById(R.id.tx_approvaldetails_sendtime);
        mLlTransfer = (LinearLayout) findViewById(R.id.linearLayout_approvaldetails_transfer);

        // Each click flips mIsRetract, swaps the label text and shows or hides mLlRetract.
        mTvRetract.setOnClickListener(v -> {
            if (mIsRetract) {
                mIsRetract = false;
                mTvRetract.setText(getString(R.string.approval_stop));
                mLlRetract.setVisibility(View.VISIBLE);
            } else {
                mIsRetract = true;
                mTvRetract.setText(getString(R.string.approval_open));
                mLlRetract.setVisibility(View.GONE);
            }
        });

        mLlDetail = (LinearLayout) findViewById(R.id.LimearLayout_details);
        mViewDetail = findViewById(R.id.view_details);

        // The progress indicator is a view in this layout found by id. It has to be assigned
        // before loadData() shows it.
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_approvaldetails_progress);

        initBottomTab();

        mLlImgContainer = (LinearLayout) findViewById(R.id.ll_attendance_img);
        mGlImg = (GridLayout) findViewById(R.id.gl_img);
        mLayoutInflater = LayoutInflater.from(mContext);
        // Three thumbnails per row share the screen width minus 82 dp. At 1080 px width and
        // density 3 this gives (1080 - 246) / 3 = 278 px per tile.
        mImageWidth = (int) ((AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 82) / 3);

        Log.i("approval", "width: " + mImageWidth);
        Log.i("approval", "AppInfo.SCREEN_WIDTH: " + AppInfo.SCREEN_WIDTH);
        Log.i("approval", "AppInfo.SCREEN_DENSITY: " + AppInfo.SCREEN_DENSITY);
    }

    /**
     * 底部操作栏
     */
    private void initBottomTab() {
        mLlTab = (LinearLayout) findViewById(R.id.LinearLayout_approvaldetails_tab);
        rlApproval = findViewById(R.id.rl_approval);
        rlNoapproval = findViewById(R.id.rl_noapproval);
        mIvNotApproval = (ImageView) findViewById(R.id.iv_noapproval);
        rlTransfer = findViewById(R.id.rl_transfer);

        // Approve records type 1 and sets a RESULT_OK result for the caller before jump() opens
        // the operation screen.
        rlApproval.setOnClickListener(v -> {
            mApprovalType = 1;
            setResult(Activity.RESULT_OK);
            jump();
        });
        // One button with three meanings, chosen by mUnApprovalType as set by onLoadCompleted().
        // Before any load the value is 0, so the button acts as reject.
        rlNoapproval.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            if (mUnApprovalType == 0) {
                mApprovalType = 2;
                jump();
            } else if (mUnApprovalType == 1) {
                // The creator's delete goes through a confirmation dialog; only the positive
                // button calls deleteApply().
                new MaterialDialog.Builder(mContext)
                        .title(R.string.approval_apply_delete_hint)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog, which) -> deleteApply())
                        .show();
            } else if (mUnApprovalType == 2) {
                MSToast.show("已转移");
            }

        });
        // Transfer posts approval_refresh before the user has picked anyone, then jump() opens the
        // contact picker.
        rlTransfer.setOnClickListener(v -> {
            mApprovalType = 4;
            EventBus.getDefault().post(new MessageEvent("approval_refresh"));
            setResult(Activity.RESULT_OK);
            jump();
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Both the success and the failure callback reach onLoadCompleted(), which hides this progress
     * view. On failure it receives null.
     */
    private void loadData() {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading));
        NetApi.apply.getApplyDetail(mApprovalId, new NoHttpCallback<ApplyApprovalDetailResponse>() {
            @Override
            public void run(ApplyApprovalDetailResponse result) {
                onLoadCompleted(result);
            }

            @Override
            public void onFailed(ApplyApprovalDetailResponse result) {
                onLoadCompleted(null);
            }
        });
    }

    /**
     * Fills the page from the response in a fixed order: header texts, hidden users, copy names,
     * send time, transfer records, detail rows, role-based buttons, then images. A null response
     * only shows a network error toast. A response with null data shows a toast and returns before
     * touching any view.
     */
    private void onLoadCompleted(ApplyApprovalDetailResponse response) {
        if (mProgressDialog != null) mProgressDialog.hide();
        if (response == null)
            MSToast.show(getString(R.string.network_error));
        else {
            if (response.data == null) {
                MSToast.show("已经到头了");
                return;
            }

            // Each text below is set to an empty string when its source is null or empty, rather
            // than being left as it was.
            if (!TextUtils.isEmpty(response.data.apply.flowname)) {
                mTvApprovalTitle.setText(response.data.apply.flowname);
            } else {
                mTvApprovalTitle.setText("");
            }

            if (!TextUtils.isEmpty(response.data.apply.dealtime)) {
                mTvApprovalTime.setText(response.data.apply.dealtime);
            } else {
                mTvApprovalTime.setText("");
            }

            if (!TextUtils.isEmpty(response.data.apply.createname)) {
                mTvApplyName.setText(response.data.apply.createname);
            } else {
                mTvApplyName.setText("");
            }

            if (!TextUtils.isEmpty(response.data.apply.dealname)) {
                mTvApprovalName.setText(response.data.apply.dealname);
            } else {
                mTvApprovalName.setText("");
            }

            // The dealer and creator go on the picker's hide list, so a transfer cannot choose
            // them.
            if (!TextUtils.isEmpty(response.data.apply.dealid)) {
                mUser = new EaseUser();
                mUser.setUserid(response.data.apply.dealid);
                mCopyNameData.add(mUser);
            }

            if (!TextUtils.isEmpty(response.data.apply.createid)) {
                mUser = new EaseUser();
                mUser.setUserid(response.data.apply.createid);
                mCopyNameData.add(mUser);
            }

            // Copy recipients are joined with commas in list order, so names A and B give "A,B".
            // With no recipients the whole copy row is hidden.
            if (response.data.applyccs != null && response.data.applyccs.size() > 0) {
                StringBuffer sb = null;
                for (int i = 0; i < response.data.applyccs.size(); i++) {
                    if (i == 0) {
                        sb = new StringBuffer(response.data.applyccs.get(i).username);
                    } else {
                        sb.append("," + response.data.applyccs.get(i).username);
                    }
                }
                if (!TextUtils.isEmpty(sb)) {
                    mTvCopyName.setText(sb.toString());
                } else {
                    mTvCopyName.setText("");
                }
            } else {
                mLlCopy.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(response.data.apply.createtime)) {
                mTvSendTime.setText(response.data.apply.createtime);
            } else {
                mTvSendTime.setText("");
            }

            // The record list is cleared and rebuilt. Only records with status 1 to 4 get an
            // ApprovalTransferView; other records are skipped while the container stays visible.
            if (response.data.applyrecords != null && response.data.applyrecords.size() > 0) {
                mLlTransfer.setVisibility(View.VISIBLE);
                mLlTransfer.removeAllViews();
                for (int i = 0; i < response.data.applyrecords.size(); i++) {
                    if (response.data.applyrecords.get(i).status == 1
                            || response.data.applyrecords.get(i).status == 2
                            || response.data.applyrecords.get(i).status == 3
                            || response.data.applyrecords.get(i).status == 4) {
                        ApprovalTransferView view = new ApprovalTransferView(ApprovalDetailActivity.this);
                        view.bind(response.data.applyrecords.get(i));
                        mLlTransfer.addView(view);
                    }

                }
            } else {
                mLlTransfer.setVisibility(View.GONE);
            }

            // Each detail entry becomes an ApprovalDetailsView. The last one is bound with flag 1
            // and the rest with 0, so three entries bind 0, 0, 1.
            if (response.data.applyexts != null && response.data.applyexts.size() > 0) {
                mLlDetail.setVisibility(View.VISIBLE);
                mLlDetail.removeAllViews();
                mViewDetail.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.data.applyexts.size(); i++) {
                    ApprovalDetailsView view = new ApprovalDetailsView(ApprovalDetailActivity.this);
                    if (i == (response.data.applyexts.size() - 1)) {
                        view.bind(response.data.applyexts.get(i), 1);
                    } else {
                        view.bind(response.data.applyexts.get(i), 0);
                    }
                    mLlDetail.addView(view);
                }
            } else {
                mViewDetail.setVisibility(View.GONE);
                mLlDetail.setVisibility(View.GONE);
            }

            // 判断该页面是发布审批还是待我审批
            if (response.data.apply.createid.equals(App.EASEUSER.getUserid())) {
                // 申请人自己
                if (response.data.apply.status == 1) {
                    // For the creator, statuses 1 and 2 show the small result icons and hide the
                    // bar. Status 3 shows the bar, and 4 also shows it while making the middle
                    // button only toast. Status 5 hides the bar, and any other status shows it.
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_through_small);
                    mLlTab.setVisibility(View.GONE);
                } else if (response.data.apply.status == 2) {
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_nothrough_small);
                    mLlTab.setVisibility(View.GONE);
                } else if (response.data.apply.status == 3) {
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mIvThrough.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                } else if (response.data.apply.status == 4) {
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mIvThrough.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mUnApprovalType = 2;
                } else if (response.data.apply.status == 5) {
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mLlTab.setVisibility(View.GONE);
                } else {
                    mLlTab.setVisibility(View.VISIBLE);
                }

                // Mode 1 overrides the status result for the creator. The bar is shown whatever
                // the status, only the middle button stays visible, drawn as delete and routed to
                // the confirmation dialog through mUnApprovalType 1.
                if (1 == mApprovalOrApply) {
                    mLlTab.setVisibility(View.VISIBLE);
                    rlApproval.setVisibility(View.INVISIBLE);
                    rlNoapproval.setVisibility(View.VISIBLE);
                    mIvNotApproval.setImageDrawable(getResources().getDrawable(R.drawable.btn_approval_delete_normal));
                    mUnApprovalType = 1;
                    rlTransfer.setVisibility(View.INVISIBLE);
                }
            } else if (response.data.apply.dealid.equals(App.EASEUSER.getUserid())) {
                // 直接审批人自己
                if (response.data.apply.status == 1) {
                    // The direct dealer gets the same status mapping as the creator, without the
                    // mode 1 override. Button visibility is not changed in this branch.
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_through_small);
                    mLlTab.setVisibility(View.GONE);
                } else if (response.data.apply.status == 2) {
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_nothrough_small);
                    mLlTab.setVisibility(View.GONE);
                } else if (response.data.apply.status == 3) {
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mIvThrough.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                } else if (response.data.apply.status == 4) {
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mIvThrough.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                    mUnApprovalType = 2;
                } else if (response.data.apply.status == 5) {
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mLlTab.setVisibility(View.GONE);
                } else {
                    mLlTab.setVisibility(View.VISIBLE);
                }
            } else {
                // 不是自己的审批单
                if (response.data.apply.status == 1) {
                    // A viewer who is neither creator nor dealer sees the bar for every status
                    // except 1. Approve and transfer are made invisible, and the middle button
                    // gets a grey transfer icon whose click only shows a toast.
                    mIvThrough.setVisibility(View.VISIBLE);
                    mIvThrough.setImageResource(R.drawable.ico_through_small);
                    mLlTab.setVisibility(View.GONE);
                } else {
                    mIvThrough.setImageResource(R.drawable.ico_through_);
                    mIvThrough.setVisibility(View.VISIBLE);
                    mLlTab.setVisibility(View.VISIBLE);
                }
                rlApproval.setVisibility(View.INVISIBLE);
                mIvNotApproval.setImageDrawable(getResources().getDrawable(R.drawable.btn_approval_transfer_grey));
                mUnApprovalType = 2;
                rlTransfer.setVisibility(View.INVISIBLE);
            }
            // Without attachment images the method ends here, and mLlImgContainer is left in
            // whatever state the layout gives it.
            if (response.data.apply.getAttImgs() == null)
                return;
            // mImgData is replaced, not appended to, so the grid holds only this response's
            // images.
            mImgData.clear();
            mImgData.addAll(response.data.apply.getAttImgs());
            if (mImgData.size() <= 0)
                return;
            ArrayList<String> photos = new ArrayList<>();
            mLlImgContainer.setVisibility(View.VISIBLE);
            mGlImg.removeAllViews();

            // Thumbnails fill the grid three per row. Indexes 0, 3 and 6 start a row with no left
            // margin, the others get a 6 dp gap, and every tile gets a 6 dp top gap; index 4, for
            // example, sits in row two, column two.
            for (int i = 0; i < mImgData.size(); i++) {
                View viewItem = mLayoutInflater.inflate(R.layout.approval_item_img, null);
                ImageView imgView = (ImageView) viewItem.findViewById(R.id.iv_img);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
                if (i % 3 != 0) {
                    params.leftMargin = (int) (6 * AppInfo.SCREEN_DENSITY);
                }
                params.topMargin = (int) (6 * AppInfo.SCREEN_DENSITY);
                imgView.setLayoutParams(params);
                if (mContext != null)
                    Glide.with(mContext).load(UrlTools.urlAppend(mImgData.get(i).getResurl())).into(imgView);
                if (mGlImg != null)
                    mGlImg.addView(viewItem);
                // The loop index is copied to an effectively final local so the lambda can capture
                // it.
                int position = i;
                // The listener captures the photos list itself, which is complete by the end of
                // the loop. A click therefore previews all images, starting at this tile's
                // position.
                imgView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("photos_preview", photos);
                    bundle.putInt("photos_preview_position", position);
                    bundle.putBoolean("photos_show_download", false);
                    ActivitysManager.start(mContext, PhotoPreviewActivity.class, bundle);
                });
                photos.add(UrlTools.urlAppend(mImgData.get(i).getResurl()));
            }
        }
    }

    /**
     * 撤销申请
     */
    private void deleteApply() {
        // Status 0 counts as success: the server message is shown and the page closes. Any other
        // status only shows the message, and a null result or a failure shows the network error
        // toast. No approval_refresh event is posted on this path.
        NetApi.apply.deleteApply(mApprovalId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (result == null) {
                    MSToast.show(getString(R.string.network_error));
                } else {
                    if (result.status == 0) {
                        MSToast.show(result.msg);
                        finish();
                    } else {
                        MSToast.show(result.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.activity_approvaldetails_titlebar);
        titleBar.setTitle("申请详情");
        // The back arrow in the title bar only finishes the page.
        titleBar.setLeftClickListener(view -> finish());
    }

    private void jump() {
        // Approve and reject open the operation screen under request APPROVAL_CONTENT. Transfer first opens a
        // single-select contact picker under request SELECT_USER that hides the dealer and creator.
        if (mApprovalType == 1 || mApprovalType == 2) {
            // status carries type 1 or 2 unchanged, and passid is left unset for these two
            // operations.
            ApplyOperate applyOperate = new ApplyOperate();
            applyOperate.applyid = mApprovalId;
            applyOperate.status = mApprovalType;
            Bundle bundle = new Bundle();
            bundle.putSerializable("approval_details", applyOperate);
            ActivitysManager.start(this, ApprovalOperationActivity.class, bundle, RequestCode.APPROVAL_CONTENT);
        } else if (mApprovalType == 4) {
            // 转审
            SelectContactActivity.Config config = new SelectContactActivity.Config();
            // The hide list holds the dealer and creator only after a successful load; before that
            // it is empty.
            if (mCopyNameData != null) {
                config.setHideUserList(mCopyNameData);
            }
            // Only one user may be picked, and groups are not offered.
            config.setSingleSelect(true);
            config.setShowGroup(false);
            SelectContactActivity.selectUserStartActivity(this, config, RequestCode.SELECT_USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request APPROVAL_CONTENT is the operation screen, reached directly or after a transfer pick. A
        // confirmed result refreshes listeners and closes this page.
        if (requestCode == RequestCode.APPROVAL_CONTENT && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(new MessageEvent("approval_refresh"));
            finish();
        }
        // Request SELECT_USER is the contact picker. The chosen user is forwarded to the operation screen
        // rather than submitted here.
        if (requestCode == RequestCode.SELECT_USER && resultCode == Activity.RESULT_OK && data != null) {
            EventBus.getDefault().post(new MessageEvent("approval_refresh"));
            // The picked users are kept apart from the hide list, so the dealer and creator stay
            // hidden on a later transfer. If the picker returns no list, nothing is forwarded.
            ArrayList<EaseUser> pickedUsers = data.getParcelableArrayListExtra("user_list");
            if (pickedUsers == null) {
                return;
            }
            // Picked ids are joined with the 、 separator, so ids 7 and 9 become "7、9".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pickedUsers.size(); i++) {
                if (i != 0) {
                    sb.append("、");
                }
                sb.append(pickedUsers.get(i).getUserid());
            }
            ApplyOperate applyOperate = new ApplyOperate();
            applyOperate.applyid = mApprovalId;
            // mApprovalType is still 4 from the transfer click, so the operation screen receives
            // status 4 with the picked ids in passid.
            applyOperate.status = mApprovalType;
            applyOperate.passid = "" + sb.toString();
            Bundle bundle = new Bundle();
            bundle.putSerializable("approval_details", applyOperate);
            // Started under APPROVAL_CONTENT so that its confirmed result reaches the branch
            // above, which refreshes listeners and closes this page.
            ActivitysManager.start(mContext, ApprovalOperationActivity.class, bundle, RequestCode.APPROVAL_CONTENT);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.approval_activity_detail;
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_approved;
    }
}
