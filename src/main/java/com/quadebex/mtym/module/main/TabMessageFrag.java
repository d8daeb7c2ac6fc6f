package com.quadebex.mtym.module.main;

import com.quadebex.mtym.base.fragment.BaseFragment;

/**
 * Empty tab fragment; all its behavior comes from BaseFragment.
 */
public class TabMessageFrag extends BaseFragment {

}
