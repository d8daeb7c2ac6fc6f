/*
 * The showroom screen, a bottom bar whose tabs depend on the user's permissions. initView reads
 * the robotJump extra, shows progress, marks SHOWROOM messages read, and requests permissions. On
 * success, initBottomBar adds two fixed tabs and then up to three optional tabs whose flags equal
 * "true". When robotJump is set, the first optional tab is preselected. build is called only after
 * every tab has been added.
 */
package com.quadebex.mtym.module.showroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.BottomBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.ShowRoomPermissionBean;
import com.quadebex.mtym.module.showroom.judge.ExhibitionJudgeFragment;
import com.quadebex.mtym.module.showroom.mine.ExhibitionMineListFragment;
import com.quadebex.mtym.module.showroom.notice.ExhibitionNoticeListFragment;
import com.quadebex.mtym.module.showroom.order.ExhibitionOrderListFragment;
import com.quadebex.mtym.module.showroom.waiter.ExhibitionWaiterFragment;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionActivity extends BxySwipeBackActivity {
    @BindView(R.id.bottom_bar)
    BottomBar mBottomBar;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private boolean robotJump;
    private int checkIndex;

    public static void show(Object object) {
        ActivitysManager.startObject(object, ExhibitionActivity.class);
    }

    /**
     * Only this overload puts the robotJump extra; the other leaves it absent, which initView
     * reads as false.
     */
    public static void show(Object object, boolean robotJump) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("robotJump", robotJump);
        ActivitysManager.startObject(object, ExhibitionActivity.class,bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.exhibition_activity;
    }


    @Override
    protected void initView() {
        robotJump = getIntent().getBooleanExtra("robotJump",false);
        mProgressDialog.show();
        setMsgToRead("SHOWROOM");
        requestPermission();
    }

    private void requestPermission() {
        NetApi.showroomOrder.auth(new NoHttpCallback<ShowRoomPermissionBean>() {
            @Override
            public void run(ShowRoomPermissionBean data) {
                // A null payload means no tabs are built and the server message is shown instead.
                // The progress dialog is hidden on every path. The null check guards against the
                // view binding having already been cleared.
                if (data.data != null) {
                    initBottomBar(data);
                }else {
                    ToastUtils.showShort(data.msg);
                }

                if (mProgressDialog != null)
                    mProgressDialog.hide();
            }

            @Override
            public void onFailed(ShowRoomPermissionBean data) {
                if (mProgressDialog != null)
                    mProgressDialog.hide();
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void initBottomBar(ShowRoomPermissionBean bean) {
        mBottomBar.setContainer(R.id.fl_container)
                .setTitleBeforeAndAfterColor("#333333", "#0090ff")
                .setTitleSize(12)
                .setIconWidth(24).setIconHeight(24)
                .addItem(new ExhibitionOrderListFragment(), "展厅", R.drawable.icon_exhibition_room_unselect,
                        R.drawable.icon_exhibition_room_select)
                .addItem(new ExhibitionMineListFragment(), "我的", R.drawable.icon_exhibition_mine_unselect,
                        R.drawable.icon_exhibition_mine_select);

        List<BottomBarItem> bottomBarItems = new ArrayList();

        // Flags are compared as the string "true" with the constant first, so a null flag counts
        // as false.
        if ("true".equals(bean.data.getApply())) {
            ExhibitionJudgeFragment fragment = new ExhibitionJudgeFragment();
            // Only a user who also has the total flag gets the showSort argument on the approval
            // tab.
            if("true".equals(bean.data.getTotal())){
                Bundle bundle = new Bundle();
                bundle.putBoolean("showSort",true);
                fragment.setArguments(bundle);
            }
            BottomBarItem item = new BottomBarItem(fragment,"审批" , R.drawable.icon_exhibition_judge_unselect,R.drawable.icon_exhibition_judge_select);
            bottomBarItems.add(item);
            // checkIndex starts at 0. After the first optional item is added, size is 1, so
            // checkIndex becomes 2, the position just past the two fixed tabs.
            if(robotJump){
                checkIndex = bottomBarItems.size()+1;
            }

        }

        if ("true".equals(bean.data.getWaiter())) {
            BottomBarItem item = new BottomBarItem(new ExhibitionWaiterFragment(),"接待" , R.drawable.icon_exhibition_wait_unselect,R.drawable.icon_exhibition_wait_select);
            bottomBarItems.add(item);
            // The checkIndex == 0 test keeps the index of the earliest optional tab found. If only
            // the notice tab exists, size is 1 at that point, so checkIndex is still 2.
            if(robotJump && checkIndex == 0){
                checkIndex = bottomBarItems.size()+1;
            }
        }

        if ("true".equals(bean.data.getNotice())) {
            BottomBarItem item = new BottomBarItem(new ExhibitionNoticeListFragment(),"知会" , R.drawable.icon_exhibition_zhihui_unselect,R.drawable.icon_exhibition_zhihui_select);
            bottomBarItems.add(item);
            if(robotJump && checkIndex == 0){
                checkIndex = bottomBarItems.size()+1;
            }
        }

        for (BottomBarItem item : bottomBarItems) {
            mBottomBar.addItem(item.fragment,item.title,item.iconResBefore,item.iconResAfter);
        }
        if(robotJump)
            mBottomBar.setFirstChecked(checkIndex);
        // With no optional tabs, checkIndex stays 0. This second call then replaces the 0 just set
        // with 1.
        if(robotJump && bottomBarItems.size() == 0)
            mBottomBar.setFirstChecked(1);
        mBottomBar.build();
    }

    /**
     * A holder for a tab's fragment, title and two icons. It stages optional tabs so they are
     * added to the bar after the fixed ones, in permission order. Its fields are read directly by
     * the outer class.
     */
    public class BottomBarItem{
        private Fragment fragment;
        private String title;
        private int iconResBefore;
        private int iconResAfter;

        public BottomBarItem(Fragment fragment, String title, int iconResBefore, int iconResAfter) {
            this.fragment = fragment;
            this.title = title;
            this.iconResBefore = iconResBefore;
            this.iconResAfter = iconResAfter;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconResBefore() {
            return iconResBefore;
        }

        public void setIconResBefore(int iconResBefore) {
            this.iconResBefore = iconResBefore;
        }

        public int getIconResAfter() {
            return iconResAfter;
        }

        public void setIconResAfter(int iconResAfter) {
            this.iconResAfter = iconResAfter;
        }

    }
}
