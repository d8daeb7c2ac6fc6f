/*
 * A FrameLayout that shows one child view built for its content object and binds that view to the
 * content. setContent keeps the current child when the new content has the same class as the last
 * one and is not a View; otherwise it rebuilds. Views are shown directly and Strings can use
 * stringViewClass. Any other content gets the view class chosen by ViewClassMapper. BindingManager
 * then binds the first child to the content on every call.
 */
package com.prilevex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevex.model.BindingManager;
import com.prilevex.model.ViewClassMapper;
import com.prilevex.tools.ViewExtensions;

/**
 * <h1>内容呈现器</h1>
 * 内容呈现器可以管理窗体视图、数据对象和视图模型。
 *
 * @see IContentControl
 */
public class ContentPresenter extends FrameLayout implements IContentControl {

    private boolean centerContent;
    private Object content;
    /**
     * The class of the last content; null forces the next setContent to build a new view.
     */
    private Class<?> previousDataType;
    private Class<?> stringViewClass;


    public ContentPresenter(Context context) {
        super(context);
    }

    public ContentPresenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置内容是否居中
     *
     * @param centerContent 内容是否居中
     */
    public void setCenterContent(boolean centerContent) {
        this.centerContent = centerContent;
    }

    /**
     * 当数据对象为{@code String}类型时，设置显示文本视图类
     *
     * @param viewClass 用于显示文本视图类
     */
    public void setStringViewClass(Class<?> viewClass) {
        // The XOR is true only when switching between having and not having a string view class;
        // the child is then discarded so the next content is rebuilt. Swapping one non-null class
        // for another does not force a rebuild.
        if (this.stringViewClass == null ^ viewClass == null) {
            previousDataType = null;
            removeAllViews();
        }

        this.stringViewClass = viewClass;
    }

    /**
     * 获取内容对象
     *
     * @return 内容对象
     */
    @Override
    public Object getContent() {
        return content;
    }

    /**
     * 设置内容对象
     *
     * @param content 内容对象
     */
    @Override
    public void setContent(Object content) {
        this.content = content;

        if (content == null) {
            previousDataType = null;
            removeAllViews();
            return;
        }

        // Example: two String contents in a row reuse the same view; an Integer after a String
        // rebuilds it; a View content always replaces the child.
        boolean viewTypeChanged = previousDataType == null
                || !previousDataType.equals(content.getClass())
                || (content instanceof View);

        if (viewTypeChanged) {
            removeAllViews();
            View view = createView(content);
            // A content View may still belong to another parent, and addView would throw for it,
            // so it is detached first.
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            addView(view);

            if (centerContent) {
                // addView gives the child FrameLayout layout params, which is what makes this cast
                // hold.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
                p.gravity = Gravity.CENTER;
                view.setLayoutParams(p);
            }
        }

        previousDataType = content.getClass();

        // Binding runs even when the view was reused, so the existing view reflects the new
        // content object.
        BindingManager.getInstance().bind(this.getChildAt(0), content);
    }

    /**
     * 获取内容所在的视图对象
     *
     * @return 内容所在的视图对象
     */
    public View getView() {
        // Returns null when there is no child, such as after null content was set.
        if (this.getChildCount() == 1)
            return this.getChildAt(0);

        return null;
    }

    private View createView(Object content) {
        if (content instanceof View) {
            return (View) content;
        } else if (stringViewClass != null && (content instanceof String)) {
            return ViewExtensions.createView(stringViewClass, this.getContext());
        } else {
            Class<?> viewClass = ViewClassMapper.getViewClass(content);
            return ViewExtensions.createView(viewClass, this.getContext());
        }
    }
}
