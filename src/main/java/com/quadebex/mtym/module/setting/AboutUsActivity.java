/*
 * Sets the title bar so its left button closes the screen, and shows the installed version, read
 * from the package manager, behind a "V".
 */
package com.quadebex.mtym.module.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 关于我们: the app's icon, name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = findViewById(R.id.about_us_titlebar);
        titleBar.setTitle("关于我们");
        titleBar.setLeftClickListener(v -> finish());
        // Stays empty when the package lookup fails, so the label then reads just "V".
        String versionName = "";
        try {
            // Flags 0 ask only for the basic package info, which includes versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_us_version)).setText("V" + versionName);
    }
}
