/*
 * Screen that shows one performance record: show packs the HRPerformance into the intent under
 * "entity", and initView reads it back and hosts PersonPerformDetailFragment in the
 * activity_single_fragment layout with horizontal transitions.
 */
package com.quadebex.mtym.module.person.performance;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.module.person.performance.bean.HRPerformance;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonPerformDetailActivity extends BxySwipeBackActivity {

    public static void show(Context context, HRPerformance bean) {
        Intent intent = new Intent(context, PersonPerformDetailActivity.class);
        // The key "entity" must match the one read back in initFragmentation.
        intent.putExtra("entity", bean);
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
        HRPerformance entity = (HRPerformance) getIntent().getSerializableExtra("entity");
        // Adds the root fragment only when none exists yet, so a recreated activity that restored
        // its fragment does not stack a second copy.
        if (findFragment(PersonPerformDetailFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, PersonPerformDetailFragment.newInstance(entity));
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
