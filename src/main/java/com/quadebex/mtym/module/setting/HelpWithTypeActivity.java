/*
 * Shows a help page in an AgentWeb view placed inside mLlContainer. An optional "web_url" extra is
 * added to the help URL as a module query parameter, and an optional "web_title" extra sets the
 * title. Lifecycle callbacks are forwarded to AgentWeb, and the back key moves through the web
 * history before closing the screen.
 */
package com.quadebex.mtym.module.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.WebCustomSettings;
import com.quadebex.mtym.common.constant.AppConfig;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * @desc: 功能介绍：根据不同的type，跳转到不同的帮助详情H5页面
 */
public class HelpWithTypeActivity extends BxySwipeBackActivity {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    private String mWebUrl;
    private String mWebTitle;       // 帮助文档的标题
    private AgentWeb mAgentWeb;

    @Override
    protected int getContentView() {
        return R.layout.activity_help_with_type;
    }

    @Override
    protected void initView() {
        // Despite its key, this extra holds a module value that is appended as is; for example,
        // "faq" gives URL_HELP_HTML + "?module=faq".
        String module = getIntent().getStringExtra("web_url");
        if (TextUtils.isEmpty(module)) {
            // 如果未穿入参数
            mWebUrl = AppConfig.URL_HELP_HTML;
        } else {
            //拼接地址
            mWebUrl = AppConfig.URL_HELP_HTML + "?module=" + module;
        }

        // mWebUrl must be set before initAgentWeb, which loads it.
        initTitleBar();
        initAgentWeb();
    }

    private void initTitleBar() {
        // 获取界面呈现的标题
        mWebTitle = getIntent().getStringExtra("web_title");
        // A missing or empty title falls back to the title_help string.
        if (TextUtils.isEmpty(mWebTitle)) {
            mTitleBar.setTitle(getString(R.string.title_help));
        } else {
            mTitleBar.setTitle(mWebTitle);
        }
        mTitleBar.setLeftClickListener(v -> finish());
    }

    private void initAgentWeb() {
        Log.i("help", "帮助页地址 = " + mWebUrl);
        // Adds the web view to mLlContainer, filling it, with a default progress indicator and
        // WebCustomSettings, then loads mWebUrl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setAgentWebSettings(new WebCustomSettings())
                .createAgentWeb()
                .ready()
                .go(mWebUrl);
    }

    @Override
    public void onPause() {
        // Each lifecycle hook forwards to AgentWeb before calling super; the null check covers
        // calls made before initAgentWeb has run.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back() returns true when AgentWeb consumed the key by going back; otherwise the
            // default handling closes the screen.
            if (mAgentWeb != null && mAgentWeb.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
