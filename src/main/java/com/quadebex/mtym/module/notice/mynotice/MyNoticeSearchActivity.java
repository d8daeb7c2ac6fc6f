package com.quadebex.mtym.module.notice.mynotice;

import android.content.Context;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

/**
 * Search in the notices the user sent: hosts MyNoticeSearchFragment.
 */
public class MyNoticeSearchActivity extends BxySwipeBackActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        setEnableImmersionBar(false);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    protected void initView() {
        if (findFragment(MyNoticeSearchFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, MyNoticeSearchFragment.newInstance());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }
}
