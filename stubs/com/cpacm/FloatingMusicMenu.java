// Stand-in for the FloatingMusicMenu view bundled as com.cpacm: a vertical column of floating
// buttons whose last (main) button is ringed by a progress arc; setProgress takes a percentage.
package com.cpacm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class FloatingMusicMenu extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;

    public FloatingMusicMenu(Context context) {
        this(context, null);
    }

    public FloatingMusicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E88E5);
    }

    /** progress: 0 to 100. */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || progress <= 0) return;
        View main = getChildAt(getChildCount() - 1);
        float half = paint.getStrokeWidth() / 2;
        ring.set(main.getLeft() + half, main.getTop() + half, main.getRight() - half, main.getBottom() - half);
        canvas.drawArc(ring, -90, 360 * progress / 100, false, paint);
    }
}
