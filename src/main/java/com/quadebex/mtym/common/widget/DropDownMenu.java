/*
 * Popup menu placed under an anchor view. Items are collected with addItem into mMenuList, and
 * showMenu pushes that list into MenuAdapter, sizes the list from the item count and positions it
 * below the anchor inside a full-screen PopupWindow. Tapping an item reports its id, moves the
 * selection mark to it and dismisses; tapping anywhere else in the popup reports -1 and dismisses.
 * Item sizes start in dp and are converted once in initView, so a width passed later to
 * setMenuWidth is taken as pixels.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.utils.AppInfo;

import java.util.ArrayList;

public class DropDownMenu {
    protected PopupWindow mPopupMenu;
    protected Activity mContext;
    private View mView;
    private MyListView mListView;
    private MenuAdapter mAdapter;

    /**
     * Added to the list height in showMenu; unlike the item sizes it is not scaled by density, so
     * it adds 40 px.
     */
    private int CONSTANT_HEIGHT = 40;
    private int ITEM_HEIGHT = 40;
    private int ITEM_WIDTH = 150;

    /**
     * Holds an item id, not an index; -1 until an item is added as selected or clicked.
     */
    private int mCurrentSelectedItem = -1;
    private boolean mSelectEnable = true;

    private MenuClickListener mMenuClickListener;

    private ArrayList<Menu> mMenuList;

    /**
     * One entry; itemIcoRes 0 means no icon.
     */
    public class Menu {
        public int itemId;
        public String itemTitle;
        public int itemIcoRes;
        public boolean isSelected = false;
    }

    public class MenuAdapter extends ArrayAdapter<Menu> {
        public MenuAdapter(Context context) {
            super(context);
        }

        @SuppressLint("InflateParams")
        @Override
        public View newView(Context context, Menu data, ViewGroup parent, int position) {
            return LayoutInflater.from(context).inflate(R.layout.item_index_dropdown_menu, null);
        }

        @Override
        public void bindView(View view, final int position, final Menu data) {
            ImageView ico = (ImageView) view.findViewById(R.id.item_dropdown_menu_iv);
            // With no icon the title gets 10 dp of padding on both sides; with one, only on the
            // right.
            if (data.itemIcoRes == 0) {
                ico.setVisibility(View.GONE);
                view.findViewById(R.id.item_dropdown_menu_tv).setPadding((int) (10.0f * AppInfo.SCREEN_DENSITY), 0, (int) (10.0f * AppInfo.SCREEN_DENSITY), 0);
            } else {
                view.findViewById(R.id.item_dropdown_menu_tv).setPadding(0, 0, (int) (10.0f * AppInfo.SCREEN_DENSITY), 0);
                ico.setVisibility(View.VISIBLE);
                ico.setImageResource(data.itemIcoRes);
            }
            TextView title = (TextView) view.findViewById(R.id.item_dropdown_menu_tv);
            title.setText(data.itemTitle);

            view.setBackgroundResource(R.drawable.btn_white_selector);

            // The highlight shows only when selection is enabled, though isSelected flags keep
            // being updated while it is off.
            if (mSelectEnable && data.isSelected) {
                title.setTextColor(mContext.getResources().getColor(R.color.color_0090ff));
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.color_3));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a click whose position is no longer inside the list, e.g. after
                    // removeItem shrank it.
                    if (mMenuList == null || mMenuList.size() <= position) {
                        return;
                    }
                    // The listener is told before the selection changes.
                    if (mMenuClickListener != null) {
                        mMenuClickListener.onMenuItemClick(v, data.itemId);
                    }
                    // Every item whose id equals the old selection is unmarked, duplicates
                    // included, before the clicked item becomes the selection.
                    int size = mMenuList.size();
                    for (int i = 0; i < size; i++) {
                        if (mMenuList.get(i).itemId == mCurrentSelectedItem) {
                            mMenuList.get(i).isSelected = false;
                        }
                    }
                    data.isSelected = true;
                    mCurrentSelectedItem = data.itemId;
                    dismiss();
                }
            });
        }
    }

    public interface MenuClickListener {
        void onMenuItemClick(View v, int itemId);
    }

    public DropDownMenu(Activity context) {
        this.mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Turns the dp sizes into pixels once per instance, e.g. 150 dp at density 3 gives 450 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        ITEM_HEIGHT = (int) (ITEM_HEIGHT * density);
        ITEM_WIDTH = (int) (ITEM_WIDTH * density);
        mView = LayoutInflater.from(mContext).inflate(R.layout.widget_index_dropdown_menu, null);

        mListView = (MyListView) mView.findViewById(R.id.layout_index_dropdown_menu_list);

        mListView.setDividerHeight(1);

        mAdapter = new MenuAdapter(mContext);

        mListView.setAdapter(mAdapter);

        // The popup covers the whole screen, so a tap outside the list lands on mView and closes
        // the menu.
        mPopupMenu = new PopupWindow(mContext);
        mPopupMenu.setContentView(mView);
        mPopupMenu.setOutsideTouchable(true);
        mPopupMenu.setWidth(AppInfo.SCREEN_WIDTH);

        mPopupMenu.setHeight(AppInfo.SCREEN_HEIGHT);
        mPopupMenu.setClippingEnabled(false);

        // Initial size only; showMenu sets width and height again before each display.
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        mPopupMenu.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.dropdown_menu_bg_color));
        // A tap outside the list reaches this content view and is reported as itemId -1.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuClickListener != null) {
                    mMenuClickListener.onMenuItemClick(v, -1);
                }
                dismiss();
            }
        });
    }

    public void setMenuBackground(int resId) {
        if (mListView != null) {
            mListView.setBackgroundResource(resId);
        }
    }

    /**
     * Stored without density scaling, so pass pixels; it takes effect on the next showMenu.
     */
    public void setMenuWidth(int width) {
        ITEM_WIDTH = width;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.mMenuClickListener = listener;
    }

    public void setSelectEnable(boolean enable) {
        this.mSelectEnable = enable;
    }

    public void addItem(int id, String title) {
        addItem(id, title, false);
    }

    /**
     * position must lie between 0 and the list size or ArrayList.add throws; a true
     * currentSelectedId records this id as the selection.
     */
    public void addItem(int position, int id, int icoResId, String title, boolean currentSelectedId) {
        Menu menu = new Menu();
        menu.itemId = id;
        menu.itemTitle = title;
        menu.itemIcoRes = icoResId;
        menu.isSelected = currentSelectedId;
        if (currentSelectedId) {
            mCurrentSelectedItem = id;
        }
        if (mMenuList == null) {
            mMenuList = new ArrayList<Menu>();
        }
        mMenuList.add(position, menu);
    }

    public void addItem(int id, int icoResId, String title, boolean currentSelectedId) {
        // Appends by inserting at the current size, or at 0 while the list does not yet exist.
        addItem((mMenuList == null ? 0 : mMenuList.size()), id, icoResId, title, currentSelectedId);
    }

    /**
     * Text-only item appended at the end, with icon 0.
     */
    public void addItem(int id, String title, boolean currentSelectedId) {
        Menu menu = new Menu();
        menu.itemId = id;
        menu.itemIcoRes = 0;
        menu.itemTitle = title;
        menu.isSelected = currentSelectedId;
        if (currentSelectedId) {
            mCurrentSelectedItem = id;
        }
        if (mMenuList == null) {
            mMenuList = new ArrayList<Menu>();
        }
        mMenuList.add(menu);
    }

    /**
     * Removes only the first item with this id; an unknown id or a missing list is ignored.
     */
    public void removeItem(int id) {
        if (mMenuList == null) {
            return;
        }
        int size = mMenuList.size();
        for (int i = 0; i < size; i++) {
            if (mMenuList.get(i).itemId == id) {
                mMenuList.remove(i);
                return;
            }
        }
    }

    /**
     * Rebinds the list on every show, so items added or removed since the last show appear now.
     */
    public void showMenu(View v) {
        mAdapter.updateData(mMenuList);
        int h = 0;
        if (mMenuList != null) {
            h = ITEM_HEIGHT * mMenuList.size();
        }
        mListView.getLayoutParams().width = ITEM_WIDTH;
        // Item height times count plus the constant: 3 items at 120 px give 400.
        mListView.getLayoutParams().height = h + CONSTANT_HEIGHT;
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // Centres the list under the anchor, then keeps it on screen: anchor x 900, width 100 and
        // list 450 give 725, which overflows a 1080 screen and becomes 1080 - 450 - 7 = 623; a
        // negative x becomes 0.
        int x = location[0] +((v.getMeasuredWidth()-ITEM_WIDTH)/2);
        if (x + ITEM_WIDTH > AppInfo.SCREEN_WIDTH) {
            x = AppInfo.SCREEN_WIDTH - ITEM_WIDTH - 7;
        } else if (x < 0) {
            x = 0;
        }
        // Sits just below the anchor's bottom edge, in the anchor's window coordinates.
        mListView.setX(x);
        mListView.setY(location[1] + v.getHeight());
        // The popup is centred over the root view; only the list inside it is moved.
        mPopupMenu.showAtLocation(v.getRootView(), Gravity.CENTER, 0 , 0);
    }

    public void dismiss() {
        if (mPopupMenu == null) {
            return;
        }
        mPopupMenu.dismiss();
    }

    public boolean isShowing() {
        if (mPopupMenu == null) {
            return false;
        }
        return mPopupMenu.isShowing();
    }
}
