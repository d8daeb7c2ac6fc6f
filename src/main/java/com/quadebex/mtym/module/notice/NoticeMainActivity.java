package com.quadebex.mtym.module.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.CommonFragmentPagerAdapter;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.NoticeCheckInfo;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.notice.mygroup.MyGroupActivity;
import com.quadebex.mtym.module.notice.noread.NoticeNoReadFragment;
import com.quadebex.mtym.module.notice.sendnotice.SendNoticeActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeMainActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private NoticeMainFragment noticeMainFragment;
    private NoticeApprovalFragment noticeApprovalFragment;

    @BindView(R.id.ll_tab)
    View llTab;
    @BindView(R.id.ll_notice)
    View llNotice;
    @BindView(R.id.ll_approval)
    View llApproval;
    @BindView(R.id.tv_notice_num)
    TextView tvNoticeNum;
    @BindView(R.id.tv_approval_num)
    TextView tvApprovalNum;

    private boolean mSelectedMode;
    private DropDownMenu mDropDownMenu;
    private NoticeCheckInfo checkInfo;

    private LoadingLayout loadingLayout;

    public static void show(Object sender) {
        ActivitysManager.startObject(sender, NoticeMainActivity.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_main;
    }

    @Override
    protected void initView() {

        initTitleBar();
        setMsgToRead("NOTICE");

        loadingLayout = LoadingLayout.wrap(findViewById(R.id.ll_notice_main));
        loadingLayout.setRetryListener(v -> getData());

    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, R.color.color_status_bar);

        mTitleBar.setTitle(getString(R.string.notice));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener(v -> {
            if (mSelectedMode) {
                if (noticeMainFragment != null)
                    noticeMainFragment.getNoReadFragment().clickSelectAll();
            } else {
                if (mDropDownMenu == null) initDropDownMenu();
                mDropDownMenu.showMenu(v);
            }
        });
        mTitleBar.hideLine();


        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext, "NOTICE"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkInfo == null || checkInfo.isApply()) {
            getData();
        }
    }

    private void getData() {
        if (checkInfo == null) {
            loadingLayout.showLoading();
        }
        NetApi.notice.getcheckNoticeCount(new NoHttpCallback<StringDataResponse>() {

            @Override
            public void run(StringDataResponse result) {
                if (result != null && result.status == 0) {
                    if (loadingLayout.isShowLoading()) loadingLayout.showContent();
                    try {
                        checkInfo = JSON.parseObject(result.data, NoticeCheckInfo.class);
                    } catch (Exception e) {
                    }
                    updateUI();
                } else {
                    if (checkInfo == null) {
                        loadingLayout.showEmpty();
                        if (result != null) {
                            loadingLayout.setEmptyText(result.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailed(StringDataResponse why) {
                if (checkInfo == null) {
                    loadingLayout.showError();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        if (checkInfo == null) {
            loadingLayout.showEmpty();
            return;
        }
        if (mViewPager == null) return;
        if (mViewPager.getAdapter() == null) {
            List<Fragment> mFragments = new ArrayList<>();

            noticeMainFragment = NoticeMainFragment.newInstance();
            mFragments.add(noticeMainFragment);

            if (checkInfo.isApply()) {
                noticeApprovalFragment = NoticeApprovalFragment.newInstance();

                mFragments.add(noticeApprovalFragment);

                llTab.setVisibility(View.VISIBLE);
                llNotice.setOnClickListener(v -> setTab(0));
                llApproval.setOnClickListener(v -> setTab(1));
            } else {
                llTab.setVisibility(View.GONE);
            }

            mViewPager.setAdapter(new CommonFragmentPagerAdapter(
                    getSupportFragmentManager(), mFragments));
            setTab(0);

            noticeMainFragment.getNoReadFragment().setOnSelectStateChangeListener(new NoticeNoReadFragment.OnSelectStateChangeListener() {
                @Override
                public void onSelectStateChange(boolean enable) {
                    mSelectedMode = enable;
                    if (enable) {
                        mTitleBar.setPostilVisibility(View.GONE);
                        mTitleBar.setRightVisibility2(View.GONE);
                    } else {
                        mTitleBar.setPostilVisibility(View.VISIBLE);
                        mTitleBar.setRightVisibility2(View.VISIBLE);
                        mTitleBar.setRightIcon(R.drawable.title_add);
                    }
                    if (checkInfo != null && checkInfo.isApply()) {
                        llTab.setVisibility(enable ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onSelect(boolean enable) {
                    if (enable) {
                        mTitleBar.setRightIcon(R.drawable.icon_notice_select_all_true);
                    } else {
                        mTitleBar.setRightIcon(R.drawable.icon_notice_select_all_false);
                    }
                }

                @Override
                public void onRefresh() {
                    if (checkInfo != null && checkInfo.isApply()) {
                        getData();
                    }
                }
            });
        }


        if (llTab.getVisibility() == View.VISIBLE) {
            if (checkInfo.getReadNum() == 0) {
                tvNoticeNum.setVisibility(View.GONE);
            } else {
                tvNoticeNum.setVisibility(View.VISIBLE);
                if (checkInfo.getReadNum() < 100) {
                    tvNoticeNum.setText(String.valueOf(checkInfo.getReadNum()));
                } else {
                    tvNoticeNum.setText("99+");
                }
            }
            if (checkInfo.getCheckReadNum() == 0) {
                tvApprovalNum.setVisibility(View.GONE);
            } else {
                tvApprovalNum.setVisibility(View.VISIBLE);
                if (checkInfo.getCheckReadNum() < 100) {
                    tvApprovalNum.setText(String.valueOf(checkInfo.getCheckReadNum()));
                } else {
                    tvApprovalNum.setText("99+");
                }
            }
        }
    }

    private void setTab(int type) {
        switch (type) {
            case 0:
                mTitleBar.setTitle(getString(R.string.notice));
                mTitleBar.setRightVisibility(View.VISIBLE);
                llApproval.setSelected(false);
                llNotice.setSelected(true);
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                mTitleBar.setTitle(getString(R.string.notice_approval));
                mTitleBar.setRightVisibility(View.GONE);
                llNotice.setSelected(false);
                llApproval.setSelected(true);
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    private void initDropDownMenu() {
        mDropDownMenu = new DropDownMenu(mContext);
        mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
        mDropDownMenu.setSelectEnable(false);
        mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        mDropDownMenu.addItem(0, R.drawable.ico_black_send_notice, getString(R.string.send_notice), true);
        mDropDownMenu.addItem(1, R.drawable.ico_black_my_group, getString(R.string.my_group), false);
        mDropDownMenu.setOnMenuClickListener((view, position) -> {
            if (mContext == null)
                return;
            if (position == -1)
                return;
            switch (position) {
                case 0:
                    SendNoticeActivity.show(mContext, RequestCode.NOTICE_SEND);
                    break;
                case 1:
                    ActivitysManager.start(mContext, MyGroupActivity.class);
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (noticeMainFragment != null) {
            noticeMainFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (noticeApprovalFragment != null) {
            noticeApprovalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.notice;
    }
}
