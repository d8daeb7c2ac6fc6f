/*
 * Runs a search screen for one HR warning type. It sends the search text to the server whenever
 * the text changes and shows the returned rows in a SmartTable. initView reads the type code from
 * the intent, attaches a text watcher that stores the text in mContent and calls loadData for
 * non-empty text, and styles the table. loadData shows the progress dialog and remembers the query
 * it sent. Its callback drops any reply whose query no longer matches mContent; otherwise it
 * converts each row map into the bean class chosen by the type code and gives the list to the
 * table. The clear and cancel buttons empty the field or close the screen with a fade.
 */
package com.quadebex.mtym.module.hrwarning;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.bean.BeanUtil;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.utils.DensityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.module.hrwarning.bean.AlonePaymentChangeContractundid;
import com.quadebex.mtym.module.hrwarning.bean.AskforLeaveOytDays;
import com.quadebex.mtym.module.hrwarning.bean.BecomeFull;
import com.quadebex.mtym.module.hrwarning.bean.BirthdayList;
import com.quadebex.mtym.module.hrwarning.bean.ClothingExpire;
import com.quadebex.mtym.module.hrwarning.bean.ContractExpire;
import com.quadebex.mtym.module.hrwarning.bean.ContractNearlyExpire;
import com.quadebex.mtym.module.hrwarning.bean.File_undid;
import com.quadebex.mtym.module.hrwarning.bean.Idcard;
import com.quadebex.mtym.module.hrwarning.bean.LeaveOutDays;
import com.quadebex.mtym.module.hrwarning.bean.MaxJobnumber;
import com.quadebex.mtym.module.hrwarning.bean.NeedSocialsecurity;
import com.quadebex.mtym.module.hrwarning.bean.NoContract;
import com.quadebex.mtym.module.hrwarning.bean.NoSocialsecurityBase;
import com.quadebex.mtym.module.hrwarning.bean.NosubmitPromote;
import com.quadebex.mtym.module.hrwarning.bean.Noteundid;
import com.quadebex.mtym.module.hrwarning.bean.NoteundidDetail;
import com.quadebex.mtym.module.hrwarning.bean.PaymentChangeContractundid;
import com.quadebex.mtym.module.hrwarning.bean.PositionLevelAge;
import com.quadebex.mtym.module.hrwarning.bean.PrepareHire;
import com.quadebex.mtym.module.hrwarning.bean.PreparePromote10;
import com.quadebex.mtym.module.hrwarning.bean.ProbationEnd;
import com.quadebex.mtym.module.hrwarning.bean.ProbationEnd10;
import com.quadebex.mtym.module.hrwarning.bean.Promote;
import com.quadebex.mtym.module.hrwarning.bean.Retire;
import com.quadebex.mtym.module.hrwarning.bean.SetPaymentApply;
import com.quadebex.mtym.module.hrwarning.bean.SocialSecurityCompanyError;
import com.quadebex.mtym.module.hrwarning.bean.TestOver10;
import com.quadebex.mtym.module.hrwarning.bean.TransferNoContract;
import com.quadebex.mtym.module.hrwarning.bean.WorkerNotInSocialsecurity;
import com.quadebex.mtym.module.hrwarning.response.HrWarningDetailResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Expects the launching intent to carry a "typeCode" string extra. That one value selects both the
 * server query and the bean class each returned row is converted into.
 */
public class HrWarningDetailSearchActivity extends BxySwipeBackActivity {
    @BindView(R.id.et_search_content)
    EditText mEtSearchContent;
    @BindView(R.id.iv_search_clear)
    ImageView mIvClear;
    @BindView(R.id.tv_search_cancel)
    TextView mTvCancel;

    @BindView(R.id.smart_table)
    SmartTable mSmartTable;

    /**
     * Latest text of the search field. The text watcher writes it before each request, even when
     * the text is empty, and the response callback reads it to tell current replies from stale
     * ones.
     */
    private String mContent;//查询内容
    /**
     * Set once in initView from the intent. It is sent with every request and picks the bean class
     * in the callback's switch; a code with no case there produces an empty table.
     */
    private String mTypeCode;//查询类型

