package com.quadebex.mtym.module.hr;

/**
 * The "to-do" tab of HrActivity.
 */
public class HrNotFragment extends HrWebFragment {

    @Override
    protected int getType() {
        return 0;
    }
}
