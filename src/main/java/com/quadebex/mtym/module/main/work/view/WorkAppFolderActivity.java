/*
 * Shows a titled, paged set of apps passed in as a MainTab list and opens the tapped app through
 * WorkAppManager. show packs the title and list into a Bundle, and onCreate reads it back before
 * initView builds the pager. A tap on the root outside the content panel closes the screen. With
 * more than one page, a row of dot views follows the current page, tracked in currentPosition;
 * otherwise the row is hidden.
 */
package com.quadebex.mtym.module.main.work.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;
import com.quadebex.mtym.module.main.work.adapter.WorkFolderAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

// 应用文件夹页面，分页展示文件夹内的应用
public class WorkAppFolderActivity extends BaseActivity {

    /**
     * Apps copied from the launching Bundle; it stays empty when none were passed, and then
     * initView builds nothing.
     */
    private List<MainTab> list = new ArrayList<>();
    /**
     * Index of the selected dot, kept so the old dot can be cleared when the page changes.
     */
    private int currentPosition;

    public static void show(Object object, String name, ArrayList<MainTab> list) {
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back.
        bundle.putString("title", name);
        bundle.putParcelableArrayList("list", list);
        ActivitysManager.startObject(object, WorkAppFolderActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        setEnableImmersionBar(false);
        return R.layout.activity_work_app_folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        findViewById(R.id.root).setOnClickListener(view -> finish());
        // A null listener still marks the panel clickable, so taps inside it are consumed and
        // don't reach the root's finish handler.
        findViewById(R.id.ll_content).setOnClickListener(null);

        String title = "应用列表";
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            ArrayList<MainTab> list = bundle.getParcelableArrayList("list");
            if (list != null) {
                this.list.addAll(list);
            }
            // If a Bundle exists without a title, getString gives null and the title view shows
            // empty text, replacing the default.
            title = bundle.getString("title");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        initView();
    }

    /**
     * Closes the folder behind the app it opened: closing it at the tap would cancel what the app
     * still asks on the folder's behalf (the wallet's gesture check and its dialog).
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    private void initView() {
        // Returns before any adapter is set, so an empty list leaves the pager blank.
        if (list.size() <= 0) return;
        WorkFolderAdapter adapter = new WorkFolderAdapter(list);
        // Opening an app also closes the folder, once the app's screen covers it (onStop).
        adapter.setOnItemClickListener((view, position) -> {
            WorkAppManager.getInstance().openWorkApp(WorkAppFolderActivity.this, list.get(position));
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        LinearLayout llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);
        // One dot is added per group the adapter reports, and onPageSelected indexes these dots by
        // page number, so the two counts must agree.
        if (adapter.getGroupCount() > 1) {
            llIndicator.removeAllViews();
            // One dp in pixels, the unit for the dot size (6 dp square) and its side margins (2 dp
            // each).
            int indicatorWidth = UIUtil.dip2px(this, 1);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                View view = new View(this);
                view.setBackgroundResource(R.drawable.selector_bg_indicator_blue_d);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth * 6,
                        indicatorWidth * 6);
                params.leftMargin = params.rightMargin = indicatorWidth * 2;
                view.setLayoutParams(params);
                view.setSelected(false);
                llIndicator.addView(view);
            }

            currentPosition = 0;
            // Page 0 starts selected; the size check keeps getChildAt from running on an empty
            // row.
            if (llIndicator.getChildCount() > currentPosition) {
                llIndicator.getChildAt(currentPosition).setSelected(true);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Clears the old dot before selecting the new one. For example, moving from
                    // page 0 to page 2 deselects dot 0, selects dot 2 and stores 2.
                    llIndicator.getChildAt(currentPosition).setSelected(false);
                    llIndicator.getChildAt(i).setSelected(true);
                    currentPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        } else {
            llIndicator.setVisibility(View.GONE);
        }
    }
}
