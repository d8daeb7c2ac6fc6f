/*
 * Screen that shows a title bar, a label with the user's job number, an optional web banner and a
 * grid of tabs. The title, tabs and banner flag come in through the start bundle built by show().
 * If the banner is wanted, the first tab's URL fills the banner area and that tab is removed from
 * the list before the rest go to the recycler adapter. The title bar hides in landscape and shows
 * again in portrait.
 */
package com.quadebex.mtym.module.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.base.support.WebOtherX5Fragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.adapter.TabWorkItemAdapter;

import java.util.ArrayList;

public class WebOtherX5BidActivity extends BxySupportActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_user)
    TextView tvUser;

    private ArrayList<MainTab> listTab = new ArrayList<>();

    /**
     * Packs the title, tab list and banner flag under the keys that initView reads back, then
     * starts this activity from the given object.
     */
    public static void show(Object obj, String title, ArrayList<MainTab> list, boolean isShowBanner) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("list", list);
        bundle.putBoolean("isShowBanner", isShowBanner);
        ActivitysManager.startObject(obj, WebOtherX5BidActivity.class, bundle);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Immersion-bar handling is turned off as early as the base context is attached, before
        // the content view is set up.
        setEnableImmersionBar(false);
    }

    @Override
    protected int getContentView() {
        // From API level 23, asks for dark status bar icons before returning the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        return R.layout.activity_web_other_x5_bid;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        boolean isShowBanner = false;
        String title = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");

            // A missing list leaves listTab empty, which later hides the banner and gives the
            // adapter no items.
            ArrayList<MainTab> list = extras.getParcelableArrayList("list");
            if (list != null) {
                listTab.addAll(list);
            }

            isShowBanner = extras.getBoolean("isShowBanner", false);
        }
        initTitleBar(title);
        // Label text is the string resource followed by the job number from App.EASEUSER.
        tvUser.setText(getString(R.string.web_user) + App.EASEUSER.getJobnumber());

        // Example: with the flag set and three tabs whose first URL is non-empty, tab 0 loads into
        // the banner frame and the grid shows the other two. Without the flag, with no tabs or
        // with an empty first URL, the frame is hidden and all tabs stay in the grid.
        if (isShowBanner && listTab.size() > 0 && !TextUtils.isEmpty(listTab.get(0).url)) {
            addBanner(listTab.get(0).url);
            listTab.remove(0);
        } else {
            findViewById(R.id.frame_layout).setVisibility(View.GONE);
        }


        TabWorkItemAdapter adapter = new TabWorkItemAdapter(listTab, this);
        recyclerView.setAdapter(adapter);

    }

    private void addBanner(String url) {
        // A banner fragment already present in the fragment manager is reused, so only a missing
        // one is created and loaded into frame_layout.
        WebOtherX5Fragment tabFragment = findFragment(WebOtherX5Fragment.class);
        if (tabFragment == null) {
            tabFragment = WebOtherX5Fragment.newInstance(url);
            loadRootFragment(R.id.frame_layout, tabFragment);
        }
    }


    private void initTitleBar(String title) {
        mTitleBar.setTitle(title);
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            // Only the landscape and portrait orientations change the title bar, and any other
            // value leaves its visibility as it is.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mTitleBar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

}
