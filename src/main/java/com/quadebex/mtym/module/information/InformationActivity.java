/*
 * Shows information categories as pager tabs with a scrolling title indicator. Without a network
 * it only shows an error image. Otherwise it requests the current user's company's categories,
 * frames them with a leading 最新 tab and a trailing 收藏 tab, and builds the pager and indicator from
 * that one list. dataList is shared by the request callback, initViewPager and showEmptyImage.
 */
package com.quadebex.mtym.module.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.viewpagerindicator.TabPageAdapter;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseFragmentActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.InfoType;
import com.quadebex.mtym.model.response.InfoTypeResponse;
import com.quadebex.mtym.module.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 资讯列表
 */
@SuppressLint("ResourceAsColor")
public class InformationActivity extends BaseFragmentActivity {
    /**
     * Tabs in display order; null until the category request succeeds, which showEmptyImage treats
     * as empty.
     */
    private ArrayList<InfoType> dataList;
    private ImageView Img_empty;//空页面图片
    private ProgressDialog mProgressDialog;//加载圈

    /**
     * 启动模块(由其它模块开启的话 请使用该方法)
     */
    public static void show(Object obj) {
        ActivitysManager.startObject(obj, InformationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setMsgToRead("INFO");
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initTitleBar();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_information_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        Img_empty = (ImageView) findViewById(R.id.Img_empty);
        // Without a network no request is made, so dataList stays null and the network-error image
        // is shown.
        if (!Tools.isNetWorkAvailable(this)) {
            showEmptyImage(R.drawable.network_error);
            return;
        }
        initInformation();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.activity_information_titlebar);
        mTitleBar.setTitle(getString(R.string.information));
        mTitleBar.setLeftClickListener(v -> this.finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v-> UIHelper.showHelp(this, "INFO"));
    }

    /**
     * 获取资讯数据
     */
    private void initInformation() {
        // With no logged-in user the request is skipped and the screen stays blank, with neither
        // pager nor empty image.
        if (App.EASEUSER == null) return;
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        NetApi.infotype.getInfoType(App.EASEUSER.getCompanyid(), new NoHttpCallback<InfoTypeResponse>() {
            @Override
            public void run(InfoTypeResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // A fresh list per response, so a repeated callback never stacks tabs from an
                // earlier load.
                dataList =  new ArrayList<>();
                if (response.data != null && response.data.size() > 0) {
                    dataList.addAll(response.data);
                }
                // Example: a response of [A, B] becomes [最新, A, B, 收藏]; with null or empty data
                // only the two fixed tabs remain.
                dataList.add(0, new InfoType("最新"));
                dataList.add(dataList.size(), new InfoType("收藏"));
                // dataList holds at least the two fixed tabs here, so this call hides the empty
                // image.
                showEmptyImage(R.drawable.load_empty_text);
                initViewPager();
            }

            @Override
            public void onFailed(InfoTypeResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // On a first load dataList is still null, so the network-error image is shown.
                MSToast.show(getString(R.string.network_error));
                showEmptyImage(R.drawable.network_error);
            }
        });
    }

    /**
     * 初始化viewpager和indicator
     */
    private void initViewPager() {
        // The adapter and the indicator titles come from the same list, so tab i of the indicator
        // matches page i.
        TabPageAdapter adapterViewPager = new TabPageAdapter(getSupportFragmentManager(), dataList);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_information);
        viewPager.setAdapter(adapterViewPager);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        List<String> icons = new ArrayList<>();
        for (InfoType type : dataList) {
            // A null entry still gets a placeholder title, so titles and pages keep the same
            // count.
            if (type == null) {
                icons.add("未知");
            } else {
                icons.add(type.title);
            }
        }
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(this, icons, viewPager);
        indicatorAdapter.setAdjustMode(false);
        magicIndicator.setNavigator(indicatorAdapter);
        // Links indicator and pager so swiping and tab taps stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 都没有网络 / 请求返回数据为空的时候
     */
    private void showEmptyImage(int drawable) {
        // Shows the given image only when there is nothing to list; otherwise hides it and ignores
        // drawable.
        if (dataList == null || dataList.isEmpty()) {
            Img_empty.setImageResource(drawable);
            Img_empty.setVisibility(View.VISIBLE);
        } else {
            Img_empty.setVisibility(View.GONE);
        }
    }
}
