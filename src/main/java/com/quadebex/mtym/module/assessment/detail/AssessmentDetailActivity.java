/*
 * Shows one assessment record, chosen by the "id" intent extra, with a paged list of its targets
 * below the header. Each onResume resets pageNumber to 0 and calls loadData, which sends the
 * detail request and the first target-page request together without waiting between them. The
 * detail callback fills the header views and stores punishment, which onClick needs to open the
 * source record's screen. Load-more raises pageNumber and sends only the target request. Its
 * callbacks lower pageNumber again when a page fails. Both requests hide the single shared
 * progress dialog, so whichever response arrives first hides it.
 */
package com.quadebex.mtym.module.assessment.detail;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.assessment.bean.PunishDetail;
import com.quadebex.mtym.module.assessment.bean.PunishTarget;
import com.quadebex.mtym.module.assessment.bean.PunishTargetListResponse;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.assessment.response.PunishDetailResponse;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;

import java.util.ArrayList;

public class AssessmentDetailActivity extends BxySwipeBackActivity implements View.OnClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_initiator)
    TextView mInitiator;
    @BindView(R.id.tv_question_source)
    TextView mQuestionSource;
    @BindView(R.id.tv_action)
    TextView mAction;
    @BindView(R.id.iv_see_detail)
    ImageView mSeeDetail;
    @BindView(R.id.tv_assessment_reason)
    TextView mAssessmentReason;
    @BindView(R.id.rv_assessment_detail)
    RecyclerView mAssessmentDetail;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.rv_assessment_srl)
    SmartRefreshLayout mRefreshView;

    /**
     * Record key taken from the intent in initView and sent unchanged with both requests.
     */
    private String id;
    /**
     * Stays null until a detail response with status 0 carries a punishment, so onClick ignores
     * taps before that.
     */
    private Punishment punishment;
    /**
     * pageNumber is the page last requested, starting at 0; every target request asks for pageSize
     * (10) rows.
     */
    private int pageNumber = 0, pageSize = 10;
    /**
     * Holds every target row loaded so far; it is replaced on page 0 and appended to on later
     * pages.
     */
    private ArrayList<PunishTarget> punishTargetList = new ArrayList<>();
    /**
     * Built by the first successful target page and rebuilt whenever page 0 loads again.
     */
    private AssessmentMethodAdapter mAssessmentMethodAdapter;

    @Override
    protected int getContentView() {
        return R.layout.assessment_activity_detail;
    }

    @Override
    public int getTypeRes() {
        return R.string.module_assessment;
    }

    @Override
    protected void initView() {
        // Must be read here, before onResume, because loadData sends this id with both requests.
        id = getIntent().getStringExtra("id");
        titleBar.setTitle("考核详情");
        titleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSeeDetail.setOnClickListener(this);

        // The list sits inside a NestedScrollView, so it measures to its content and turns off its
        // own nested scrolling; the outer view then does all the scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mAssessmentDetail.setLayoutManager(manager);
        mAssessmentDetail.setNestedScrollingEnabled(false);
        mAssessmentDetail.setHasFixedSize(true);

        // Pull-to-refresh is off because onResume already reloads from page 0; only the bottom
        // load-more gesture fetches further pages.
        mRefreshView.setEnableRefresh(false);
        mRefreshView.setEnableLoadMore(true);
        mRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances after the user check and before the request. The callback reads
                // pageNumber to choose between replacing and appending.
                if (App.isUserNull(mContext)) return;
                pageNumber += 1;
                mProgressDialog.setMessage(getResources().getString(R.string.loading));
                mProgressDialog.show();
                loadAssessmentMethod();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 0 makes the target callback replace the list instead of appending to it.
        // For example, after pages 0–2 were loaded, coming back to this screen shows only a fresh
        // page 0.
        pageNumber = 0;
        loadData();
    }

    private void loadData() {
        // Without a user, it returns before showing the dialog, so neither request is sent.
        if (App.isUserNull(mContext)) return;
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        NetApi.punishment.getPunishDetail(id, new NoHttpCallback<PunishDetailResponse>() {
            @Override
            public void run(PunishDetailResponse punishDetailResponse) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (punishDetailResponse != null) {
                    if (punishDetailResponse.status == 0) {
                        PunishDetail punishDetail = punishDetailResponse.getData();
                        // A missing punishment leaves the header as it was and keeps onClick
                        // inactive.
                        punishment = punishDetail.getPunishment();
                        if (punishment == null) return;
                        mTitle.setText(punishment.getTitle());
                        String result = punishment.getResult();
                        // The code maps "1", "0" and "2" to labels; any other value, including
                        // null, shows the void label. Only "1" and that fallback set a text color,
                        // while "0" and "2" keep the color the view already has.
                        if ("1".equals(result)) {
                            mAction.setText("已执行");
                            mAction.setTextColor(getResources().getColor(R.color.green));
                        } else if ("0".equals(result)) {
                            mAction.setText("未执行");
                        } else if ("2".equals(result)) {
                            mAction.setText("执行中");
                        } else {
                            mAction.setText("作废");
                            mAction.setTextColor(getResources().getColor(R.color.question_state_off));
                        }
                        // For an initiator A in department B, the text reads "发起方 : A (B)".
                        StringBuilder initiator = new StringBuilder("发起方 : ");
                        initiator.append(punishment.getInitiatorname()).append(" (").append(punishment.getFromdeptname()).append(")");
                        mInitiator.setText(initiator);
                        StringBuilder source = new StringBuilder("来源 : ");
                        source.append(getResource(punishment.getPunishModuleType()));
                        mQuestionSource.setText(source);
                        String punishreason = punishment.getPunishreason();
                        // The reason is parsed as HTML, so any tags in it change the formatting
                        // instead of showing as text.
                        mAssessmentReason.setText(Html.fromHtml(punishreason));
                    } else {
                        ToastCompat.makeText(AssessmentDetailActivity.this, punishDetailResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(PunishDetailResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
        // Sent right after the detail request rather than from its callback, so the two responses
        // can arrive in either order.
        loadAssessmentMethod();
    }

    private void loadAssessmentMethod() {
        // Uses whatever pageNumber holds when called: 0 from onResume, or the raised value from
        // load-more.
        NetApi.punishment.getTargetList4PunishDetail(id, pageNumber, pageSize, new NoHttpCallback<PunishTargetListResponse>() {
            @Override
            public void run(PunishTargetListResponse punishTargetListResponse) {
                // Stops the load-more footer on every response, whether it succeeds or fails.
                mRefreshView.finishLoadMore();
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (punishTargetListResponse != null) {
                    if (punishTargetListResponse.status == 0) {
                        // Page 0, or any page while no adapter exists yet, creates the adapter.
                        // Later pages call setData on it.
                        if (pageNumber == 0 || mAssessmentMethodAdapter == null) {
                            punishTargetList = punishTargetListResponse.getData();
                            mAssessmentMethodAdapter = new AssessmentMethodAdapter(mContext, punishTargetList);
                            mAssessmentDetail.setAdapter(mAssessmentMethodAdapter);
                            mAssessmentMethodAdapter.notifyDataSetChanged();
                        } else {
                            // Later pages are added to the existing list, and the full list is
                            // handed back to the adapter.
                            punishTargetList.addAll(punishTargetListResponse.getData());
                            mAssessmentMethodAdapter.setData(punishTargetList);
                        }
                    } else {
                        ToastCompat.makeText(AssessmentDetailActivity.this, punishTargetListResponse.msg, Toast.LENGTH_SHORT).show();
                        // Rolling back lets the next load-more ask for the same page again. For
                        // example, if page 3 fails, pageNumber returns to 2, and the next gesture
                        // requests 3 again; page 0 is never lowered.
                        if (pageNumber > 0) pageNumber -= 1;
                    }
                }
            }

            @Override
            public void onFailed(PunishTargetListResponse response) {
                mRefreshView.finishLoadMore();
                // Network failure rolls back the page the same way as a bad status.
                if (pageNumber > 0) pageNumber -= 1;
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Maps the three known module types to display labels; any other type gets an empty string, so
     * the source line shows only its prefix.
     */
    private String getResource(String problemModuleType) {
        switch (problemModuleType) {
            case "NOTICE":
                return "通知";
            case "SUPERVISION":
                return "问题反映";
            case "PROCESS":
                return "便签";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // details not loaded yet
        if (punishment == null) return;
        String punishModuleType = punishment.getPunishModuleType();
        switch (v.getId()) {
            case R.id.iv_see_detail:
                // Each known module type opens its own detail screen with the record's source id;
                // other types do nothing.
                if ("NOTICE".equals(punishModuleType)) { //通知
                    NoticeDetailActivity.show(this, punishment.getSourceid(), false);

                } else if ("SUPERVISION".equals(punishModuleType)) { //问题反映
                    Intent intent = new Intent(this, QuestionDetailActivity.class);
                    intent.putExtra("id", punishment.getSourceid());
                    startActivity(intent);

                } else if ("PROCESS".equals(punishModuleType)) {//便签
                    ProcessDetailActivity.show(this, punishment.getSourceid(), -1);
                }
                break;
        }
    }

}
