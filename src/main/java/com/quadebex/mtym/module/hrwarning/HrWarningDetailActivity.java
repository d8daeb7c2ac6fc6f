/*
 * Loads and shows the detail rows for one HR warning type in a SmartTable. initView reads the type
 * name and code from the launching intent, sets the title and search hint, and styles the table.
 * initData then calls loadData, which relies on the mTypeCode that initView stored. loadData asks
 * the server for rows, turns each returned map into the bean class chosen by the type code, hands
 * the list to the table, and hides the progress dialog. Tapping the search bar plays a short
 * animator, and when it ends the activity opens HrWarningDetailSearchActivity with the same type
 * code.
 */
package com.quadebex.mtym.module.hrwarning;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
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
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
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
import com.quadebex.mtym.module.hrwarning.bean.NeedAccumulationFund;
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
 * mContext, getIntent and the initView and initData hooks come from the swipe-back base class;
 * this class supplies the layout, the table setup and the loading logic.
 */
public class HrWarningDetailActivity extends BxySwipeBackActivity {

    /**
     * The view fields are filled by HrWarningDetailActivity_ViewBinding, and its unbind sets them
     * back to null.
     */
    @BindView(R.id.title_bar) TitleBar mTitleBar;

    /**
     * Taps on this container reach onClick through the binding. Its measured height is also the
     * end value of the animator built in initUpAnim.
     */
    @BindView(R.id.rl_search_container) RelativeLayout mRlSearchContainer;
    @BindView(R.id.tv_search_hint) TextView mTvSearchHint;
    @BindView(R.id.smart_table) SmartTable mSmartTable;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    /**
     * Read from the "typeName" extra and shown only as the search hint. It is null if the extra is
     * absent.
     */
    private String mTypeName;
    /**
     * Read from the "typeCode" extra. It chooses the bean class for each row in loadData and is
     * passed on to the search screen.
     */
    private String mTypeCode;
    /**
     * Built on the first tap and reused by later taps, so it keeps the container height measured
     * at that first tap.
     */
    private ValueAnimator mUpAnim;

    @Override
    protected int getContentView() {
        // The layout must contain all five ids that the binding looks up, because each lookup
        // there is required and throws if the view is missing.
        return R.layout.hr_warning_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // Both extras are read before initTitleBar, because that method puts mTypeName into the
        // search hint.
        mTypeName = getIntent().getStringExtra("typeName");
        mTypeCode = getIntent().getStringExtra("typeCode");
        initTitleBar();

        // These are static setters on FontStyle, so the 16sp size (converted to pixels for the
        // screen density) and the colour become the defaults everywhere, not only in this table.
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(mContext, 16));
        FontStyle.setDefaultTextColor(ContextCompat.getColor(mContext, R.color.font_black_2));

