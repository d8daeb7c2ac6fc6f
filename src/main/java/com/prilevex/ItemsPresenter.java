/*
 * A FrameLayout whose only child is a container ViewGroup holding one view per entry of the items
 * list. setItems stores the list and refreshItems rebuilds every child. Each item is wrapped in an
 * IContentControl created from itemType, except that a View item is added directly when itemType
 * is ContentPresenter. Size, margins and the click listener are applied as each child is added.
 * Clicks map back to items by child index, so the children must stay in the same order as the
 * list.
 */
package com.prilevex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevex.tools.ViewExtensions;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>多视图呈现器</h1>
 * 多视图呈现器用于管理多个子窗体视图
 *
 * @see IItemsPresenter
 */
public class ItemsPresenter extends FrameLayout
        implements IItemsPresenter, View.OnClickListener {
    /**
     * Whatever class is set here must produce views that implement IContentControl, because
     * createItemContainer casts to it.
     */
    private Class<?> itemType = ContentPresenter.class;
    /**
     * The size and margin fields apply only to children added afterwards; existing children keep
     * their values until the next refresh.
     */
    private int itemWidth = LayoutParams.WRAP_CONTENT;
    private int itemHeight = LayoutParams.WRAP_CONTENT;
    private int contentMargin;
    private OnItemClickListener onItemClickListener;
    /**
     * The list passed to setItems is held by reference, not copied.
     */
    private List items = new ArrayList();

    public ItemsPresenter(Context context) {
        super(context);
        this.initialize();
    }

    public ItemsPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    private void initialize() {
        setContainerType(ItemsContainer.CONTINAER_VERTICAL_LINEAR_LAYOUT);
    }

    /**
     * 设置视图容器组的布局类型
     *
     * @param containerTypeId 容器布局类型
     * @see ItemsContainer
     */
    public void setContainerType(int containerTypeId) {
        // Swapping the container drops every item view; refreshItems must run again to repopulate
        // it.
        this.removeAllViews();
        ViewGroup group = ItemsContainer.create(getContext(), containerTypeId);
        addView(group);
    }

    /**
     * 设置视图容器组布局的视图类型
     *
     * @param viewClass 自定义视图容器布局的视图类型
     */
    public void setContainerType(Class<?> viewClass) {
        ViewGroup group = null;
        // Requires a public constructor taking a Context. On failure an IllegalArgumentException
        // is thrown and the current container is kept.
        try {
            Constructor<?> cons = viewClass.getConstructor(Context.class);
            group = (ViewGroup) cons.newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }

        if (group != null) {
            this.removeAllViews();
            addView(group);
        }
    }

    /**
     * 设置每一个子窗体的视图布局类型
     *
     * @param itemTypeId 子窗体的视图布局类型
     */
    public void setItemType(Class<?> itemTypeId) {
        this.itemType = itemTypeId;
    }

    /**
     * 设置子窗体的宽度
     *
     * @param itemWidth 子窗体的宽度
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * 设置子窗体的高度
     *
     * @param itemHeight 子窗体的高度
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * 设置子窗体的边距
     *
     * @param margin 子窗体的边距
     */
    public void setContentMargin(int margin) {
        this.contentMargin = margin;
    }

    /**
     * 获取容器组对象
     *
     * @return 容器组对象
     */
    public ViewGroup getItemsContainer() {
        // Assumes the container is child 0, since setContainerType always leaves it as the only
        // direct child.
        return (ViewGroup) getChildAt(0);
    }

    /**
     * 设置子窗体点击事件
     *
     * @param onItemClickListener 子窗体点击事件接口
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取数据对象数组
     *
     * @return 数据对象数组
     */
    public List getItems() {
        return items;
    }

    /**
     * 设置数据对象数组
     *
     * @param items 数据对象数组
     */
    @Override
    public void setItems(List items) {
        this.items = items;
        refreshItems();
    }

    @Override
    public void refreshItems() {
        getItemsContainer().removeAllViews();
        // Each item is appended at the current end of the container, so child order matches list
        // order.
        for (Object item : items)
            addView(item, getItemsContainer().getChildCount());
    }

    /**
     * 设置子窗体视图对象
     *
     * @param item      窗体对象
     * @param itemIndex 子窗体索引
     */
    public void addView(Object item, int itemIndex) {
        View view = null;
        // A View item is used as-is only with the default item type; with any other type even a
        // View is wrapped and handed to setContent.
        if ((item instanceof View) && itemType.equals(ContentPresenter.class))
            view = (View) item;
        else {
            IContentControl container = createItemContainer();
            view = (View) container;
            container.setContent(item);
        }

        getItemsContainer().addView(view, itemIndex);

        // Reads the params the container assigned in addView and overwrites width and height;
        // margins are set only when those params support them.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = itemWidth;
        p.height = itemHeight;
        if (p instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) p;
            lp.topMargin = lp.bottomMargin = lp.leftMargin = lp.rightMargin = contentMargin;
        }
        getItemsContainer().updateViewLayout(view, p);

        // The listener is attached only while one is set, so setting it later leaves existing
        // children without click handling until they are re-added.
        if (onItemClickListener != null)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: clicking the third child gives index 2, which reports items.get(2); this
        // depends on the children matching the list order.
        int itemIndex = getItemsContainer().indexOfChild(view);
        onItemClickListener.onItemClick(view, items.get(itemIndex));
    }

    /**
     * The listener is cleared before removal; the items list itself is not changed.
     */
    public void removeView(int itemIndex) {
        getItemsContainer().getChildAt(itemIndex).setOnClickListener(null);
        getItemsContainer().removeViewAt(itemIndex);
    }

    public ArrayList<View> getViews() {
        ViewGroup container = getItemsContainer();
        ArrayList<View> views = new ArrayList<View>();
        // The bound i <= count - 1 visits every child index from 0 through count - 1.
        for (int i = 0; i <= container.getChildCount() - 1; i++)
            views.add(container.getChildAt(i));
        return views;
    }

    public int getViewIndex(View item) {
        ViewGroup container = getItemsContainer();
        for (int i = 0; i <= container.getChildCount() - 1; i++)
            if (item == container.getChildAt(i)) return i;
        // Returns -1 when the view is not a direct child of the container.
        return -1;
    }

    private IContentControl createItemContainer() {
        return (IContentControl) ViewExtensions.createView(itemType, getContext());
    }

    public IContentControl getItemContainer(int itemIndex) {
        return (IContentControl) getItemsContainer().getChildAt(itemIndex);
    }

    /**
     * 获取数据对象关联的窗体视图对象
     *
     * @param item 数据对象
     * @return 关联的窗体视图对象
     */
    @Override
    public View getView(Object item) {
        // indexOf compares with equals and takes the first match, so with duplicate items the
        // first one's view is returned.
        int index = items.indexOf(item);

        if (index == -1) return null;

        View view = getItemsContainer().getChildAt(index);

        // A ContentPresenter wrapper is unwrapped so the caller gets the view built for the item.
        if (view instanceof ContentPresenter) {
            return ((ContentPresenter) view).getView();
        } else {
            return view;
        }
    }
}
