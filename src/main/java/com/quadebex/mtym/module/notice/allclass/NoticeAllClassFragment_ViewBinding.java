/*
 * Connects NoticeAllClassFragment to its inflated layout. The constructor looks up each bound view
 * by id, stores it in the fragment's field and routes clicks on ib_menu to onViewClicked. unbind
 * reverses this: it nulls the fields and removes the click listener.
 */
package com.quadebex.mtym.module.notice.allclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;

public class NoticeAllClassFragment_ViewBinding implements Unbinder {
    private NoticeAllClassFragment target;

    private View ibMenuView;

    @UiThread
    public NoticeAllClassFragment_ViewBinding(final NoticeAllClassFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field in that error.
        view = Utils.findRequiredView(source, R.id.ib_menu, "field 'mIbMenu' and method 'onViewClicked'");
        target.mIbMenu = Utils.castView(view, R.id.ib_menu, "field 'mIbMenu'", ImageButton.class);
        // Kept so that unbind can remove the click listener later.
        ibMenuView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        // Each findRequiredViewAsType call looks up the view and checks that it has the expected
        // type, throwing if it is missing or of the wrong type.
        target.mRlSearchBar = Utils.findRequiredViewAsType(source, R.id.rl_search_bar, "field 'mRlSearchBar'", RelativeLayout.class);
        target.mLlListContainer = Utils.findRequiredViewAsType(source, R.id.ll_list_container, "field 'mLlListContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.progress_dialog, "field 'mProgressDialog'", ProgressDialog.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.searchTV, "field 'mTvSearch'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeAllClassFragment target = this.target;
        // Clearing the target first makes a second unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment's view fields are null, which the null checks in the
        // fragment's callbacks rely on.
        target.mIbMenu = null;
        target.mRlSearchBar = null;
        target.mLlListContainer = null;
        target.mScrollView = null;
        target.mVpContent = null;
        target.mProgressDialog = null;
        target.mTvSearch = null;


        // Removing the listener stops a late click from calling onViewClicked on the unbound
        // fragment.
        ibMenuView.setOnClickListener(null);
        ibMenuView = null;
    }
}
