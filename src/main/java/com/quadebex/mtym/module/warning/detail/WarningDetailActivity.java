/*
 * Shows the detail screen for one warning, whose id comes from the launching intent.
 * loadDetailData fetches the warning and fills the title, the investigator and time lines, up to
 * six name/value rows, the explanation, the suggestion and the comment list, then chains
 * loadHistoryData for the same zbid. mWarning, isInvest and mUnit are set by the detail load and
 * read later by the history adapter and the click handlers, so they only take effect once a detail
 * response has arrived. Sending or deleting a comment, and returning from the reply screen, reload
 * the whole detail. Leaving by the title bar, by a swipe or by back posts a "warning_has_read"
 * event.
 */
package com.quadebex.mtym.module.warning.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.WebOtherWithOutHeaderActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.metting.util.TextUtil;
import com.quadebex.mtym.module.supervise.view.FullyLinearLayoutManager;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningComment;
import com.quadebex.mtym.module.warning.bean.WarningDetailResponse;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;

public class WarningDetailActivity extends BxySwipeBackActivity {
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_read_count)
    TextView mTvReadCount;
    @BindView(R.id.tv_index_analyze)
    TextView mTvIndexAnalyze;
    @BindView(R.id.tv_left_one)
    TextView mTvLeftOne;
    @BindView(R.id.tv_left_two)
    TextView mTvLeftTwo;
    @BindView(R.id.tv_header_upper)
    TextView mTvHeaderUpper;
    @BindView(R.id.tv_header_current)
    TextView mTvHeaderCurrent;
    @BindView(R.id.tv_header_lower)
    TextView mTvHeaderLower;
    @BindView(R.id.tv_header_time_deal)
    TextView mTvHeaderTimeDeal;
    @BindView(R.id.view_header_last_vertical_divider)
    View mViewHeaderLastVDivider;
    @BindView(R.id.tv_one_key)
    TextView mTvOneKey;
    @BindView(R.id.tv_one_value)
    TextView mTvOneValue;
    @BindView(R.id.tv_two_key)
    TextView mTvTwoKey;
    @BindView(R.id.tv_two_value)
    TextView mTvTwoValue;
    @BindView(R.id.tv_three_key)
    TextView mTvThreeKey;
    @BindView(R.id.tv_three_value)
    TextView mTvThreeValue;
    @BindView(R.id.ll_456_container)
    LinearLayout mLl456Container;
    @BindView(R.id.tv_four_key)
    TextView mTvFourKey;
    @BindView(R.id.tv_four_value)
    TextView mTvFourValue;
    @BindView(R.id.tv_five_key)
    TextView mTvFiveKey;
    @BindView(R.id.tv_five_value)
    TextView mTvFiveValue;
    @BindView(R.id.tv_six_key)
    TextView mTvSixKey;
    @BindView(R.id.tv_six_value)
    TextView mTvSixValue;
    @BindView(R.id.tv_explain)
    TextView mTvExplain;
    @BindView(R.id.tv_suggestion)
    TextView mTvSuggestion;
    @BindView(R.id.ll_history_container)
    LinearLayout mLlHistoryContainer;
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.rv_comment_list)
    RecyclerView mRvCommentList;
    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.iv_comment_send)
    ImageView mIvCommentSend;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNsv;
    @BindView(R.id.cb_comment_anonymous)
    CheckBox mCbAnonymous;
    @BindView(R.id.ll_anonymous)
    LinearLayout mLlAnonymous;
    /**
     * Read once from the "id" extra in initView and sent again on every detail reload.
     */
    private String mWarningId;
    private CommonAdapter<Warning> mHistoryAdapter;
    private CommonAdapter<WarningComment> mCommentAdapter;

    /**
     * Stays null until a detail response with status 0 carries a warning. The comment click,
     * close, send, analyze and more-history paths all return early while it is null.
     */
    Warning mWarning;
    /**
     * True only when the warning's investStatus is 1. It decides whether the deal-time column
     * shows in the header and in history rows, and it blocks the close button.
     */
    private boolean isInvest;
    /**
     * Appended to numeric values, so "12" with unit "mm" shows "12mm". It starts empty and is only
     * replaced by a non-null unit, so a later warning without a unit keeps the earlier value.
     */
    private String mUnit = "";

    /**
     * Both lists are handed to their adapters by reference. The loaders clear and refill them in
     * place and never reassign them, so the adapters keep seeing the same data.
     */
    private List<Warning> mHistoryData = new ArrayList<Warning>();
    private List<WarningComment> mCommentData = new ArrayList<WarningComment>();
    /**
     * Users mentioned with @ in the comment box. AtUserTools keeps this list in step with the text
     * as the user types and picks contacts.
     */
    private ArrayList<EaseUser> mAtUser = new ArrayList<>();


    /**
     * The "id" key put here must match the extra that initView reads into mWarningId.
     */
    public static void showWarningDetail(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Intent intent = new Intent(context, WarningDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.warning_activity_detail;
    }

    @Override
    protected void initView() {
        mWarningId = getIntent().getStringExtra("id");

        mTitleBar.setTitle("预警详情");
        // Posts "warning_has_read" before finishing, so event subscribers hear of it on this exit
        // as well as on swipe and back.
        mTitleBar.setLeftClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent("warning_has_read"));
            WarningDetailActivity.this.finish();
        });

        this.getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.OnSwipeListener() {
            @Override
            public void onDragStateChange(int state) {

                MSLog.i("warning", "===state: " + state);
                // The event is posted each time the swipe-back drag enters the settling state.
                // Other drag states only reach the log.
                if (state == SwipeBackLayout.STATE_SETTLING) {
                    EventBus.getDefault().post(new MessageEvent("warning_has_read"));
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {

            }

            @Override
            public void onDragScrolled(float scrollPercent) {

            }
        });

        // History table. Each row binds one Warning from mHistoryData and reads mUnit and isInvest
        // at bind time.
        mRvHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvHistory.setAdapter(mHistoryAdapter = new CommonAdapter<Warning>(mContext, R.layout.warning_table_content, mHistoryData) {
            @Override
            protected void convert(ViewHolder holder, final Warning item, int position) {
                TextView    tvItemUpper      = holder.getView(R.id.item_table_upper);
                TextView    tvItemCurrent    = holder.getView(R.id.item_table_current);
                TextView    tvItemLower      = holder.getView(R.id.item_table_lower);
                TextView    tvItemTimeWarn   = holder.getView(R.id.item_table_time_warning);
                TextView    tvItemTimeDeal   = holder.getView(R.id.item_table_time_deal);

                // Entries 0, 1 and 2 are read as upper, current and lower. With fewer than three
                // entries these cells show the placeholder string, as does an empty value.
                // Otherwise the unit is appended, so "12" with unit "mm" shows "12mm".
                if (item.getDetailmap() != null && item.getDetailmap().size() > 2) {
                    String upper = item.getDetailmap().get(0).getValue();
                    if (TextUtil.isEmpty(upper)) {
                        tvItemUpper.setText(getString(R.string.warning_detail_value_null));
                    } else {
                        tvItemUpper.setText(upper + mUnit);
                    }
                    String current = item.getDetailmap().get(1).getValue();
                    if (TextUtil.isEmpty(current)) {
                        tvItemCurrent.setText(getString(R.string.warning_detail_value_null));
                    } else {
                        tvItemCurrent.setText(current + mUnit);
                    }
                    String lower = item.getDetailmap().get(2).getValue();
                    if (TextUtil.isEmpty(lower)) {
                        tvItemLower.setText(getString(R.string.warning_detail_value_null));
                    } else {
                        tvItemLower.setText(lower + mUnit);
                    }
                } else {
                    tvItemUpper.setText(getString(R.string.warning_detail_value_null));
                    tvItemCurrent.setText(getString(R.string.warning_detail_value_null));
                    tvItemLower.setText(getString(R.string.warning_detail_value_null));
                }
                tvItemTimeWarn.setText(item.getTime_yj());

                // The deal time comes from the investigation log's createtime, with a placeholder
                // when the log or its time is missing. When isInvest is false this cell is left as
                // the layout inflated it.
                if (isInvest) {
                    tvItemTimeDeal.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.item_table_last_divider, true);
                    if (item.getInvestlog() != null && !TextUtils.isEmpty(item.getInvestlog().getCreatetime())) {
                        tvItemTimeDeal.setText(item.getInvestlog().getCreatetime());
                    } else {
                        tvItemTimeDeal.setText(getString(R.string.warning_detail_time_deal_empty));
                    }
                }
                // Only the last row shows its bottom divider. With 4 rows, only position 3 shows
                // it.
                holder.setVisible(R.id.item_table_bottom_divider, position == mHistoryData.size() - 1);
            }
        });

        // 评论
        FullyLinearLayoutManager layoutManager = new  FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvCommentList.setLayoutManager(layoutManager);
        mRvCommentList.setNestedScrollingEnabled(false);
        mRvCommentList.setHasFixedSize(true);

        mRvCommentList.setAdapter(mCommentAdapter = new CommonAdapter<WarningComment>(mContext, R.layout.item_question_comment, mCommentData) {
            @Override
            protected void convert(ViewHolder holder, final WarningComment item, int position) {
                ImageView ivAvatar = (ImageView) holder.getView(R.id.item_iv_avatar);
                if (!TextUtils.isEmpty(item.getCreateimg())) {
                    ImageLoader.loaderImage(ivAvatar, UrlTools.urlAppend(item.getCreateimg()), R.drawable.avatar_round_default);
                } else {
                    ivAvatar.setImageResource(R.drawable.avatar_round_default);
                }
                holder.setText(R.id.item_tv_comment_author, item.getCreatename());
                TextView detail = (TextView) holder.getView(R.id.item_tv_comment_content);
                // The displayed content is built by the comment itself from this activity as
                // context, so it can be a styled CharSequence rather than plain text.
                CharSequence content = item.getContent(WarningDetailActivity.this);
                detail.setText(content);

                holder.setText(R.id.item_tv_comment_time, item.getCreatetime());
                // A reply count of 3 shows "3回复". Zero gets a plain white background, while any
                // other count gets the selectable reply background.
                holder.setText(R.id.item_tv_reply_count, item.getReplycount() + "回复");
                if (item.getReplycount() == 0) {
                    holder.setBackgroundColor(R.id.item_tv_reply_count, Color.WHITE);
                } else {
                    holder.setBackgroundRes(R.id.item_tv_reply_count, R.drawable.selector_bg_reply);
                }
                holder.setOnClickListener(R.id.item_ll_comment, v -> {
                    if (App.EASEUSER == null) {
                        return;
                    }
                    if (mWarning == null) {
                        return;
                    }
                    if (Tools.isFastClick()) return;

                    // Set before the reply screen opens, so onResume reloads the detail and picks
                    // up replies added there.
                    isResumeFromCommentDetail = true;
                    WarningReplyActivity.showWarningReply(mContext, item, mWarning.getZbid(), mWarning.getId());
                });
                // The delete button is visible only when a user is logged in and the comment's
                // createid equals that user's userid.
                holder.setVisible(R.id.item_tv_delete, App.EASEUSER != null && item.getCreateid().equals(App.EASEUSER.getUserid()));
                holder.setOnClickListener(R.id.item_tv_delete, v -> {
                    if (App.EASEUSER == null) {
                        return;
                    }
                    // A confirmation dialog stands between the tap and the request. Only the
                    // positive button calls doDelete with the comment id.
                    new MaterialDialog.Builder(mContext).title(R.string.sure_to_delete).positiveText(R.string.confirm).negativeText(R.string.cancel).onPositive((dialog, which) -> doDelete(item.getId())).show();
                });

            }
        });

        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start and count describe the edited span, which lets AtUserTools adjust mAtUser
                // when text around a mention changes.
                AtUserTools.onEditTextChanged(mAtUser, mEtCommentContent, start, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both branches hide the anonymous row, so it stays hidden whether or not the box has
        // focus.
        mEtCommentContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mLlAnonymous.setVisibility(View.GONE);
            } else {
                mLlAnonymous.setVisibility(View.GONE);
            }
        });

        // Any scroll of the page drops focus from the comment box and hides the keyboard.
        mNsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mEtCommentContent.clearFocus();
            hideIM();
        });

    }

    @Override
    public int getTypeRes() {
        return R.string.warning_center;
    }

    @Override
    protected void initData() {
        loadData();
    }

    boolean isResumeFromCommentDetail;

    @Override
    public void onResume() {
        super.onResume();

        // 如果从评论那边回来的时候
        if (isResumeFromCommentDetail) {
            isResumeFromCommentDetail = false;
            loadData();
        }

    }

    /**
     * Single entry point for refreshing. The history table refreshes too, because loadDetailData
     * chains loadHistoryData on success.
     */
    private void loadData() {
        loadDetailData();
    }

    private void loadDetailData() {
        // Nothing is requested and no progress dialog is shown when App.isUserNull reports no
        // user.
        if (App.isUserNull(mContext)) {
            return;
        }
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        NetApi.warningCenter.getWarningDetail(mWarningId, new NoHttpCallback<WarningDetailResponse>() {
            @Override
            public void run(WarningDetailResponse result) {
                // A null result or a missing warning stops here with the screen unchanged.
                // onFinish still hides the progress dialog.
                if (result == null) return;
                if (result.getStatus() == 0 && result.getData() != null) {
                    mWarning = result.getData().getWc();
                    if (mWarning == null) return;
                    isInvest = mWarning.getInvestStatus() == 1;
                    // The close button appears only for an uninvestigated warning whose
                    // warningStatus and closeStatus are both 1. A later reload that fails this
                    // test does not hide a button already shown.
                    if (mWarning.getInvestStatus() == 0 && 1 == mWarning.getWarningStatus() && 1 == mWarning.getCloseStatus()) {
                        showTitleBarRight();
                    }
                    if (mWarning.getUnit() != null) {
                        mUnit = mWarning.getUnit();
                    }
                    // set 标题
                    StringBuilder sb = new StringBuilder();

                    if (!TextUtil.isEmpty(mWarning.getOrg())) {
                        sb.append(mWarning.getOrg());
                    }
                    if (!TextUtil.isEmpty(mWarning.getZb_name())) {
                        sb.append(mWarning.getZb_name());
                    }
                    mTvTitle.setText(sb.toString());

                    // readnum is boxed to Integer so it can fill the placeholder of the empty_
                    // string resource.
                    mTvReadCount.setText(String.format(getResources().getString(R.string.empty_), ((Integer) mWarning.getReadnum())));

                    StringBuilder sbLeftTwo = new StringBuilder();
                    // Built first because it lands on either line: line two when an investigation
                    // log exists, line one otherwise.
                    sbLeftTwo.append("预警时间 : ").append(mWarning.getTime_yj());
                    // When invested with a log, line one shows the investigator as "name (dept)" and
                    // line two the warning time. Otherwise line one alone carries the warning time.
                    if (isInvest && mWarning.getInvestlog() != null) {
                        String name = mWarning.getInvestlog().getUsername();
                        String dept = mWarning.getInvestlog().getDeptname();
                        mTvLeftOne.setText("排查人 : " + name + " (" + dept + ")");
                        mTvLeftTwo.setText(sbLeftTwo.toString());
                        mTvLeftTwo.setVisibility(View.VISIBLE);
                    } else {
                        mTvLeftOne.setText(sbLeftTwo.toString());
                    }

                    // With fewer than three detail entries, the header names and the first three
                    // rows keep whatever they last showed.
                    if (mWarning.getDetailmap() != null && mWarning.getDetailmap().size() > 2) {
                        mTvHeaderUpper.setText(mWarning.getDetailmap().get(0).getName());
                        mTvOneKey.setText(mWarning.getDetailmap().get(0).getName());
                        String upperValue  = mWarning.getDetailmap().get(0).getValue();
                        if (TextUtil.isEmpty(upperValue)) {
                            mTvOneValue.setText(getString(R.string.warning_detail_value_null));
                        } else {
                            mTvOneValue.setText(upperValue + mUnit);
                        }

                        mTvHeaderCurrent.setText(mWarning.getDetailmap().get(1).getName());
                        mTvTwoKey.setText(mWarning.getDetailmap().get(1).getName());
                        String currentValue = mWarning.getDetailmap().get(1).getValue();
                        if (TextUtil.isEmpty(currentValue)) {
                            mTvTwoValue.setText(getString(R.string.warning_detail_value_null));
                        } else {
                            mTvTwoValue.setText(currentValue + mUnit);
                        }
                        mTvHeaderLower.setText(mWarning.getDetailmap().get(2).getName());
                        mTvThreeKey.setText(mWarning.getDetailmap().get(2).getName());
                        String lowerValue = mWarning.getDetailmap().get(2).getValue();
                        if (TextUtil.isEmpty(lowerValue)) {
                            mTvThreeValue.setText(getString(R.string.warning_detail_value_null));
                        } else {
                            mTvThreeValue.setText(lowerValue + mUnit);
                        }
                        // Only the current value (entry 1) is coloured: the normal colour when
                        // warningStatus is 0, the not-normal colour for any other status.
                        if (mWarning.getWarningStatus() == 0) {
                            mTvTwoValue.setTextColor(getResources().getColor(R.color.warning_normal));
                        } else {
                            mTvTwoValue.setTextColor(getResources().getColor(R.color.warning_not_normal));
                        }
                        // Entries after the third go into the bottom row. A size of 3 hides that
                        // row. A size of 4 puts entry 3 in the middle slot. A size of 5 fills the
                        // outer slots. Six or more fill all three slots, and entries past index 5
                        // are ignored. These extra values get neither the unit nor the empty
                        // placeholder.
                        switch (mWarning.getDetailmap().size()) {
                            case 3:
                                mLl456Container.setVisibility(View.GONE);
                                break;
                            case 4:
                                mTvFiveKey.setText(mWarning.getDetailmap().get(3).getName());
                                mTvFiveValue.setText(mWarning.getDetailmap().get(3).getValue());
                                break;
                            case 5:
                                mTvFourKey.setText(mWarning.getDetailmap().get(3).getName());
                                mTvFourValue.setText(mWarning.getDetailmap().get(3).getValue());
                                mTvSixKey.setText(mWarning.getDetailmap().get(4).getName());
                                mTvSixValue.setText(mWarning.getDetailmap().get(4).getValue());
                                break;
                            default:
                                mTvFourKey.setText(mWarning.getDetailmap().get(3).getName());
                                mTvFourValue.setText(mWarning.getDetailmap().get(3).getValue());
                                mTvFiveKey.setText(mWarning.getDetailmap().get(4).getName());
                                mTvFiveValue.setText(mWarning.getDetailmap().get(4).getValue());
                                mTvSixKey.setText(mWarning.getDetailmap().get(5).getName());
                                mTvSixValue.setText(mWarning.getDetailmap().get(5).getValue());
                                break;
                        }

                    }

                    // Marked clickable only after a successful load, so showAnalyze is reached
                    // once mWarning is set.
                    mTvIndexAnalyze.setClickable(true);
                    mTvHeaderTimeDeal.setVisibility(isInvest ? View.VISIBLE : View.GONE);
                    mViewHeaderLastVDivider.setVisibility(isInvest ? View.VISIBLE : View.GONE);

                    // An empty zb_sm or zb_cs falls back to the same placeholder string as empty
                    // values.
                    String explain = (TextUtil.isEmpty(mWarning.getZb_sm()) ? getString(R.string.warning_detail_value_null) : mWarning.getZb_sm());
                    String suggestion = (TextUtil.isEmpty(mWarning.getZb_cs()) ? getString(R.string.warning_detail_value_null) : mWarning.getZb_cs());
                    mTvExplain.setText(explain);
                    mTvSuggestion.setText(suggestion);

                    // A null comment list leaves the previous comments on screen. An empty list
                    // clears them.
                    if (result.getData().getComments() != null ) {
                        mCommentData.clear();
                        mCommentData.addAll(result.getData().getComments());
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    // The anonymous box is unchecked on every successful load, including the
                    // reload that follows a sent comment.
                    mCbAnonymous.setChecked(false);

                    // History is loaded only after the detail succeeds, since it needs the zbid,
                    // and its rows read the mUnit and isInvest just set.
                    loadHistoryData(mWarning.getZbid());
                } else {
                    // A non-null result with a non-zero status or no data shows the server's
                    // message and changes nothing on screen.
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFailed(WarningDetailResponse result) {
                MSToast.show(R.string.server_error);
            }

            // Runs after success or failure, so the dialog is hidden even when run returned early.
            @Override
            public void onFinish(int what) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });

    }

    /**
     * This callback has no onFinish override, so it hides the progress dialog in both run and
     * onFailed. On status 0 the history list is replaced in full.
     */
    private void loadHistoryData(int zbid) {
        if (App.isUserNull(mContext)) {
            return;
        }
        mProgressDialog.setMessage(getResources().getString(R.string.loading));
        mProgressDialog.show();
        // Passes the indicator id together with the fixed arguments 0 and 6.
        NetApi.warningCenter.getWaringHistory(zbid, 0, 6, new NoHttpCallback<WarningListResponse>() {
            @Override
            public void run(WarningListResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (result == null) return;
                if (result.getStatus() == 0 && result.getData() != null) {
                    mHistoryData.clear();
                    mHistoryData.addAll(result.getData());
                    mHistoryAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(result.getMsg());
                }
            }

            @Override
            public void onFailed(WarningListResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

        });
    }


    /**
     * Shows the close action only when isInvest is false, and hides it otherwise. On the path from
     * loadDetailData investStatus is 0, so isInvest is already false there.
     */
    private void showTitleBarRight() {
        if (mTitleBar == null) return;
        if (!isInvest) {
            mTitleBar.setRightVisibility(View.VISIBLE);
            mTitleBar.setRightText(getString(R.string.warning_close));
            mTitleBar.setRightClickListener(v -> {
                // Fast repeated taps are dropped before a second confirmation dialog can open.
                if (Tools.isFastClick()) return;
                new MaterialDialog.Builder(mContext).title(R.string.warning_close_hint).positiveText(R.string.sure).negativeText(R.string.cancel_btn).onPositive((dialog, which) -> {
                    doClose();
                }).show();
            });
        } else {
            mTitleBar.setRightVisibility(View.GONE);
        }
    }

    /**
     * Sends the warning's org, id and zbid. The server message is shown for any non-null result.
     * Only status 0 posts "warning_close" and finishes this screen.
     */
    private void doClose() {
        if (mWarning == null) return;
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.warningCenter.closeWarning(mWarning.getOrg(), mWarning.getId(), mWarning.getZbid(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (result == null) return;
                ToastUtils.showShort(result.getMsg());
                if (result.getStatus() == 0) {
                    EventBus.getDefault().post(new MessageEvent("warning_close"));
                    WarningDetailActivity.this.finish();
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }

            }

        });
    }

    /**
     * The checks run in order: fast-click, hiding the keyboard, trimming the text, rejecting empty
     * text, then requiring a user and a loaded warning. The send button stays unclickable until
     * the request returns, so the same comment cannot be sent twice while one is in flight.
     */
    @OnClick(R.id.iv_comment_send)
    public void sendComment() {
        if (Tools.isFastClick()) return;
        hideIM();
        String content = mEtCommentContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入评论内容");
            return;
        }
        if (App.isUserNull(mContext)) {
            return;
        }
        if (mWarning == null) return;
        mIvCommentSend.setClickable(false);
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();

        // Passes the ids from mAtUser together with the fixed arguments "" and 0 next to the
        // content. The anonymous checkbox state is not read here.
        NetApi.warningCenterComment.commentWarningCenter(mWarning.getZbid(), mWarning.getId(), "", content, AtUserTools.getAtIds(mAtUser), 0, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                mIvCommentSend.setClickable(true);
                if (result == null) return;
                ToastUtils.showShort(result.getMsg());

                // On status 0 the box is cleared and the whole detail is reloaded, because the
                // comment list only comes from the detail response.
                if (result.getStatus() == 0) {
                    mEtCommentContent.setText("");
                    loadData();
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // The button is re-enabled on failure as well as on success, otherwise it would
                // stay dead after one failed send.
                mIvCommentSend.setClickable(true);
            }

        });

    }

    /**
     * Opens the contact picker for @ mentions with the current user hidden. The SELECT_USER request code
     * must match onActivityResult.
     */
    @OnClick(R.id.iv_at_contacts)
    public void atContacts() {

        SelectContactActivity.Config config = new SelectContactActivity.Config();
        ArrayList<EaseUser> hideUserList = new ArrayList<>();
        hideUserList.add(App.EASEUSER);
        config.setHideUserList(hideUserList);
        config.setShowGroup(false);
        SelectContactActivity.selectUserStartActivity(this, config, RequestCode.SELECT_USER);

    }

    /**
     * Only an OK result with a non-null intent is handled. For SELECT_USER, the users under
     * "user_list" are merged into mAtUser and the text box by AtUserTools.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && data != null) {
            if (requestCode == RequestCode.SELECT_USER) { // @ 指定人
                ArrayList<EaseUser> list = data.getParcelableArrayListExtra("user_list");
                AtUserTools.dealAtUser(mAtUser, list, mEtCommentContent);
            }
        }
    }

    /**
     * Deletes the comment by id and, on status 0, reloads the detail so the comment list and reply
     * counts refresh. Every non-null result shows its server message.
     */
    final void doDelete(String id) {
        mProgressDialog.setMessage(getResources().getString(R.string.submit_ing));
        mProgressDialog.show();
        NetApi.warningCenterComment.delComment(id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (result == null) return;
                ToastUtils.showShort(result.getMsg());

                if (result.getStatus() == 0) {
                    loadData();
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

        });
    }

    /**
     * Tapping anywhere on the anonymous row flips the checkbox, not just the box itself.
     */
    @OnClick(R.id.ll_anonymous)
    public void changeCheckBoxState() {
        mCbAnonymous.setChecked(!mCbAnonymous.isChecked());
    }

    /**
     * Only logs the new state. The checkbox value is not stored anywhere else.
     */
    @OnCheckedChanged(R.id.cb_comment_anonymous)
    public void isCheck() {
        MSLog.i("Question", "onCheckedChanged isChecked = " + mCbAnonymous.isChecked());
    }

    @OnClick(R.id.tv_index_analyze)
    public void showAnalyze() {
        if (mWarning == null) return;
        // Opens the web page for the warning's fillurl, titled with its zb_type, and passes true
        // and an empty string as the remaining arguments.
        WebOtherWithOutHeaderActivity.show(this, mWarning.getZb_type(), mWarning.getFillurl(), true, "");
    }

    @OnClick(R.id.tv_more)
    public void showMoreHistory() {
        if (mWarning == null) return;
        // Passes isInvest so the full history screen can decide about the deal-time column the
        // same way this table does.
        WarningHistoryActivity.showWarningHistory(mContext, mWarning.getZbid(), isInvest);
    }

    @Override
    public void onBackPressedSupport() {
        // The read event is posted after super handles the back press, covering the system back
        // exit as well.
        super.onBackPressedSupport();
        MSLog.e("warning", "onBackPressedSupport");
        EventBus.getDefault().post(new MessageEvent("warning_has_read"));
    }
}
