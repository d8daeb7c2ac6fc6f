/*
 * Lists labels on two pager pages, one for each direction code (MI_ANNOTATION and ANNOTATION_MI),
 * and shares the labels selected on the visible page. show packs the type and title string into
 * the launch bundle. initView reads them, sets up the title bar and creates the two
 * AnnotaticonListFragment pages, which are tied to a MagicIndicator. thisShowFragment tracks the
 * visible page, and the back handling, the share menu and getShareFile all consult it. Sharing
 * runs on a new thread because getShareFile blocks while Glide downloads each selected image.
 * ShareUtil then sends the files either in-app or through the system share.
 */
package com.quadebex.mtym.module.annotation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.constant.AppConfig;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.IndicatorAdapter;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.LabelListResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.annotation.adapter.AnnotationListPagerAdapter;
import com.quadebex.mtym.module.annotation.utils.ShareUtil;
import com.quadebex.mtym.module.annotation.widget.CenterPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class AnnotationListActivity extends BxySupportActivity {
    @BindView(R.id.activity_approval_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_approval_detail_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.content)
    ViewPager viewPager;

    /**
     * Created on the first share tap and reused for later taps.
     */
    private CenterPopupMenu centerPopupMenu;

    private List<Fragment> fragmentList;
    /**
     * The visible page. Its selection drives sharing, and its onBackPressed decides whether back
     * leaves the activity. initFragment sets it only for the two known type values, and page
     * changes replace it.
     */
    private AnnotaticonListFragment thisShowFragment;
    private int type;
    private String typeString;

    /**
     * object is handed to ActivitysManager.startObject as the launcher. A null typeString is
     * stored as an empty string, so a launch through this method never gives initView a null.
     */
    public static void show(Object object, String typeString, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typeString", typeString == null ? "" : typeString);
        ActivitysManager.startObject(object, AnnotationListActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_annotation_manage;
    }

    @Override
    protected void initView() {
        // Defaults to 1, the value of MI_ANNOTATION, so a launch without the extra opens the first
        // page.
        type = getIntent().getIntExtra("type", 1);
        typeString = getIntent().getStringExtra("typeString");
        initTitleBar();
        initFragment();
    }

    private void initFragment() {

        // Both pages get the same typeString and differ only in direction. Their order in
        // fragmentList makes index 0 the MI_ANNOTATION page and index 1 the ANNOTATION_MI page,
        // which the type check below relies on.
        AnnotaticonListFragment fragment1 = new AnnotaticonListFragment(this, typeString, AnnotationManageActivity.MI_ANNOTATION);
        AnnotaticonListFragment fragment2 = new AnnotaticonListFragment(this, typeString, AnnotationManageActivity.ANNOTATION_MI);
        fragmentList = new ArrayList();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        AnnotationListPagerAdapter viewPagerAdapter = new AnnotationListPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page being left is sent onBackPressed, with its result ignored, before
                // thisShowFragment moves to the newly selected page.
                thisShowFragment.onBackPressed();
                thisShowFragment = (AnnotaticonListFragment) fragmentList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Titles are added in the same order as fragmentList, so each indicator tab matches its
        // page.
        List<String> titleResList = new ArrayList<>();
        titleResList.add(getString(R.string.mi_cnnotation));
        titleResList.add(getString(R.string.cnnotation_mi));
        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(mContext, titleResList, viewPager);
        mMagicIndicator.setNavigator(indicatorAdapter);
        // Forwards the pager's scroll and selection events to the indicator so the tab highlight
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
        // thisShowFragment is assigned before setCurrentItem because moving to page 1 can fire
        // onPageSelected, which calls onBackPressed on thisShowFragment.
        if (type == AnnotationManageActivity.MI_ANNOTATION) {
            thisShowFragment = fragment1;
            viewPager.setCurrentItem(0);
        } else if (type == AnnotationManageActivity.ANNOTATION_MI) {
            thisShowFragment = fragment2;
            viewPager.setCurrentItem(1);
        }
    }


    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_approval_titlebar);
        mTitleBar.setTitle(getString(R.string.cnnotation_manage));
        mTitleBar.setLeftClickListener(v -> {
            // Mirrors onBackPressedSupport: the visible page may consume the tap by returning
            // true; otherwise the activity finishes.
            if (null == thisShowFragment || !thisShowFragment.onBackPressed())
                AnnotationListActivity.this.finish();
        });
        mTitleBar.setRightText(getResources().getString(R.string.annotation_share));
        mTitleBar.setRightClickListener(v -> {
            AnnotationListActivity.this.shareSingleImage(v);

        });
        // The share button starts hidden; showShareBtn toggles it.
        mTitleBar.setRightVisibility(View.GONE);

        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "LABEL"));
    }


    /**
     * Menu position 0 is the in-app share (ShareUtil.shareImageToSendActivity) and position 1 is
     * the system share. Items are matched by index, so the order of the list must stay in step
     * with the switch. Both cases show a toast instead of sharing when the visible page has no
     * selected labels.
     */
    private void shareSingleImage(View view) {
        if (centerPopupMenu == null) {
            List<String> list = new ArrayList<>();
            list.add("内部");
            list.add("外部");

            centerPopupMenu = new CenterPopupMenu(this, list);
            centerPopupMenu.setTitle("分享至");
            centerPopupMenu.setOnMenuItemClickListener((itemView, position) -> {
                centerPopupMenu.dismiss();
                switch (position) {
                    case 0:
                        if (thisShowFragment.getSelectLabel().size() <= 0) {
                            MSToast.show(getResources().getString(R.string.annotation_share_null));
                        } else {
                            // getShareFile downloads every selected image synchronously, so it
                            // runs on this worker thread, and ShareUtil is called from the same
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ShareUtil.shareImageToSendActivity(AnnotationListActivity.this, getShareFile());
                                }
                            }).start();
                        }
                        break;
                    case 1:
                        if (thisShowFragment.getSelectLabel().size() <= 0) {
                            MSToast.show(getResources().getString(R.string.annotation_share_null));
                        } else {
                            shareImageSystemThread();
                        }
                        break;
                }
            });
        }
        centerPopupMenu.show(view);
    }


    /**
     * Shows or hides the title bar's share button set up in initTitleBar.
     */
    protected void showShareBtn(boolean isShow) {
        mTitleBar.setRightVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void shareImageSystemThread() {
        new Thread() {
            @Override
            public void run() {
                ShareUtil.shareImageSystem(AnnotationListActivity.this, getShareFile());
            }
        }.start();
    }

    @Override
    public void onBackPressedSupport() {
        // When the visible page returns true it has consumed back; only otherwise does the default
        // back handling run.
        if (null != thisShowFragment && thisShowFragment.onBackPressed()) {
            return;
        } else {
            super.onBackPressedSupport();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            data.getParcelableArrayListExtra("user_list");
        }
    }


    /**
     * Records label sharedSelectId as shared with the given users. User ids are joined with commas
     * and no trailing comma: ids a, b and c become "a,b,c". On status 0 the visible page is sent
     * onBackPressed; any other status shows the server's msg. The success path returns early if
     * the activity is finishing or destroyed.
     */
    private void shareUserLabel(String sharedSelectId, final List<EaseUser> selectList) {
        showLoading(getResources().getString(R.string.annotation_shareing));
        StringBuffer usersBuffer = new StringBuffer();
        for (int i = 0; i < selectList.size(); i++) {
            usersBuffer.append(selectList.get(i).getUserid() + (i == selectList.size() - 1 ? "" : ","));
        }

        NetApi.label.saveShareLabelToUserRecord(sharedSelectId, usersBuffer.toString(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                if (response.status == 0) {
                    MSToast.show("分享成功");
                    thisShowFragment.onBackPressed();
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    /**
     * Same steps as the fragment's getImageCache, but for any labelurl. It blocks until Glide has
     * the original-size file, copies it into AppConfig.IMAGE_CACHE under name, and returns null if
     * the download throws.
     */
    public File getImageCache(String name, String labelurl) {
        File file = null;
        try {
            file = Glide.with(this).load(UrlTools.imgurlAppend(labelurl))
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            file = FileUtil.copy(file, new File(AppConfig.IMAGE_CACHE), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MSLog.e("AnnotationInfoFragment", "SharePath:" + file);
        return file;
    }

    /**
     * Returns one entry per selected label, in selection order. An entry is null when its download
     * failed, because getImageCache swallows the error. It blocks for all the downloads together,
     * and each caller here runs it on a new thread.
     */
    final File[] getShareFile() {
        List<LabelListResponse.LabelUrl> labelList = thisShowFragment.getSelectLabel();
        File[] files = new File[labelList.size()];
        for (int i = 0; i < labelList.size(); i++) {
            files[i] = getImageCache(null, labelList.get(i).labelurl);
        }
        return files;

    }


    /**
     * Downloads the selected images on a worker thread, then passes the files and users to
     * sendHunXinUser.
     */
    private void sendUserShare(final List<EaseUser> users) {

        new Thread() {
            @Override
            public void run() {
                File[] files = getShareFile();
                sendHunXinUser(files, users);
            }
        }.start();
    }

    /**
     * Loops users on the outside and files on the inside, so u users and f files make u×f
     * sendHunXin calls; for example, 2 users and 3 files give 6 calls, grouped by user.
     */
    private void sendHunXinUser(File[] files, List<EaseUser> users) {
        for (EaseUser user : users) {
            for (File file : files) {
                sendHunXin(file.toString(), user.getUserid(), false);
            }
        }
    }

    private void sendHunXin(String filePath, String to, boolean isGroup) {

    }


    /**
     * Same dialog setup as the fragment's showLoading: message hit over an opaque background.
     */
    private void showLoading(String hit) {
        mProgressDialog.setMessage(hit);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }

}
