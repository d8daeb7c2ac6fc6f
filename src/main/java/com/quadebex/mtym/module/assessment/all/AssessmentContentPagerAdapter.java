/*
 * Gives a ViewPager one AssessmentContentFragment per department in the list. Each page receives
 * its department's id under "departId". The page count follows the list size.
 */
package com.quadebex.mtym.module.assessment.all;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.ArrayList;

public class AssessmentContentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored by reference, so changes the caller makes to this list change getCount and the ids
     * handed out.
     */
    private final ArrayList<Depart> entityList;

    public AssessmentContentPagerAdapter(FragmentManager fragmentManager, ArrayList<Depart> entityList) {
        super(fragmentManager);
        this.entityList=entityList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment and argument bundle are built on each call; the id is read from the
        // department at this position.
        Bundle bundle=new Bundle();
        bundle.putString("departId",entityList.get(position).getId());
        AssessmentContentFragment fragment=new AssessmentContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

}
