/*
 * Pages through a list of image addresses passed in the launching intent, with one PhotoPreview
 * per ViewPager page and a "position/total" counter in the title bar. initIntent reads the list
 * and start index, attaches the adapter and jumps to that page. initViewPager then keeps current
 * and the counter in step as pages are selected. The fields photos, current and isUp are shared by
 * the intent reader, the page listener, the adapter and every page's tap handler, so a tap on any
 * page continues the same up/down alternation of the title bar.
 */
package com.quadebex.mtym.base.support;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;

import com.bramerel.photoselector.ui.PhotoPreview;
import com.bramerel.photoselector.util.AnimationUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;

public class PreviewMultiImgActivity extends BxySwipeBackActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Stays null when the intent has no extras or no "photos_preview" key.
     */
    protected ArrayList<String> photos;
    /**
     * Zero-based page index; the counter shows it plus one, so index 2 of 5 photos reads "3/5".
     */
    protected int current;
    protected boolean isUp;

    @Override
    protected int getContentView() {
        return R.layout.activity_preview_multi_img;
    }

    @Override
    protected void initView() {
        initIntent();

        initTitleBar();

        initViewPager();
    }


    private void initIntent() {
        Bundle bundle = getIntent().getExtras();
        // Both early returns leave the pager without an adapter and photos null.
        if (null == bundle) return;
        if (!bundle.containsKey("photos_preview")) return;

        photos = bundle.getStringArrayList("photos_preview");
        current = bundle.getInt("photos_preview_position", 0);

        mTitleBar.setTitle((current + 1) + "/" + photos.size());

        // The adapter goes in before setCurrentItem, since the pager has no pages to move to until
        // then.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(current);
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setTitle("预览");
        mTitleBar.setLeftClickListener(view -> finish());
    }

    private void initViewPager() {
        // Only onPageSelected acts; the scroll callbacks are left empty.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs when a page becomes selected, keeping current and the counter in step with
                // swipes.
                current = position;
                mTitleBar.setTitle((current + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Created with the activity, before photos is read; getCount checks for null so an empty or
     * missing list gives zero pages.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {


        @Override
        public int getCount() {
            if (null == photos) return 0;
            return photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoPreview previewView = new PhotoPreview(getApplicationContext());
            container.addView(previewView);
            // Each address is passed through UrlTools.getBigImageUrl before loading, unlike the
            // single-image screen, which loads its address as given.
            previewView.loadImage(UrlTools.getBigImageUrl(photos.get(position)));
            previewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isUp is one flag for all pages, so tapping page 2 after page 1 moved the bar
                    // up brings it back down.
                    if (!isUp) {
                        new AnimationUtil(getApplicationContext(), R.anim.translate_up)
                                .setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                        isUp = true;
                    } else {
                        new AnimationUtil(getApplicationContext(), R.anim.translate_down_current)
                                .setInterpolator(new LinearInterpolator()).setFillAfter(true).startAnimation(mTitleBar);
                        isUp = false;
                    }
                }
            });
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem casts the key back to a View to remove it.
            return previewView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

}
