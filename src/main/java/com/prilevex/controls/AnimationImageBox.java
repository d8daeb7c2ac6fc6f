/*
 * Shows the frames of an AnimationImage as an animation, swapping one BitmapDrawable per frame
 * into the ImageView on timed steps posted to a Handler that all instances share. A FileSource
 * hands in GIF paths through acceptFile, which decodes the file and calls setImage. playSessionId
 * keeps the steps in order: each posted step records the id it was posted under and does nothing
 * if play, stop, resume or a new image while playing has changed it since. cancel drops the
 * frames, and if playback was running it sets isPlayingScheduled so that the next non-empty
 * setImage starts playback again.
 */
package com.prilevex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilevex.imaging.AnimationImage;
import com.prilevex.imaging.AnimationImageFrame;
import com.prilevex.tools.StringHelper;

import java.util.ArrayList;

/**
 * 界面上显示动画图片的控件。
 */
public class AnimationImageBox extends ImageView implements FileSourceListener {
    /**
     * Static, so every box posts its frame steps to this one handler; the no-argument constructor
     * binds it to the looper of the thread that first initialises this class.
     */
    private static Handler handler = new Handler();

    /** 指示此动画图片控件是否正在播放图片动画。 */
    private boolean isPlaying;

    /** 指示此动画图片控件是否在等待设置新图片后重新播放动画。 */
    private boolean isPlayingScheduled;

    /** 用来动画播放的GIF图片。 */
    private AnimationImage image;

    /** 指示此动画图片控件的动画是否暂停。 */
    private boolean isPaused;

    /**
     * Replaced in initialize() by a FileSource whose listener is this box.
     */
    private FileSource source = new FileSource();

    /** 当动画播放时，GIF文件路径。 */
    private String filePath;

    /** 图片各帧的Drawable。 */
    private ArrayList<BitmapDrawable> frames;

    /** 当前播放的帧。 */
    private int currentFrame;

    /** 当此值发生变化时，已安排的帧更新不再继续。 */
    private int playSessionId;

    public AnimationImageBox(Context context) {
        super(context);
        initialize();
    }

