package com.quadebex.mtym.module.process.search;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

/**
 * Hosts ProcessSearchFragment, the keyword and tag search of the category tab; its cancel button
 * closes this screen.
 */
public class ProcessSearchActivity extends BxySwipeBackActivity {

    public static void show(Context context) {
        context.startActivity(new Intent(context, ProcessSearchActivity.class));
    }

    @Override
    protected void initView() {
        if (findFragment(ProcessSearchFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, ProcessSearchFragment.newInstance());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }
}
