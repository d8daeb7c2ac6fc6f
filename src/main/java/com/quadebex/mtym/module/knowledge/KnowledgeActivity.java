/*
 * Hosts KnowledgeFragment in a frame under a title bar containing a two-option radio tab and an
 * optional right-hand add button. A tab change goes through changeAppbarChecked, which passes the
 * tab index to the registered OnAppBarCheckChangedListener and syncs the two radio buttons.
 * Choosing the right tab also reveals the add icon, and choosing the left tab hides it. Tapping
 * the icon builds a DropDownMenu on first use, and its three items are forwarded to
 * OnDropMenuClickListener. Both listeners are public fields set from outside. Until they are set,
 * tab switches and menu picks only change this screen's own widgets.
 */
package com.quadebex.mtym.module.knowledge;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.RadioTwoTab;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 知识管理一级页面
 */
public class KnowledgeActivity extends BxySwipeBackActivity {

    /**
     * Tab indices passed to the listener and used by changeAppbarChecked: 0 is the left button and
     * 1 is the right.
     */
    private static final int RADIO_START = 0;
    private static final int RADIO_END = 1;

    private RadioButton mRbStart;
    private RadioButton mRbEnd;
    private int mCurrentRadio = RADIO_START;

    /**
     * Receives the selected tab index each time changeAppbarChecked runs.
     */
    public interface OnAppBarCheckChangedListener {
        void setViewPagerItem(int item);
    }

    private DropDownMenu mDropDownMenu;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Null until setOnAppBarCheckChangedListener is called, in which case tab changes are not
     * reported.
     */
    public OnAppBarCheckChangedListener mOnAppBarCheckChangedListener;

    public void setOnAppBarCheckChangedListener(OnAppBarCheckChangedListener l) {
        this.mOnAppBarCheckChangedListener = l;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_knowledge;
    }

    @Override
    protected void initView() {
        initTitleBar();
        initFragmentation();
    }

    private void initFragmentation() {
        // Loads the root fragment only when none of that class is found, so an existing instance
        // is reused instead of a second one being added to the frame.
        if (findFragment(KnowledgeFragment.class) == null) {
            loadRootFragment(R.id.frame_layout, KnowledgeFragment.newInstance());
        }
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                KnowledgeActivity.this.finish();
            }
        });
        // The right action starts hidden and is shown only when the right tab is chosen.
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setTitle(R.string.knowledge_company);

        // The tab's two radio buttons are looked up inside it so their labels can be set and
        // changeAppbarChecked can toggle them.
        RadioTwoTab tab = findViewById(R.id.view_radio_two_title);

        mRbStart = tab.findViewById(R.id.view_radio_two_title_left);
        mRbEnd = tab.findViewById(R.id.view_radio_two_title_right);
        mRbStart.setText(getString(R.string.knowledge_public));
        mRbEnd.setText(getString(R.string.knowledge_my));

        tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.view_radio_two_title_left:
                        MSLog.i("Knowledge", "看看跑了几次left");
                        // Left tab: report index 0 and hide the add button.
                        KnowledgeActivity.this.changeAppbarChecked(KnowledgeActivity.RADIO_START);
                        KnowledgeActivity.this.hindRightTitle();
                        break;
                    case R.id.view_radio_two_title_right:
                        MSLog.i("Knowledge", "看看跑了几次right");
                        // Right tab: report index 1 and show the add button with its menu.
                        KnowledgeActivity.this.changeAppbarChecked(KnowledgeActivity.RADIO_END);
                        KnowledgeActivity.this.showRightTitle();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void hindRightTitle() {
        // 8 is the value of View.GONE.
        mTitleBar.setRightVisibility(8);
    }

    private void showRightTitle() {
        // 0 is the value of View.VISIBLE. The click listener is set again each time the right tab
        // is chosen, replacing the previous one.
        mTitleBar.setRightVisibility(0);
        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built on the first tap and reused afterwards.
                if (KnowledgeActivity.this.mDropDownMenu == null) {
                    KnowledgeActivity.this.initDropDownMenu();
                }
                KnowledgeActivity.this.mDropDownMenu.showMenu(v);
            }
        });
    }

    /**
     * Notifies the listener before updating the buttons, and stores the index either way. Any
     * index other than 0 or 1 is still reported and stored but leaves both buttons unchanged.
     */
    public void changeAppbarChecked(int item) {
        if (this.mOnAppBarCheckChangedListener != null) {
            this.mOnAppBarCheckChangedListener.setViewPagerItem(item);
        }
        this.mCurrentRadio = item;
        switch (this.mCurrentRadio) {
            case 0:
                this.mRbStart.setChecked(true);
                this.mRbEnd.setChecked(false);
                return;
            case 1:
                this.mRbStart.setChecked(false);
                this.mRbEnd.setChecked(true);
                return;
            default:
                return;
        }
    }

    private void initDropDownMenu() {
        this.mDropDownMenu = new DropDownMenu(this);
        // 130 dp converted to pixels. For example, a density of 3.0 gives 390 px.
        this.mDropDownMenu.setMenuWidth((int) (130.0f * AppInfo.SCREEN_DENSITY));
        this.mDropDownMenu.setSelectEnable(false);
        this.mDropDownMenu.setMenuBackground(R.drawable.dropdown_rightmenu_bg);
        // Item ids 0, 1 and 2 are the indices matched by the switch in the click listener below.
        this.mDropDownMenu.addItem(0, getString(R.string.knowledge_upload_file), true);
        this.mDropDownMenu.addItem(1, getString(R.string.knowledge_new_folder), false);
        this.mDropDownMenu.addItem(2, getString(R.string.knowledge_edit), false);
        this.mDropDownMenu.setOnMenuClickListener(new DropDownMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View v, int index) {
                // Negative indices are ignored, and without an OnDropMenuClickListener every
                // choice does nothing.
                if (index >= 0) {
                    switch (index) {
                        case 0:
                            if (KnowledgeActivity.this.mOnDropMenuClickListener != null) {
                                mOnDropMenuClickListener.createFile();
                                return;
                            }
                            return;
                        case 1:
                            if (KnowledgeActivity.this.mOnDropMenuClickListener != null) {
                                mOnDropMenuClickListener.createFolder();
                                return;
                            }
                            return;
                        case 2:
                            if (KnowledgeActivity.this.mOnDropMenuClickListener != null) {
                                mOnDropMenuClickListener.editFileOrFolder();
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            }
        });
    }

    /**
     * Receives the three drop-down actions: index 0 calls createFile, 1 calls createFolder, 2
     * calls editFileOrFolder.
     */
    public interface OnDropMenuClickListener {
        void createFile();

        void createFolder();

        void editFileOrFolder();
    }

    /**
     * Public and null by default. It must be set for the menu items to have any effect.
     */
    public OnDropMenuClickListener mOnDropMenuClickListener;

    public void setOnDropMenuClickListener(OnDropMenuClickListener l) {
        this.mOnDropMenuClickListener = l;
    }

}