    public AnimationImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // -1 means no frame is shown; updateFrameImage is only reached with an index from 0 up.
        currentFrame = -1;
        source = new FileSource();
        source.setListener(this);
    }

    public FileSource getSource() {
        return source;
    }

    /**
     * 设置此动画图片控件要显示的GIF图片。
     */
    public void setImage(AnimationImage value) {
        // The old image is recycled only when it is a different object, so play() can pass the
        // same image back without losing its bitmaps.
        if (image != null && image != value) {
            image.recycle();
        }
        image = value;

        // Cleared here; acceptFile stores its path only after this method returns.
        filePath = null;

        if (value == null || value.getFrames().size() == 0) {
            cancel();
        } else {
            frames = new ArrayList<BitmapDrawable>();
            for (AnimationImageFrame frame : image.getFrames()) {
                // A null or recycled bitmap throws before the display changes, leaving any frames
                // already built in the new list.
                if (frame.image == null) {
                    throw new IllegalArgumentException("Cannot use null bitmap as frame.");
                } else if (frame.image.isRecycled()) {
                    throw new IllegalArgumentException("Cannot use recycled bitmap as frame.");
                } else {
                    BitmapDrawable frameDrawable = new BitmapDrawable(frame.image);
                    frameDrawable.setBounds(0, 0, frame.image.getWidth(), frame.image.getHeight());
                    frames.add(frameDrawable);
                }
            }

            // Invalidates the step still pending for the previous frames; updateFrameImage below
            // posts a fresh one under the new id.
            if (isPlaying) {
                // 改变播放参数，以使得当前动画播放结束，进行下一次动画
                playSessionId++;
            }

            // 重置到第一帧，依赖上面的isPlaying设置，动画可能会立即重新播放
            currentFrame = 0;
            updateFrameImage();

            // Resumes playback that cancel() suspended when the image became null or empty.
            if (isPlayingScheduled) {
                isPlayingScheduled = false;
                play();
            }
        }
    }

    /**
     * 获取当前动画是否已暂停。
     */
    public boolean getPaused() {
        return isPaused;
    }

    /**
     * 暂停播放或恢复播放动画。
     */
    public void setPaused(boolean b) {
        // Ignored unless playing. Pausing only sets the flag: the step already posted still
        // advances one frame and then posts nothing. Resuming bumps the session id and posts a new
        // step from the current frame.
        if (isPlaying) {
            boolean resume = isPaused && !b;
            isPaused = b;
            if (resume) {
                playSessionId++;
                updateFrameImage();
            }
        }
    }

    /**
     * 获取当前是否在播放动画。
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 开始播放动画。
     */
    public void play() {
        if (!isPlaying) {
            isPlaying = true;
            // isPlaying is set before cancel(), so cancel records isPlayingScheduled and playback
            // starts once a non-empty image is set.
            if (image == null || image.getFrames().size() == 0) {
                cancel();
            } else {
                // Re-decodes into the same image object; the setImage call also clears filePath
                // and, since isPlaying is already true, posts a step that the id bump below makes
                // stale.
                if (!StringHelper.isNullOrEmpty(filePath)) {
                    // 重新解码文件，并以解码结果重新设置各帧
                    image.decodeGif(filePath);
                    setImage(image);
                }
                playSessionId++;
                updateFrameImage();
            }
        }
    }

    /**
     * 停止播放动画。
     */
    public void stop() {
        // Bumping the id drops any pending step; frame 0 is then shown without a new step because
        // isPlaying is now false.
        playSessionId++;
        isPlaying = false;
        isPaused = false;
        if (image == null || image.getFrames().size() == 0) {
            currentFrame = -1;
        } else {
            if (!StringHelper.isNullOrEmpty(filePath)) {
                filePath = filePath;
            }
            currentFrame = 0;
            updateFrameImage();
        }
    }

    /**
     * 取消正在播放或等待播放的动画。
     */
    private void cancel() {
        // Remembers that playback was running so that setImage can restart it.
        if (isPlaying) {
            isPlayingScheduled = true;
        }

        isPlaying = false;
        isPaused = false;
        frames = null;
        currentFrame = -1;
        setImageBitmap(null);
    }

    private void updateFrameImage() {
        // Requires a non-null image and a valid currentFrame; if the frame bitmap has been
        // recycled since setImage, playback is cancelled instead.
        Bitmap bitmap = image.getFrames().get(currentFrame).image;
        if (bitmap == null || bitmap.isRecycled()) {
            cancel();
        } else {
            setImageDrawable(frames.get(currentFrame));

            // A single frame never schedules a step, so a one-frame image stays static even while
            // playing.
            if (image.getFrames().size() == 1) {
                return;
            }

            if (isPlaying && !isPaused) {
                final int currentPlaySessionId = playSessionId;
                // The delay is the frame's delay taken as milliseconds with a floor of 120: a
                // delay of 40 waits 120, and 200 waits 200.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The image may have been set to null or emptied while this step was
                        // pending.
                        if (image == null || image.getFrames().size() == 0) {
                            cancel();
                        } else {
                            if (currentPlaySessionId == playSessionId) {
                                // Wraps around: with 5 frames, frame 4 steps to 0.
                                currentFrame = (currentFrame + 1) % image.getFrames().size();
                                updateFrameImage();
                            }
                        }
                    }
                }, Math.max(image.getFrames().get(currentFrame).delay, 120));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passes the detach on to the FileSource.
        source.onOwnerDetachedFromWindow();
    }

    @Override
    public void acceptFile(String filePath) {
        // A repeated path is ignored; a null or empty path clears the image.
        if (!StringHelper.equals(this.filePath, filePath)) {
            if (StringHelper.isNullOrEmpty(filePath)) {
                setImage(null);
            } else {
                AnimationImage image = new AnimationImage();
                image.decodeGif(filePath);
                setImage(image);
            }
            // Stored after setImage because setImage resets filePath to null.
            this.filePath = filePath;
        }
    }
}
