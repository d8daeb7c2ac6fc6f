/*
 * Screen that hosts LocalContactFragment in a single container under a title bar. The back icon
 * closes the screen, and the search icon is forwarded to the fragment's searchClick.
 */
package com.quadebex.mtym.module.main.contact;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;

public class PhoneContactActivity extends BaseActivity {

    private LocalContactFragment contactFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_single_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitleBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment. It is reused
        // here, so a second copy is never added on top.
        contactFragment = (LocalContactFragment) fragmentManager.findFragmentById(R.id.container);
        if (contactFragment != null) {
            return;
        }
        // 开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        contactFragment = new LocalContactFragment();
        transaction.add(R.id.container, contactFragment);
        transaction.commit();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("手机联系人");
        titleBar.setLeftClickListener(view -> {
            finish();
        });
        titleBar.setRightIcon(R.drawable.icon_search_black);
        titleBar.setRightClickListener(view -> {
            // contactFragment is set in initView, which runs before the user can tap this icon.
            contactFragment.searchClick(view);
        });
    }
}
