/*
 * Shows the pages of one annotation, fetched by id, in a ViewPager and lets the user share them.
 * `initView` reads the `id` and `type` extras and builds a `FragmentPagerAdapter` over
 * `fragmentList`. `initData` then requests the detail and, on success, fills `fragmentList` with
 * one `AnnotationInfoFragment` per returned label entry before attaching the adapter. The title
 * bar's right button opens a two-item popup: the first item shares the current page's cached image
 * and the second shares every page's image file, both from background threads. `shareUserLabel`
 * records a share for a list of users and then goes through every user and file pair.
 */
package com.quadebex.mtym.module.annotation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.AnnotationInfoResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.annotation.utils.ShareUtil;
import com.quadebex.mtym.module.annotation.widget.CenterPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描    述     ：批注图片详情
 */
public class AnnotationInfoActivity extends BxySupportActivity {

    @BindView(R.id.activity_approval_titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.activity_approval_detail_progress)
    ProgressDialog mProgressDialog;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.senderLayout)
    RelativeLayout senderLayout;
    @BindView(R.id.senderText)
    TextView senderText;
    @BindView(R.id.sendTime)
    TextView sendTime;
    /**
     * Reads `fragmentList` live, and it is attached to the pager only after that list has been
     * filled.
     */
    private  FragmentPagerAdapter adapter;
    private List<AnnotationInfoFragment> fragmentList;
    /**
     * Created on the first share tap and reused after that.
     */
    private CenterPopupMenu centerPopupMenu;
    private String id;
    private int type;


    /**
     * @param activity 启动AnnotationInfoActivity
     * @param id       批注id
     * @param type     标签类型
     */
    public static void startAnnotationInfoActivity(Activity activity, String id, int type) {
        // The keys "id" and "type" must match the ones `initView` reads back.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", type);
        ActivitysManager.start(activity, AnnotationInfoActivity.class,bundle);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        // A missing type extra falls back to 1.
        type = getIntent().getIntExtra("type", 1);
        initTitleBar();
        fragmentList = new ArrayList<>();
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
    }

    @Override
    protected void initData() {
        // The dialog is hidden again by both the success callback and the failure callback.
        showLoading(getResources().getString(R.string.annotation_shareing));
        NetApi.label.getLabelDetail(id, new NoHttpCallback<AnnotationInfoResponse>() {
            @Override
            public void run(AnnotationInfoResponse annotationInfoResponse) {
                // Ignores the reply once the activity is finishing or destroyed, so no view is
                // touched after teardown.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                if (annotationInfoResponse.status == 0) {
                    initFragment(annotationInfoResponse);
                } else {
                    MSToast.show(annotationInfoResponse.msg);
                }

            }

            @Override
            public void onFailed(AnnotationInfoResponse httpResponseData) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void initFragment(AnnotationInfoResponse annotationInfoResponse) {
        // One page per `data1` entry, in order, so the entry at index i becomes pager page i.
        for (AnnotationInfoResponse.LabelData labelData : annotationInfoResponse.data1
        ) {
            fragmentList.add(new AnnotationInfoFragment(this, labelData));
        }
        // The adapter is attached only after the loop, so the pager's first `getCount` sees the
        // full list.
        viewPager.setAdapter(adapter);
        // The sender row is shown only for the `ANNOTATION_MI` type.
        if(type==AnnotationManageActivity.ANNOTATION_MI){
            senderLayout.setVisibility(View.VISIBLE);
        }else {
            senderLayout.setVisibility(View.GONE);
        }
        // The sender name and time come from `data`, which is separate from the `data1` page
        // entries.
        senderText.setText("发送人："+annotationInfoResponse.data.createname);
        sendTime.setText(annotationInfoResponse.data.createtime);
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setPostilVisibility(View.GONE);
        mTitleBar.setTitle("查看详情");
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightText(getResources().getString(R.string.annotation_share));
        // The popup is anchored at the clicked title-bar view.
        mTitleBar.setRightClickListener(view -> shareSingleImage(view));
    }

    private void shareSingleImage(View view) {
        if (centerPopupMenu == null) {
            List<String> stringList = new ArrayList<>();
            stringList.add("内部");
            stringList.add("外部");
            centerPopupMenu = new CenterPopupMenu(this, stringList);
            centerPopupMenu.setTitle("分享至");
            centerPopupMenu.setOnMenuItemClickListener(new CenterPopupMenu.OnMenuItemClickListener() {
                @Override
                public void onItemClick(View contentView, final int position) {
                    centerPopupMenu.dismiss();
                    // Position 0 is the first menu string (internal) and position 1 the second
                    // (external).
                    switch (position) {
                        case 0:
                            // Runs off the main thread and passes only the page being viewed.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // With no pages loaded, nothing is shared; otherwise the
                                    // pager's current index picks the fragment whose cached image
                                    // file is sent.
                                    if (fragmentList.size() > 0) {
                                        ShareUtil.shareImageToSendActivity(AnnotationInfoActivity.this, fragmentList.get(viewPager.getCurrentItem()).getImageCache(null));
                                    }
                                }
                            }).start();

                            break;

                        case 1:
                            shareImageSystemThread();
                            break;
                    }
                }
            });
        }
        centerPopupMenu.show(view);
    }

    private void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }


    /**
     * Collecting every page's file also happens off the main thread.
     */
    private void shareImageSystemThread() {
        new Thread() {
            @Override
            public void run() {
                ShareUtil.shareImageSystem(AnnotationInfoActivity.this, getShareFile());
            }
        }.start();
    }

    private File[] getShareFile() {
        // The array length equals the page count, and index i holds page i's file; with no pages
        // it is empty.
        File[] shareFiles = new File[fragmentList.size()];
        for(int i=0;i<fragmentList.size();i++){
            shareFiles[i] = fragmentList.get(i).getImageCache(null);
        }
        return shareFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    private void shareUserLabel(String id, final List<EaseUser> easeUsers) {
        showLoading(getResources().getString(R.string.annotation_shareing));
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < easeUsers.size(); i++) {
            // Ids are joined with commas and no trailing comma, so users with ids a, b and c give
            // "a,b,c".
            stringBuffer.append(easeUsers.get(i).getUserid() + (i == easeUsers.size() - 1 ? "" : ","));
        }
        NetApi.label.saveShareLabelToUserRecord(id, stringBuffer.toString(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mProgressDialog.hide();
                if (baseResponse.status == 0) {
                    MSToast.show("分享成功");
                    // Files are sent to the users only after the server has recorded the share.
                    sendUserShare(easeUsers);
                } else {
                    MSToast.show(baseResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse httpResponseData) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    private void sendUserShare(final List<EaseUser> easeUsers) {
        new Thread() {
            @Override
            public void run() {
                // The page files are gathered on this background thread before sending.
                sendHunXinUser(getShareFile(), easeUsers);
            }
        }.start();
    }

    private void sendHunXinUser(File[] files, List<EaseUser> easeUsers) {
        // Every user gets every file, passed as its path string; for example, 2 users and 3 files
        // give 6 calls.
        for (EaseUser easeUser : easeUsers) {
            for(File file:files){
                sendHunXin(file.toString(), easeUser.getUserid(), false);
            }

        }
    }

    private void sendHunXin(String url, String hxid, boolean isGank) {
        if (hxid != null && hxid.length() > 20 && !isGank) {
            new String(hxid.toCharArray(), 0, 20);
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_chat;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_annotation_info;
    }
}
