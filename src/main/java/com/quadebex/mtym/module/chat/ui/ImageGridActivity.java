/*
 * Hosts an ImageGridFragment in the window's content view and tags it, so that a recreated
 * activity reuses the restored fragment instead of adding a second one.
 */
package com.quadebex.mtym.module.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {

    private static final String TAG = "ImageGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the framework restores the tagged fragment, so this lookup finds it and
        // the add below is skipped.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // 使用FragmentManager管理Fragment
        if (fragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragment = new ImageGridFragment();
            // The tag must match the one used in the lookup above, or every recreation would stack
            // another fragment.
            transaction.add(android.R.id.content, fragment, TAG);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
