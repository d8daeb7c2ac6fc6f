package com.quadebex.mtym.module.hr;

/**
 * The "done" tab of HrActivity.
 */
public class HrHasFragment extends HrWebFragment {

    @Override
    protected int getType() {
        return 1;
    }
}
