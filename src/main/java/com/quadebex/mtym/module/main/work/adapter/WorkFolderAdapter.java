/*
 * Splits a flat list of apps into ViewPager pages, each a three-by-three grid built in code.
 * getCount gives the page count, rounded up. instantiateItem builds ROWS horizontal rows on each
 * page and fills every cell through getTile, using the cell's index into the whole list. Cells
 * past the end of the list stay blank but keep their space. Real tiles report that overall index
 * on tap. Pages are built fresh each time and removed again in destroyItem.
 */
package com.quadebex.mtym.module.main.work.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.MainTab;
import com.quadebex.mtym.module.main.work.listener.OnRecyclerViewItemClickListener;

import java.util.List;

/**
 * Pages of an app folder: COLUMNS x ROWS tiles a page. The click listener gets the index into the
 * whole list.
 */
public class WorkFolderAdapter extends PagerAdapter {

    private static final int COLUMNS = 3;
    private static final int ROWS = 3;
    /**
     * Nine tiles per page; changing COLUMNS or ROWS changes both the page count and the index
     * arithmetic below.
     */
    private static final int PAGE_SIZE = COLUMNS * ROWS;

    private final List<MainTab> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public WorkFolderAdapter(List<MainTab> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Number of pages, e.g. 10 apps give 2.
     */
    public int getGroupCount() {
        // Ceiling division: 10 apps give (10 + 8) / 9 = 2 pages, 9 give 17 / 9 = 1, and 0 give 0.
        // mData must not be null.
        return (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public int getCount() {
        return getGroupCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the right test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        Context context = container.getContext();
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                // Index of the cell in the whole list, e.g. page 1, row 2, column 0 gives 9 + 6 +
                // 0 = 15, the sixteenth app.
                rowView.addView(getTile(context, rowView, page * PAGE_SIZE + row * COLUMNS + column));
            }
            pageView.addView(rowView);
        }
        container.addView(pageView);
        return pageView;
    }

    private View getTile(Context context, ViewGroup parent, int position) {
        View tile = LayoutInflater.from(context).inflate(R.layout.module_bean, parent, false);
        // A width of 0 with weight 1 gives every tile an equal share of the row; the inflated
        // height is kept.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, tile.getLayoutParams().height, 1f);
        tile.setLayoutParams(params);
        // Folder tiles never show the edit badge or the divider.
        tile.findViewById(R.id.iv_module_bean_isVisible).setVisibility(View.GONE);
        tile.findViewById(R.id.line_right).setVisibility(View.GONE);
        if (position >= mData.size()) {
            // INVISIBLE rather than GONE, so the blank cell still takes its share of the row and
            // the real tiles stay in their columns. With 10 apps, page 1 shows index 9 followed by
            // eight blanks.
            tile.setVisibility(View.INVISIBLE);
            return tile;
        }
        MainTab tab = mData.get(position);
        ((TextView) tile.findViewById(R.id.tv_module_bean)).setText(tab.getIndexName());
        ImageView icon = tile.findViewById(R.id.iv_module_bean);
        if (TextUtils.isEmpty(tab.getIcon())) {
            icon.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.loaderImage(icon, UrlTools.urlAppend(tab.getIcon()), R.drawable.ic_launcher);
        }
        tile.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // position is the overall index captured when the page was built.
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        return tile;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
