/*
 * Draws the recording level as two filled, semi-transparent sine waves whose height follows the
 * latest volume fraction. Each setVolumnPercent call stores the level, shifts both wave phases and
 * requests a redraw. onDraw then rebuilds both paths through getPath and colors them by level.
 */
package com.prilevex.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.prilevex.device.ISetVolumn;

/**
 * 提供录音音量波形图的视图
 */
public class DefaultVolumnMeter extends View implements ISetVolumn {

    /**
     * This is a fraction of full volume, expected between 0 and 1. Its initial value of 0 puts
     * both waves at the bottom edge.
     */
    private float percent;
    private float period1 = 10;
    private float period2 = 15;
    private float phase1 = 0;
    private float phase2 = 5;
    private Path path1 = new Path();
    private Paint paint1;
    private Path path2 = new Path();
    private Paint paint2;

    /***
     * 构造函数
     * @param context 上下文信息。
     */
    public DefaultVolumnMeter(Context context) {
        super(context);
        this.paint1 = new Paint();
        this.paint1.setStyle(Paint.Style.FILL);
        this.paint2 = new Paint();
        this.paint2.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置音量大小。
     *
     * @param percent 音量大小占最大音量的百分比
     */
    @Override
    public void setVolumnPercent(float percent) {
        this.percent = percent;
        //控制波形动起来。
        phase1 += 5f;
        phase2 += 10f;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        getPath(period1, phase1, path1);
        getPath(period2, phase2, path2);
        int color;
        // Levels up to 0.35 are green, up to 0.70 are yellow, and anything above is red. Alpha 100
        // lets the two overlapping waves show through each other.
        if (percent <= 0.35)
            color = Color.argb(100, 0, 255, 0);
        else if (percent <= 0.70)
            color = Color.argb(100, 255, 255, 0);
        else
            color = Color.argb(100, 255, 0, 0);
        this.paint1.setColor(color);
        this.paint2.setColor(color);
        canvas.drawPath(path1, this.paint1);
        canvas.drawPath(path2, this.paint2);
    }

    private void getPath(float period, float phase, Path path) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // The wave is sampled every 10 pixels across the width and joined with straight segments.
        for (int x = 0; x <= getWidth() - 1; x += 10) {
            // With h 200 and percent 0.5, the baseline y1 is 100 and the sine term adds up to plus
            // or minus 5, so the wave spans 95 to 105.
            float y1 = h * (1 - percent);
            float y2 = (float) Math.sin((float) x / period - phase) * 5;
            float y = y1 + y2;
            if (x == 0)
                path.moveTo(x, y);
            else
                path.lineTo(x, y);
        }
        // The path runs down the right edge and back along the bottom so that closing it fills the
        // area under the wave.
        path.lineTo(w, h * (1 - percent));
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
    }
}