    /**
     * Shown at the start of every request. It is hidden on a current reply, on a failure, or on a
     * stale reply that arrives after the field was emptied; the null checks cover the field having
     * been cleared by the binding's unbind.
     */
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @Override
    protected int getContentView() {
        return R.layout.hr_warning_detail_search_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read before the watcher is attached, so the first request already has the type code.
        mTypeCode = getIntent().getStringExtra("typeCode");
        mEtSearchContent.setHint("请输入部门名称/岗位名称");
        mEtSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the field holds text.
                if (TextUtils.isEmpty(charSequence)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                // mContent is updated even for empty text so that a reply still in flight sees the
                // mismatch and is discarded.
                mContent = charSequence.toString();
                // An empty field sends no request. Clearing the field therefore leaves the last
                // table data in place, and onClick hides the table itself.
                if(TextUtils.isEmpty(mContent)){
                    return;
                }
                // Every non-empty change starts a request with no delay. Typing "ab" sends one
                // request for "a" and another for "ab", and both may be in flight at once.
                loadData();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // These defaults are set through static FontStyle methods, not on this table's config.
        // Column titles below override only the colour.
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(mContext, 16));
        FontStyle.setDefaultTextColor(ContextCompat.getColor(mContext, R.color.font_black_2));
        TableConfig config = mSmartTable.getConfig();
        // Row and column sequence numbers and the table title are hidden, so only the column
        // headers and data cells are drawn.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setShowTableTitle(false);
        // The minimum width is the screen width, so a table with few narrow columns still spans
        // the whole screen.
        config.setMinTableWidth(UIUtil.getScreenWidth(this));
        config.setColumnTitleStyle(new FontStyle().setTextColor(Color.BLACK));
        config.setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(mContext, R.color.white)));
        // Every content cell gets the same white background whatever its row or column, so there
        // is no striping.
        config.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                return ContextCompat.getColor(mContext, R.color.white);
            }
        });
    }

    /**
     * Starts one request for the current text and type code. Several calls can overlap, and each
     * reply is applied only if its query still equals mContent when it arrives.
     */
    private void loadData() {
        mProgressDialog.setMessage(getString(R.string.ultra_refreshing));
        mProgressDialog.show();
        // Snapshot of the query for this request, captured by the callback for comparison with
        // whatever mContent holds when the reply comes back.
        final String content = mContent;
        NetApi.hrWarningType.getHrWarningDetail(mTypeCode, mContent, new NoHttpCallback<HrWarningDetailResponse>() {
            @Override
            public void run(HrWarningDetailResponse result) {
                // Stale reply check. For example, the reply for "a" arrives after "ab" was typed:
                // content is "a" and mContent is "ab", so the reply is dropped. The dialog stays
                // up because the newer request will hide it. It is hidden here only when the field
                // is now empty, since then no newer request is coming.
                if (!TextUtils.equals(content, mContent)) {
                    if (TextUtils.isEmpty(mContent) && mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    return;
                }
                // Holds beans of whichever class mTypeCode selects. Because the element type
                // varies, the list is typed as Object.
                List<Object> list = new ArrayList<>();
                // A missing body or data list leaves the list empty; the table is still filled and
                // the progress dialog hidden.
                if (result != null) {
                    // Each element is one row as a raw key-value map. It is converted below into
                    // the bean class for this warning type.
                    ArrayList<Map> data = result.getData();
                    if (data != null) {
                        // Rows are converted one at a time. A row whose conversion throws is
                        // printed and skipped, so the table still shows the other rows.
                        for (Map row : data) {
                            // each warning type maps its rows to its own bean class
                            switch (mTypeCode) {
                                case "positionlevel_age":
                                    try {
                                        PositionLevelAge bean = BeanUtil.mapToBean(row, PositionLevelAge.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_salaychange_compact":
                                    try {
                                        AlonePaymentChangeContractundid bean = BeanUtil.mapToBean(row, AlonePaymentChangeContractundid.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_salychange_compact":
                                    try {
                                        PaymentChangeContractundid bean = BeanUtil.mapToBean(row, PaymentChangeContractundid.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_expire":
                                    try {
                                        ContractExpire bean = BeanUtil.mapToBean(row, ContractExpire.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_immediately_expire":
                                    try {
                                        ContractNearlyExpire bean = BeanUtil.mapToBean(row, ContractNearlyExpire.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_crossunit_nocompact":
                                    try {
                                        TransferNoContract bean = BeanUtil.mapToBean(row, TransferNoContract.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_nocompact":
                                    try {
                                        NoContract bean = BeanUtil.mapToBean(row, NoContract.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kh_noteundo_detail":
                                    try {
                                        NoteundidDetail bean = BeanUtil.mapToBean(row, NoteundidDetail.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kh_noteundo":
                                    try {
                                        Noteundid bean = BeanUtil.mapToBean(row, Noteundid.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kq_absent_expire":
                                    try {
                                        LeaveOutDays bean = BeanUtil.mapToBean(row, LeaveOutDays.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kq_leave_expire":
                                    try {
                                        AskforLeaveOytDays bean = BeanUtil.mapToBean(row, AskforLeaveOytDays.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_birthday":
                                    try {
                                        BirthdayList bean = BeanUtil.mapToBean(row, BirthdayList.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_probation_10over":
                                    try {
                                        ProbationEnd10 bean = BeanUtil.mapToBean(row, ProbationEnd10.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_probation_over":
                                    try {
                                        ProbationEnd bean = BeanUtil.mapToBean(row, ProbationEnd.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire":
                                    try {
                                        PrepareHire bean = BeanUtil.mapToBean(row, PrepareHire.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire_traningover_10warn":
                                    try {
                                        PreparePromote10 bean = BeanUtil.mapToBean(row, PreparePromote10.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire_warn":
                                    try {
                                        Promote bean = BeanUtil.mapToBean(row, Promote.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_idcardexpire":
                                    try {
                                        Idcard bean = BeanUtil.mapToBean(row, Idcard.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_trainingover_10warn":
                                    try {
                                        TestOver10 bean = BeanUtil.mapToBean(row, TestOver10.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_retire":
                                    try {
                                        Retire bean = BeanUtil.mapToBean(row, Retire.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_nosubmit_preparehire_warn":
                                    try {
                                        NosubmitPromote bean = BeanUtil.mapToBean(row, NosubmitPromote.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_becomefull":
                                    try {
                                        BecomeFull bean = BeanUtil.mapToBean(row, BecomeFull.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_companyerror":
                                    try {
                                        SocialSecurityCompanyError bean = BeanUtil.mapToBean(row, SocialSecurityCompanyError.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // These five codes share the NeedSocialsecurity bean, so their
                                // rows are converted the same way.
                                case "sb_fjc_needsocialsecurity":
                                case "sb_jt_accumulationfund":
                                case "sb_jt_needsocialsecurity":
                                case "sb_rd_accumulationfund":
                                case "sb_rd_needsocialsecurity":
                                    try {
                                        NeedSocialsecurity bean = BeanUtil.mapToBean(row, NeedSocialsecurity.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // Converts to the same bean as the five codes above, through a
                                // case of its own.
                                case "sb_fjc_accumulationfund":
                                    try {
                                        NeedSocialsecurity bean = BeanUtil.mapToBean(row, NeedSocialsecurity.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_unfilledbase":
                                    try {
                                        NoSocialsecurityBase bean = BeanUtil.mapToBean(row, NoSocialsecurityBase.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_regular_noneedsocialsecurity":
                                    try {
                                        WorkerNotInSocialsecurity bean = BeanUtil.mapToBean(row, WorkerNotInSocialsecurity.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "xc_changeorentry_approve":
                                    try {
                                        SetPaymentApply bean = BeanUtil.mapToBean(row, SetPaymentApply.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "workcloth":
                                    try {
                                        ClothingExpire bean = BeanUtil.mapToBean(row, ClothingExpire.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "maxjobnumber":
                                    try {
                                        MaxJobnumber bean = BeanUtil.mapToBean(row, MaxJobnumber.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "da_unsolve":
                                    try {
                                        File_undid bean = BeanUtil.mapToBean(row, File_undid.class, true);
                                        list.add(bean);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // An unlisted type code adds nothing for any row. The table is
                                // then filled with an empty list and previous results disappear.
                                default:

                                    break;
                            }
                        }
                    }
                }
                // The table is replaced even when the list is empty, so an empty result clears the
                // rows from an earlier search.
                mSmartTable.setData(list);
                // Made visible here because the clear button hides the table. Only a current reply
                // brings it back.
                mSmartTable.setVisibility(View.VISIBLE);
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                setHideIM(true);
            }

            // Hides the dialog and shows a short toast whether or not the failed request was the
            // latest one. The table keeps whatever it showed before.
            @Override
            public void onFailed(HrWarningDetailResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                ToastUtils.showShort("网络错误");
            }
        });
    }

    /**
     * Bound by the generated view binding to the clear icon and the cancel text. Other ids fall to
     * the default case and do nothing.
     */
    @OnClick({R.id.iv_search_clear, R.id.tv_search_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text fires the watcher: the clear icon hides and mContent becomes
                // empty, with no new request. Any reply still pending then fails the stale check
                // and hides the dialog.
                mEtSearchContent.setText("");
                // The table stays hidden until the next current reply makes it visible again.
                mSmartTable.setVisibility(View.GONE);
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Overridden so that every way of closing, including the cancel button, plays the fade-out
     * exit animation. The 0 means no animation for the screen being returned to.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
