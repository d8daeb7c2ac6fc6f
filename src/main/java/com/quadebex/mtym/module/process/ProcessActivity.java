/*
 * Hosts the process screen: it reads the starting tab from the intent, sets up the title bar with
 * back and help actions, and loads a ProcessFragment into the frame layout that opens on that tab.
 */
package com.quadebex.mtym.module.process;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

public class ProcessActivity extends BxySwipeBackActivity {
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;

  private int mInitShowPage;

  public static void show(Object source, int showPage) {
    Bundle bundle = new Bundle();
    // The key "showPage" must match the one read in initView.
    bundle.putInt("showPage", showPage);
    ActivitysManager.startObject(source, ProcessActivity.class, bundle);
  }

  @Override
  protected int getContentView() {
    return R.layout.a_common_activity_root_with_frame;
  }

  @Override
  protected void initView() {
    setMsgToRead("PROCESS");
    setSwipeBackEnable(false);

    // A missing extra falls back to 3, the same default ProcessFragment uses.
    mInitShowPage = getIntent().getIntExtra("showPage", 3);

    initTitleBar();
    initFragmentation();
  }

  @Override
  public int getTypeRes() {
    return R.string.module_process;
  }

  /**
   * 初始化扎根在容器布局上
   */
  private void initFragmentation() {
    ProcessFragment mainFragment = findFragment(ProcessFragment.class);
    // The root fragment is loaded only when none exists yet, so a ProcessFragment already in the
    // fragment manager is not added a second time.
    if (mainFragment == null) {
      loadRootFragment(R.id.frame_layout, ProcessFragment.newInstance(mInitShowPage));
    }
  }

  private void initTitleBar() {
    mTitleBar.setLeftClickListener(v -> {
      finish();
    });
    mTitleBar.setTitle(getString(R.string.module_process));
    mTitleBar.setRightVisibility2(View.GONE);
    mTitleBar.setRightVisibility2(View.VISIBLE);
    mTitleBar.setRightIcon2(R.drawable.title_help);
    mTitleBar.setRightClickListener2(v -> {
      UIHelper.showHelp(mContext, "PROCESS");
    });
  }
}
