/*
 * Plays one voice clip at a time through a single shared MediaPlayer held by a lazily created
 * singleton. play records the message, path, tag and callback as the current request. A path under
 * the app's root directory plays at once; any other path is fetched by LoadTask, which downloads
 * it to a cache file off the main thread and plays it only if it is still the current request.
 * Callbacks report start, stop, pause and error with the path and tag.
 */
package com.quadebex.mtym.common.tools;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quadebex.mtym.App;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.model.bean.BaseMessage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AudioPlayManager {
    private static AudioPlayManager instance;
    private MediaPlayer mMediaPlayer;

    /**
     * Each play call overwrites these fields with the current request. mMediaPath and TAG identify
     * that request, and mLocalPath is the file actually played.
     */
    private PlayCallback mCallback;
    private String mMediaPath;
    private BaseMessage mMessage;
    private String TAG;
    private String mLocalPath;


    private AudioPlayManager() {
    }

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    /**
     * Setting the player to null makes the next play or onPlay create a fresh one.
     */
    public void release() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Returns true only when the given path and tag are the current request and the player is
     * running.
     */
    public boolean isPlaying(String mdMediaPath, String tag) {
        return mdMediaPath.equals(mMediaPath) && tag.equals(TAG) && mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void play(BaseMessage message, String mediaPath, String tag, PlayCallback playCallback) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // stop runs before the callback is replaced, so the previous listener gets onStop for its
        // own path and tag.
        if (mMediaPlayer.isPlaying()) {
            stop();
        }
        mMessage = message;
        this.mCallback = playCallback;
        mMediaPath = mediaPath;
        TAG = tag;

        // Files already under the app root directory need no download, so the progress flag is
        // cleared at once.
        if (mediaPath.contains(App.getRootDirPath())) {
            mLocalPath = mMediaPath;
            if (mMessage != null) {
                mMessage.isShowProgress = false;
            }
            onPlay();
        } else {
            new LoadTask(message, mediaPath, tag, playCallback).execute();
        }
    }

    private void onPlay() {

        if (mMediaPlayer == null) {

            mMediaPlayer = new MediaPlayer();
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // reset returns the reused player to the idle state, which setDataSource requires after an
        // earlier play, stop or error.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mLocalPath);
            // prepare is synchronous; any failure here goes through playError, and nothing starts.
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            playError();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            playError();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            playError();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            playError();
            return;
        }
        mMediaPlayer.start();
        if (mCallback != null) {
            mCallback.onStart(mMediaPath, TAG);
        }
        // On natural completion, onStop reports whatever path and tag are current at that moment.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mCallback != null) {
                    mCallback.onStop(mMediaPath, TAG);
                }
            }
        });
    }

    /**
     * Clears the progress flag, releases the player and reports the error for the current request.
     */
    private void playError() {
        if (mMessage != null) {
            mMessage.isShowProgress = false;
        }
        release();
        if (mCallback != null) {
            mCallback.onError(mMediaPath, TAG);
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            if (mCallback != null) {
                mCallback.onStop(mMediaPath, TAG);
            }
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            if (mCallback != null) {
                mCallback.onPause(mMediaPath, TAG);
            }
        }
    }

    /**
     * Each task keeps its own request's message, path, tag and callback.
     */
    class LoadTask extends AsyncTask<String, Integer, String> {
        private String path;
        private String tag;
        private PlayCallback callback;
        private BaseMessage message;

        public LoadTask(BaseMessage message, String mediaPath, String tag, PlayCallback playCallback) {
            this.message = message;
            path = mediaPath;
            this.tag = tag;
            callback = playCallback;

        }

        @Override
        protected String doInBackground(String... strings) {
            if (!TextUtils.isEmpty(path)) {
                return downLoad(path);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (message != null) {
                message.isShowProgress = false;
            }
            // The download is played only if it succeeded and this task's path and tag still match
            // the current request. If another clip was requested in the meantime, the player is
            // left alone, but this task's own callback still gets onError. For example, tapping A
            // and then B before A finishes downloading reports an error for A only.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(tag) && path.equals(mMediaPath) && tag.equals(TAG) && !TextUtils.isEmpty(s)) {
                mLocalPath = s;
                onPlay();
            } else {
                if (TextUtils.equals(path, mMediaPath) && TextUtils.equals(tag, TAG)) {
                    release();
                }
                if (callback != null) {
                    callback.onError(path, tag);
                }
            }
        }
    }

    public interface PlayCallback {
        void onStart(String loadPath, String tag);

        void onStop(String loadPath, String tag);

        void onPause(String loadPath, String tag);

        void onError(String loadPath, String tag);

    }

    /**
     * Runs on the background thread and returns the cache file path, or null on a network error, a
     * non-200 status or a failed write.
     */
    private static String downLoad(String imgUrl) {
        String url = UrlTools.urlAppend(imgUrl);
        String localImgPath = LocalCache.SOUND.getLocalImgPath(url);
        File mPlayFile = new File(localImgPath);
        // An existing cache file is returned without any request.
        if (mPlayFile.exists()) {
            MSLog.e("PlaySound---LocalFile", localImgPath);
            return localImgPath;
        }
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(url);
        HttpResponse response = null;
        try {
            response = client.execute(get);
        } catch (ClientProtocolException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return null;
        }
        HttpEntity entity = response.getEntity();

        try {
            if (getFile(EntityUtils.toByteArray(entity), localImgPath)) {
                return localImgPath;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Writes all bytes to filePath, creating the file if needed, and returns false if writing
     * fails.
     */
    public static boolean getFile(byte[] bs, String filePath) {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(filePath);
            // 如果文件不存在就新建一个
            file.createNewFile();

            fileOutputStream = new FileOutputStream(file);

            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            bufferedOutputStream.write(bs);
            bufferedOutputStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted so that downLoad, which returns any existing cache file,
            // does not later play it.
            new File(filePath).delete();
            return false;
        } finally {
            try {
                if (bufferedOutputStream != null) {

                    bufferedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Errors while closing are only printed, so true is returned once writing and flushing
        // have succeeded.
        return true;
    }
}
