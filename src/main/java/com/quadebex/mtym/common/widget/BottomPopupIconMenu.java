/*
 * Builds a dialog at the bottom of the screen that lists icon menu items in a RecyclerView and has
 * a cancel button. The constructor inflates the layout, binds an adapter to the shared menus list
 * and configures the dialog window once. Callers add items with addItem and then call showMenu,
 * which refreshes the adapter before showing. Row clicks travel from the adapter, which tags each
 * row with its position, to onMenuClickListener as the item's itemId.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示
 */
public class BottomPopupIconMenu {

    private Activity mContext;
    private Dialog mPopupMenu;
    private View root;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so items added later appear once showMenu calls
     * notifyDataSetChanged.
     */
    private ArrayList<Menu> menus = new ArrayList<>();
    private OnMenuClickListener onMenuClickListener;

    public BottomPopupIconMenu(Activity context) {
        mContext = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.widget_bottom_popup_icon_menu, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            if (mPopupMenu == null) {
                return;
            }
            mPopupMenu.dismiss();
        });
        recyclerView = root.findViewById(R.id.recycler_view);
        MenuAdapter adapter = new MenuAdapter(menus);
        recyclerView.setAdapter(adapter);
        // Maps the clicked position back to its menu entry so listeners receive the caller's
        // itemId rather than a list index.
        adapter.setOnItemClickListener((view, position) -> {
            if (onMenuClickListener == null) {
                return;
            }
            onMenuClickListener.onMenuItemClick(view, menus.get(position).itemId);
        });

        mPopupMenu = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        mPopupMenu.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = mPopupMenu.getWindow();
        // Without a window, the padding, animation and position settings are skipped, but the
        // dialog itself is already built.
        if (window == null) {
            return;
        }
        //去掉dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置显示位置
        Point size = new Point();
        // lp.y is set to the display height in pixels as reported by getSize.
        mContext.getWindowManager().getDefaultDisplay().getSize(size);
        lp.x = 0;
        lp.y = size.y;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the modified attributes through the dialog rather than window.setAttributes.
        mPopupMenu.onWindowAttributesChanged(lp);
        //点击dialog 外部消失
        mPopupMenu.setCanceledOnTouchOutside(true);

    }

    public void showMenu() {
        // Returns without showing if the view setup is incomplete.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        if (mPopupMenu == null) {
            return;
        }

        // addItem does not notify the adapter, so this refresh is what makes newly added items
        // visible.
        recyclerView.getAdapter().notifyDataSetChanged();
        mPopupMenu.show();
    }

    public void setTitel(String titel) {
        // Empty or null titles leave the current title text unchanged.
        if (TextUtils.isEmpty(titel) ) {
            return;
        }
        if( root == null){
            return;
        }
        TextView titel_tv = root.findViewById(R.id.tv_titel);
        titel_tv.setText(titel);
    }

    public void setSpanCount(int e) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // The code never sets a layout manager, so this only works if the layout gives the
        // RecyclerView a GridLayoutManager; any other manager ignores the span count.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(e);
        }
    }

    /**
     * Items are appended in call order without any duplicate check, so two items may share an
     * itemId and both report it.
     */
    public void addItem(int itemId, int itemIconRes, String teim_titel) {
        Menu item = new Menu();
        item.itemId = itemId;
        item.itemIconRes = itemIconRes;
        item.itemTitle = teim_titel;

        if (menus == null) {
            menus = new ArrayList<>();
        }
        menus.add(item);
    }

    public void dismiss() {
        if (mPopupMenu == null) {
            return;
        }
        mPopupMenu.dismiss();
    }

    /**
     * One click listener serves every row; the position comes from the row's tag, not from the
     * holder.
     */
    static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyRecyclerHolder> implements View.OnClickListener {
        private List<Menu> list;

        MenuAdapter(List<Menu> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = View.inflate(parent.getContext(), R.layout.item_bottom_icon_menu, null);
            root.setOnClickListener(this);
            return new MyRecyclerHolder(root);
        }

        @Override
        public void onBindViewHolder(MyRecyclerHolder holder, int position) {
            // The tag is reset on every bind, so a recycled row reports its current position.
            holder.root.setTag(position);
            holder.ivIcon.setImageResource(list.get(position).itemIconRes);
            holder.tvTitel.setText(list.get(position).itemTitle);
        }

        /** item 被按下*/
        @Override
        public final void onClick(View v) {
            if (onItemClickListener == null) {
                return;
            }
            // A row not yet bound has no tag and its clicks are ignored.
            if (v.getTag() == null) {
                return;
            }

            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }

        class MyRecyclerHolder extends RecyclerView.ViewHolder {
            View root;
            ImageView ivIcon;
            TextView tvTitel;

            MyRecyclerHolder(View itemView) {
                super(itemView);
                root = itemView;
                ivIcon = itemView.findViewById(R.id.iv_icon);
                tvTitel = itemView.findViewById(R.id.tv_titel);
            }
        }

        /** 自定义的本点击事件类*/
        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }
    }

    /** 菜单项*/
    class Menu {
        int itemId;
        int itemIconRes;
        String itemTitle;
    }

    /** 菜单项的 自定义 监听事件*/
    public interface OnMenuClickListener {
        void onMenuItemClick(View view, int id);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }
}
