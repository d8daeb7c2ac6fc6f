/*
 * Hosts the personal search screen in a swipe-back activity and hands the parent_id and
 * parent_title intent extras to PersonalSearchFragment as its root.
 */
package com.quadebex.mtym.module.knowledge.personal;

import android.content.Context;
import android.os.Bundle;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonalSearchActivity extends BxySwipeBackActivity {



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Disabled here, before initView runs.
        setEnableImmersionBar(false);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation(){
        Bundle extras = getIntent().getExtras();
        // Expects extras on the starting intent, because getExtras returns null otherwise.
        String parentId = extras.getString("parent_id");
        String parentTitle = extras.getString("parent_title");
        // Skips adding the root when one is already present, such as one restored after
        // recreation.
        if (findFragment(PersonalSearchFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, PersonalSearchFragment.newInstance(parentId,parentTitle));
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_company_search;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
