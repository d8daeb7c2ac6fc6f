/*
 * Builds one composite avatar from up to four image URLs in a grouped grid layout and hands the
 * result to the given ImageView.
 */
package com.quadebex.mtym.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;

import java.util.ArrayList;

/**
 * desc   : 合成头像的方法
 */
public class CombineBitmapUtil {

    /**
     * 用最多前4个图片地址合成头像并显示到 imageView
     */
    public static void setBitmap(Context context, ArrayList<String> urls, ImageView imageView) {
        // Caps the tile count at four: six URLs give four tiles, two give two, an empty list gives
        // zero.
        String[] tileUrls = new String[(urls.size() <= 4 ? urls.size() : 4)];

        for (int i = 0; i < tileUrls.length; i++) {
            // Each of the first tileUrls.length URLs is passed through UrlTools.imgurlAppend
            // before loading.
            tileUrls[i] = UrlTools.imgurlAppend(urls.get(i));
        }

        // Tiles are combined into a 20dp bitmap with a 1dp gap; a tile that fails to load shows
        // the default avatar.
        CombineBitmap.init(context)
                .setLayoutManager(new WechatLayoutManager()) // 设置图片的组合形式：微信群聊样式
                .setSize(SizeUtils.dp2px(20)) // 组合后Bitmap的尺寸
                .setGap(SizeUtils.dp2px(1)) // 单个图片之间的距离
                .setGapColor(ContextCompat.getColor(context,R.color.color_ed)) // 单个图片间距的颜色
                .setPlaceholder(R.drawable.avatar_round_default) // 单个图片加载失败的默认显示图
                .setUrls(tileUrls) // 要组合的图片url数组
                .setImageView(imageView) // 传入组合成功的imageview
                .setOnProgressListener(new OnProgressListener() {
                    // Both progress callbacks are empty, so completion is seen only through the
                    // ImageView.
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        // 组合完成的回调

                    }

                    @Override
                    public void onStart() {

                    }
                }).build();

    }
}
