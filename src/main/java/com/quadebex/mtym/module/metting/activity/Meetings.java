/*
 * Builds a two-page pager of meeting fragments with a tab indicator once a role check for the
 * current user returns. A positive result adds a title-bar action that opens DaiQueRenList and
 * passes showButton to the first fragment; a negative or failed check builds the same pager
 * without them. The pager is only built when App.EASEUSER is set, since otherwise the check that
 * triggers it is skipped. A static progress dialog is exposed to other code and dropped on
 * destroy.
 */
package com.quadebex.mtym.module.metting.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseFragmentActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.PanDuanResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.metting.frgment.CanJiaFrgment;
import com.quadebex.mtym.module.metting.frgment.YuDingFrgment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class Meetings extends BaseFragmentActivity {
    /**
     * Static so code outside this activity can reach the dialog; onDestroy clears it.
     */
    public static ProgressDialog activity_my_progress;
    private MagicIndicator mMagicIndicator;
    private SlowViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private CanJiaFrgment tab01;
    private YuDingFrgment tab02;
    TitleBar mTitleBar;
    /**
     * Set from the role check and read by initViewPager, so it must be set before that call.
     */
    boolean showButton;

    public static void show(Object context) {
        ActivitysManager.startObject(context, Meetings.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        setMsgToRead("MEETINGROOM");
        initTitleBar();
        activity_my_progress = findViewById(R.id.activity_my_progress);
        activity_my_progress.setMessage("正在加载");
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_meetings_titlebar);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getResources().getString(R.string.booking_meeting));
        mMagicIndicator = findViewById(R.id.magic_indicator);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(this, "MEETINGROOM"));
        if (App.EASEUSER != null) {
            NetApi.user.checkUserRole("会议室管理员", new NoHttpCallback<PanDuanResponse>() {
                @Override
                public void run(PanDuanResponse respone) {
                    // showButton is set before initViewPager because the pager reads it when it
                    // creates the first fragment's arguments.
                    if (respone.data) {
                        showButton = true;
                        initViewPager();
                        mTitleBar.setRightText("审核");
                        mTitleBar.setRightClickListener(v -> {
                            Bundle bundle = new Bundle();
                            bundle.putInt("first", 1);
                            ActivitysManager.start(Meetings.this, DaiQueRenList.class, bundle);
                        });
                    } else
                        initViewPager();
                }

                // A failed check still builds the pager, without the admin action.
                @Override
                public void onFailed(PanDuanResponse respone) {
                    initViewPager();
                }
            });
        }
    }

    /**
     * Creates both fragments, and only when showButton is true does the first get a showButton
     * argument. The adapter serves mFragments in order, matching the two indicator titles added
     * below.
     */
    private void initViewPager() {
        mViewPager = findViewById(R.id.id_viewpager);
        tab01 = new CanJiaFrgment();
        tab02 = new YuDingFrgment();
        if (showButton) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showButton", true);
            tab01.setArguments(bundle);
        }
        mFragments.add(tab01);
        mFragments.add(tab02);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        List<String> list = new ArrayList<String>();
        list.clear();
        list.add("参加会议");
        list.add("预订会议");
        final IndicatorAdapter adapter = new IndicatorAdapter(this, list, mViewPager);
        mMagicIndicator.setNavigator(adapter);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

    }

    @Override
    public void onDestroy() {
        // The static field is cleared only if it still holds this activity's view, so a dialog
        // assigned by a newer Meetings instance is left in place.
        if (activity_my_progress == findViewById(R.id.activity_my_progress)) {
            activity_my_progress = null;
        }
        super.onDestroy();
    }

    /**
     * 判断用户网络情况
     */
    public boolean isNetworkConnected() {
        // Returns false when there is no active network, otherwise whether the active one is
        // available.
        ConnectivityManager cnm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cnm.getActiveNetworkInfo();
        if (netInfo != null) {
            return netInfo.isAvailable();
        }
        return false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1114 and 1115 act on the second fragment; any RESULT_OK, including those two codes, also
        // refreshes the first fragment.
        if (requestCode == 1114 && resultCode == RESULT_OK) {
            tab02.load_canjia();
        }
        if (requestCode == 1115 && resultCode == RESULT_OK) {
            tab02.tosearch(0);
        }
        if (resultCode == RESULT_OK) {
            tab01.refresh();
        }
    }

}
