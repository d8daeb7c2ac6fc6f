/*
 * Fills in the three hooks of WarningOrgFragment for the handled tab. Organisations come from
 * getCheckedOrgName, pages come from WarningHasContentPagerAdapter, and isHandled returns true, so
 * the search screen opens with its handled flag set.
 */
package com.quadebex.mtym.module.warning.has;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.warning.WarningOrgFragment;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.List;

/**
 * The handled warnings, by organisation.
 */
public class WarningHasFragment extends WarningOrgFragment {

    /**
     * No arguments are set, because the base class loads everything in initData.
     */
    public static WarningHasFragment newInstance() {
        return new WarningHasFragment();
    }

    @Override
    protected void loadOrgs(NoHttpCallback<WarningListResponse> callback) {
        NetApi.warningCenter.getCheckedOrgName(callback);
    }

    @Override
    protected PagerAdapter newPager(FragmentManager fm, List<Warning> orgs) {
        return new WarningHasContentPagerAdapter(fm, orgs);
    }

    @Override
    protected boolean isHandled() {
        return true;
    }
}
