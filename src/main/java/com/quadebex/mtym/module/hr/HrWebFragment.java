package com.quadebex.mtym.module.hr;

import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.base.support.WebCustomSettings;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;

/**
 * A tab of HrActivity: the HR system's list of the user's to-do or done items, a page of the OA
 * web site shown in the fragment's container. The page gets the user's job number ({0}) and
 * session ({3}) as the other web screens do.
 */
abstract class HrWebFragment extends BxySupportFragment {
    private static final String HR_URL = ConstantValue.URL_DEFAULT_WEB_OA + "hr/todo.html?type=%d&account={0}&sessionid={3}";

    LinearLayout mLlContainer;
    private AgentWeb mAgentWeb;

    /**
     * 0 for the to-do items, 1 for the done ones.
     */
    protected abstract int getType();

    @Override
    protected int getLayoutView() {
        return R.layout.hr_fragment;
    }

    @Override
    protected void initData() {
        mAgentWeb = AgentWeb.with(mContext)
                .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setAgentWebSettings(new WebCustomSettings())
                .createAgentWeb()
                .ready()
                .go(WebViewReplaceTagUtil.replaceUrlTag(String.format(HR_URL, getType())));
    }

    @Override
    public void onPause() {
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
}