        // Hides the row and column index headers and the table title, so only the column titles
        // and the data cells are drawn.
        TableConfig config = mSmartTable.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setShowTableTitle(false);
        // Setting the minimum width to the screen width makes a table with few narrow columns
        // still fill the screen.
        config.setMinTableWidth(UIUtil.getScreenWidth(this));
        // Column titles are drawn in black on a white background.
        config.setColumnTitleStyle(new FontStyle().setTextColor(Color.BLACK));
        config.setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(mContext, R.color.white)));
        // Every content cell returns the same white colour whatever its row or column, so rows are
        // not striped.
        config.setContentCellBackgroundFormat(new BaseCellBackgroundFormat<CellInfo>() {
            @Override
            public int getBackGroundColor(CellInfo cellInfo) {
                return ContextCompat.getColor(mContext, R.color.white);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load uses the stored type code and an empty query string.
        loadData(mTypeCode, "");
    }

    /**
     * type is final because the anonymous callback reads it in its switch. The progress dialog
     * shown here is hidden in both the success path and the failure path.
     */
    private void loadData(final String type, String q) {
        mProgressDialog.setMessage(getString(R.string.ultra_refreshing));
        mProgressDialog.show();
        NetApi.hrWarningType.getHrWarningDetail(type, q, new NoHttpCallback<HrWarningDetailResponse>() {
            @Override
            public void run(HrWarningDetailResponse response) {
                // This is a raw List because the bean class depends on the type code. If the
                // response or its data is null, or the code matches no case, the empty list still
                // goes to the table and replaces any earlier rows.
                List data = new ArrayList<>();
                if (response != null) {
                    List<Map> mapList = response.getData();
                    if (mapList != null) {
                        // type must not be null when rows are present, because a switch on a null
                        // String throws NullPointerException. A code that matches no case adds
                        // nothing, so that type shows an empty table.
                        for (Map map : mapList) {
                            // convert each row into the bean matching the warning type
                            switch (type) {
                                case "da_unsolve":
                                    try {
                                        // If a row fails to convert, the exception is printed and
                                        // the row is skipped. The other rows still reach the
                                        // table, so the table can show fewer rows than the server
                                        // sent.
                                        data.add(BeanUtil.mapToBean(map, File_undid.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "positionlevel_age":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, PositionLevelAge.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // This code maps to AlonePaymentChangeContractundid. The code
                                // "ht_salychange_compact" further down differs by one letter and
                                // maps to PaymentChangeContractundid instead.
                                case "ht_salaychange_compact":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, AlonePaymentChangeContractundid.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_immediately_expire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, ContractNearlyExpire.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_expire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, ContractExpire.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_crossunit_nocompact":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, TransferNoContract.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_nocompact":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NoContract.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "ht_salychange_compact":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, PaymentChangeContractundid.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // "kh_noteundo_detail" and "kh_noteundo" are separate codes with
                                // separate beans. Only exact string matches count, so a prefix
                                // match does not apply.
                                case "kh_noteundo_detail":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NoteundidDetail.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kh_noteundo":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, Noteundid.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kq_absent_expire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, LeaveOutDays.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "kq_leave_expire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, AskforLeaveOytDays.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_birthday":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, BirthdayList.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_probation_10over":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, ProbationEnd10.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_probation_over":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, ProbationEnd.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, PrepareHire.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire_traningover_10warn":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, PreparePromote10.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_preparehire_warn":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, Promote.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_idcardexpire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, Idcard.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_trainingover_10warn":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, TestOver10.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_retire":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, Retire.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_nosubmit_preparehire_warn":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NosubmitPromote.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "hr_becomefull":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, BecomeFull.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_companyerror":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, SocialSecurityCompanyError.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // These three codes fall through to one case, so their rows all
                                // become NeedAccumulationFund beans.
                                case "sb_fjc_accumulationfund":
                                case "sb_jt_accumulationfund":
                                case "sb_rd_accumulationfund":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NeedAccumulationFund.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                // These three codes likewise share the NeedSocialsecurity bean.
                                case "sb_fjc_needsocialsecurity":
                                case "sb_jt_needsocialsecurity":
                                case "sb_rd_needsocialsecurity":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NeedSocialsecurity.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_unfilledbase":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, NoSocialsecurityBase.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "sb_regular_noneedsocialsecurity":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, WorkerNotInSocialsecurity.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "xc_changeorentry_approve":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, SetPaymentApply.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "workcloth":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, ClothingExpire.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "maxjobnumber":
                                    try {
                                        data.add(BeanUtil.mapToBean(map, MaxJobnumber.class, true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }
                }
                // The binding's unbind sets these fields to null. A response that arrives after
                // that must therefore check each field before using it.
                if (mSmartTable != null) {
                    // The table gets the whole list at once. An empty list clears what was shown
                    // before.
                    mSmartTable.setData(data);
                }
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }

            @Override
            public void onFailed(HrWarningDetailResponse error) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                ToastUtils.showShort("网络错误");
            }
        });
    }

    private void initTitleBar() {
        // The title text is fixed for every warning type. The left button finishes this activity
        // and returns to the previous screen.
        mTitleBar.setTitle("警戒提示详情");
        mTitleBar.setLeftClickListener(v -> finish());
        // The search bar hint shows the type name from the intent, so the user can see which
        // warning list is open.
        mTvSearchHint.setText(mTypeName);
    }

    @OnClick(R.id.rl_search_container)
    public void onClick() {
        // The animator is built on the first tap, not in initView, because getHeight returns 0
        // before layout. By the time the user taps, the container has been measured.
        if (mUpAnim == null) {
            initUpAnim();
        }
        // Each tap starts the same animator again. Navigation happens in its end listener, not
        // here, so the search screen opens about 250 ms after the tap.
        mUpAnim.start();

    }

    @SuppressLint("NewApi")
    private void initUpAnim() {
        // The animator runs from 0 to the container height over 250 ms with a linear interpolator.
        mUpAnim = ValueAnimator.ofInt(0, mRlSearchContainer.getHeight());
        mUpAnim.setDuration(250);
        // The update listener is empty and no view reads the animated value. The animator
        // therefore acts only as a delay before the search screen opens.
        mUpAnim.addUpdateListener(animation -> {

        });
        mUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the type code goes to the search screen, so that screen cannot see the
                // display name.
                Bundle bundle = new Bundle();
                bundle.putString("typeCode", mTypeCode);
                ActivitysManager.start(HrWarningDetailActivity.this, HrWarningDetailSearchActivity.class, bundle);
                // The search screen fades in, and the 0 means this screen plays no exit animation.
                overridePendingTransition(R.anim.fade_in, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mUpAnim.setInterpolator(new LinearInterpolator());
    }
}
