/*
 * Hosts a single PersonFamilyFragment in the activity_single_fragment layout. show() passes the
 * job number, type and display name as Intent extras, and initView turns them into the fragment's
 * arguments by loading it into R.id.frame_layout. Transitions use the horizontal animator.
 */
package com.quadebex.mtym.module.person.family;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonFamilyActivity extends BxySwipeBackActivity {

    /**
     * The extra keys here must stay identical to those read in initFragmentation. Null values pass
     * through as null.
     */
    public static void show(Context context, String jobNumber, String type, String name) {
        Intent intent = new Intent(context, PersonFamilyActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initFragmentation();
    }

    private void initFragmentation() {
        String jobNumber = getIntent().getStringExtra("job_number");
        String type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("name");
        PersonFamilyFragment fragment = findFragment(PersonFamilyFragment.class);
        // A fragment is created only if none of this class exists yet, so after recreation the
        // restored fragment is kept instead of a duplicate being added.
        if (fragment == null) {
            loadRootFragment(R.id.frame_layout, PersonFamilyFragment.newInstance(jobNumber, type, name));
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_single_fragment;
    }
}
