/*
 * Full-screen pager for browsing outside check-in pictures, opened with a serialized
 * DisplayOutsidePunchPicsData under the key picSourcesObj. When that data allows deletion, pages
 * come from the check-in fragment's static picture lists and the title bar offers a delete action.
 * Otherwise pages come from the passed picture list and are read only. The page whose address
 * equals selectid opens first, and the title shows its position against the total. Deleting
 * removes the current picture from the fragment's lists and grid, then either rebuilds the pager
 * one page back or closes the screen through the handler.
 */
package com.quadebex.mtym.module.attendance.outside;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.prilevex.controls.PageScrollView;
import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.punchclock.PhotoPreviewView;
import com.quadebex.mtym.module.punchclock.adpter.PhotoPreviewAdapter;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

import java.util.ArrayList;

public class OutsidePreviewActivity extends BaseActivity {

    private TitleBar mTitleBar;
    /**
     * Tracks whether the title bar has been animated out of view; each tap on a picture flips it.
     */
    protected boolean isUp;
    private DisplayOutsidePunchPicsData picSources = new DisplayOutsidePunchPicsData();
    /**
     * Total shown in the title; in delete mode it is taken from imgLocalstrs and decremented after
     * each deletion that keeps the screen open.
     */
    private int PicNums;
    private int curPicIndex;
    private ArrayList<PhotoPreviewView> photos;
    private PhotoPreviewAdapter adapter;
    private ViewPager viewPager;
    private boolean canDelete;
    public static PageScrollView pageScrollView;
    /**
     * Message 1 moves the pager to curPicIndex and message 2 closes the screen; both run on the
     * main thread in the order they were sent.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    viewPager.setCurrentItem(curPicIndex);
                    break;

                case 2:
                    OutsidePreviewActivity.this.finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_photopreview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        // The extras must carry the data under picSourcesObj; it replaces the empty default made
        // when the field was initialised.
        picSources = (DisplayOutsidePunchPicsData) data.getSerializable("picSourcesObj");

        mTitleBar = (TitleBar) findViewById(R.id.showOutsidePunchPic);

        // Delete mode counts pictures in the fragment's local list, so the fragment's static lists
        // must already be filled before this screen opens.
        if(picSources.allowDelete) {
            canDelete = true;
            PicNums = OutsideCheckFragment.imgLocalstrs.size();
            mTitleBar.setRightText(getResources().getString(R.string.deletePic));
        }else{
            canDelete = false;
            PicNums = picSources.picSources.size();
        }
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener(){

            @Override
            public void onClick(View v) {
                mTitleBar.setVisibility(View.GONE);
                OutsidePreviewActivity.this.finish();
            }
        });

        if(canDelete){
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {

                @Override
                public void onClick(View v) {
                    deletUnuploadPic();
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                curPicIndex = index;
                // The page index is zero-based, so page 0 of 4 shows as 1/4.
                mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        photos = new ArrayList<>();

        // This branch reads the fragment's lists, and it also runs when the passed list is absent
        // or PicNums is not positive; with PicNums of zero or less the loop body never runs.
        if(picSources.allowDelete || picSources.picSources == null || PicNums <= 0){

            for (int i = 0; i < PicNums; i++) {
                ImageInfoObj photoInfo = new ImageInfoObj();
                   // Each page shows the resurl from imgstrs, while the selection is matched
                   // against imgLocalstrs at the same index, so both lists must keep the same
                   // length and order.
                   photoInfo.imgurl = OutsideCheckFragment.imgstrs.get(i).resurl;
                   PhotoPreviewView photoView = new PhotoPreviewView(this);
                   photoView.bind(photoInfo);
                   photoView.setOnClickListener(photoItemClickListener);
                   photos.add(photoView);

                   // When no entry matches selectid, curPicIndex stays 0 and the title is not set
                   // by this loop.
                   if (picSources.selectid.equals(OutsideCheckFragment.imgLocalstrs.get(i).resurl)) {
                       curPicIndex = i;
                       mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
                   }

            }
        }else{
            // Read-only pages get no tap listener, so the title bar cannot be slid away in this
            // mode.
            for (int i = 0; i < PicNums; i++) {
                ImageInfoObj photoInfo = new ImageInfoObj();
                photoInfo.imgurl = picSources.picSources.get(i).imgurl;
                PhotoPreviewView photoView = new PhotoPreviewView(this);
                photoView.bind(photoInfo);
                photos.add(photoView);
                if (picSources.selectid.equals(picSources.picSources.get(i).imgurl)) {
                    curPicIndex = i;
                    mTitleBar.setTitle((curPicIndex + 1) + "/" + PicNums);
                }
            }
        }

        adapter = new PhotoPreviewAdapter(photos);
        viewPager.setAdapter(adapter);
        // Opens on the matched picture, or on the first one when nothing matched.
        viewPager.setCurrentItem(curPicIndex);
    }

    private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isUp) {
                // setFillAfter keeps the title bar where the animation ends, so it stays out of
                // view until the next tap plays the down animation.
                AnimationUtil utils = new AnimationUtil(getApplicationContext(), R.anim.translate_up);
                utils.setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);

                isUp = true;

            } else {
                AnimationUtil utils = new AnimationUtil(getApplicationContext(), R.anim.translate_down_current);
                utils.setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);

                isUp = false;

            }
        }
    };

    /**
     * Asks for confirmation; the positive button deletes the picture at curPicIndex, and the
     * negative button only closes the dialog.
     */
    public void deletUnuploadPic(){
        //提示是否删除
        final AlertDialog.Builder builder = new AlertDialog.Builder(OutsidePreviewActivity.this);
        builder.setMessage(getResources().getString(R.string.asktoDeletePic));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.punch_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        //判断是否需要删除当前的Adapter数据
                        if(OutsideCheckFragment.imgLocalstrs.size() > 0) {

                            // Both static lists lose the same index, and refreshGridPics is told
                            // which index went, so the fragment's grid stays aligned with this
                            // pager.
                            OutsideCheckFragment.imgLocalstrs.remove(curPicIndex);
                            OutsideCheckFragment.imgstrs.remove(curPicIndex);
                            OutsideCheckFragment.refreshGridPics(curPicIndex);

                            // Example: deleting the third of three pictures (index 2) moves to
                            // index 1, sets PicNums to 2 and rebuilds two pages from imgstrs;
                            // deleting at index 0 closes the screen instead, even when other
                            // pictures remain.
                            if(curPicIndex > 0) {
                                //重新构建
                                curPicIndex = curPicIndex - 1;
                                PicNums = PicNums -1;
                                photos.clear();
                                for (int i = 0; i < OutsideCheckFragment.imgstrs.size(); i++) {
                                    ImageInfoObj photoInfo = new ImageInfoObj();
                                    photoInfo.imgurl = OutsideCheckFragment.imgstrs.get(i).resurl;
                                    PhotoPreviewView photoView = new PhotoPreviewView(OutsidePreviewActivity.this);
                                    photoView.bind(photoInfo);
                                    photoView.setOnClickListener(photoItemClickListener);
                                    photos.add(photoView);
                                }

                                // Old page views are taken off the pager before the adapter
                                // receives the rebuilt list.
                                viewPager.removeAllViews();
                                adapter.changData(photos);
                            }else{
                                handler.sendEmptyMessage(2);
                            }
                        }else{
                            handler.sendEmptyMessage(2);
                        }

                        // Sent in every case and after any close message, so the pager moves to
                        // the updated curPicIndex when the queue reaches it.
                        handler.sendEmptyMessage(1);
                        dialog.cancel();

                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.punch_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert_in = builder.create();
        alert_in.show();
    }
}
