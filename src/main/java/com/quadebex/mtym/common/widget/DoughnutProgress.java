/*
 * Press-to-talk view that draws a centred icon, and then either two growing translucent blue
 * circles while a press is active or a blue progress ring. A press with network available sets
 * isRecording and starts a background thread that redraws every 50 ms; it also starts the
 * NlsClient when a request has been set. Releasing clears isRecording, which ends that thread,
 * stops the client and plays an 800 ms animator that sweeps the ring from 0 to 100 and then clears
 * it. onDraw recomputes all geometry from the current view size on each frame, while the wave
 * radii carry over between frames so each redraw moves them outward. The host learns of press,
 * release and a missing network through IsVisibilityListener.
 */
package com.quadebex.mtym.common.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.NetworkUtils;

public class DoughnutProgress extends View {
    /**
     * Red, green and blue parts of the one colour used for both the waves and the progress ring.
     */
    private static final int RED = 0;
    private static final int GREEN = 144;
    private static final int BLUE = 255;

    /**
     * The ring uses MAX_ALPHA; MIN_ALPHA is the highest alpha a wave reaches, at its innermost
     * radius, and it fades to 0 further out.
     */
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 60;

    private static final float WAVE_WIDTH = 5;
    //filter中的圆环的宽度占总宽度的百分比
    private static final float doughnutWidthPercent = 0.12f;

    /**
     * Size in pixels used when the parent does not fix a dimension; see measure.
     */
    private static final int DEFAULT_MIN_WIDTH = 400;

    /**
     * Fraction of the half-size radius where the ring is drawn; waves begin at this plus half of
     * doughnutWidthPercent, that is 0.71 of raduis.
     */
    private static final float doughnutRaduisPercent = 0.65f;

    //中间的圆轭的半径占总半径的百分比
    private static final float MIDDLE_WAVE_RADUIS_PERCENT = 0.9f;

    private float raduis;

    /**
     * Kept across frames: each recording frame grows secondWaveRaduis, and firstWaveRaduis is
     * recomputed from it rather than from its own last value.
     */
    private float firstWaveRaduis;
    private float secondWaveRaduis;

    private Paint paint = new Paint();

    private float mTotalProgress = 100;
    private float mCurrentProgress;

    private Context context;
    private Bitmap bmp;

    private float width;
    private float height;

    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private boolean networkConnected;

