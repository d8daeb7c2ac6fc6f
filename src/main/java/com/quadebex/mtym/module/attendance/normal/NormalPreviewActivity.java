/*
 * Shows attendance photos full screen in a ViewPager, with one PhotoPreviewView page per picture
 * and a title showing position and count. The serialized extra picSourcesObj decides the source.
 * With allowDelete, pages come from NormalCheckFragment's static imgstrs and imgLocalstrs lists,
 * which the delete action edits in place; otherwise they come from the extra's own picture list.
 * The page whose URL matches selectid opens first. A delete goes through a confirmation dialog and
 * then a Handler, which either moves the pager to the new current page or closes the screen.
 * Tapping a deletable page slides the title bar up or back down.
 */
package com.quadebex.mtym.module.attendance.normal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.punchclock.PhotoPreviewView;
import com.quadebex.mtym.module.punchclock.adpter.PhotoPreviewAdapter;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

import java.util.ArrayList;

public class NormalPreviewActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Index of the page on screen. onPageSelected keeps it current, and the delete action uses it
     * as the position to remove from the shared lists.
     */
    private int curPicIndex;
    /**
     * Page count shown in the title after the slash.
     */
    private int PicNums;
    private TitleBar mTitleBar;
    private PhotoPreviewAdapter adapter;
    private ArrayList<PhotoPreviewView> photos;
    private boolean canDelete;
    private DisplayOutsidePunchPicsData picSources = new DisplayOutsidePunchPicsData();
    /**
     * True while the title bar is slid up; each tap on a page flips it.
     */
    protected boolean isUp;

    /**
     * Message 1 moves the pager to curPicIndex and message 2 closes the activity. Both run later
     * from this thread's queue, after the dialog click that sent them has returned.
     */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    viewPager .setCurrentItem(curPicIndex);
                    break;
                case 2:
                    finish();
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
        // If the intent lacks this extra, onCreate throws a NullPointerException here or on the
        // next read of picSources.
        picSources = (DisplayOutsidePunchPicsData) getIntent().getExtras().getSerializable("picSourcesObj");
        mTitleBar = (TitleBar) findViewById(R.id.showOutsidePunchPic);
        if (picSources.allowDelete) {
            canDelete = true;
            // The count comes from the local-path list, while the pages below read URLs from
            // imgstrs at the same positions, so the two lists must have the same length.
            PicNums = NormalCheckFragment.imgLocalstrs.size();
            mTitleBar.setRightText(getResources().getString(R.string.deletePic));
        } else {
            canDelete  = false;
            PicNums = picSources.picSources.size();
        }
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                mTitleBar.setVisibility(View.GONE);
                finish();
            }
        });

        if (canDelete) {
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View view) {
                    deletUnuploadPic();
                }
            });
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curPicIndex = position;
                // The title is 1-based: for example, page 0 of 3 reads 1/3.
                mTitleBar.setTitle(curPicIndex + 1 + "/" + PicNums);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        photos = new ArrayList<>();
        // The shared-list branch is also taken when PicNums is zero or less, and in that case it
        // builds no pages.
        if (picSources.allowDelete || picSources.picSources == null || PicNums <= 0) {
            for (int i = 0; i < PicNums; i++) {
                ImageInfoObj imageInfo = new ImageInfoObj();
                imageInfo.imgurl = NormalCheckFragment.imgstrs.get(i).resurl;
                PhotoPreviewView photoView = new PhotoPreviewView(this);
                photoView.bind(imageInfo);
                photoView.setOnClickListener(photoItemClickListener);
                photos.add(photoView);
                // The selected page is found by comparing selectid with the local path, not the
                // displayed URL. The loop has no break, so with duplicates the last match opens.
                // If nothing matches, the title stays unset until a page is selected and the pager
                // starts at page 0.
                if (picSources.selectid.equals(NormalCheckFragment.imgLocalstrs.get(i).resurl)) {
                    curPicIndex = i;
                    mTitleBar.setTitle(curPicIndex + 1 + "/" + PicNums);
                }
            }
        } else {
            for (int i = 0; i < PicNums; i++) {
                ImageInfoObj imageInfo = new ImageInfoObj();
                imageInfo.imgurl = picSources.picSources.get(i).imgurl;
                PhotoPreviewView photoView = new PhotoPreviewView(this);
                photoView.bind(imageInfo);
                // Pages built from the extra get no tap listener, so the title bar cannot be
                // toggled in a read-only preview.
                photos.add(photoView);
                if (picSources.selectid.equals(picSources.picSources.get(i).imgurl)) {
                    curPicIndex = i;
                    mTitleBar.setTitle(curPicIndex + 1 + "/" + PicNums);
                }
            }
        }

        adapter = new PhotoPreviewAdapter(photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPicIndex);
    }

    public void deletUnuploadPic() {
        AlertDialog.Builder payEntryBuilder = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.asktoDeletePic))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.punch_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same curPicIndex is removed from both shared lists, and the fragment
                        // is told which grid position went away.
                        if (NormalCheckFragment.imgLocalstrs.size() > 0) {
                            NormalCheckFragment.imgLocalstrs.remove(curPicIndex);
                            NormalCheckFragment.imgstrs.remove(curPicIndex);
                            NormalCheckFragment.refreshGridPics(curPicIndex);
                            // Example: with three pictures and page 2 shown, a delete leaves two,
                            // steps back to page 1, shrinks the count to 2 and rebuilds every page
                            // from imgstrs. Deleting page 0 closes the screen instead, even when
                            // pictures remain.
                            if (curPicIndex > 0) {
                                curPicIndex = curPicIndex - 1;
                                PicNums = PicNums - 1;
                                photos.clear();
                                for (int i = 0; i < NormalCheckFragment.imgstrs.size(); i++) {
                                    ImageInfoObj imageInfo = new ImageInfoObj();
                                    imageInfo.imgurl = NormalCheckFragment.imgstrs.get(i).resurl;
                                    PhotoPreviewView photoView = new PhotoPreviewView(NormalPreviewActivity.this);
                                    photoView.bind(imageInfo);
                                    photoView.setOnClickListener(photoItemClickListener);
                                    photos.add(photoView);
                                }
                                // The pager's child views are dropped before the adapter receives
                                // the rebuilt list.
                                viewPager.removeAllViews();
                                adapter.changData(photos);

                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                        // Sent on every confirm. When message 2 was queued first, this one is
                        // handled after finish has already been requested.
                        handler.sendEmptyMessage(1);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.punch_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = payEntryBuilder.create();
        dialog.show();
    }
    /**
     * fillAfter keeps the title bar where the animation leaves it. Each tap plays the animation
     * opposite to the current isUp and then flips the flag.
     */
    private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isUp) {
                AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_up);
                animationUtil.setInterpolator(new LinearInterpolator())
                        .setFillAfter(true)
                        .startAnimation(mTitleBar);
                isUp = true;
            } else {
                AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(), R.anim.translate_down_current);
                animationUtil.setInterpolator(new LinearInterpolator())
                        .setFillAfter(true)
                        .startAnimation(mTitleBar);
                isUp = false;
            }
        }
    };
}
