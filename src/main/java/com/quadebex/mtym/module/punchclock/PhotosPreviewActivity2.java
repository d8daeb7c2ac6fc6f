/*
 * Shows the pictures held in PunchClockActivity's static imgstrs list as ViewPager pages and lets
 * the user delete the shown one. onCreate finds the start page by matching the extra's selectid
 * against the resurl of each imgLocalstrs entry, then builds one PhotoPreviewView per imgstrs
 * entry. The two static lists are handled as parallel, with the same index naming the same picture
 * in both. A deletion removes that index from each list before the pager is rebuilt and the title
 * is recounted.
 */
package com.quadebex.mtym.module.punchclock;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.punchclock.adpter.PhotoPreviewAdapter;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageInfoObj;

import java.util.ArrayList;

/**
 * PhotosPreviewActivity for the pictures of PunchClockActivity: pages over its uploaded pictures
 * (imgstrs), opened at the one whose local copy is the "picSourcesObj" extra's selectid; the
 * title's right text deletes the shown picture from the punch.
 */
public class PhotosPreviewActivity2 extends BaseActivity {
    private ViewPager viewPager;
    private TitleBar mTitleBar;
    private PhotoPreviewAdapter adapter;
    /**
     * Zero-based index of the shown page; the title shows it plus one.
     */
    private int curPicIndex;

    @Override
    protected int getContentView() {
        return R.layout.activity_photopreview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayOutsidePunchPicsData picSources = (DisplayOutsidePunchPicsData) getIntent().getSerializableExtra("picSourcesObj");
        mTitleBar = (TitleBar) findViewById(R.id.showOutsidePunchPic);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightText(getString(R.string.deletePic));
        mTitleBar.setRightClickListener(v -> deletePic());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPicIndex = position;
                updateTitle();
            }
        });
        // With no match the start stays at page 0; when several entries match, the last one wins,
        // since the loop does not stop.
        for (int i = 0; i < PunchClockActivity.imgLocalstrs.size(); i++) {
            if (picSources != null && PunchClockActivity.imgLocalstrs.get(i).resurl.equals(picSources.selectid)) {
                curPicIndex = i;
            }
        }
        adapter = new PhotoPreviewAdapter(pages());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curPicIndex);
        updateTitle();
    }

    private ArrayList<PhotoPreviewView> pages() {
        ArrayList<PhotoPreviewView> photos = new ArrayList<>();
        for (int i = 0; i < PunchClockActivity.imgstrs.size(); i++) {
            ImageInfoObj img = new ImageInfoObj();
            img.imgurl = PunchClockActivity.imgstrs.get(i).resurl;
            PhotoPreviewView pp = new PhotoPreviewView(this);
            pp.bind(img);
            photos.add(pp);
        }
        return photos;
    }

    /**
     * The title is position over total; the second of five pictures gives "2/5".
     */
    private void updateTitle() {
        mTitleBar.setTitle((curPicIndex + 1) + "/" + PunchClockActivity.imgstrs.size());
    }

    private void deletePic() {
        new AlertDialog.Builder(this).setMessage(R.string.asktoDeletePic).setCancelable(false)
                .setPositiveButton(R.string.punch_confirm, (dialog, which) -> {
                    // Guards the removal, so an index past the list end removes nothing.
                    if (curPicIndex < PunchClockActivity.imgstrs.size()) {
                        PunchClockActivity.imgLocalstrs.remove(curPicIndex);
                        PunchClockActivity.imgstrs.remove(curPicIndex);
                        PunchClockActivity.refreshGridPics(curPicIndex);
                    }
                    // After the last picture is gone there is nothing left to page through, so the
                    // screen closes.
                    if (PunchClockActivity.imgstrs.isEmpty()) {
                        finish();
                        return;
                    }
                    // Steps back to the previous picture, or stays at 0; deleting index 2 of four
                    // pictures shows index 1 with the title "2/3".
                    curPicIndex = Math.max(0, curPicIndex - 1);
                    viewPager.removeAllViews();
                    adapter.changData(pages());
                    viewPager.setCurrentItem(curPicIndex);
                    updateTitle();
                })
                .setNegativeButton(R.string.punch_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }
}
