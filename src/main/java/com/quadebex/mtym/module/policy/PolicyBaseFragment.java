/*
 * Abstract base for the policy pager fragments; each subclass supplies a title string and an icon
 * resource id from a Context.
 */
package com.quadebex.mtym.module.policy;

import android.content.Context;

import com.quadebex.mtym.base.support.BxySupportFragment;

public abstract class PolicyBaseFragment extends BxySupportFragment {
    public abstract String getTitleString(Context context);

    public abstract int getTitleIcon(Context context);

}
