/*
 * Lays out work tabs as ViewPager pages of four equal-width icon cells and opens the tapped tab
 * through WorkAppManager. getCount rounds the tab count up to whole pages of four and caps the
 * result at two, so at most eight tabs appear. instantiateItem builds each page as a horizontal
 * row from getItem calls for four consecutive list indexes. getItem turns indexes past the list
 * end into invisible placeholders. The tab list is held by reference as passed in.
 */
package com.quadebex.mtym.module.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.utils.ViewUtils;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.WorkAppManager;

import java.util.List;

public class MainWorkViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<MainTab> mainTabList;
    /**
     * Cells per page; also the divisor in getCount and the stride in instantiateItem.
     */
    private static final int MAX_TAB = 4;
    private View.OnClickListener mAddListener;

    public MainWorkViewPagerAdapter(Context context, List<MainTab> tabs) {
        this.mContext = context;
        this.mainTabList = tabs;
    }

    @Override
    public int getCount() {
        // Ceiling division followed by a cap of two. For example, 9 tabs give 9 / 4 = 2 plus one
        // for the remainder, so 3 pages, trimmed to 2.
        int count = mainTabList.size() / MAX_TAB;
        if (mainTabList.size() % MAX_TAB != 0) {
            count++;
        }
        return count > 2 ? 2 : count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Page p covers list indexes p*4 through p*4+3, so page 1 shows tabs 4 to 7.
        for (int i = 0; i < MAX_TAB; i++) {
            linearLayout.addView(getItem(position * MAX_TAB + i));
        }
        container.addView(linearLayout);
        return linearLayout;
    }

    private View getItem(int position) {
        LinearLayout item = new LinearLayout(mContext);
        // Zero width with weight 1 splits the row evenly among the four cells.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        item.setLayoutParams(layoutParams);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int size = UnitUtils.dip2px(mContext, 52f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);

        ImageView icon = new ImageView(mContext);
        icon.setLayoutParams(params);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Fixing the text at exactly two lines keeps the icons aligned across cells whose names
        // wrap differently.
        textView.setMaxLines(2);
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(13f);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.work_item_title_color));
        if (position < mainTabList.size()) {
            final MainTab mainTab = mainTabList.get(position);
            ImageLoader.loaderImage(icon, UrlTools.urlAppend(mainTab.getIcon()));
            textView.setText(mainTab.getIndexName());
            ViewUtils.setAlphaClickEffect(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkAppManager.getInstance().openWorkApp(mContext, mainTab);
                }
            });
        } else {
            // Invisible rather than gone, so an empty slot still takes its quarter of the row and
            // the real cells keep their positions.
            item.setVisibility(View.INVISIBLE);
        }

        int top = UnitUtils.dip2px(mContext, 5.0f);
        textView.setPadding(0, top, 0, 0);
        item.addView(icon);
        item.addView(textView);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setAddListener(View.OnClickListener listener) {
        mAddListener = listener;
    }
}
