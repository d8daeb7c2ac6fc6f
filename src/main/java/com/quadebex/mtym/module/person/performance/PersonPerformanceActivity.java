/*
 * Hosts the performance list for one person: show puts the job number, year and display name in
 * the intent, and initFragmentation forwards them to PersonPerformanceFragment as its root
 * fragment, with horizontal slide animations.
 */
package com.quadebex.mtym.module.person.performance;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonPerformanceActivity extends BxySwipeBackActivity {

    /**
     * These extra keys must match the getStringExtra keys in initFragmentation; an extra that is
     * not found arrives there as null.
     */
    public static void show(Context context, String jobNumber, String year, String name) {
        Intent intent = new Intent(context, PersonPerformanceActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("year", year);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    /**
     * 初始化Fragmentation
     */
    private void initFragmentation() {
        String jobNumber = getIntent().getStringExtra("job_number");
        String year = getIntent().getStringExtra("year");
        String name = getIntent().getStringExtra("name");
        // Skips creating a fragment when one was already restored, so recreation does not load a
        // duplicate list.
        if (findFragment(PersonPerformanceFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, PersonPerformanceFragment.newInstance(jobNumber, year, name));
        }

    }


    /**
     * 返回自定义的动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }
}
