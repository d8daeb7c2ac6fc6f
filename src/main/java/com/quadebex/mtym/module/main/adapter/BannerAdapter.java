/*
 * Runs an auto-advancing, seemingly endless image carousel on a ViewPager. The constructor
 * attaches a page-change listener to the pager. That listener jumps back from the edge pages,
 * reports the real banner under the settled page, and pauses auto-advance while the user drags. A
 * Handler posts message 0 every five seconds to move one page forward, and startBanner/stopBanner
 * keep at most one such message queued. update replaces the list, rebuilds the pages and parks the
 * pager at a middle page so the user can swipe both ways.
 */
package com.quadebex.mtym.module.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebOtherX5Activity;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int BANNER_TIME = 5000;

    private ViewPager mViewPager;
    private Context mContext;
    private List<Banner> mBannerList;
    /**
     * Each message advances one page and then reposts itself, so the rotation keeps going until
     * stopBanner removes the pending message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int currentItem = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(currentItem);
            mHandler.sendEmptyMessageDelayed(0, BANNER_TIME);
            return false;
        }
    });

    private View mFirstView;
    private View mLastView;

    private OnBannerChangeListener mOnBannerChangeListener;

    public BannerAdapter(ViewPager bannerViewPager) {
        mContext = bannerViewPager.getContext();
        mBannerList = new ArrayList<>();
        mViewPager = bannerViewPager;

        bannerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Acts only once the scroll has fully settled on a page, so callbacks from the
                // middle of a swipe are ignored.
                if (positionOffset != 0) return;
                if (mBannerList.size() <= 1) return;
                // Landing on the first or last virtual page jumps without animation to a page that
                // shows the same banner. With 3 banners and 12288 pages, page 0 goes to 12285
                // (12285 % 3 == 0) and page 12287 goes to 2 (12287 % 3 == 2), so the user never
                // reaches an edge.
                if (position == 0) {
                    mViewPager.setCurrentItem(getCount() - getBannerSize(), false);
                } else if (position == getCount() - 1) {
                    mViewPager.setCurrentItem(getBannerSize() - 1, false);
                } else {
                    if (mOnBannerChangeListener != null) {
                        int p = getPosition(position);
                        mOnBannerChangeListener.onChange(p, mBannerList.get(p));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        //空闲状态
                        startBanner();
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //滑动状态
                        stopBanner();
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //正在自动滑动状态
                        break;
                }
            }
        });
    }

    /**
     * Does nothing for zero or one page. Otherwise it queues the next tick only if none is
     * pending, so repeated calls never speed up the rotation.
     */
    public void startBanner() {
        if (getCount() <= 1) return;
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, BANNER_TIME);
        }
    }

    public void stopBanner() {
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    public void restartBanner(){
        stopBanner();
        startBanner();
    }

    public void update(List<Banner> bannerList) {
        mBannerList.clear();
        if (bannerList != null) {
            mBannerList.addAll(bannerList);

        }
        notifyDataSetChanged();
        startBanner();
        if (getCount() > 1) {
            // Starts at the virtual page equal to the banner count, which maps to banner 0 and
            // leaves many pages on both sides.
            mViewPager.setCurrentItem(mBannerList.size(), false);
        }
    }

    public int getBannerSize() {
        return mBannerList.size();
    }

    public Banner getBanner(int position) {
        return mBannerList.get(position);
    }

    @Override
    public int getCount() {
        // With two or more banners, the page count is the list size shifted left so the carousel
        // looks endless, and the shift shrinks as the list grows. For example, 3 banners give 3 <<
        // 12 = 12288 pages and 300 banners give 300 << 8 = 76800.
        if (mBannerList.size() == 0) {
            return 0;
        } else if (mBannerList.size() == 1) {
            return 1;
        } else {
            if (mBannerList.size() < 255) {
                return mBannerList.size() << 12;
            } else if (mBannerList.size() < 4095) {
                return mBannerList.size() << 8;
            } else if (mBannerList.size() < 65535) {
                return mBannerList.size() << 4;
            } else {
                return mBannerList.size() << 2;
            }
        }
    }

    /**
     * Maps a virtual page index to a list index by remainder; with one banner or none, the index
     * passes through unchanged.
     */
    public int getPosition(int position) {
        if (mBannerList.size() <= 1) {
            return position;
        } else {
            return Math.abs(position % getBannerSize());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every virtual page inflates a fresh view for the banner at its position modulo the list
        // size.
        position = getPosition(position);
        final Banner banner = mBannerList.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_item, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        ImageLoader.loaderImage(imageView,
                UrlTools.urlAppend(banner.getBannerImgUrl()),
                R.drawable.banner_loading,
                R.drawable.banner_load_error);
        container.addView(view);
        // Only banners whose type is "link" get a click handler, which opens a web page titled
        // with the banner name. Other banners have their listener cleared, since the view is
        // freshly inflated anyway.
        if ("link".equals(banner.getType())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebOtherX5Activity.show(mContext, banner.getBannername(), "https://www.baidu.com", true, null);
                }
            });
        } else {
            imageView.setOnClickListener(null);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnBannerChangeListener(OnBannerChangeListener onBannerChangeListener) {
        mOnBannerChangeListener = onBannerChangeListener;
    }

    public interface OnBannerChangeListener {
        void onChange(int position, Banner banner);
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so update shows the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
