/*
 * Hosts a single PersonEducationFragment inside the activity_single_fragment layout. show() packs
 * the job number, type and display name into Intent extras, and initView reads them back and loads
 * the fragment into R.id.frame_layout. Fragment transitions use the horizontal animator returned
 * by onCreateFragmentAnimator.
 */
package com.quadebex.mtym.module.person.education;

import android.content.Context;
import android.content.Intent;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class PersonEducationActivity extends BxySwipeBackActivity {

    /**
     * The three extra keys must match the ones initFragmentation reads. A null argument is stored
     * as null and reaches the fragment unchanged.
     */
    public static void show(Context context, String jobNumber, String type, String name) {
        Intent intent = new Intent(context, PersonEducationActivity.class);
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
        PersonEducationFragment fragment = findFragment(PersonEducationFragment.class);
        // A new fragment is built only when none of this class is attached yet. A recreated
        // activity then keeps the restored fragment instead of stacking a second one.
        if (fragment == null) {
            loadRootFragment(R.id.frame_layout, PersonEducationFragment.newInstance(jobNumber, type, name));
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
