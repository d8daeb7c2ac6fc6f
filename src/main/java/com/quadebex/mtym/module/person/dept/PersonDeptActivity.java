/*
 * Hosts PersonDeptFragment in a single-fragment layout: show puts the job number, type and name
 * into the intent, and initView reads them back to build the root fragment.
 */
package com.quadebex.mtym.module.person.dept;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonDeptActivity extends BxySwipeBackActivity {

    /**
     * These extra keys must match the ones read in initFragmentation.
     */
    public static void show(Context context, String jobNumber, String type, String name) {
        Intent intent = new Intent(context, PersonDeptActivity.class);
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

    private void initFragmentation(){
        String jobNumber = getIntent().getStringExtra("job_number");
        String type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        // Loads the root only when no PersonDeptFragment exists yet, so a restored fragment is not
        // added a second time.
        if (findFragment(PersonDeptFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, PersonDeptFragment.newInstance(jobNumber, type, name));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
