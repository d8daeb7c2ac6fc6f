/*
 * Builds a link preview card in code: a 40dp square thumbnail on the left, and a one-line title
 * over a one-line summary on the right. setUrl fills the card from a UrlPackage and only then
 * enables clicking. A click asks the server to mark the dynamic read, posts a refreshRead event
 * with the dynamic id and opens the link in WebEnhanceActivity.
 */
package com.quadebex.mtym.module.dynamics.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebEnhanceActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.bean.UrlPackage;
import com.quadebex.mtym.model.response.BaseResponse;

import org.greenrobot.eventbus.EventBus;

public class LinkView extends LinearLayout implements View.OnClickListener {

    private static final int IMAGE_DEFAULT_WIDTH = 40;

    /**
     * Read only while the views are built in the constructor, so changing it afterwards does not
     * resize the thumbnail.
     */
    private int mImageWidth = IMAGE_DEFAULT_WIDTH;

    private ImageView mLinkImage;
    private TextView mLinkTitle;
    private TextView mLinkContent;

    private String mDynamicId; //动态ID
    private UrlPackage mUrlPackage;

    public LinkView(Context context) {
        super(context);
        init();
    }

    public LinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        initView();
    }

    private void initView() {
        LayoutParams imageParams = new LayoutParams(UnitUtils.dip2px(getContext(), mImageWidth), UnitUtils.dip2px(getContext(), mImageWidth));
        mLinkImage = new ImageView(getContext());
        mLinkImage.setLayoutParams(imageParams);
        mLinkImage.setScaleType(ImageView.ScaleType.CENTER_CROP); // 中间截取

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 5dp gap between the thumbnail and the text column.
        layoutParams.leftMargin = UnitUtils.dip2px(getContext(), 5.0F);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        mLinkTitle = new TextView(getContext());
        // The title and the summary are each cut to one line, with an ellipsis at the end.
        mLinkTitle.setMaxLines(1);
        mLinkTitle.setEllipsize(TextUtils.TruncateAt.END);
        mLinkTitle.setTextColor(0xFF333333);
        mLinkTitle.setTextSize(15);

        mLinkContent = new TextView(getContext());
        mLinkContent.setMaxLines(1);
        mLinkContent.setEllipsize(TextUtils.TruncateAt.END);
        mLinkContent.setTextColor(0xFF666666);
        mLinkContent.setTextSize(13);

        contentLayout.addView(mLinkTitle);
        contentLayout.addView(mLinkContent);

        addView(mLinkImage);
        addView(contentLayout);
    }

    // 设置链接对象
    public void setUrl(UrlPackage urlPackage) {
        // urlPackage must not be null. It is kept so that onClick can read the title and link
        // later.
        mUrlPackage = urlPackage;
        mLinkTitle.setText(urlPackage.getUrltitle());
        mLinkContent.setText(urlPackage.getUrlcontent());
        // 占位图片
        ImageLoader.loaderImage(mLinkImage, urlPackage.getUrlimg(), R.drawable.url_img_empty);
        // The click listener is attached here, so a card that never got a UrlPackage ignores taps.
        setOnClickListener(this);
    }

    // 设置动态ID
    public void setDynamicId(String id) {
        mDynamicId = id;
    }

    @Override
    public void onClick(View v) {
        // No id check happens here: the request and the event carry whatever setDynamicId stored,
        // or null if it was never called.
        setDynamicRead();
        EventBus.getDefault().post(new MessageEvent("refreshRead", mDynamicId));
        WebEnhanceActivity.show(getContext(), mUrlPackage.getUrltitle(), mUrlPackage.getUrllink());
    }

    // 设置已读
    private void setDynamicRead() {
        // Both callbacks are empty, so the outcome of the read request has no effect on the card.
        NetApi.dynamic.signIsread(mDynamicId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse response) {

            }

            @Override
            public void run(BaseResponse response) {

            }
        });
    }
}
