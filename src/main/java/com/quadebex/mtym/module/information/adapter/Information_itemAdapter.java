/*
 * Feeds a ViewPager banner with one ImageBox page per InfoByTypeData item. instantiateItem builds
 * the page, adds it to the container and returns the view itself as the page key. destroyItem and
 * isViewFromObject rely on that: one removes the returned view, the other matches by identity.
 * Tapping a page opens InformationDetailsActivity for that item's id.
 */
package com.quadebex.mtym.module.information.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilevex.controls.ImageBox;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.InfoByTypeData;
import com.quadebex.mtym.module.information.InformationDetailsActivity;

import java.util.ArrayList;

public class Information_itemAdapter extends PagerAdapter {
    /**
     * Empty by default, so the one-argument constructor gives zero pages; the two-argument
     * constructor stores the caller's list reference, which must be non-null because getCount
     * calls size on it.
     */
    private ArrayList<InfoByTypeData> banner = new ArrayList<InfoByTypeData>();
    private Context context;

    public Information_itemAdapter(Context c) {
        this.context = c;
    }



    public Information_itemAdapter(Context c, ArrayList<InfoByTypeData> banner) {
        this.context = c;
        this.banner = banner;
    }

    @Override
    public int getCount() {
        return banner.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        ImageBox image_Monitoring = new ImageBox(context);
        // The limit is width × 4 × width, e.g. a 1080-pixel-wide screen gives 1080 × 4 × 1080 =
        // 4,665,600.
        image_Monitoring.getSource().setLimitSize(AppInfo.SCREEN_WIDTH * 4 * AppInfo.SCREEN_WIDTH);
        image_Monitoring.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty URL shows default_img instead of loading.
        if (!TextUtils.isEmpty(banner.get(position).imgurl)) {
            image_Monitoring.getSource().setImageUrl(UrlTools.urlAppend(banner.get(position).imgurl), UrlTools.getImageSuffix(banner.get(position).imgurl));
        } else {
            image_Monitoring.getSource().setImageResourceID(R.drawable.default_img);
        }
        image_Monitoring.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The lambda captures the position the page was built for and reads the item's id when
        // tapped.
        image_Monitoring.setOnClickListener(v -> InformationDetailsActivity.show(context, banner.get(position).id, -1));
        container.addView(image_Monitoring);
        return image_Monitoring;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    /**
     * The PagerAdapter default is POSITION_UNCHANGED, so existing pages are kept, not rebuilt,
     * after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageBox returned by instantiateItem, so removing it detaches the
        // page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because each page's key is its own view.
        return view == object;
    }
}
