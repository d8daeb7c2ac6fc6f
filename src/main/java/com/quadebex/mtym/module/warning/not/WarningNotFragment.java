/*
 * Supplies the hooks of WarningOrgFragment for warnings not yet handled. The organisation list is
 * requested through NetApi.warningCenter.getOrgName, and each Warning in the result becomes one
 * pager page holding a WarningNotContentFragment for its org.
 */
package com.quadebex.mtym.module.warning.not;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.warning.WarningOrgFragment;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.List;

/**
 * The open warnings, by organisation.
 */
public class WarningNotFragment extends WarningOrgFragment {

    public static WarningNotFragment newInstance() {
        return new WarningNotFragment();
    }

    @Override
    protected void loadOrgs(NoHttpCallback<WarningListResponse> callback) {
        NetApi.warningCenter.getOrgName(callback);
    }

    @Override
    protected PagerAdapter newPager(FragmentManager fm, final List<Warning> orgs) {
        // Page position n maps to orgs.get(n), and the count is orgs.size(), so an empty list
        // gives a pager with no pages.
        return new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return WarningNotContentFragment.newInstance(orgs.get(position).getOrg());
            }

            @Override
            public int getCount() {
                return orgs.size();
            }
        };
    }

    @Override
    protected boolean isHandled() {
        // Returns false: this variant shows the warnings that are not handled.
        return false;
    }
}
