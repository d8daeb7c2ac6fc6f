/*
 * Shows the personal files screen, with a title bar holding back, add and help buttons and a
 * KnowledgePersonalFragment loaded into the frame. The add button builds a drop-down menu on first
 * use. Its item indices pass through itemClickListener to mOnDropMenuClickListener, which the
 * fragment registers in its own initView. Menu clicks made before that registration are ignored.
 */
package com.quadebex.mtym.module.knowledge;

import android.view.View;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

public class KnowledgePersonalActivity extends BxySwipeBackActivity {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;

  private DropDownMenu mDropDownMenu;

  @Override
  protected int getContentView() {
    return R.layout.activity_knowledge;
  }

  public static void show(Object o) {
    ActivitysManager.startObject(o, KnowledgePersonalActivity.class);
  }

  @Override
  protected void initView() {
    initTitleBar();
    // The title bar is set up first, and the fragment loaded next is what registers the menu
    // listener.
    initFragmentation();
  }

  private void initFragmentation() {
    // Reusing a fragment that is already present keeps a second root from being loaded over it.
    KnowledgePersonalFragment fragment = findFragment(KnowledgePersonalFragment.class);
    if(fragment == null) {
      fragment = KnowledgePersonalFragment.newInstance();
      loadRootFragment(R.id.frame_layout, fragment);
    }
  }

  private void initTitleBar() {
    mTitleBar.setTitle(getString(R.string.knowledge_personal));
    mTitleBar.setLeftClickListener(v -> finish());
    // The right button is hidden here and then shown again by showRightTitle, which also sets the
    // add icon and its click handler.
    mTitleBar.setRightVisibility(View.GONE);
    showRightTitle();
    mTitleBar.setRightVisibility2(View.VISIBLE);
    mTitleBar.setRightIcon2(R.drawable.title_help);
    mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "IND_FILE"));

    // The shared layout includes a two-title radio view that this screen keeps hidden.
    findViewById(R.id.view_radio_two_title).setVisibility(View.GONE);
  }

  private void hindRightTitle() {
    mTitleBar.setRightVisibility(View.GONE);
  }

  private void showRightTitle() {
    mTitleBar.setRightVisibility(View.VISIBLE);
    mTitleBar.setRightIcon(R.drawable.title_add);
    mTitleBar.setRightClickListener(v -> {
      // The menu is built on the first tap and reused on later taps.
      if(mDropDownMenu == null) {
        initDropDownMenu();
      }
      mDropDownMenu.showMenu(v);
    });
  }

  private DropDownMenu.MenuClickListener itemClickListener = new DropDownMenu.MenuClickListener() {
    @Override
    public void onMenuItemClick(View view, int menuIndex) {
      // Indices map as 0 upload file, 1 new folder and 2 edit, matching the ids given in
      // initDropDownMenu; negative or unknown indices do nothing.
      if (menuIndex < 0) return;
      switch (menuIndex) {
        case 0:
          // The listener stays null until the fragment registers itself, so clicks before that are
          // dropped.
          if (mOnDropMenuClickListener != null) {
            mOnDropMenuClickListener.createFile();
          }
          break;
        case 1:
          if (mOnDropMenuClickListener != null) {
            mOnDropMenuClickListener.createFolder();
          }
          break;
        case 2:
          if (mOnDropMenuClickListener != null) {
            mOnDropMenuClickListener.editFileOrFolder();
          }
          break;
        default:
          break;
      }
    }
  };

  //菜单选择
  private void initDropDownMenu() {
    mDropDownMenu = new DropDownMenu(this);
    // The width scales 130 by the screen density; for example, a density of 2.0 gives 260 pixels.
    mDropDownMenu.setMenuWidth((int) (130 * AppInfo.SCREEN_DENSITY));
    mDropDownMenu.setSelectEnable(false);
    mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);

    mDropDownMenu.addItem(0, getString(R.string.knowledge_upload_file), true);
    mDropDownMenu.addItem(1, getString(R.string.knowledge_new_folder), false);
    mDropDownMenu.addItem(2, getString(R.string.knowledge_edit), false);
    mDropDownMenu.setOnMenuClickListener(itemClickListener);
  }

  public interface OnDropMenuClickListener {
    void createFile();
    void createFolder();
    void editFileOrFolder();
  }

  /**
   * Receives the menu actions; KnowledgePersonalFragment sets it through
   * setOnDropMenuClickListener.
   */
  public OnDropMenuClickListener mOnDropMenuClickListener;

  public void setOnDropMenuClickListener(OnDropMenuClickListener mOnDropMenuClickListener) {
    this.mOnDropMenuClickListener = mOnDropMenuClickListener;
  }
}
