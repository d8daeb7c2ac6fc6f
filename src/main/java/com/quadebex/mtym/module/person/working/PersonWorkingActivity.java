/*
 * Hosts one PersonWorkingFragment in a swipe-back screen. Callers start it through show, which
 * packs job number, type and name into Intent extras. initView reads them back and loads the
 * fragment as root only when none is attached yet, and screen changes slide horizontally.
 */
package com.quadebex.mtym.module.person.working;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonWorkingActivity extends BxySwipeBackActivity {


    /**
     * The extra keys are plain strings that initFragmentation reads back. Renaming a key on one
     * side only makes the fragment receive null for that value.
     */
    public static void show(Context context, String jobNumber, String type, String name) {
        Intent intent = new Intent(context, PersonWorkingActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        String jobNumber = getIntent().getStringExtra("job_number");
        String type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        PersonWorkingFragment fragment =
                findFragment(PersonWorkingFragment.class);
        // After the activity is recreated, findFragment returns the restored instance, so this
        // check keeps a second root fragment from being stacked on it.
        if (fragment == null) {
            fragment = PersonWorkingFragment.newInstance(jobNumber, type,name);
            loadRootFragment(R.id.frame_layout, fragment);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

}
