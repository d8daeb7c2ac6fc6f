/*
 * Shows two AnnotationFragment pages, MI_ANNOTATION and ANNOTATION_MI, switched by a two-button
 * radio tab in the title bar. Neither page exists until NetApi.usermsgoption.getOption returns a
 * non-empty list. The option names, plus a final "其他" entry, become the label list both pages
 * share. On its first call showFragment adds both fragments hidden. After that it only hides the
 * old page and shows the new one, with thisShowFragment tracking the visible page. The response
 * picks its first page from titleRightBtn's state, so a tab choice made while loading is kept.
 */
package com.quadebex.mtym.module.annotation;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.HuodexiaoxitixingshezhiSM;
import com.quadebex.mtym.model.bean.HuodexinxiaoxitixingshezhiDataSM;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AnnotationManageActivity extends BxySupportActivity {
    /**
     * Direction codes passed to AnnotationFragment. AnnotationListActivity also uses them to
     * choose its starting page, and its default type of 1 equals MI_ANNOTATION.
     */
    public static final int MI_ANNOTATION = 1;
    public static final int ANNOTATION_MI = 2;
    @BindView(R.id.activity_approval_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_approval_detail_progress)
    ProgressDialog mProgressDialog;

    private RadioButton titleLeftBtn;
    private RadioButton titleRightBtn;

    /**
     * Stays null until the first showFragment call that gets past the equality check; that null is
     * what makes showFragment add both pages.
     */
    private AnnotationFragment thisShowFragment;
    private AnnotationFragment leftFragment;
    private AnnotationFragment rightFragment;


    @Override
    protected int getContentView() {
        return R.layout.activity_annotation_manage;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initFragment();
    }

    private void initFragment() {
        showLoading("加载中...");
        NetApi.usermsgoption.getOption(new NoHttpCallback<HuodexiaoxitixingshezhiSM>() {
            @Override
            public void run(HuodexiaoxitixingshezhiSM response) {
                mProgressDialog.hide();
                // With no data, neither fragment is created and only the server's msg is shown.
                if (response.data == null || response.data.isEmpty()) {
                    MSToast.show(response.msg);
                    return;
                }
                List<String> listString = getListString(response.data);
                leftFragment = new AnnotationFragment(AnnotationManageActivity.this, listString, MI_ANNOTATION);
                rightFragment = new AnnotationFragment(AnnotationManageActivity.this, listString, ANNOTATION_MI);
                showFragment(titleRightBtn.isChecked() ? rightFragment : leftFragment);
            }

            @Override
            public void onFailed(HuodexiaoxitixingshezhiSM response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Returns at once for the page already shown. Because both pages stay added and are only
     * hidden or shown, each keeps its state across switches. commitAllowingStateLoss matters here
     * because the first call comes from a network callback, which may arrive after the activity's
     * state has been saved, where a plain commit would throw.
     */
    private void showFragment(AnnotationFragment showFragment) {
        if (thisShowFragment == showFragment)
            return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (thisShowFragment == null) {
            ft.add(R.id.content, leftFragment);
            ft.add(R.id.content, rightFragment);
            ft.hide(leftFragment);
            ft.hide(rightFragment);
        } else {
            ft.hide(thisShowFragment);
        }
        ft.show(showFragment);
        ft.commitAllowingStateLoss();
        thisShowFragment = showFragment;
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_approval_titlebar);
        mTitleBar.setTitle(getString(R.string.cnnotation_manage));
        mTitleBar.setLeftClickListener(v -> AnnotationManageActivity.this.finish());


        RadioTwoTab view = (RadioTwoTab) findViewById(R.id.view_radio_two_title);
        titleLeftBtn = (RadioButton) view.findViewById(R.id.view_radio_two_title_left);
        titleLeftBtn.setText(getString(R.string.mi_cnnotation));
        // The left tab starts checked, so leftFragment is shown first unless the user switches
        // tabs before the options arrive.
        titleLeftBtn.setChecked(true);

        titleRightBtn = (RadioButton) view.findViewById(R.id.view_radio_two_title_right);
        titleRightBtn.setText(getString(R.string.cnnotation_mi));
        // Before the options load, both fragments are null, so showFragment(null) meets a null
        // thisShowFragment and returns at its first check; tab taps then do nothing.
        view.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.view_radio_two_title_left:
                    AnnotationManageActivity.this.showFragment(leftFragment);
                    break;
                case R.id.view_radio_two_title_right:
                    AnnotationManageActivity.this.showFragment(rightFragment);
                    break;
            }
        });


        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "LABEL"));
    }


    protected void showLoading(String hit) {
        mProgressDialog.setMessage(hit);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }

    /**
     * Keeps the server's order, taking each option's name, and appends "其他" last, so n options
     * give n + 1 labels.
     */
    private List<String> getListString(ArrayList<HuodexinxiaoxitixingshezhiDataSM> list) {
        List<String> label = new ArrayList();
        for (HuodexinxiaoxitixingshezhiDataSM bean : list) {
            label.add(bean.name);
        }
        label.add("其他");
        return label;
    }

}