    /**
     * Re-checks isRecording after every 50 ms sleep, so it ends within one sleep of release, and a
     * thread started while isRecording is false exits at once.
     */
    private Runnable doughnutRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postInvalidate();
            }

        }
    };
    /**
     * Volatile because the redraw thread reads it while touch handling on the UI thread writes it.
     */
    private volatile boolean isRecording = false;
    private boolean isPressed = false;
    private IsVisibilityListener mIsVisibilityListener;
    /**
     * Runs 0 to 100 over 800 ms after release; init replaces it on every accepted press, so
     * startProgressAnimation attaches its listeners to a fresh animator.
     */
    private ValueAnimator mProgressAni;

    public DoughnutProgress(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DoughnutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Takes a value on the 0..100 scale of mTotalProgress; postInvalidate allows calls from any
     * thread.
     */
    public void setProgress(int mCurrentProgress) {
        this.mCurrentProgress = mCurrentProgress;
        postInvalidate();
    }

    /**
     * Runs from each constructor and again on every accepted press; the thread it starts keeps
     * going only if isRecording is already true.
     */
    private void init() {
        new Thread(doughnutRunnable).start();
        mProgressAni = ValueAnimator.ofFloat(0, mTotalProgress);
        mProgressAni.setDuration(800);
    }

    /**
     * Reads the laid-out size on every draw, so size changes apply on the next frame; raduis is
     * half the shorter side, e.g. 400x300 gives 150.
     */
    private void resetParams() {
        width = getWidth();
        height = getHeight();
        raduis = Math.min(width, height) / 2;
        //获取背景图片
        bmp =BitmapFactory.decodeResource(getResources(), R.drawable.anzhushuohua);
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetParams();
        //因为圆的中心在原点但是默认是左上角为原点,必须将坐标系移动到view的中心
        canvas.translate(width / 2, height / 2);
        //画中心的录音图标
        initPaint();
        paint.setStyle(Paint.Style.FILL);
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawBitmap(bmp, -bmp.getWidth() / 2, -bmp.getHeight() / 2, paint);
        // Worked with raduis 200: waves live between 142 (0.71r) and 218 (1.09r); secondWaveRaduis
        // starts at 0, is lifted to 142 and grows 0.6 per frame, while firstWaveRaduis sits 38
        // (0.19r) further out, and each wraps back near 142 once past 218.
        if (isRecording) {
            //画外部的两个圆轭
            initPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(WAVE_WIDTH);
            //一个圆轭半径随时间不断增长，但不能越过raduis
            secondWaveRaduis = calculateWaveRaduis(secondWaveRaduis);
            //另一个圆轭半径跟随前面的圆轭
            firstWaveRaduis = calculateWaveRaduis(secondWaveRaduis + raduis * 0.25f - raduis * doughnutWidthPercent / 2);

            //透明度收到半径的影响, 半径越大,透明度越大
            paint.setColor(Color.argb(calculateWaveAlpha(secondWaveRaduis), RED, GREEN, BLUE));
            // secondWaveRaduis is painted before firstWaveRaduis, so the latter lies on top; at
            // raduis 200 a wave at 171 gets alpha 30.
            canvas.drawCircle(0, 0, secondWaveRaduis, paint);

            initPaint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(WAVE_WIDTH);

            paint.setColor(Color.argb(calculateWaveAlpha(firstWaveRaduis), RED, GREEN, BLUE));
            canvas.drawCircle(0, 0, firstWaveRaduis, paint);

        } else if (!isRecording){
            //画progress
            initPaint();
            // The ring's bounds lie WAVE_WIDTH - 1 outside 0.65 of raduis; with raduis 200 the
            // rect spans -134..134 around the centre.
            paint.setStrokeWidth(WAVE_WIDTH);
            //画一个圆环
            RectF rectF = new RectF(-raduis * doughnutRaduisPercent - (WAVE_WIDTH - 1), -raduis * doughnutRaduisPercent - (WAVE_WIDTH - 1),
                    raduis * doughnutRaduisPercent + (WAVE_WIDTH - 1), raduis * doughnutRaduisPercent + (WAVE_WIDTH - 1));
            // The sweep starts at the top (-90 degrees) and runs clockwise: progress 25 gives a 90
            // degree arc ending at the right side.
            paint.setStyle(Paint.Style.STROKE);
            // The animator writes 0..100 into mCurrentProgress, which is divided by 100. The ring
            // therefore closes at the end of the 800 ms run. Sweeps of 360
            // degrees or more draw a full circle.
            paint.setColor(Color.argb(MAX_ALPHA, RED, GREEN, BLUE));
            //从-90度开始画圆环, 整个圆环为360*（mCurrentProgress/mTotalProgress）
            canvas.drawArc(rectF, -90, (mCurrentProgress / mTotalProgress) * 360, false, paint);
        }
    }

    /**
     * Linear from MIN_ALPHA at 0.71 of raduis down to 0 at raduis; with raduis 200, 142 gives 60,
     * 171 gives 30, and 200 or more returns 0, so the stretch up to the wrap point is invisible.
     */
    private int calculateWaveAlpha(float currentRaduis) {
        //露出的面积越大透明度越大, (当前半径-最小半径)/(最大半径-最小半径)
        float offset = (currentRaduis - raduis * doughnutRaduisPercent - raduis * doughnutWidthPercent / 2)
                / (raduis - raduis * doughnutRaduisPercent - raduis * doughnutWidthPercent / 2);

        //大于半径时不需要再修改透明度
        if (offset >= 1){
            return 0;
        }
        return (int) ((1 - offset) * MIN_ALPHA);
    }

    private float calculateWaveRaduis(float currentRaduis) {
        //没到可视区域时
        if (currentRaduis < raduis * doughnutRaduisPercent + raduis * doughnutWidthPercent / 2) {
            // Clamping up to the wave start also seeds the first frame, when the stored radius is
            // still 0.
            currentRaduis = raduis * doughnutRaduisPercent + raduis * doughnutWidthPercent / 2;
        }
        float ret = currentRaduis;

        //超出可视区域时,半径归零
        if (ret > raduis * MIDDLE_WAVE_RADUIS_PERCENT + raduis * 0.25f - raduis * doughnutWidthPercent / 2) {
            // Past 1.09 of raduis the overshoot is carried back to the start: with raduis 200,
            // 218.5 becomes 0.5 + 12 + 130 = 142.5.
            ret = ret - (raduis * MIDDLE_WAVE_RADUIS_PERCENT + raduis * 0.25f - raduis * doughnutWidthPercent / 2);

            //归零时可能左边圆轭与右边圆轭交叉,所以要错开一点
            ret = ret + raduis * doughnutWidthPercent / 2 + raduis * doughnutRaduisPercent;
        }

        //增长速度
        ret += 0.6f;
        // A fixed 0.6 px per call, so at raduis 200 a wave needs about 127 calls to cross from 142
        // to 218.
        return ret;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
    }

    /**
     * Same rule for both sides: EXACTLY keeps the size, AT_MOST caps it at 400 (300 stays 300, 600
     * becomes 400), and UNSPECIFIED yields 400.
     */
    private int measure(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(DEFAULT_MIN_WIDTH, size);
            } else {
                size = DEFAULT_MIN_WIDTH;
            }
        }
        return size;
    }

    public void setNlsRequest(NlsRequest request) {
        this.mNlsRequest = request;
    }

    public void setNlsClient(NlsClient client) {
        this.mNlsClient = client;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnIsVisibilityListener(IsVisibilityListener listener) {
        this.mIsVisibilityListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Checked once per press and kept, so ACTION_UP only undoes what a successful
                // ACTION_DOWN started.
                networkConnected = NetworkUtils.isNetworkConnected(context);
                if (networkConnected) {
                    // Must be set before init, or the new redraw thread sees false and exits
                    // immediately.
                    isRecording = true;
                    init();
                    mCurrentProgress = 0;
                    isPressed = true;
                    if (mIsVisibilityListener != null) {
                        mIsVisibilityListener.hide();
                    }
                    // Recognition starts only when a request was supplied, and the request is
                    // authorized before the client starts.
                    if (mNlsRequest != null) {
                        mNlsRequest.authorize("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
                        mNlsClient.start();
                    }

                } else {
                    if (mIsVisibilityListener != null)
                        mIsVisibilityListener.tipMsg("请检查网络连接情况");
                }
                // Consuming DOWN claims the gesture, so this view receives the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                if (networkConnected) {
                    // Clearing isRecording first ends the redraw thread and switches onDraw to the
                    // ring before the animator runs.
                    isRecording = false;
                    isPressed = false;
                    startProgressAnimation();
                    mNlsClient.stop();
                    if (mIsVisibilityListener != null)
                        mIsVisibilityListener.show();
                }
                return true;
            default:
                // Other actions are left unconsumed.
                return false;
        }
    }

    /**
     * Each update copies the animated value into mCurrentProgress and redraws; on end the progress
     * returns to 0, so the finished ring disappears.
     */
    private void startProgressAnimation() {
        mProgressAni.start();
        mProgressAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A Float here because the animator was built with ofFloat.
                mCurrentProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mProgressAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mCurrentProgress = 0;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Host hooks: hide on an accepted press, show on the matching release, tipMsg with a network
     * hint when a press finds no connection.
     */
    public interface IsVisibilityListener {
        void show();

        void hide();

        void tipMsg(String msg);
    }
}
